// Stand-in for the ads SDK's WebView client: tells loadListener when a page has finished loading.
package internal;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class EngineViewClientImpl extends WebViewClient implements EngineViewClient {
    public LoadListenerAdapter loadListener;

    @Override
    public void onPageFinished(WebView view, String url) {
        if (loadListener != null)
            loadListener.run();
    }
}
