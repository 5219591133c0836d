/*
 * Checked exception holding any Throwable as its cause, with nothing added.
 */
package testing;

/**
 * Wraps whatever a reflective call to program code threw; getCause returns it.
 */
public class ExceptionException extends Exception {
    public ExceptionException(Throwable cause) {
        super(cause);
    }
}
