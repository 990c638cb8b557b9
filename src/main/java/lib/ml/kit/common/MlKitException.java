/*
 * An exception that carries an integer error code beside its message.
 */
package lib.ml.kit.common;

/** A failed model task, with its error code. */
public class MlKitException extends Exception {
    private final int code;

    public MlKitException(String message, int code) {
        // No cause is attached here.
        this(message, code, null);
    }

    public MlKitException(String message, int code, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getErrorCode() {
        return code;
    }
}
