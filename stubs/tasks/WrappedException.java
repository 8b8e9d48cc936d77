// Stand-in for the ads SDK's unchecked wrapper of a continuation's exception.
package tasks;

public class WrappedException extends RuntimeException {
    public WrappedException(Throwable cause) {
        super(cause);
    }
}
