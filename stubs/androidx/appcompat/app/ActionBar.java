// Stand-in for the support library's action bar: wraps the framework's action bar.
package androidx.appcompat.app;

public class ActionBar {
    public final android.app.ActionBar decorToolbar;

    public ActionBar(android.app.ActionBar actionBar) {
        decorToolbar = actionBar;
    }

    // Shows the Up button
    public void setDisplayHomeAsUpEnabled(boolean showUp) {
        decorToolbar.setDisplayHomeAsUpEnabled(showUp);
    }
}
