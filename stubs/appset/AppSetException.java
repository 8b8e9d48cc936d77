package appset;

// Stand-in for the ads SDK's app set ID failure.
public class AppSetException extends Exception {
    public AppSetException(String message) {
        super(message);
    }
}
