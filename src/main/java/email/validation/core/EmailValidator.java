package email.validation.core;

import java.util.regex.Pattern;

/** Checks the form of one e-mail address: local part, "@", a domain with at least one dot. */
public class EmailValidator {
    private static final Pattern FORM = Pattern.compile(
            "^[A-Za-z0-9.!#$%&'*+/=?^_`{|}~-]+@[A-Za-z0-9](?:[A-Za-z0-9-]*[A-Za-z0-9])?(?:\\.[A-Za-z0-9](?:[A-Za-z0-9-]*[A-Za-z0-9])?)+$");
    private final String email;

    public EmailValidator(String email) {
        this.email = email;
    }

    public void validate() throws ValidationException {
        if (email == null || !FORM.matcher(email.trim()).matches()
                || email.startsWith(".") || email.contains("..") || email.indexOf('@') > 64) {
            throw new ValidationException("Invalid e-mail address: " + email);
        }
    }
}
