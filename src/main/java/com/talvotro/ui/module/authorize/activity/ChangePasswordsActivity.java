/*
 * Shows the change-password form. It sets up the action bar with an up arrow and a title, then
 * places one ChangePasswordFragment in the content frame of the shared main layout, and routes the
 * up arrow to the normal back behaviour.
 */
package com.talvotro.ui.module.authorize.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.talvotro.ui.base.IcityBaseActivity;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.authorize.fragment.ChangePasswordFragment;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;

public class ChangePasswordsActivity extends IcityBaseActivity {
    
	
	private ChangePasswordFragment changePasswordFragment;
	
    @Override
	protected int getActivityView() {
		return R.layout.activity_main;
	}
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	
    	actionBar.setHomeButtonEnabled(false); 
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(ResourceUtility.getString(this, R.string.change_password));
		
		// After recreation the fragment manager has already restored the fragment into
		// contentFrame, so it is looked up here instead of a second copy being added.
		if (savedInstanceState != null) {
			changePasswordFragment = (ChangePasswordFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
		}
		// getMainCurrentFragment returns the instance restored or added here.
		if (changePasswordFragment == null) {
			changePasswordFragment = new ChangePasswordFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.contentFrame,changePasswordFragment).commit();
		}
	}
	
    @Override
    public IcityBaseFragment getMainCurrentFragment() {
		return changePasswordFragment;
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    int itemId = item.getItemId();
	    switch (itemId) {
	        case android.R.id.home:
	            // Up acts like back; returning true marks the item as handled so it is not passed
	            // further.
	            onBackPressed();
	            return true;

	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
    
}
