/*
 * Single-method interface whose implementers return an IcityBaseFragment from getCurrentFragment.
 */
package com.talvotro.ui.module.placeReview.listener;

import com.talvotro.ui.base.IcityBaseFragment;

public interface OnSetCurrentFragment {

	IcityBaseFragment getCurrentFragment();
}
