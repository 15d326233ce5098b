package com.talvotro.ui.common.animation;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;

/**
 * View pager whose swiping can be turned off, and which keeps the page view of each position so
 * that its adapter can find it again.
 */
public class IcityViewPager extends ViewPager {

    private boolean pagingEnabled = true;
    private final HashMap<Integer, Object> objects = new HashMap<Integer, Object>();

    public IcityViewPager(Context context) {
        super(context);
    }

    public IcityViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With paging off, swipes do nothing and pages change only through setCurrentItem.
     */
    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }

    public void setObjectForPosition(Object object, int position) {
        objects.put(position, object);
    }

    /**
     * The page view kept for the position, or null.
     */
    public View findViewFromObject(int position) {
        Object object = objects.get(position);
        return object instanceof View ? (View) object : null;
    }
}
