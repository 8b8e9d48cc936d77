// Stand-in for the ads SDK's media content view, laid out with the given parameters.
package internal;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class MediaContentView extends FrameLayout {
    public MediaContentView(Context context, MediaContent media, RelativeLayout.LayoutParams params) {
        super(context);
        setLayoutParams(params);
    }
}
