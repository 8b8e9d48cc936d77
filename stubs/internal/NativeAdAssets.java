// Stand-in for the ads SDK's native ad assets.
package internal;

import android.view.View;

public class NativeAdAssets {
    public View primaryView;
    public Object media;
    public VideoHost primaryVideo, secondaryVideo;
    public ImageSource image;

    public Object getMedia() {
        return media;
    }

    public VideoHost getPrimaryVideo() {
        return primaryVideo;
    }

    public VideoHost getSecondaryVideo() {
        return secondaryVideo;
    }

    public ImageSource getImage() {
        return image;
    }
}
