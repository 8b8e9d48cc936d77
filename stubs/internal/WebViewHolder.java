package internal;

import android.webkit.WebView;

// Stand-in for the ads SDK's holder of a WebView.
public class WebViewHolder {
    public WebView webView;
}
