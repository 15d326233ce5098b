/*
 * Shows one road's traffic segments in a fragment placed in the main layout. The action bar shows
 * the road name as its title and a subtitle with the start and finish names, ordered by the
 * "traffic_start_fin" extra. The intent extras are passed unchanged as the fragment's arguments.
 * Home acts as Back, and the inflated menu's reverse item is kept in a public field. When
 * fine-location permission is granted, the fragment's map view is asked for the user's location.
 */
package com.talvotro.ui.module.roadstrafic.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.talvotro.model.ICityManager;
import com.talvotro.model.business.module.roadstrafic.dto.RoadsItem;
import com.talvotro.ui.base.IcityBaseActivity;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.roadstrafic.fragment.TrafficSegmentFragment;
import com.renronor.icity.R;
import com.renronor.library.common.PermissionUtility;

import java.io.Serializable;

public class TrafficSegmentActivity extends IcityBaseActivity {
    private final String TAG = "TrafficSegmentActivity";
    TrafficSegmentFragment trafficSegmentFragment;
    public MenuItem reverse_menuitem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle  bundle = getIntent().getExtras();
        // Stays 0 without the extra; onTrafficReverseSegment treats every value except 2 as
        // start-to-finish.
        int startFin = 0;
        RoadsItem roadsItem = null;


        if (bundle != null) {
            startFin = bundle.getInt("traffic_start_fin", 0);
        }


        // actionBar comes from the base activity and may be null, so the home and title settings
        // apply only when it exists.
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        if (bundle != null) {
            // The extra is cast straight to RoadsItem; without it, no title or subtitle is set.
            Serializable mData =  bundle.getSerializable("traffic_road_Data");
            if(mData != null){
                roadsItem =  (RoadsItem) mData;
                if(roadsItem != null){
                    setTitle(roadsItem.getRoad_name());
                    // Title and subtitle are set before the fragment is attached, using the
                    // direction read from the extras.
                    onTrafficReverseSegment(startFin,roadsItem);

                }

            }

        }

        // A recreated screen keeps the fragment restored in the container.
        if (savedInstanceState != null) {
            trafficSegmentFragment = (TrafficSegmentFragment) getSupportFragmentManager().findFragmentById(R.id.mainLayout);
            if (trafficSegmentFragment != null)
                return;
        }
        // Reached on first creation, or when no fragment was restored; a null bundle leaves the
        // fragment with no arguments.
        trafficSegmentFragment = new TrafficSegmentFragment();
        trafficSegmentFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.mainLayout, trafficSegmentFragment).commit();


    }


    /**
     * A null title is ignored, so the action bar keeps whatever title it already had.
     */
    public void setTitle(String title) {
        if(actionBar != null && title != null){
            actionBar.setTitle(title);
        }
    }
    @Override
    public IcityBaseFragment getMainCurrentFragment() {
        return trafficSegmentFragment;
    }

    @Override
    protected int getActivityView() {
        return R.layout.traffic_segment_activity;
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = false;
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                returnValue = true;
                break;


            default:
                returnValue = super.onOptionsItemSelected(item);
                break;


        }
        return returnValue;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.traffic_roads_segment_menu, menu);

       // Set only once the menu is inflated, so the field is null before onCreateOptionsMenu runs.
       this.reverse_menuitem = menu
                .findItem(R.id.reverse_actionItem);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * With start "A" and finish "B", startFin 2 gives "B → A", and any other value gives "A → B".
     * In Arabic the left arrow is used instead, giving "B ← A" and "A ← B".
     */
    public void onTrafficReverseSegment(int startFin,RoadsItem roadsItem) {
        if(roadsItem != null){
            String subTitle = "";
            if(startFin == 2){

                 if (ICityManager.getInstance().getCurrentLang().equals("ar")) {

                    subTitle =roadsItem.getFinish_name() + " \u2190 " + roadsItem.getStart_name();
                } else {
                     subTitle = roadsItem.getFinish_name() + " \u2192 " + roadsItem.getStart_name();
                }

            }else{
                if (ICityManager.getInstance().getCurrentLang().equals("ar")) {
                     subTitle = roadsItem.getStart_name() + " \u2190 " + roadsItem.getFinish_name();
                } else {
                     subTitle = roadsItem.getStart_name() + " \u2192 " + roadsItem.getFinish_name();
                }
            }
            // Unlike onCreate, this call does not check actionBar for null.
            actionBar.setSubtitle(subTitle);

        }
    }

    @Override
    protected void onRequestedPermissions(int requestCode,boolean isPermission) {
        super.onRequestedPermissions(requestCode,isPermission);
        // Only a granted fine-location request acts here; other request codes are left to the base
        // class.
        if (requestCode == PermissionUtility.ACCESS_FINE_LOCATIONRequestCode) {
            if (isPermission) {
                if (trafficSegmentFragment != null) {
                    // Reaches the fragment's mMapView field directly; this runs only while a
                    // fragment is held.
                    trafficSegmentFragment.mMapView.getLocationOfUser();
                }
            }
        }
    }
}
