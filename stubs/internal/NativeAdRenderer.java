// Stand-in for the ads SDK's native ad renderer. A video is shown when the format has video and
// the ad has that video; container is the media container handed over on the UI thread.
package internal;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import common.AdUtils;
import java.util.concurrent.Executor;

public class NativeAdRenderer {
    public static final ImageView.ScaleType DEFAULT_SCALE_TYPE = ImageView.ScaleType.CENTER_INSIDE;

    public AdFormat format = new AdFormat();
    public NativeAdAssets assets = new NativeAdAssets();
    public NativeAdAssets imageProvider = assets;
    public LayoutOptions layoutOptions;
    public Executor uiExecutor = AdUtils.UI_HANDLER::post;
    public ViewGroup container;

    // position: bit 0 set = right, else left; bit 1 set = bottom, else top.
    public static void applyPosition(RelativeLayout.LayoutParams params, int position) {
        params.addRule((position & 1) != 0 ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule((position & 2) != 0 ? RelativeLayout.ALIGN_PARENT_BOTTOM : RelativeLayout.ALIGN_PARENT_TOP);
    }

    public boolean showVideo(ViewGroup container, boolean primary) {
        return format.hasVideo() && (primary ? assets.primaryVideo : assets.secondaryVideo) != null;
    }
}
