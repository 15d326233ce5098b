/*
 * A static greeting screen that only supplies its layout and turns off its options-menu
 * contribution after creation. Its other lifecycle hooks are empty.
 */
package com.talvotro.ui.module.greeting.fragment;

import android.os.Bundle;
import android.view.View;

import com.talvotro.ui.base.BaseFragment;
import com.renronor.icity.R;

public class GreetingHomeFragment extends BaseFragment {

	@Override
	protected int getFragmentView() {
		return R.layout.fr_greeting_home_layout;
	}

	@Override
	protected void initializeOnCreate(Bundle savedInstanceState) {
		
	}

	@Override
	protected void initializeOnCreateView(View view) {
		
	}

	@Override
	protected void initializeAfterCreate() {
		// Keeps this screen from adding items to the toolbar menu.
		setHasOptionsMenu(false);		
	}

	@Override
	protected void onFragmnentDestroy() {
		
	}

}
