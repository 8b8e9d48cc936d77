package internal;

// Stand-in for the ads SDK's WebView client interface.
public interface EngineViewClient {
}
