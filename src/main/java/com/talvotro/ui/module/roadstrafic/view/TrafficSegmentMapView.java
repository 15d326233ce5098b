/*
 * Shows one road segment on a map and the driving route between its ends. onDrawRoad clears the
 * map, swings the camera to the segment midpoint and drops a marker on each end. It then requests
 * routes through MapController. Responses reach update under the routes service id, which is
 * registered once the map is ready. There each step's encoded polyline is decoded and the routes
 * are drawn with the traffic layer on, while failures go to onError. The route button requests a
 * route from the user's current position to the segment start. A loading dialog is shown before
 * each request and hidden in both update and onError.
 */
package com.talvotro.ui.module.roadstrafic.view;

import android.content.Context;
import android.location.LocationManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.talvotro.model.business.base.ICityException;
import com.talvotro.model.business.module.map.dto.GMapRouteResponse;
import com.talvotro.model.business.module.map.dto.Leg;
import com.talvotro.model.business.module.map.dto.Route;
import com.talvotro.model.business.module.map.dto.Step;
import com.talvotro.model.business.module.roadstrafic.dto.RoadsItem;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.module.places.controller.MapController;
import com.talvotro.ui.module.places.utility.MapUtilities;
import com.talvotro.ui.module.places.utility.PlacesUtlity;
import com.talvotro.ui.module.places.view.BaseMapView;
import com.talvotro.ui.utilities.ErrorUtility;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;
import com.renronor.library.engine.datamodel.location.IDSLocationManager;
import com.renronor.library.engine.utilities.ConnectionUtility;
import com.talvotro.common.constant.ConstantsApplication;

import java.util.List;

