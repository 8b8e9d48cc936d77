/*
 * Gates selectTab on the enableTabs flag, which starts true and is switched through its getter and
 * setter.
 */
package com.torbevan.jozsefattila;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * A TabLayout whose tabs can be locked while a song plays. A tap on a locked tab is passed to the
 * layout's own click listener, which tells the user to stop first.
 */
public class CustomTabLayout extends TabLayout {
    public MainActivity adActivity;
    private boolean enableTabs = true;

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getEnableTabs() {
        return enableTabs;
    }

    public void setEnableTabs(boolean enableTabs) {
        this.enableTabs = enableTabs;
    }

    @Override
    protected void selectTab(int index) {
        if (enableTabs) {
            super.selectTab(index);
        } else {
            // The selected tab stays as it was; performClick runs any OnClickListener set on the
            // layout and plays the click sound.
            performClick();
        }
    }
}
