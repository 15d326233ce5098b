/*
 * Shows real-estate items as clustered markers on a map, giving the base map view its layout and
 * map-fragment ids. Once the map is ready, it registers itself as the cluster manager's listener
 * for taps on clusters, items and their info windows, and installs an info-window adapter on the
 * marker collection. Tapping an item hands that item to the adapter before its window is drawn.
 * Tapping the item's info window opens the details screen for the item's id. Cluster taps and the
 * GPS and location callbacks do nothing.
 */
package com.talvotro.ui.module.realstate.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.maps.GoogleMap;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.talvotro.model.business.module.realstate.dto.RealStateItem;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.module.places.adapter.PlaceInfoWindowAdapter;
import com.talvotro.ui.module.places.view.BaseMapView;
import com.renronor.icity.R;

public class SearchRealStateMapView extends BaseMapView<RealStateItem> implements ClusterManager.OnClusterItemClickListener<RealStateItem>,ClusterManager.OnClusterClickListener<RealStateItem>, ClusterManager.OnClusterItemInfoWindowClickListener<RealStateItem> ,ClusterManager.OnClusterInfoWindowClickListener<RealStateItem>  {

    private Context context;




    /**
     * Created only in initilizeView, so it stays null until onMapReady has run, and
     * onClusterItemClick depends on that order.
     */
    private PlaceInfoWindowAdapter infoWindowAdapter;
    public SearchRealStateMapView(Context context,  boolean currentLocMode) {
        super(context, currentLocMode);
        this.context=context;
    }

    public SearchRealStateMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    @Override
    protected int getLayoutId() {
        return  R.layout.places_search_map_view;
    }

    @Override
    protected int getMapFragmentId() {
        return R.id.mapFragment;
    }

    /**
     * Called from onMapReady after the base class has handled the map, so the listeners are
     * attached only once a map exists.
     */
    private void initilizeView() {
        getmClusterManager().setOnClusterItemClickListener(this);
        getmClusterManager().setOnClusterClickListener(this);
        getmClusterManager().setOnClusterItemInfoWindowClickListener(this);
        getmClusterManager().setOnClusterInfoWindowClickListener(this);


        // The adapter renders whichever item was last passed to updateInfoWindow.
        infoWindowAdapter=new PlaceInfoWindowAdapter(context);
        mClusterManager.getMarkerCollection().setOnInfoWindowAdapter(infoWindowAdapter);

    }

    @Override
    public boolean onClusterClick(Cluster<RealStateItem> cluster) {
        // Returning false leaves the tap unconsumed, so the default handling still runs.
        return false;
    }

    @Override
    public boolean onClusterItemClick(RealStateItem realStateItem) {
        // The item is pushed into the adapter before returning false, so the info window that the
        // default handling then shows renders this item.
        infoWindowAdapter.updateInfoWindow(realStateItem);
        return false;
    }

    @Override
    public void onClusterItemInfoWindowClick(RealStateItem realStateItem) {
        UIManager.getInstance().openRealEstateDetailsActivity(realStateItem.getId());
    }

    @Override
    public void onClusterInfoWindowClick(Cluster<RealStateItem> cluster) {

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        super.onMapReady(googleMap);
        initilizeView();
    }

    @Override
    public void onGPSDisable() {

    }

    @Override
    public void onLocationFail() {

    }

    @Override
    public void onOpenSettingToOpenGPS() {

    }


}
