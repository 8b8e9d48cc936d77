// Stand-in for the ads SDK's ad WebView: JavaScript on, page events to its view client, message
// handlers by name; send(...) calls a JavaScript function with a JSON argument.
package internal;

import android.content.Context;
import android.webkit.WebView;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

public class EngineWebView extends WebView {
    private final EngineViewClientImpl viewClient = new EngineViewClientImpl();
    public final Map<String, EngineMessageHandler> handlers = new HashMap<>();

    public EngineWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(viewClient);
    }

    public EngineViewClient getViewClient() {
        return viewClient;
    }

    public void addMessageHandler(String name, EngineMessageHandler handler) {
        handlers.put(name, handler);
    }

    public void send(String function, Map params) {
        evaluateJavascript(function + "(" + new JSONObject(params) + ");", null);
    }
}
