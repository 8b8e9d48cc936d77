// Stand-in for the ads SDK's page content fetcher: scanView collects the texts of a view tree
// into a buffer and counts (text views, web views).
package internal;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import data.IntPair;

public class ContentFetcher {
    public int wordLimit, textLimit, depthLimit, viewLimit, scanLimit, sizeLimit, countLimit, extraLimit;
    public String contentTag;
    public final ContentQueue queue = new ContentQueue();

    public IntPair scanView(View view, ContentBuffer buffer) {
        if (view instanceof WebView)
            return new IntPair(0, 1);
        if (view instanceof TextView text) {
            buffer.add(text.getText().toString());
            return new IntPair(1, 0);
        }
        int texts = 0, webViews = 0;
        if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) {
                IntPair counts = scanView(group.getChildAt(i), buffer);
                texts += counts.first;
                webViews += counts.second;
            }
        }
        return new IntPair(texts, webViews);
    }
}
