/*
 * An activity that shows the viewing list for one ad through ViewingListFragment, titled from the
 * friends_list string. It reads "ad_id" from the intent extras and passes it to the fragment under
 * the fragment's ad_IdName key. On recreation it reuses the restored fragment. The up button acts
 * as back.
 */
package com.talvotro.ui.module.realstate.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.talvotro.ui.base.IcityBaseActivity;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.realstate.fragment.ViewingListFragment;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;

public class ViewingListActivity extends IcityBaseActivity {

    private ViewingListFragment mViewingListFragment;
    /**
     * Stays null when the intent has no extras or no "ad_id" key, and the fragment then receives a
     * null id.
     */
    private String ad_id;

    @Override
    protected int getActivityView() {
        return R.layout.empty_vertical_linear_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Unlike the other activities here, the home button is enabled as well as the up arrow;
        // both arrive as the home item handled below.
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle(ResourceUtility.getString(this, R.string.friends_list));

        //Get the Bundle, and extract the ID of the Ad
        Bundle extrabundleEdit = this.getIntent().getExtras();
        if (extrabundleEdit != null) {
            ad_id = extrabundleEdit.getString("ad_id");
        }

        // A restored fragment already holds its arguments, so the fragment is only looked up, not
        // rebuilt or added again.
        if (savedInstanceState != null) {
            mViewingListFragment = (ViewingListFragment) getSupportFragmentManager().findFragmentById(R.id.mainLayout);
            return;
        }
        //Fragment that shows the viewing list
        mViewingListFragment = new ViewingListFragment();

        //Create new Bundle
        Bundle bundlemViewingListFragment = new Bundle();
        // put the ID of the Ad for the fragment
        bundlemViewingListFragment.putString(mViewingListFragment.ad_IdName, ad_id);

        //set the Bundle into our fragment
        mViewingListFragment.setArguments(bundlemViewingListFragment);

        getSupportFragmentManager().beginTransaction().add(R.id.mainLayout, mViewingListFragment).commit();

    }

    @Override
    public IcityBaseFragment getMainCurrentFragment() {
        return mViewingListFragment;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true so the home item counts as handled; all other items keep whatever the
        // base class returns.
        boolean returnValue = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }

        return returnValue;
    }
}
