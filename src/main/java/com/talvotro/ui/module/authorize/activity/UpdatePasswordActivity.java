/*
 * Hosts UpdatePasswordFragment either to create a password or to change one. The mode and the
 * email arrive as intent extras. The mode picks the action-bar title, and both values are handed
 * to the fragment as its arguments. On recreation the restored fragment is reused instead of a new
 * one being built.
 */
package com.talvotro.ui.module.authorize.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.talvotro.ui.base.IcityBaseActivity;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.authorize.fragment.UpdatePasswordFragment;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;

public class UpdatePasswordActivity extends IcityBaseActivity {
   
	
	
	private UpdatePasswordFragment upadtePasswordFrag;
	
	/**
	 * Stays 0, and email stays null, when the intent carries no extras.
	 */
	private int updatePasswordMode;
	private String email;

	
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
		
		// get intent parmeters
	    if(getIntent().getExtras() != null){
	    	Bundle bundle = getIntent().getExtras();
	    	email 				= bundle.getString("email");
	    	updatePasswordMode  = bundle.getInt	  ("change_password_mode");
	    }
		
		// Any mode other than MODE_CREATE_PASSWORD gets the change-password title.
		if(updatePasswordMode == UpdatePasswordFragment.MODE_CREATE_PASSWORD)
			actionBar.setTitle(ResourceUtility.getString(this, R.string.create_password));
		else
			actionBar.setTitle(ResourceUtility.getString(this, R.string.change_password));
			
		
		if (savedInstanceState != null) {
			upadtePasswordFrag = (UpdatePasswordFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
			// The early return keeps the restored fragment, which still carries the arguments it
			// was first given, and avoids adding a duplicate on top of it.
			if (upadtePasswordFrag != null)
				return;
		}
		
		upadtePasswordFrag = new UpdatePasswordFragment();
		
		Bundle bundle = new Bundle();
		// The keys come from the fragment's own emailName and updatePasswordModeName fields, so
		// the fragment reads the values back under the same names.
		bundle.putString(upadtePasswordFrag.emailName, email);
		bundle.putInt(upadtePasswordFrag.updatePasswordModeName, updatePasswordMode);
		
		upadtePasswordFrag.setArguments(bundle);
		getSupportFragmentManager().beginTransaction().add(R.id.contentFrame, upadtePasswordFrag).commit();
	}
	
    @Override
    public IcityBaseFragment getMainCurrentFragment() {
		return upadtePasswordFrag;
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    int itemId = item.getItemId();
	    switch (itemId) {
	        case android.R.id.home:
	            onBackPressed();
	            return true;

	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
    
}
