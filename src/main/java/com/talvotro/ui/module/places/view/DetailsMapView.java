/*
 * Shows one place on a map, draws routes from the device's current position to that place, and can
 * open a full-screen map activity. The XML constructor reads its flags from styled attributes,
 * while the code constructor takes them as arguments. Both then look up the three buttons and hide
 * one of them, depending on placeDetailsMode. Listeners, the info-window adapter and registration
 * with MapController for route results are all set up only in onMapReady. A tap on the route
 * button calls MapController.getRoutes; the reply arrives later in update, which decodes the
 * polylines, lets MapUtilities pick and draw a route, and keeps that route's index for the
 * full-screen button to pass on.
 */
package com.talvotro.ui.module.places.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.location.LocationManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.talvotro.model.business.base.ICityException;
import com.talvotro.model.business.module.map.dto.GMapRouteResponse;
import com.talvotro.model.business.module.map.dto.Leg;
import com.talvotro.model.business.module.map.dto.Route;
import com.talvotro.model.business.module.map.dto.Step;
import com.talvotro.model.business.module.places.dto.Place;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.common.IcityIntent;
import com.talvotro.ui.module.home.dto.SlideMenuItem;
import com.talvotro.ui.module.places.activity.MapPlaceDetailsActivity;
import com.talvotro.ui.module.places.adapter.PlaceInfoWindowAdapter;
import com.talvotro.ui.module.places.controller.MapController;
import com.talvotro.ui.module.places.utility.MapUtilities;
import com.talvotro.ui.module.places.utility.PlacesUtlity;
import com.talvotro.ui.utilities.ErrorUtility;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;
import com.renronor.library.engine.datamodel.location.IDSLocationManager;
import com.renronor.library.engine.utilities.ConnectionUtility;
import com.renronor.library.engine.utilities.LogUtility;
import com.talvotro.common.constant.ConstantsApplication;

import java.util.List;

public class DetailsMapView extends BaseMapView<Place> implements OnServiceListener, View.OnClickListener, ClusterManager.OnClusterItemClickListener<Place>, ClusterManager.OnClusterClickListener<Place>, ClusterManager.OnClusterItemInfoWindowClickListener<Place>, ClusterManager.OnClusterInfoWindowClickListener<Place> {

    private static final String TAG = "DetailsMapView";
    /**
     * When true, the close button is hidden and the maximize button stays; when false, the
     * maximize button is hidden, and a saved route may be redrawn once the map is ready.
     */
    boolean placeDetailsMode;
    /**
     * Stays -1 until a route reply has been picked; it is sent as the "lastSelectedRoute" extra
     * when the full-screen map is opened.
     */
    private int lastSelectedRoute = -1;
    /**
     * Index handed in by the creating code; it is only tested against -1 in initialData, to decide
     * whether the last route is redrawn.
     */
    private int lastSelectedRoute2;
    private Context context;
    private PlaceInfoWindowAdapter infoWindowAdapter;
    private boolean addPlaceMode;
    private ImageButton mCloseBtn;
    private ImageButton mDrawRouteBtn;
    private ImageButton mMaxMapViewBtn;


    /**
     * Setup is skipped in the layout editor preview. init must run before initilizeView because
     * initilizeView reads the placeDetailsMode that init sets.
     */
    public DetailsMapView(Context activity, AttributeSet attrs) {
        super(activity, attrs);
        if (!isInEditMode()) {
            init(attrs);
            lastSelectedRoute2 = -1;
            initilizeView(activity);
        }
    }

