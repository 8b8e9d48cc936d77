// Stand-in for the ads SDK's native ad image.
package internal;

import android.graphics.drawable.Drawable;

public class ImageSource {
    public final Drawable drawable;

    public ImageSource(Drawable drawable) {
        this.drawable = drawable;
    }

    public wrap.Wrapped getDrawable() {
        return new wrap.Wrapped(drawable);
    }
}
