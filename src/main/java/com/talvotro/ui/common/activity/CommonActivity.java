/*
 * Base activity whose layout is activity_comon; in onCreate, after the superclass call, it loads
 * the fragment from getMainCurrentFragment into the container given by
 * getContainerMainFragmentResId, which subclasses may override.
 */
package com.talvotro.ui.common.activity;

import android.os.Bundle;

import com.talvotro.ui.base.BaseFragment;
import com.talvotro.ui.base.IcityBaseActivity;
import com.renronor.icity.R;

/**
 * Most upper view in activity hierarchy.
 * 
 *
 */
public abstract class CommonActivity extends IcityBaseActivity {

	/**
	 * Load view.
	 */
	protected void loadFragment(BaseFragment fragment) {
		loadFragment(fragment, getContainerMainFragmentResId());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		loadFragment(getMainCurrentFragment());
	}

	protected int getContainerMainFragmentResId() {
		return R.id.fragment_container;
	}

	@Override
	protected int getActivityView() {
		return R.layout.activity_comon;
	}
}
