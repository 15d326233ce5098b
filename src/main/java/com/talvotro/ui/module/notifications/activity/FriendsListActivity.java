/*
 * Shows the users attached to a notification as a list. onCreate reads the Notification passed in
 * the intent under "NOTIFICATION", takes its user array and hands it to FriendsListAdapter, and
 * the action bar's home button returns to the previous screen.
 */
package com.talvotro.ui.module.notifications.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import com.talvotro.model.business.module.notifications.dto.Notification;
import com.talvotro.model.business.module.notifications.dto.User;
import com.talvotro.ui.base.BaseActivity;
import com.talvotro.ui.module.notifications.adapter.FriendsListAdapter;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;

/**
 * 
 * This class is responsible to manage Friends list layout screen
 * 
 */

public class FriendsListActivity extends BaseActivity{

	ListView friendsList;
	User[] users;
	
	@Override
	protected int getActivityView()
	{
		return R.layout.friends_list_frag;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	    actionBar.setDisplayShowTitleEnabled(Boolean.TRUE);
	    actionBar.setDisplayHomeAsUpEnabled(Boolean.TRUE);
	    actionBar.setHomeButtonEnabled(Boolean.TRUE);
	    actionBar.setTitle(ResourceUtility.getString(this,R.string.friends_list));
	    
	    // The launching intent must carry a serializable Notification under this key; a missing
	    // extra leaves n null and the next line throws.
	    Notification n=(Notification)getIntent().getSerializableExtra("NOTIFICATION");
	    users=n.getUsers();
	    
	    friendsList = (ListView) findViewById(R.id.friends_ListView);
	    
	    // With no users the list gets no adapter and stays empty; the adapter receives no
	    // fragment, so tapping a thumbnail opens no mini profile.
	    if(users!=null)
	    friendsList.setAdapter(new FriendsListAdapter(this,users,null));

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
	    switch (item.getItemId()) 
	    {
	      case android.R.id.home:
	    	  onBackPressed();
	    	  return Boolean.TRUE;
	    }
	    return super.onOptionsItemSelected(item);
	}
	

}
