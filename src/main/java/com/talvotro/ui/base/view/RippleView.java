/*
 * Draws a translucent circle over its children after they draw. A down event stores the touch
 * point. An up event inside the bounds calls performClick, which runs the click listeners and then
 * starts a ValueAnimator. The animator grows the radius from 0 to the distance to the farthest
 * corner over 300 ms, redrawing each frame. When it ends, it clears the radius and touch point and
 * calls the ripple-complete listener. Intercepting touches lets taps on the children ripple as
 * well.
 */
package com.talvotro.ui.base.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Layout that answers a tap with a circle spreading from the touch point over its children.
 * Click listeners run at once; the ripple-complete listener runs when the circle has spread.
 */
public class RippleView extends RelativeLayout {

    /**
     * Length of one spread, in milliseconds.
     */
    private static final int DURATION = 300;

    private final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRippleCompleteListener onRippleCompleteListener;
    private ValueAnimator rippleAnimator;
    /**
     * A negative touchX means no touch point is stored, and startRipple then starts from the
     * centre.
     */
    private float touchX = -1;
    private float touchY = -1;
    private float radius;

    public RippleView(Context context) {
        super(context);
        init();
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        // Default colour: white at alpha 60 of 255, about a quarter opaque.
        ripplePaint.setColor(Color.argb(60, 255, 255, 255));
        setClickable(true);
    }

    /**
     * @param colorResId colour resource of the circle
     */
    public void setRippleColor(int colorResId) {
        // Takes a colour resource id, not a colour value, and resolves it through the context.
        ripplePaint.setColor(ContextCompat.getColor(getContext(), colorResId));
    }

    public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
        this.onRippleCompleteListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Taps on the children ripple too; the children still get the event.
        onTouchEvent(event);
        // Because every event also goes through onTouchEvent above, an up inside the bounds clicks
        // this layout even when a child handles the tap too.
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                touchY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // Bounds are inclusive. Releasing after dragging outside the view gives no click
                // and no ripple.
                if (event.getX() >= 0 && event.getX() <= getWidth() && event.getY() >= 0 && event.getY() <= getHeight()) {
                    performClick();
                }
                return true;
            // Returning true for every action keeps the rest of the gesture coming to this view.
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        // Click listeners run before the ripple starts.
        boolean handled = super.performClick();
        startRipple();
        return handled;
    }

    private void startRipple() {
        // A click during a running ripple starts no second one, so the complete listener runs once
        // for it.
        if (rippleAnimator != null && rippleAnimator.isRunning()) {
            return;
        }
        // A click made from code, with no touch point, ripples from the centre.
        if (touchX < 0) {
            touchX = getWidth() / 2f;
            touchY = getHeight() / 2f;
        }
        // Reaches the farthest corner. For example, a 400 by 200 view tapped at (100, 50) gives
        // hypot(300, 150), about 335.4.
        float maxRadius = (float) Math.hypot(Math.max(touchX, getWidth() - touchX), Math.max(touchY, getHeight() - touchY));
        rippleAnimator = ValueAnimator.ofFloat(0f, maxRadius);
        rippleAnimator.setDuration(DURATION);
        rippleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radius = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        rippleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only touchX is reset, since startRipple checks touchX alone, and a zero radius
                // stops dispatchDraw from drawing the circle.
                radius = 0;
                touchX = -1;
                invalidate();
                if (onRippleCompleteListener != null) {
                    onRippleCompleteListener.onComplete(RippleView.this);
                }
            }
        });
        rippleAnimator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children draw first, so the circle lies over them.
        super.dispatchDraw(canvas);
        // The radius is 0 between ripples, so nothing is drawn then.
        if (radius > 0) {
            canvas.drawCircle(touchX, touchY, radius, ripplePaint);
        }
    }

    public interface OnRippleCompleteListener {
        void onComplete(RippleView rippleView);
    }
}
