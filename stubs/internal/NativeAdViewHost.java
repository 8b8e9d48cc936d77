// Stand-in for the ads SDK's native ad view: its root view, optional container and asset views
// by id.
package internal;

import android.view.View;
import android.widget.FrameLayout;
import java.util.HashMap;
import java.util.Map;

public class NativeAdViewHost {
    public final Map<String, View> assets = new HashMap<>();
    public View view;
    public FrameLayout container;
    public String mediaKey;
    public wrap.Wrapped scaleType;

    public View getAssetView(String id) {
        return assets.get(id);
    }

    public View getView() {
        return view;
    }

    public FrameLayout getContainer() {
        return container;
    }

    public void registerAsset(String id, View view, boolean clickable) {
        assets.put(id, view);
    }

    public String getMediaKey() {
        return mediaKey;
    }

    public wrap.Wrapped getScaleType() {
        return scaleType;
    }
}
