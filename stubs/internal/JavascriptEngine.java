// Stand-in for the ads SDK's JavaScript engine: a WebView that must be used on the main thread.
package internal;

import android.content.Context;
import common.AdUtils;

public class JavascriptEngine {
    public final EngineWebView webView;

    public JavascriptEngine(Context context, Object config, Object parent) {
        webView = new EngineWebView(context);
    }

    public static void runOnUiThread(Runnable task) {
        AdUtils.UI_HANDLER.post(task);
    }
}
