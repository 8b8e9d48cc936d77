// Stand-in for the support library's action bar: wraps the framework's action bar.
package f;

import android.app.ActionBar;

public class s_2 {
    public final ActionBar e_4;

    public s_2(ActionBar actionBar) {
        e_4 = actionBar;
    }

    // Shows the Up button
    public void c(boolean showUp) {
        e_4.setDisplayHomeAsUpEnabled(showUp);
    }
}
