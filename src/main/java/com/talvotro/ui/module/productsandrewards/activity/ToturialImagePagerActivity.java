/*
 * Hosts one ToturialImagePagerFragment in the main layout and passes the launching intent's extras
 * to it as its arguments, so whatever the caller put in the intent reaches the fragment unchanged.
 */
package com.talvotro.ui.module.productsandrewards.activity;

import android.os.Bundle;

import com.talvotro.ui.base.IcityBaseActivity;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.productsandrewards.fragment.ToturialImagePagerFragment;
import com.renronor.icity.R;

public class ToturialImagePagerActivity extends IcityBaseActivity {

	ToturialImagePagerFragment toturialImagePagerFragment;

	@Override
	protected int getActivityView() {
		return R.layout.toturial_image_pager_activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getIntent().getExtras();
		// On first creation the fragment is built and added. After a restore the fragment manager
		// has already re-attached it, so it is only looked up again and no second copy is stacked.
		if (savedInstanceState == null) {
			toturialImagePagerFragment = new ToturialImagePagerFragment();
			toturialImagePagerFragment.setArguments(b);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.mainLayout, toturialImagePagerFragment).commit();
		} else {
			toturialImagePagerFragment = (ToturialImagePagerFragment) getSupportFragmentManager()
					.findFragmentById(R.id.mainLayout);
		}
	}

	@Override
	public IcityBaseFragment getMainCurrentFragment() {
		return toturialImagePagerFragment;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
