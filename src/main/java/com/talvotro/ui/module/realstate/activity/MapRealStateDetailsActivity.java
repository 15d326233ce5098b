/*
 * A full-screen map activity that shows one real estate item passed in the intent. It adds a
 * DetailsRealStateMapView only when Play services are installed, so without them the layout stays
 * empty. The map's close button acts as a back press.
 */
package com.talvotro.ui.module.realstate.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.talvotro.model.business.module.realstate.dto.RealStateItem;
import com.talvotro.ui.base.IcityBaseActivity;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.places.utility.MapUtilities;
import com.talvotro.ui.module.realstate.view.DetailsRealStateMapView;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.utilities.LogUtility;

public class MapRealStateDetailsActivity extends IcityBaseActivity {

    @Override
    protected int getActivityView() {
        return R.layout.map_full_screen_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final LinearLayout mainLayout = ResourceUtility.getLinearLayout(this, R.id.mainLayout);

        RealStateItem realstateItem = (RealStateItem) getIntent().getSerializableExtra("realstate_item");
        // -2 is the fallback when the launching intent has no "lastSelectedRoute" extra.
        int lastSelectedRoute = getIntent().getIntExtra("lastSelectedRoute", -2);
        final DetailsRealStateMapView mapView;
        LogUtility.writeInfoLog("route", "onCreate  : lastSelectedRoute  : " + lastSelectedRoute);
        // Without Play services no map view is built, and the item is never loaded.
        if (MapUtilities.getInstance().isPlayServiceInstalled(getBaseContext())) {
            mapView = new DetailsRealStateMapView(this, false, true, lastSelectedRoute);
            // Markers are loaded before the view is added to the layout; a missing
            // "realstate_item" extra passes null here.
            mapView.loadMarkers(realstateItem);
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
        // No fragment is hosted here; the map view is added directly to the layout.
        return null;
    }

}
