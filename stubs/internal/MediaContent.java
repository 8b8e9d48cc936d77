// Stand-in for the ads SDK's media content (position: see NativeAdRenderer.applyPosition).
package internal;

public class MediaContent {
    public int position;
}
