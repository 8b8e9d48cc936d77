// Stand-in for the ads SDK's tagging JavaScript interface: clicks get signals and open a URL.
package tagging;

import android.content.Context;
import android.view.View;
import internal.SignalProvider;

public class TaggingBridge {
    public Context context;
    public View view;
    public SignalProvider signalAppender;
    public UrlHandler urlHandler;

    public interface UrlHandler {
        void open(String url, Object extras);
    }
}
