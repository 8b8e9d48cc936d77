// Stand-in for the ads SDK's native ad view renderer.
package internal;

public interface ViewRenderer {
    void render(NativeAdViewHost host);
}
