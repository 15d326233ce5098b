/*
 * Hosts an EmailActivationFragment in the R.id.emptyView container under an action bar titled with
 * the activation string. The Up arrow goes through onBackPressed, so it behaves like the back key.
 * The hosted fragment is also returned as the activity's main current fragment.
 */
package com.talvotro.ui.module.activation.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.talvotro.ui.base.IcityBaseActivity;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.activation.fragment.EmailActivationFragment;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;

public class EmailActivationActivity extends IcityBaseActivity
{
	private EmailActivationFragment emailActivationFragment;

	@Override
	protected int getActivityView() {
		return R.layout.activation_activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(ResourceUtility.getString(this, R.string.Activation_Title));

		// A recreated screen keeps the fragment restored in the container.
		if (savedInstanceState != null) {
			// On restore, the fragment the manager rebuilt is reused, so a second copy is not
			// stacked in the same container.
			emailActivationFragment = (EmailActivationFragment) getSupportFragmentManager().findFragmentById(R.id.emptyView);
			if (emailActivationFragment != null)
				return;
		}
		// This is reached on a first launch, or when saved state exists but no fragment was found
		// in the container.
		emailActivationFragment = new EmailActivationFragment();

		// add, not replace, is used here; it only runs when the container has no restored
		// fragment, so the container holds one instance.
		getSupportFragmentManager().beginTransaction().add(R.id.emptyView, emailActivationFragment).commit();
	}

	@Override
	public IcityBaseFragment getMainCurrentFragment() {
		// Returns the restored instance or the one created in onCreate, whichever onCreate kept.
		return emailActivationFragment;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case android.R.id.home:
			{
				// Up is routed through onBackPressed so both exits take the same path.
				onBackPressed();
				return true;
			}

			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
