package com.talvotro.ui.module.places.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.talvotro.model.business.module.places.dto.Place;
import com.talvotro.ui.base.IcityBaseActivity;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.places.utility.MapUtilities;
import com.talvotro.ui.module.places.view.DetailsMapView;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;

/**
 * Full-screen map of the place in the "place_item" extra, redrawing the route chosen on the
 * details screen ("lastSelectedRoute", -1 for none), with a close button that acts as back.
 */
public class MapPlaceDetailsActivity extends IcityBaseActivity {

    @Override
    protected int getActivityView() {
        return R.layout.map_full_screen_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout mainLayout = ResourceUtility.getLinearLayout(this, R.id.mainLayout);
        Place place = (Place) getIntent().getSerializableExtra("place_item");
        int lastSelectedRoute = getIntent().getIntExtra("lastSelectedRoute", -1);
        // Without Play Services the layout stays empty.
        if (MapUtilities.getInstance().isPlayServiceInstalled(getBaseContext())) {
            DetailsMapView mapView = new DetailsMapView(this, false, true, true, lastSelectedRoute);
            mapView.loadMarkers(place);
            mapView.setCloseButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            mainLayout.addView(mapView);
        }
    }

    @Override
    public IcityBaseFragment getMainCurrentFragment() {
        // This screen hosts no fragment.
        return null;
    }
}
