// Stand-in for androidx FragmentManager: adds fragments to a container and lists them in the order added.
package androidx.fragment.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    private final Activity activity;
    private final List<Fragment> fragments = new ArrayList<>();

    public FragmentManager(Activity activity) {
        this.activity = activity;
    }

    // The fragments added so far
    public List<Fragment> getFragments() {
        return fragments;
    }

    /**
     * Creates the view at once, whereas androidx adds fragments through a FragmentTransaction that
     * is committed later.
     */
    public View add(Fragment fragment, ViewGroup container) {
        fragment.activity = activity;
        fragments.add(fragment);
        fragment.view = fragment.onCreateView(activity.getLayoutInflater(), container, null);
        return fragment.view;
    }
}
