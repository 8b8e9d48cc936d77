// Stand-in for the ads SDK's touch listener that a native ad's video (internal.VideoHost) attaches.
package com.google.android.gms.internal.ads;

import android.view.ViewGroup;
import internal.NativeAdViewHost;

public class VideoTouchListener {
    public VideoTouchListener(NativeAdViewHost host, ViewGroup container) {
    }
}
