package internal;

import android.graphics.drawable.Drawable;

// Stand-in for the ads SDK's native ad image.
public class ImageSource {
    public final Drawable drawable;

    public ImageSource(Drawable drawable) {
        this.drawable = drawable;
    }

    public wrap.Wrapped getDrawable() {
        return new wrap.Wrapped(drawable);
    }
}
