/*
 * A banner that stays hidden until asked, shows a string resource, fades in, and hides itself
 * after a delay. setVisibleView(true) plays a 100 ms fade-in that makes the view visible when it
 * starts. When the fade-in ends, setVisibilityShow schedules a fade-out after duration ms (6000 by
 * default). Each new show removes the previously scheduled hide, so repeated shows extend the
 * display instead of stacking hides. The setVisibility override keeps the inner text view in step
 * with the container.
 */
package com.talvotro.ui.base.view;

import com.nineoldandroids.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.renronor.icity.R;

public class AlertMessage extends RelativeLayout {
    TextView alert_message;
    /**
     * Delay in milliseconds before the automatic hide. It is read when the hide is scheduled, so a
     * change applies from the next show.
     */
    long duration = 6000;
    private Handler hideHandler;
    private Runnable hideRunnable;

    public AlertMessage(Context context) {
        super(context);
        onInitial();
    }

    public AlertMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
        onInitial();
    }

    public AlertMessage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onInitial();
    }

    public AlertMessage(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        onInitial();
    }

    /**
     * Every constructor calls this. It inflates the layout with this view as parent and starts the
     * banner GONE.
     */
    private void onInitial() {
        // Get the layout inflater
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService("layout_inflater");
        inflater.inflate(R.layout.touristic_message, this);

        alert_message = (TextView) findViewById(R.id.alert_message);
        // Must come after alert_message is assigned, because the overridden setVisibility also
        // touches it.
        setVisibility(GONE);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Hides and shows the inner text together with the container.
        alert_message.setVisibility(visibility);
    }

    /**
     * Takes a string resource id, not text; an unknown id makes getString throw.
     */
    public void setMessage(int text) {
        alert_message.setText(getContext().getResources().getString(text));
    }

    public void setVisibleView(boolean visible) {

        if (visible) {
            YoYo.with(Techniques.FadeIn).duration(100).withListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // Made visible when the fade starts, so the fade itself can be seen.
                    setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Each finished fade-in schedules its own hide and cancels any earlier
                    // pending hide.
                    setVisibilityShow();

                }

                // A cancelled fade-in schedules no hide, so the banner stays until hidden
                // explicitly.
                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            }).interpolate(new AccelerateDecelerateInterpolator()).playOn(this);

        } else {
            YoYo.with(Techniques.FadeOut).duration(100).withListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The view is set GONE only after the fade-out finishes, so it stops taking
                    // layout space without cutting the animation short.
                    setVisibility(GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            }).interpolate(new AccelerateDecelerateInterpolator()).playOn(this);
        }
    }

    public void setVisibilityDuration(long duration){
        this.duration = duration;
    }

    private void setVisibilityShow(){
        // Null only before the first show; after that it holds the handler whose pending hide must
        // be dropped.
        if (hideHandler != null) {
            hideHandler.removeCallbacks(hideRunnable);
        }
        // The no-argument Handler binds to the calling thread's Looper; here that is the thread
        // that ran the animation callback.
        hideHandler = new Handler();
        hideRunnable = new Runnable() {
            public void run() {
                setVisibleView(false);
            }
        };
        // With the default 6000, the fade-out starts six seconds after the fade-in ends.
        hideHandler.postDelayed(hideRunnable, duration);
    }
}