    /**
     * No attributes are read on this path, so addPlaceMode stays false and the buttons layout
     * stays visible.
     */
    public DetailsMapView(Activity context, boolean placeDetailsMode, boolean currentLocMode, boolean enableMoveLocation, int lastSelectedRoute2) {
        super(context, currentLocMode, enableMoveLocation);
        this.placeDetailsMode = placeDetailsMode;
        this.lastSelectedRoute2 = lastSelectedRoute2;
        initilizeView(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.places_details_map_view;
    }

    @Override
    protected int getMapFragmentId() {
        return R.id.mapFragment;
    }

    private void init(AttributeSet attrs) {
        // Both flags are read by index 0 and 1 of the styleable and default to true; the
        // TypedArray is recycled once they are read.
        TypedArray attrArray = getContext().obtainStyledAttributes(attrs, R.styleable.DetailsMapViewAttrs);

        placeDetailsMode = attrArray.getBoolean(0, true);
        addPlaceMode = attrArray.getBoolean(1, true);
        if (addPlaceMode) {
            LinearLayout buttonsLayout = ResourceUtility.getLinearLayout(this, R.id.BtnsLayout);
            buttonsLayout.setVisibility(GONE);
        }
        LogUtility.writeInfoLog("test", "placeDetailsMode : " + placeDetailsMode);

        attrArray.recycle();


    }

    private void initilizeView(Context context) {

        this.context = context;
        mCloseBtn = ResourceUtility.getImageButton(this, R.id.CloseMapViewBtn);
        mDrawRouteBtn = ResourceUtility.getImageButton(this, R.id.DrawRouteBtn);
        mMaxMapViewBtn = ResourceUtility.getImageButton(this, R.id.MaxMapViewBtn);

        if (placeDetailsMode) {
            mCloseBtn.setVisibility(GONE);
        } else {
            mMaxMapViewBtn.setVisibility(GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // The place comes from the base class and is the target of both the intent extra and the
        // route request.
        final Place placeItem = getSingleItem();
        important:
        switch (v.getId()) {
            case R.id.MaxMapViewBtn:
                // If no route reply has arrived yet, the activity receives -1 as the route index.
                IcityIntent mapIntent = new IcityIntent(context, MapPlaceDetailsActivity.class, SlideMenuItem.PLACES);
                mapIntent.putExtra("place_item", placeItem);
                mapIntent.putExtra("lastSelectedRoute", lastSelectedRoute);
                LogUtility.writeInfoLog("route", " onclick : lastSelectedRoute : " + lastSelectedRoute);
                UIManager.getInstance().startActivity(context, mapIntent);
                break important;
            case R.id.DrawRouteBtn:
                // A route request needs both a known position and a network. The loading dialog
                // shown here is hidden again by update or onError.
                if (currentPosition != null) {
                    if (ConnectionUtility.isNetworkAvailable(context)) {
                        UIManager.getInstance().showLoadingDialog(context);
                        MapController.getRoutes(MapUtilities.getInstance().getRoutesParam(currentPosition, placeItem.getPosition()));
                    } else {
                        UIManager.getInstance().showError(ResourceUtility.getString(context, R.string.no_intenet_connection));
                    }
                } else {
                    // With no position, both location providers are checked, and an exception
                    // counts as disabled. If both are off, the GPS dialog is shown; if either is
                    // on, the device simply has no fix yet, so the no-location dialog is shown
                    // instead.
                    LocationManager lm = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
                    boolean gps_enabled = false;
                    boolean network_enabled = false;
                    try {
                        gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    } catch (Exception ex) {
                    }
                    try {
                        network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    } catch (Exception ex) {
                    }
                    if (!gps_enabled && !network_enabled) {
                        IDSLocationManager.getInstance().showGPSDialog(context);
                    } else {
                        PlacesUtlity.showNoLocationDialog(context);
                    }
                }
                break important;
        }
    }

    public void setCloseButtonListener(OnClickListener listener) {
        mCloseBtn.setOnClickListener(listener);
    }

    @Override
    public <T> void update(short service, T response) {
        switch (service) {

            case ConstantsApplication.SERVICEID_MAPROUTES:
                try {
                    UIManager.getInstance().hideLoadingDialog();
                    GMapRouteResponse routesResponse = (GMapRouteResponse) response;
                    Route[] routes = routesResponse.getRoutes();
                    if (routes.length > 0) {
                        // Decode each step's encoded polyline before a route is picked and drawn
                        for (Route route : routes) {
                            for (Leg leg : route.getLegs()) {
                                for (Step step : leg.getSteps()) {
                                    String polyLine = step.getPolyline().getPoints();
                                    List<LatLng> pointsList = MapUtilities.getInstance().decodePoly(polyLine);
                                    step.getPolyline().setPointsDecoded(pointsList);
                                }
                            }
                        }


                        // pickRoute draws on the map and returns the index of the chosen route,
                        // which the maximize button later forwards.
                        lastSelectedRoute = MapUtilities.getInstance().pickRoute(context, routes, getMap());
                        LogUtility.writeInfoLog("route", " update : lastSelectedRoute : " + lastSelectedRoute);
                    }
                } catch (Exception e) {
                    // Parsing errors are printed and swallowed, so setClickable(true) still runs
                    // for every route reply.
                    e.printStackTrace();
                }
                setClickable(true);
                break;
        }
    }

    @Override
    public <T> void onError(short service, int behaviour, T obj) {
        UIManager.getInstance().hideLoadingDialog();
        ICityException noRoutesException = new ICityException(context, ExceptionConstants.NoRoutesException);
        UIManager.getInstance().showError(ErrorUtility.getMessage(context, noRoutesException));
    }

    @Override
    public boolean onClusterItemClick(Place item) {
        // The adapter is updated before returning false, so the default marker handling that
        // follows opens an info window with this item's data.
        infoWindowAdapter.updateInfoWindow(item);
        return false;
    }

    @Override
    public boolean onClusterClick(Cluster<Place> cluster) {
        return false;
    }

    @Override
    public void onClusterItemInfoWindowClick(Place item) {

    }

    @Override
    public void onClusterInfoWindowClick(Cluster<Place> cluster) {

    }

    public LatLng getCurrentPosition() {
        return currentPosition;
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

    @Override
    public void onMapReady(GoogleMap googleMap) {
        super.onMapReady(googleMap);
        initialData();
    }

    private void initialData() {
        // Runs from onMapReady, so the route and maximize buttons do nothing until the map is
        // ready. Registration with the TAG key is what lets route replies reach update.
        MapController.register(TAG, ConstantsApplication.SERVICEID_MAPROUTES, this);
        mDrawRouteBtn.setOnClickListener(this);
        mMaxMapViewBtn.setOnClickListener(this);
        getmClusterManager().setOnClusterItemClickListener(this);
        getmClusterManager().setOnClusterClickListener(this);
        getmClusterManager().setOnClusterItemInfoWindowClickListener(this);
        getmClusterManager().setOnClusterInfoWindowClickListener(this);

        infoWindowAdapter = new PlaceInfoWindowAdapter(context);
        mClusterManager.getMarkerCollection().setOnInfoWindowAdapter(infoWindowAdapter);
        LogUtility.writeInfoLog("route", "initilizeView : lastSelectedRoute2 : " + lastSelectedRoute2);
        // The index only gates the redraw; addLastRouteOnMap is not given the index.
        if (!placeDetailsMode && lastSelectedRoute2 > -1) {
            MapUtilities.getInstance().addLastRouteOnMap(getMap());
        }
    }
}
