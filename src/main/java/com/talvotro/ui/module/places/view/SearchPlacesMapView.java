/*
 * Shows search-result places as clustered markers, built on BaseMapView with this view's layout
 * and map fragment ids. When the map is ready, onMapReady lets the base class finish first, then
 * registers this view as the cluster manager's click and info-window listener and installs a
 * PlaceInfoWindowAdapter. Tapping a marker passes its place to the adapter, and tapping the info
 * window opens the place details screen with the place id.
 */
package com.talvotro.ui.module.places.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.maps.GoogleMap;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.talvotro.model.business.module.places.dto.Place;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.common.IcityIntent;
import com.talvotro.ui.module.home.dto.SlideMenuItem;
import com.talvotro.ui.module.places.activity.PlacesItemDetailsActivity;
import com.talvotro.ui.module.places.adapter.PlaceInfoWindowAdapter;
import com.renronor.icity.R;

public class SearchPlacesMapView extends BaseMapView<Place> implements ClusterManager.OnClusterItemClickListener<Place>,
        ClusterManager.OnClusterClickListener<Place>, ClusterManager.OnClusterItemInfoWindowClickListener<Place>,
        ClusterManager.OnClusterInfoWindowClickListener<Place> {

    public static String TAG = "SearchPlacesMapView";
    private Context context;
    private PlaceInfoWindowAdapter infoWindowAdapter;

    public SearchPlacesMapView(Context context, boolean currentLocationMode) {
        super(context, currentLocationMode);
        this.context = context;
    }

    public SearchPlacesMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.places_search_map_view;
    }

    @Override
    protected int getMapFragmentId() {
        return R.id.mapFragment;
    }

    @Override
    protected void intilizeMap(Context context) {
        // The loading bar is hidden as soon as the base initialisation returns.
        super.intilizeMap(context);
        hideLoadingBar();
    }

    private void initilizeView() {
        // Called only from onMapReady, after the base class has handled the ready map.
        getmClusterManager().setOnClusterItemClickListener(this);
        getmClusterManager().setOnClusterClickListener(this);
        getmClusterManager().setOnClusterItemInfoWindowClickListener(this);
        getmClusterManager().setOnClusterInfoWindowClickListener(this);
        infoWindowAdapter = new PlaceInfoWindowAdapter(context);
        mClusterManager.getMarkerCollection().setOnInfoWindowAdapter(infoWindowAdapter);
    }

    @Override
    public boolean onClusterItemClick(Place item) {
        // Gives the adapter the tapped place before its info window is built; returning false
        // keeps the map's default marker handling, which shows that window.
        infoWindowAdapter.updateInfoWindow(item);
        return false;
    }

    @Override
    public void onClusterItemInfoWindowClick(Place item) {
        // Opens PlacesItemDetailsActivity under the PLACES menu item, passing the place id under
        // the key "place_id".
        IcityIntent placeDetailsIntent = new IcityIntent(context, PlacesItemDetailsActivity.class, SlideMenuItem.PLACES);
        placeDetailsIntent.putExtra("place_id", item.getId());
        UIManager.getInstance().startActivity(context, placeDetailsIntent);

    }

    @Override
    public boolean onClusterClick(Cluster<Place> cluster) {
        // Returning false leaves cluster taps to the map's default handling.
        return false;
    }

    @Override
    public void onClusterInfoWindowClick(Cluster<Place> cluster) {

    }

    @Override
    public void onGPSDisable() {

    }

    @Override
    public void onOpenSettingToOpenGPS() {

    }

    @Override
    public void onLocationFail() {

    }

    public void onPause() {
        // Pausing runs the view's detach handling directly.
        onDetachedFromWindow();
    }

    public void onResume() {

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        super.onMapReady(googleMap);
        initilizeView();
    }
}
