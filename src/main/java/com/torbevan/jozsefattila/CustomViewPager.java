/*
 * Gates both touch entry points on one flag, so while enableSwipe is false the pager neither takes
 * touches from its children nor scrolls on its own.
 */
package com.torbevan.jozsefattila;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be turned off while a song plays.
 */
public class CustomViewPager extends ViewPager {
    private boolean enableSwipe = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableSwipe(boolean enableSwipe) {
        this.enableSwipe = enableSwipe;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With swiping off, the super call is skipped entirely, so the pager's drag tracking sees
        // no events; setCurrentItem is not overridden and still changes the page.
        return enableSwipe && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return enableSwipe && super.onTouchEvent(event);
    }
}
