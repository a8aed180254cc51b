/*
 * Runtime exception whose message and cause come from its own fields through the overridden
 * getMessage and getCause, not from the superclass constructor.
 */
package exception;

public class WrappedRuntimeException extends RuntimeException {
    private final String    message;
    private final Throwable cause;

    public WrappedRuntimeException(String message, Throwable cause) {
        this.message = message;
        this.cause = cause;
    }

    @Override
    public Throwable getCause() {
        return cause;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
