package email.validation.core;

/** Thrown by EmailValidator.validate when the address is not a well-formed e-mail address. */
public class ValidationException extends Exception {
    public ValidationException(String message) {
        super(message);
    }
}
