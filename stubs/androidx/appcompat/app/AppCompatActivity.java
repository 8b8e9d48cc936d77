// Stand-in for the support library's activity base (AppCompatActivity): fragment manager, action bar and Up.
package androidx.appcompat.app;

import android.app.Activity;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;

public class AppCompatActivity extends Activity {
    private final FragmentManager fragmentManager = new FragmentManager(this);
    private ActionBar actionBar;

    public FragmentManager getSupportFragmentManager() {
        return fragmentManager;
    }

    /**
     * Never returns null in this stub, even when the window has no action bar, whereas
     * AppCompatActivity then returns null.
     */
    public ActionBar getSupportActionBar() {
        if (actionBar == null) {
            actionBar = new ActionBar(getActionBar());
        }
        return actionBar;
    }

    // Called when Up is pressed in the action bar
    public boolean onSupportNavigateUp() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            return onSupportNavigateUp();
        }
        return super.onOptionsItemSelected(item);
    }
}
