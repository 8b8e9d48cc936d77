// Stand-in for the ads SDK's app set ID failure.
package appset;

public class AppSetException extends Exception {
    public AppSetException(String message) {
        super(message);
    }
}
