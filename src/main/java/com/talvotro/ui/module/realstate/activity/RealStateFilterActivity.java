/*
 * An activity that hosts RealStateFilterFragment in an empty layout, giving it the launching
 * intent's extras as arguments. On destroy it clears the sort popup held by the
 * FilterRealStateController singleton. The up button acts as back.
 */
package com.talvotro.ui.module.realstate.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.talvotro.ui.base.IcityBaseActivity;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.realstate.controller.FilterRealStateController;
import com.talvotro.ui.module.realstate.fragment.RealStateFilterFragment;
import com.renronor.icity.R;

public class RealStateFilterActivity extends IcityBaseActivity {

    private RealStateFilterFragment mSearchFrag;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The controller is a singleton that outlives this activity, so the popup reference it
        // holds is set to null when the activity is destroyed.
        FilterRealStateController.getInstance().setQaPopupSort(null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected int getActivityView() {
        return R.layout.empty_vertical_layout;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // May be null when the intent has no extras; it is passed unchanged as the fragment's
        // arguments.
        Bundle extrabundle = this.getIntent().getExtras();

        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        // Whatever fragment sits in mainLayout must be a RealStateFilterFragment, or this cast
        // throws. On first creation nothing is there and null is returned.
        mSearchFrag = (RealStateFilterFragment) getSupportFragmentManager().findFragmentById(R.id.mainLayout);
        // Only a missing fragment is created and added; a restored one already has its arguments
        // and stays where it is.
        if (mSearchFrag == null) {
            mSearchFrag = new RealStateFilterFragment();
            mSearchFrag.setArguments(extrabundle);

            getSupportFragmentManager().beginTransaction().add(R.id.mainLayout, mSearchFrag).commit();
        }

    }

    @Override
    public IcityBaseFragment getMainCurrentFragment() {
        return mSearchFrag;
    }

    /**
     * The home item becomes a back press and counts as handled; other items go to the base class.
     */
    public boolean onOptionsItemSelected(MenuItem item) {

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
