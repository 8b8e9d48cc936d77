// Stand-in for material TabLayout: a tab a page of a ViewPager, titled by its adapter, each with a number badge.
package com.google.android.material.tabs;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends LinearLayout {
    private final List<Tab> tabs = new ArrayList<>();
    private ViewPager viewPager;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Builds the tabs only once. The material TabLayout rebuilds its tabs when the adapter's data
     * changes, but this one does not. A second call here adds another set of tabs instead of
     * replacing the first set.
     */
    public void setupWithViewPager(ViewPager pager) {
        viewPager = pager;
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            Tab tab = new Tab(i, pager.getAdapter().getPageTitle(i));
            tabs.add(tab);
            addView(tab.view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        pager.pageChangeListeners.add(this::showSelection);
        showSelection();
    }

    public Tab getTabAt(int index) {
        return tabs.get(index);
    }

    // A tap on a tab shows its page
    protected void selectTab(int index) {
        viewPager.setCurrentItem(index);
    }

    private void showSelection() {
        for (Tab tab : tabs) {
            tab.view.setBackgroundColor(tab.isSelected() ? Color.rgb(25, 118, 210) : Color.rgb(144, 164, 174));
        }
    }

    public class Tab {
        final int index;
        final LinearLayout view;
        final Badge badge;

        Tab(int index, CharSequence title) {
            this.index = index;
            view = new LinearLayout(getContext());
            TextView titleView = new TextView(getContext());
            titleView.setText(title);
            titleView.setTextColor(Color.WHITE);
            titleView.setPadding(24, 24, 12, 24);
            view.addView(titleView);
            badge = new Badge(new TextView(getContext()));
            view.addView(badge.view);
            view.setOnClickListener(v -> selectTab(index));
        }

        // Whether the tab is selected
        public boolean isSelected() {
            return viewPager.getCurrentItem() == index;
        }

        public Badge getOrCreateBadge() {
            return badge;
        }
    }

    // The number badge of a tab
    public static class Badge {
        final TextView view;
        private int number = 0;

        Badge(TextView view) {
            this.view = view;
            view.setBackgroundColor(Color.rgb(198, 40, 40));
            view.setTextColor(Color.WHITE);
            view.setVisibility(View.GONE);
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
            view.setText(String.valueOf(number));
        }

        /**
         * Returns visible itself, unlike Drawable.setVisible, which returns whether the visibility
         * changed.
         */
        public boolean setVisible(boolean visible, boolean restart) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
            return visible;
        }
    }
}
