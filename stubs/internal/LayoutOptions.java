package internal;

// Stand-in for the ads SDK's native ad layout options (position: see NativeAdRenderer.applyPosition).
public class LayoutOptions {
    public int position;
}
