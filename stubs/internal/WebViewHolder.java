// Stand-in for the ads SDK's holder of a WebView.
package internal;

import android.webkit.WebView;

public class WebViewHolder {
    public WebView webView;
}
