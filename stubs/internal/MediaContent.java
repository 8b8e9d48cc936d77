package internal;

// Stand-in for the ads SDK's media content (position: see NativeAdRenderer.applyPosition).
public class MediaContent {
    public int position;
}
