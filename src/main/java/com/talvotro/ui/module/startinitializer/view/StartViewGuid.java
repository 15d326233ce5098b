/*
 * Fills the shared circle layout with six fixed guide entries: names from a string array, one
 * background for all circles, a separate icon for each, and a "your guide" main label with no
 * image. It reports START_VIEW_GUID on construction and VIEW_START_GUIDE_ANIMATION before the
 * animated reveal. After the parent's delay it removes the pager touch listener and shows the
 * guide description.
 */
package com.talvotro.ui.module.startinitializer.view;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.talvotro.common.constant.Constants;
import com.talvotro.ui.base.listener.OnStateListener;
import com.renronor.icity.R;

public class StartViewGuid extends StartViewGuidCity {
	
	final private String TAG = "StartViewGuid";

	public StartViewGuid(Activity context, OnStateListener stateListener) {
		super(context, stateListener);
		onInitialView();
		this.stateListener.onStateChange(Constants.START_VIEW_GUID, this);
	}
	
	private void onInitialView() {
		setDataText(context.getResources().getStringArray(R.array.start_icity_guide_name));
		setBG(new int[] { R.drawable.guide_circle_icon_bg,
				R.drawable.guide_circle_icon_bg, R.drawable.guide_circle_icon_bg,
				R.drawable.guide_circle_icon_bg, R.drawable.guide_circle_icon_bg,
				R.drawable.guide_circle_icon_bg });
		// Icons are matched to names by position, so this order must follow the order of the
		// start_icity_guide_name array.
		setDataImage(new int[] { R.drawable.start_guide_places_ico,
				R.drawable.start_guide_traffic_ico,
				R.drawable.real_estate_ico, R.drawable.start_guide_jobs,
				R.drawable.start_guide_news_ico, R.drawable.start_guide_offers });
		setDataToMain(getResources().getString(R.string.your_guide), 0);
	}

	public long setAnimationToViews(long start_delay) {
		stateListener.onStateChange(Constants.VIEW_START_GUIDE_ANIMATION, this);
		start_delay = super.setAnimationToViews(start_delay);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				stateListener.onStateChange(Constants.VIEW_REMOVE_PAGER_TOUCH_LISTENER, StartViewGuid.this);
				setDescriptionToView(getResources().getString(R.string.digital_guide_text));
			}
		}, start_delay);
		return start_delay;
	}
	
	public void viewIsSelected(boolean mAnimated){
		super.viewIsSelected(mAnimated);
	}

	/**
	 * Runs the parent's setup first, then hides the main circle's image. It then sends the same
	 * pager signal and description as the delayed path in setAnimationToViews.
	 */
	public void startViewWithoutAnimation() {
		super.startViewWithoutAnimation();
		startMainCircleView.getMainCircleView().getCustomViewImage().setVisibility(View.GONE);
		stateListener.onStateChange(Constants.VIEW_REMOVE_PAGER_TOUCH_LISTENER, this);
		setDescriptionToView(getResources().getString(R.string.digital_guide_text));
	}

}
