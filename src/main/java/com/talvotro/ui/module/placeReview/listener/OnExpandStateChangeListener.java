package com.talvotro.ui.module.placeReview.listener;

import android.view.View;

/**
 * In this view it fires only after the expand or collapse animation has ended.
 */
public interface OnExpandStateChangeListener {
	/**
	 * Called when the expanded state of a text view has changed.
	 * @param view The view whose state has changed.
	 * @param isExpanded The new expanded state of the view.
	 */
	void onExpandStateChanged(View view, boolean isExpanded);
}
