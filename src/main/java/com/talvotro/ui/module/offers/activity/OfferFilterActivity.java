/*
 * Hosts an OfferFilterFragment in mainLayout, passing it the launching intent's extras, and reuses
 * the restored fragment after recreation. Back and the action bar home item both just finish the
 * activity.
 */
package com.talvotro.ui.module.offers.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.talvotro.ui.base.IcityBaseActivity;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.offers.controller.FilterFragmentOffersController;
import com.talvotro.ui.module.offers.fragment.OfferFilterFragment;
import com.renronor.icity.R;

public class OfferFilterActivity extends IcityBaseActivity {
	
	
	private OfferFilterFragment mSearchFrag;
	  
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the popup reference held by the shared FilterFragmentOffersController so it does
		// not outlive this activity.
		FilterFragmentOffersController.getInstance().setQaPopupSort(null);
	}

	@Override
	protected int getActivityView() {
		return R.layout.empty_vertical_layout;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle b = getIntent().getExtras();

		// Shows the home icon without making it clickable as a button, with the title visible.
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		
		if (savedInstanceState == null) {
			mSearchFrag = new OfferFilterFragment();

			mSearchFrag.setArguments(b);
			this.getSupportFragmentManager().beginTransaction()
					.add(R.id.mainLayout,mSearchFrag)
					.commit();
		} else {
			mSearchFrag = (OfferFilterFragment) getSupportFragmentManager().findFragmentById(R.id.mainLayout);
		}

	}
	
	@Override
	public void onBackPressed() {
		this.finish();
	}


	@Override
	public IcityBaseFragment getMainCurrentFragment() {
		return mSearchFrag;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Routing home through onBackPressed gives it the same finish-only behaviour.
		case android.R.id.home:
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
