/*
 * Hosts an OffersFragment in mainLayout under the offers title, passing it the launching intent's
 * extras and reusing the restored fragment after recreation. Activity results are forwarded to
 * that fragment, and back or the home item finishes the activity.
 */
package com.talvotro.ui.module.offers.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.talvotro.ui.base.IcityBaseActivity;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.offers.fragment.OffersFragment;
import com.renronor.icity.R;

public class OffersActivity extends IcityBaseActivity {

	OffersFragment offersFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activieBackInActionbar();
		actionBar.setTitle(getResources().getString(R.string.ab_title_offer));
		
		if (savedInstanceState == null) {
		offersFragment = new OffersFragment();

		offersFragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction().add(R.id.mainLayout, offersFragment).commit();
		} else {
			offersFragment = (OffersFragment) getSupportFragmentManager().findFragmentById(R.id.mainLayout);
		}

	}
	
	@Override
	protected int getActivityView() {
		return R.layout.empty_vertical_layout;
	}

	@Override
	public IcityBaseFragment getMainCurrentFragment() {
		return offersFragment;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes each result on to the hosted fragment after the activity's own handling.
		offersFragment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Finishes directly, without the base back handling.
		this.finish();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home item goes through onBackPressed, so it also just finishes.
		case android.R.id.home:
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}


}
