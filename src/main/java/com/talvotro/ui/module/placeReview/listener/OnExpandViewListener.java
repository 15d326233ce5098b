package com.talvotro.ui.module.placeReview.listener;

import android.view.View;

/**
 * In this view it fires at once when toggled, before any animation, and passes the toggle view.
 */
public interface OnExpandViewListener {
    /**
     * Called when the expanded state of a TextView has changed.
     * @param expandView    the expandView is changed by state
     * @param isExpanded    the new state of the expand View
     */
    void onExpandViewChanged(View expandView, boolean isExpanded);

}
