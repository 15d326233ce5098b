package com.talvotro.ui.base.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Frame layout that, while disabled, keeps every touch from its children, so that nothing
 * inside it scrolls or reacts.
 */
public class IcityFrameLayout extends FrameLayout {

    public IcityFrameLayout(Context context) {
        super(context);
    }

    public IcityFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IcityFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !isEnabled() || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !isEnabled() || super.onTouchEvent(event);
    }
}
