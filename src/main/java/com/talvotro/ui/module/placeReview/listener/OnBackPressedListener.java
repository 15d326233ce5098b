/*
 * Single-method callback interface whose implementers handle onBackPresed, which takes no
 * arguments and returns nothing.
 */
package com.talvotro.ui.module.placeReview.listener;

public interface OnBackPressedListener {

	void onBackPresed();
}