public class TrafficSegmentMapView extends BaseMapView<RoadsItem> implements
        OnServiceListener, View.OnClickListener {
    /**
     * Also serves as the key under which this view registers with MapController.
     */
    public static String TAG = TrafficSegmentMapView.class.getSimpleName();
    private ImageButton mDrawRouteBtn;
    /**
     * Start of the last drawn segment, which the route button uses as its destination. It stays
     * null until onDrawRoad runs, and until then the button sends no request.
     */
    LatLng firstPosition;
    /**
     * Both markers are kept so the next onDrawRoad can remove them before adding new ones.
     */
    Marker marker1;
    Marker marker2;
    private Context context;


    public TrafficSegmentMapView(Context context,
                                 boolean currentLocMode) {
        super(context, currentLocMode);
        this.context = context;
    }

    public TrafficSegmentMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.traffic_segment_map_view;
    }

    @Override
    protected int getMapFragmentId() {
        return R.id.traffic_mapFragment;
    }

    @Override
    protected void intilizeMap(Context context) {
        // The loading bar is hidden once base map setup is done; the camera callback hides it
        // again after animating.
        super.intilizeMap(context);
        hideLoadingBar();
    }

    /**
     * Runs from onMapReady, so the button listener and the routes registration are set up only
     * after the map exists.
     */
    private void initilizeView() {
        mDrawRouteBtn = ResourceUtility.getImageButton(this, R.id.DrawRouteBtn);
        mDrawRouteBtn.setOnClickListener(this);
        // register for the routes service (id 23)
        MapController.register(TAG, ConstantsApplication.SERVICEID_MAPROUTES, this);
    }

    public void onPause() {
        onDetachedFromWindow();
    }


    /**
     * Draw road and markers of segment
     * @param firestPosition
     * @param secondPosition
     */
    public void onDrawRoad(LatLng firestPosition, LatLng secondPosition) {
        // Stored before anything else so a later button press can route to this point even if the
        // request below never runs.
        firstPosition = firestPosition;
        // calculate average point to start camera from this point to animate ToLocation
        double lat_avg = (firestPosition.latitude + secondPosition.latitude) / 2.0;
        double lng_avg = (firestPosition.longitude + secondPosition.longitude) / 2.0;
        LatLng latlng_avg = new LatLng(lat_avg, lng_avg);

        // clear map
        if (getMap() != null)
            getMap().clear();
        // The markers are removed through their own references too, so they go even when getMap()
        // returns null and clear() is skipped.
        if(marker1 != null)  marker1.remove();
        if (marker2 != null) marker2.remove();
        //animate from average point to start location to end location
        MapUtilities.getInstance().changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                        .target(latlng_avg).zoom(12f).bearing(0.0f)
                        .tilt(90).build()), getCancelableCallback(), true,
                1500, getMap());
        // add marker start
        marker1 =onDrowMarker(firestPosition, null, null, 0);
        // add marker finish
        marker2 =onDrowMarker(secondPosition, null, null, 0);
        // remove current location marker
        onRemoveCurrentPositionMarker();

        // check connection
        if (!ConnectionUtility.isNetworkAvailable(context)) {
            UIManager.getInstance()
                    .showError(
                            ResourceUtility.getString(context,
                                    R.string.no_intenet_connection));
            return;
        }
        // call service to get routs(polylines)
        UIManager.getInstance().showLoadingDialog(context);
        MapController.getRoutes(MapUtilities.getInstance().getRoutesParam(firestPosition, secondPosition));
    }

    @Override
    public <T> void update(short serviceId, T response) {
        // Hidden before checking the service id, so any response closes the dialog.
        UIManager.getInstance().hideLoadingDialog();
        switch (serviceId) {
            case ConstantsApplication.SERVICEID_MAPROUTES:
                try {
                    // Assumes the response is a GMapRouteResponse. A failed cast, null routes or a
                    // bad polyline throw into the catch below, leaving the map without a route.
                    Route[] routes = ((GMapRouteResponse) response).getRoutes();
                    if (routes.length > 0) {
                        // decode polylines and set decoded points list
                        for (Route route : routes) {
                            for (Leg leg : route.getLegs()) {
                                for (Step step : leg.getSteps()) {
                                    // decode polylines
                                    String polyLine = step.getPolyline()
                                            .getPoints();
                                    List<LatLng> pointsList = MapUtilities
                                            .getInstance().decodePoly(polyLine);
                                    // set decoded polylines in step polyLine
                                    step.getPolyline()
                                            .setPointsDecoded(pointsList);
                                }
                            }
                        }

                        // draw Routes
                        if (getMap() != null) {
                            // Drawn 7 wide in the action bar color, then traffic is enabled so
                            // congestion shows alongside the route.
                            MapUtilities.getInstance().drawRoute(routes,
                                            getMap(), 7,
                                            context.getResources().getColor(
                                                    R.color.action_bar_bg));
                            getMap().setTrafficEnabled(true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after both a drawn route and a caught exception, so the view becomes
                // clickable either way.
                setClickable(true);
                break;
            default:
                break;
        }
    }

    @Override
    public <T> void onError(short serviceId, int type, T error) {
        UIManager.getInstance().hideLoadingDialog();
        // Every failure is shown as "no routes", whatever the service id, type or error payload.
        ICityException noRoutesException = new ICityException(context,
                ExceptionConstants.NoRoutesException);
        UIManager.getInstance().showError(
                ErrorUtility.getMessage(
                        context, noRoutesException));
    }

    /**
     * Only onFinish does work. A cancelled animation leaves the loading bar and traffic layer as
     * they were.
     */
    private GoogleMap.CancelableCallback getCancelableCallback() {
        return new GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {
                hideLoadingBar();
                if (getMap() != null)
                    getMap().setTrafficEnabled(true);
            }

            @Override
            public void onCancel() {
            }
        };
    }


    @Override
    public void onClick(View v) {
        // check id of view that clicked
        switch (v.getId()) {
            case R.id.DrawRouteBtn:
                // check current position
                if (currentPosition != null) {
                    // check connection
                    if (ConnectionUtility.isNetworkAvailable(context)) {
                        // Without a drawn segment there is no destination, and nothing is shown to
                        // the user.
                        if(firstPosition != null){
                            UIManager.getInstance().showLoadingDialog(context);
                            MapController.getRoutes(MapUtilities.getInstance().getRoutesParam(currentPosition, firstPosition));
                        }
                    } else {
                        UIManager.getInstance().showError(
                                ResourceUtility.getString(context,
                                        R.string.no_intenet_connection));
                        return;
                    }
                } else {
                    // No fix yet: the location providers decide which prompt appears. A provider
                    // whose check throws counts as disabled.
                    LocationManager lm = (LocationManager) context
                            .getSystemService(Context.LOCATION_SERVICE);
                    boolean gps_enabled = false;
                    boolean network_enabled = false;
                    try {
                        gps_enabled = lm
                                .isProviderEnabled(LocationManager.GPS_PROVIDER);
                    } catch (Exception ex) {
                    }
                    try {
                        network_enabled = lm
                                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    } catch (Exception ex) {
                    }

                    // With both providers off the user is asked to enable GPS. If a provider is on
                    // but there is still no fix, a no-location dialog is shown instead.
                    if (!gps_enabled && !network_enabled) {
                        IDSLocationManager.getInstance()
                                .showGPSDialog(context);
                    } else {
                        PlacesUtlity.showNoLocationDialog(context);
                        return;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        super.onMapReady(googleMap);
        // Views and service registration depend on the map, so they are set up only after the base
        // class has handled readiness.
        initilizeView();
    }

    @Override
    public void onOpenSettingToOpenGPS() {
    }


}
