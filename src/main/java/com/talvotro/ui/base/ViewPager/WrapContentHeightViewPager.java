/*
 * Measures itself to the height of its tallest child and can advance one page per interval on its
 * own. Automatic scrolling is a single Runnable that reposts itself on a main-thread Handler while
 * autoScroll is set. startAutoScroll sets the flag and posts the Runnable, and leaving the window
 * clears the flag and removes it. With cycling on, the page after the last is the first.
 */
package com.talvotro.ui.base.ViewPager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * View pager as tall as its tallest page, which can move to the next page on its own every
 * interval; with cycling on, the last page is followed by the first.
 */
public class WrapContentHeightViewPager extends ViewPager {

    /**
     * The main looper runs the scroll task on the UI thread, where setCurrentItem has to be
     * called.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Delay in milliseconds. It is read at each post, so a change made by setInterval applies from
     * the next post on.
     */
    private long interval = 5000L;
    private boolean cycle;
    private boolean autoScroll;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            // A run that is already in progress reposts only while the flag is still set, so
            // clearing it on detach ends the chain.
            if (autoScroll) {
                handler.postDelayed(this, interval);
            }
        }
    };

    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // An unspecified height lets each child report its full height. For example, children
            // of 120 and 200 px make the pager exactly 200 px tall.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // With no children, or only zero-height ones, the given height spec is kept.
        if (height > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    /**
     * Starts moving a page every interval, until the pager leaves the window.
     */
    public void startAutoScroll() {
        autoScroll = true;
        // Removing the pending task first means repeated calls cannot stack two chains that would
        // move the pager twice per interval.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        // With no adapter, or with zero or one page, there is nothing to move to.
        if (adapter == null || adapter.getCount() <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        // Example with 3 pages at item 2: next is 3. The pager goes to 0 only with cycle set and
        // otherwise stays on the last page.
        if (next < adapter.getCount()) {
            setCurrentItem(next, true);
        } else if (cycle) {
            setCurrentItem(0, true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        autoScroll = false;
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
