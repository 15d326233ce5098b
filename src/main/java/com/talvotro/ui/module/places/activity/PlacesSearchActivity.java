package com.talvotro.ui.module.places.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.talvotro.ui.base.IcityBaseActivity;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.places.fragment.PlacesSearchFragment;
import com.renronor.icity.R;

/**
 * Hosts PlacesSearchFragment, using the intent extras as its arguments.
 */
public class PlacesSearchActivity extends IcityBaseActivity {

    private PlacesSearchFragment mSearchFrag;

    @Override
    protected int getActivityView() {
        return R.layout.empty_vertical_layout;
    }

    @Override
    public IcityBaseFragment getMainCurrentFragment() {
        return mSearchFrag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        // A recreated screen keeps the fragment restored in the container.
        if (savedInstanceState != null)
            mSearchFrag = (PlacesSearchFragment) getSupportFragmentManager().findFragmentById(R.id.mainLayout);
        if (mSearchFrag == null) {
            mSearchFrag = new PlacesSearchFragment();
            // Extras pass through unchanged and may be null.
            mSearchFrag.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.mainLayout, mSearchFrag).commit();
        }
        // The fragment's sort popup and location listener are set up for this screen.
        mSearchFrag.initialQuickAction();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared filter state is reset when the search closes.
        if (mSearchFrag != null) {
            mSearchFrag.onClear();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The filter screen (150) is started through this activity, so its result is passed on.
        if (mSearchFrag != null) {
            mSearchFrag.onActivityResult(requestCode, resultCode, data);
        }
    }
}
