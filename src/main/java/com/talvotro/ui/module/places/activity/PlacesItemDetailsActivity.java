package com.talvotro.ui.module.places.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.talvotro.ui.base.IcityBaseActivity;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.places.fragment.PlaceItemDetailsFragment;
import com.renronor.icity.R;

/**
 * Hosts PlaceItemDetailsFragment for the place id given in the "place_id" extra, which the
 * fragment reads as its "placeId" argument.
 */
public class PlacesItemDetailsActivity extends IcityBaseActivity {

    private PlaceItemDetailsFragment placeDetailsFrag;

    @Override
    protected int getActivityView() {
        return R.layout.empty_vertical_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated screen keeps the fragment restored in the container.
        if (savedInstanceState != null) {
            placeDetailsFrag = (PlaceItemDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.mainLayout);
            if (placeDetailsFrag != null)
                return;
        }
        placeDetailsFrag = new PlaceItemDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("placeId", getIntent().getStringExtra("place_id"));
        placeDetailsFrag.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.mainLayout, placeDetailsFrag).commit();
    }

    @Override
    public IcityBaseFragment getMainCurrentFragment() {
        return placeDetailsFrag;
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
