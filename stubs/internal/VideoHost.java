// Stand-in for the ads SDK's native ad video: keeps the touch listener attached to it.
package internal;

import com.google.android.gms.internal.ads.VideoTouchListener;

public class VideoHost {
    public VideoTouchListener touchListener;

    public void attach(VideoTouchListener listener) {
        touchListener = listener;
    }
}
