package layout;

import android.content.Context;
import android.widget.RelativeLayout;

// Stand-in for the ads SDK's native ad layout.
public class AdLayout extends RelativeLayout {
    public AdLayout(Context context) {
        super(context);
    }
}
