// Stand-in for androidx FragmentPagerAdapter: one fragment a page, added through the fragment manager.
package androidx.fragment.app;

public abstract class FragmentPagerAdapter {
    public final FragmentManager fragmentManager;

    public FragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    // The fragment of a page
    public abstract Fragment getItem(int position);

    public abstract int getCount();

    /**
     * Abstract in this stub, whereas PagerAdapter's getPageTitle returns null by default.
     */
    public abstract CharSequence getPageTitle(int position);
}
