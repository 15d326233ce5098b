package com.talvotro.ui.module.places.fragment;

import android.os.Bundle;
import android.view.View;

import com.talvotro.ui.base.BaseFragment;
import com.renronor.icity.R;

/**
 * Location block of the second add-place page. The form reads nothing from it yet, so it only
 * holds its place in the page.
 */
public class LocationInfoBlockFragment extends BaseFragment {

	@Override
	protected int getFragmentView() {
		return R.layout.places_addplace_locationinfoblock_frag;
	}

	@Override
	protected void initializeOnCreate(Bundle savedInstanceState) {
	}

	@Override
	protected void initializeOnCreateView(View superView) {
	}

	@Override
	protected void initializeAfterCreate() {
	}

	@Override
	protected void onFragmnentDestroy() {
	}
}
