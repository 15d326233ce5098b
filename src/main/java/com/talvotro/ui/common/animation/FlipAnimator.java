/*
 * Flips a card from a front view to a back view in two halves: the front turns edge-on to 90
 * degrees and is hidden, then the back starts edge-on from -90, is shown and turns flat to 0. flip
 * turns around the Y axis and flipUpDown around the X axis; each half takes duration / 2, so 600
 * ms gives two 300 ms halves and 301 gives two of 150.
 */
package com.talvotro.ui.common.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;

public class FlipAnimator {

	public void flip(final View front, final View back, final int duration) {
	    
	    // Below API 11 all steps are chained in one AnimatorSet played in order; the zero-length
	    // steps switch visibility and preset the back's angle between the two timed halves.
	    if (Build.VERSION.SDK_INT < 11) {
	        final AnimatorSet frontAnim = new AnimatorSet();
	        frontAnim.playSequentially(
	                ObjectAnimator.ofFloat(front, "rotationY", 90).setDuration(duration / 2),
	                ObjectAnimator.ofInt(front, "visibility", View.GONE).setDuration(0),

	                ObjectAnimator.ofFloat(back, "rotationY", -90).setDuration(0),
	                ObjectAnimator.ofInt(back, "visibility", View.VISIBLE).setDuration(0),
	                ObjectAnimator.ofFloat(back, "rotationY", 0).setDuration(duration / 2)
	        );

	        frontAnim.start();
	    }
	    else {
	        // From API 11 the view's own property animator runs the first half, and its end
	        // listener sets up and starts the second half on the back view.
	        front.animate()
	            .rotationY(90)
	            .setDuration(duration / 2)
	            .setListener(new AnimatorListenerAdapter() {
	                @Override
	                public void onAnimationEnd(Animator animation) {
	                    front.setVisibility(View.GONE);
	                    back.setRotationY(-90);
	                    back.setVisibility(View.VISIBLE);
	                    // A view's property animator is reused, so the back view may still carry
	                    // the end listener from an earlier flip where it was the front; clearing
	                    // it stops that listener from running again when this turn ends.
	                    back.animate()
	                            .rotationY(0)
	                            .setDuration(duration / 2)
	                            .setListener(null);
	                }
	            });
	    }

	}
	
	public void flipUpDown(final View front, final View back, final int duration) {
	    
	    if (Build.VERSION.SDK_INT < 11) {
	    	
	        final AnimatorSet frontAnim = new AnimatorSet();
	        frontAnim.playSequentially(
	                ObjectAnimator.ofFloat(front, "rotationX", 90).setDuration(duration / 2),
	                ObjectAnimator.ofInt(front, "visibility", View.GONE).setDuration(0),

	                ObjectAnimator.ofFloat(back, "rotationX", -90).setDuration(0),
	                ObjectAnimator.ofInt(back, "visibility", View.VISIBLE).setDuration(0),
	                ObjectAnimator.ofFloat(back, "rotationX", 0).setDuration(duration / 2)
	        );

	        frontAnim.start();
	    }
	    else {
	        front.animate()
	            .rotationX(90)
	            .setDuration(duration / 2)
	            .setListener(new AnimatorListenerAdapter() {
	                @Override
	                public void onAnimationEnd(Animator animation) {
	                    front.setVisibility(View.GONE);
	                    back.setRotationX(-90);
	                    back.setVisibility(View.VISIBLE);
	                    back.animate()
	                            .rotationX(0)
	                            .setDuration(duration / 2)
	                            .setListener(null);
	                }
	            });
	    }

	}
}
