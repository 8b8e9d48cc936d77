package internal;

// Stand-in for the ads SDK's native ad view renderer.
public interface ViewRenderer {
    void render(NativeAdViewHost host);
}
