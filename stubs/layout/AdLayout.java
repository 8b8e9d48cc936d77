// Stand-in for the ads SDK's native ad layout.
package layout;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdLayout extends RelativeLayout {
    public AdLayout(Context context) {
        super(context);
    }
}
