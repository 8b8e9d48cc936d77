// Stand-in for the ads SDK's native ad format: whether the ad has video or media.
package internal;

public class AdFormat {
    public boolean video, media;

    public boolean hasVideo() {
        return video;
    }

    public boolean hasMedia() {
        return media;
    }
}
