/*
 * Toggles a details view between open and closed, animating its height between two dimensions read
 * once from resources. Each call to onSetAnimator flips isClose; closing also sets the view to
 * GONE with a timer once the 300 ms animation ends.
 */
package com.talvotro.ui.common.animation;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;

import com.renronor.library.common.AnimationUtilities;

public class PlaceDetailsAnimator {

	private final float mOriginalHeight;
	private final float mPlusHight;
	private final Context mContext;
	private CountDownTimer mHideTimer;
	public boolean isClose;

	public PlaceDetailsAnimator(Context ms, int orignalResourceId,int plusHightResourceId) {
		this.mContext = ms;
		this.mOriginalHeight = mContext.getResources().getDimension(orignalResourceId);
		this.mPlusHight = mContext.getResources().getDimension(plusHightResourceId);
	}

	public void onSetAnimator(final View viewCollapse) {

		if (isClose) {
			isClose = false;
			// Cancelling the pending hide timer keeps a view reopened within 300 ms of closing
			// from being set to GONE when the earlier timer finishes.
			if (mHideTimer != null) mHideTimer.cancel();
			viewCollapse.setVisibility(View.VISIBLE);
			AnimationUtilities.onOPenAnimationHeightView(viewCollapse, (int) mOriginalHeight, (int) mPlusHight, 300, null, null);
		} else {
			isClose = true;
			AnimationUtilities.onCloseAnimationHeightView(viewCollapse, (int) mOriginalHeight, (int) mPlusHight, 300, null, null);
			mHideTimer = new CountDownTimer(300, 1) {

				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					viewCollapse.setVisibility(View.GONE);
				}
			}.start();

		}
	}
}
