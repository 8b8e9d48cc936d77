// Stand-in for the ads SDK's native ad video: keeps the touch listener attached to it.
package internal;

import com.google.android.gms.internal.ads.j_2;

public class VideoHost {
    public j_2 touchListener;

    public void attach(j_2 listener) {
        touchListener = listener;
    }
}
