/*
 * Turns raw touch events into swipe callbacks. A down event asks the listener whether to start
 * tracking. While tracking, move events report a horizontal direction and a distance from a stored
 * reference point. Up or cancel ends tracking and resets that point. The reference point and the
 * tracking flag carry state between calls, so move and up events do nothing unless an accepted
 * down came first. setEnabled(false) makes every event return false.
 */
package com.talvotro.ui.base.swipe;

import android.app.Activity;
import android.view.MotionEvent;

/**
 * Detects left and right swipes across a view.
 */
public class SimpleGestureFilter {
    public final static int SWIPE_LEFT = 1;
    public final static int SWIPE_RIGHT = 2;
    private static final String TAG = "SimpleGestureFilter";
    int width;
    private SimpleGestureListener listener;
    private float prevEventX;
    private float prevEventY;
    private Activity context;
    private boolean running = true;
    private boolean isSwipe = false;

    public SimpleGestureFilter(Activity context, SimpleGestureListener sgl) {
        this.context = context;
        this.listener = sgl;
    }

    /**
     * Returns true when the event was consumed as part of a swipe.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (!this.running)
            return false;

        boolean result = false;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            prevEventX = event.getRawX();
            prevEventY = event.getRawY();
            // The listener's answer both starts tracking and is returned. If it answers false,
            // later move and up events are not passed on.
            isSwipe = result = listener.onStartSwipe((int) prevEventX, (int) prevEventY);
        }
        else if (isSwipe && event.getAction() == MotionEvent.ACTION_MOVE) {
            int moveDistanceX = (int) (prevEventX - event.getRawX());
            int moveDistanceY = (int) (prevEventY - event.getRawY());
            // A leftward move keeps the reference point, so the distance grows from where the
            // finger went down. Example: down at x=300, then moves to 250 and 200, report 50 and
            // then 100. Moves with no horizontal change report nothing and return false.
            if (moveDistanceX > 0) {
                result = true;
                listener.onSwipe(SWIPE_LEFT, moveDistanceX, moveDistanceY);
            }
            else if (moveDistanceX < 0) {
                // A rightward move shifts the reference point to the current position, so each
                // report is the step since the last one. Example: reference 300, move to 320
                // reports -20 and the reference becomes 320.
                prevEventX = event.getRawX();
                prevEventY = event.getRawY();
                result = true;
                listener.onSwipe(SWIPE_RIGHT, moveDistanceX, moveDistanceY);
            }

        }
        else if (isSwipe && (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL)) {
                // Lifting or cancelling the gesture ends tracking and clears the reference point.
                listener.onCancelSwipe();
                isSwipe = false;
                result = true;
                prevEventX = 0;
                prevEventY = 0;
        }
        return result;
    }

    /* Enable or disable swipe detection */
    public void setEnabled(boolean status) {
        this.running = status;
    }

    /**
     * Start coordinates are raw screen positions truncated to int. The swipe distances are
     * reference minus current position.
     */
    public interface SimpleGestureListener {
        boolean onStartSwipe(int startX, int startY);

        void onSwipe(int direction, int swipeDistanceX, int swipeDistanceY);

        void onCancelSwipe();
    }
}
