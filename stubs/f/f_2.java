// Stand-in for the support library's activity base (AppCompatActivity): fragment manager, action bar and Up.
package f;

import android.app.Activity;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;

public class f_2 extends Activity {
    private final FragmentManager fragmentManager = new FragmentManager(this);
    private s_2 actionBar;

    public FragmentManager o() {
        return fragmentManager;
    }

    public s_2 s() {
        if (actionBar == null) {
            actionBar = new s_2(getActionBar());
        }
        return actionBar;
    }

    // Called when Up is pressed in the action bar
    public boolean u() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            return u();
        }
        return super.onOptionsItemSelected(item);
    }
}
