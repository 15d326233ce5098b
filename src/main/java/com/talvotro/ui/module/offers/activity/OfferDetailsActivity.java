/*
 * Hosts an OfferDetailsFragment in mainLayout, handing it the launching intent's extras as
 * arguments. On a fresh start the fragment is created and added. After recreation, the fragment
 * the fragment manager restored is looked up instead, so no second copy is added.
 */
package com.talvotro.ui.module.offers.activity;

import android.os.Bundle;

import com.talvotro.ui.base.IcityBaseActivity;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.offers.fragment.OfferDetailsFragment;
import com.renronor.icity.R;

public class OfferDetailsActivity extends IcityBaseActivity {

	OfferDetailsFragment offerDetailsFragment;
	
	@Override
	protected int getActivityView() {
		return R.layout.toturial_image_pager_activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState == null) {
			offerDetailsFragment = new OfferDetailsFragment();

			offerDetailsFragment.setArguments(getIntent().getExtras());
			// getMainCurrentFragment returns the field assigned above, so the field must be set
			// before this call.
			getSupportFragmentManager().beginTransaction().add(R.id.mainLayout, getMainCurrentFragment()).commit();
		} else {
			offerDetailsFragment = (OfferDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.mainLayout);
		}
	}

	@Override
	public IcityBaseFragment getMainCurrentFragment() {
		return offerDetailsFragment;
	}

}
