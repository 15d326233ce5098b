package com.talvotro.ui.module.places.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.talvotro.ui.base.IcityBaseActivity;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.places.controller.FilterPlacesController;
import com.talvotro.ui.module.places.fragment.PlaceFilterFragment;
import com.renronor.icity.R;

/**
 * Hosts PlaceFilterFragment, using the intent extras as its arguments.
 */
public class PlaceFilterActivity extends IcityBaseActivity {

    private PlaceFilterFragment mFilterFrag;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The singleton controller would otherwise keep this screen's sort popup.
        FilterPlacesController.getInstance().setQaPopupSort(null);
    }

    @Override
    protected int getActivityView() {
        return R.layout.empty_vertical_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        // A recreated screen keeps the fragment restored in the container.
        if (savedInstanceState != null) {
            mFilterFrag = (PlaceFilterFragment) getSupportFragmentManager().findFragmentById(R.id.mainLayout);
            if (mFilterFrag != null)
                return;
        }
        mFilterFrag = new PlaceFilterFragment();
        // Extras pass through unchanged and may be null.
        mFilterFrag.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.mainLayout, mFilterFrag).commit();
    }

    @Override
    public IcityBaseFragment getMainCurrentFragment() {
        return mFilterFrag;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
