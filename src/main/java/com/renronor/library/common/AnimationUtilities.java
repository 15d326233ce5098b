package com.renronor.library.common;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * View animations shared by the screens. The entrance animations (start..In, open, translate in)
 * make the view visible themselves, so callers may hide it first. Null listeners are allowed.
 */
public class AnimationUtilities {

    private AnimationUtilities() {
    }

    public static void startAnimationFadeIn(long duration, long delay, View view) {
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        animator.start();
    }

    /**
     * Comes in from the right edge of the screen, overshoots a little to the left and settles.
     */
    public static void startAnimationBounceInRight(long duration, long delay, View view) {
        float screenWidth = view.getResources().getDisplayMetrics().widthPixels;
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "translationX", screenWidth, -30f, 10f, 0f),
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f, 1f, 1f));
        set.setDuration(duration);
        set.setStartDelay(delay);
        set.start();
    }

    /**
     * Rises from the bottom of the screen to its place while fading in.
     */
    public static void startAnimationSlideInUp(long duration, View view, Animator.AnimatorListener listener) {
        float screenHeight = view.getResources().getDisplayMetrics().heightPixels;
        view.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "translationY", screenHeight, 0f),
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
        set.setDuration(duration);
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
    }

    public static void startAnimationZoomIn(long duration, View view) {
        view.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 0.45f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 0.45f, 1f),
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
        set.setDuration(duration);
        set.start();
    }

    /**
     * Shrinks and fades the view out; it stays in its parent, so removing it is left to the
     * listener's onAnimationEnd.
     */
    public static void startAnimationZoomOut(long duration, long delay, View view, Animator.AnimatorListener listener) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.3f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.3f),
                ObjectAnimator.ofFloat(view, "alpha", 1f, 0f));
        set.setDuration(duration);
        set.setStartDelay(delay);
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
    }

    /**
     * Grows the layout height from fromHeight to toHeight.
     */
    public static void onOPenAnimationHeightView(View view, float fromHeight, float toHeight, long duration,
                                                 Animator.AnimatorListener listener, ValueAnimator.AnimatorUpdateListener updateListener) {
        animateHeight(view, fromHeight, toHeight, duration, listener, updateListener);
    }

    /**
     * The reverse of onOPenAnimationHeightView: the height runs from toHeight back to fromHeight.
     * Visibility is not changed.
     */
    public static void onCloseAnimationHeightView(View view, float fromHeight, float toHeight, long duration,
                                                  Animator.AnimatorListener listener, ValueAnimator.AnimatorUpdateListener updateListener) {
        animateHeight(view, toHeight, fromHeight, duration, listener, updateListener);
    }

    private static void animateHeight(final View view, float startHeight, float endHeight, long duration,
                                      Animator.AnimatorListener listener, ValueAnimator.AnimatorUpdateListener updateListener) {
        // Whole pixels: update listeners of callers read the animated value as an Integer.
        ValueAnimator animator = ValueAnimator.ofInt((int) startHeight, (int) endHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = (Integer) animation.getAnimatedValue();
                view.setLayoutParams(params);
            }
        });
        if (updateListener != null) {
            animator.addUpdateListener(updateListener);
        }
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * Widens the layout width from fromWidth to toWidth, showing the view first.
     */
    public static void onAnimatorOpenWidthView(final View view, long duration, int fromWidth, int toWidth) {
        view.setVisibility(View.VISIBLE);
        ValueAnimator animator = ValueAnimator.ofInt(fromWidth, toWidth);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.width = (Integer) animation.getAnimatedValue();
                view.setLayoutParams(params);
            }
        });
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * Slides the view left as the side menu on its right opens: the view's x runs from -fromX to
     * -toX, so 0 to the menu width opens it and the menu width to 0 closes it.
     */
    public static void onAnimatorMenuHomeView(View view, long duration, int fromX, int toX, Animator.AnimatorListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "x", -fromX, -toX);
        animator.setDuration(duration);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    /**
     * Moves the view vertically from fromYDelta to toYDelta, both fractions of its own height, so
     * 1 to 0 slides it up into place and 0 to 1 slides it down out of sight. The move is relative
     * to where the view is laid out, so its current y needs no adding. The view is shown first.
     */
    public static void onTranslateAnimationViewUp(View view, long duration, float y, float fromYDelta, float toYDelta,
                                                  Animation.AnimationListener listener) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromYDelta, Animation.RELATIVE_TO_SELF, toYDelta);
        animation.setDuration(duration);
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }
}
