// Stand-in for the ads SDK's native ad layout options (position: see NativeAdRenderer.applyPosition).
package internal;

public class LayoutOptions {
    public int position;
}
