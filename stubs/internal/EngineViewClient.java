// Stand-in for the ads SDK's WebView client interface.
package internal;

public interface EngineViewClient {
}
