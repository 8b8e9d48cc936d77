// Stand-in for the ads SDK's posted UI task: loads an HTML page into an engine, or hands a native
// ad's media container to its renderer.
package app.task;

import android.view.ViewGroup;
import internal.JavascriptEngine;
import internal.NativeAdRenderer;

public class DeferredTask implements Runnable {
    private final Object owner;
    private final Object arg;

    public DeferredTask(JavascriptEngine owner, String html) {
        this.owner = owner;
        this.arg = html;
    }

    public DeferredTask(NativeAdRenderer owner, ViewGroup container) {
        this.owner = owner;
        this.arg = container;
    }

    @Override
    public void run() {
        if (owner instanceof JavascriptEngine engine)
            engine.webView.loadDataWithBaseURL(null, (String) arg, "text/html", "UTF-8", null);
        else
            ((NativeAdRenderer) owner).container = (ViewGroup) arg;
    }
}
