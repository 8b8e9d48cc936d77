// Stand-in for androidx ViewPager: shows one page at a time; the pages within the offscreen limit are made.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
    private FragmentPagerAdapter adapter;
    private final List<View> pages = new ArrayList<>();
    private int currentItem = 0;
    private int offscreenPageLimit = 1;
    public final List<Runnable> pageChangeListeners = new ArrayList<>();

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FragmentPagerAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(FragmentPagerAdapter adapter) {
        this.adapter = adapter;
        populate();
    }

    public void setOffscreenPageLimit(int limit) {
        // Accepts any value in this stub, whereas ViewPager raises a limit below 1 to 1.
        offscreenPageLimit = limit;
        populate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        currentItem = item;
        populate();
        // Runs even when the item is unchanged, whereas ViewPager clamps the item and calls
        // onPageSelected only when the item changes.
        for (Runnable listener : pageChangeListeners) {
            listener.run();
        }
    }

    // Makes the pages within the limit of the current one and shows the current one
    private void populate() {
        if (adapter == null) {
            return;
        }
        int last = Math.min(adapter.getCount() - 1, currentItem + offscreenPageLimit);
        for (int i = pages.size(); i <= last; i++) {
            Fragment fragment = adapter.getItem(i);
            View page = adapter.fragmentManager.add(fragment, this);
            addView(page);
            pages.add(page);
        }
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).setVisibility(i == currentItem ? View.VISIBLE : View.GONE);
        }
    }
}
