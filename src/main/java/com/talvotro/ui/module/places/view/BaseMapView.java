/*
 * Hosts a Google Maps map fragment inside a FrameLayout and shows user location plus clustered
 * markers on it. Construction inflates the subclass layout, finds the map fragment in the hosting
 * FragmentActivity and requests the map asynchronously. onMapReady then configures UI settings,
 * the user-location layer and the ClusterManager wiring, and finally forwards the event to an
 * optional external callback. Location updates arrive through onLocationChanged from the shared
 * location manager and redraw a current-position marker only while camera following is enabled.
 * Most public methods do nothing useful until the map has been delivered.
 */
package com.talvotro.ui.module.places.view;

import android.Manifest;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.talvotro.common.utility.NumberUtility;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.module.places.utility.MapUtilities;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.renronor.library.common.PermissionUtility;
import com.renronor.library.engine.datamodel.listener.OnLocationChangeListener;
import com.renronor.library.engine.datamodel.location.IDSLocationManager;
import com.renronor.library.engine.utilities.LogUtility;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * T is the item type held by the cluster manager; the view registers itself both as its fragment's
 * map-ready callback and as a location listener.
 */
public abstract class BaseMapView<T extends ClusterItem> extends FrameLayout implements OnLocationChangeListener, OnMapReadyCallback {

    /**
     * Set only from a non-null location in updateMyLocationOnMap; loadMarkers uses it as the
     * camera target when given no items.
     */
    protected LatLng currentPosition;
    /**
     * Created lazily by getmClusterManager once the map exists; loadMarkers changes nothing while
     * it is null.
     */
    protected ClusterManager<T> mClusterManager;
    private Marker currentPositionMarker;
    private SupportMapFragment mMapFragment;
    /**
     * Latest location received, null included; the last fallback for the user coordinates and the
     * reference point for the change test in onLocationChanged.
     */
    private Location myLocation;
    /**
     * Default marker bitmap, loaded in onMapReady and null before that.
     */
    private BitmapDescriptor icon;
    /**
     * Gates whether location updates redraw the marker and move the camera; tapping the
     * my-location button turns it on.
     */
    private boolean enableMoveLocation;
    /**
     * Whether the location layer and current-position marker are shown; comes from a constructor
     * or from the first styleable attribute.
     */
    private boolean enableCurrendLocation;
    private OnMapReadyCallback mapReadyCallback;
    private GoogleMap mMap;
    private static final String TAG = "BaseMapView";
    private LinearLayout btnsLayout;
    private Context context;
    protected T mSingleItem;

    public SupportMapFragment getmMapFragment() {
        return mMapFragment;
    }

    public BaseMapView(Context context, boolean currentLocMode) {
        super(context);
        this.enableCurrendLocation = currentLocMode;
        // With this constructor, camera following simply matches the location mode.
        this.enableMoveLocation = this.enableCurrendLocation;
        intilizeMap(context);

    }

    public BaseMapView(Context context, boolean currentLocMode, boolean enableMoveLocation) {
        super(context);
        this.enableCurrendLocation = currentLocMode;
        this.enableMoveLocation = enableMoveLocation;
        intilizeMap(context);

    }

    public BaseMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        // In the layout editor preview nothing is inflated and no map is requested;
        // enableMoveLocation keeps its default false in this constructor.
        if (!isInEditMode()) {
            initAttrs(attrs);
            intilizeMap(context);
        }
    }


    private void initAttrs(AttributeSet attrs) {
        TypedArray attrArray = getContext().obtainStyledAttributes(attrs, R.styleable.MapViewAttrs);
        // Index 0 is the first attribute of the MapViewAttrs styleable; when it is absent the
        // location mode defaults to true.
        enableCurrendLocation = attrArray.getBoolean(0, true);
        attrArray.recycle();
    }

    protected abstract int getLayoutId();

    protected void intilizeMap(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout must be inflated before setUpMapIfNeeded looks up the fragment by
        // getMapFragmentId.
        inflater.inflate(getLayoutId(), this);
        if (MapUtilities.getInstance().checkPlayServices(context)) {
            showRoutAndScaleBtns();
            setUpMapIfNeeded();
        } else {
            // Without Play services no map is requested, so the loading bar is hidden here rather
            // than after a map load.
            hideLoadingBar();
        }
    }

    private void setUpMapIfNeeded() {
        // The context must be a FragmentActivity whose fragment manager holds the fragment id, or
        // the cast or getMapAsync call throws.
        if (mMap == null && MapUtilities.getInstance().isPlayServiceInstalled(context)) {
            mMapFragment = ((SupportMapFragment) ((FragmentActivity) context).getSupportFragmentManager().findFragmentById(getMapFragmentId()));
            // The map arrives later in onMapReady; until then mMap stays null, and each getMap
            // call repeats this lookup and request.
            mMapFragment.getMapAsync(this);


        }
    }

    protected abstract int getMapFragmentId();

    /**
     * Applies the location mode only when the fine-location check passes and the map exists.
     */
    public void getLocationOfUser() {
        if (PermissionUtility.onRequestingPermissions(UIManager.getInstance().getCurrActivity(), Manifest.permission.ACCESS_FINE_LOCATION, PermissionUtility.ACCESS_FINE_LOCATIONRequestCode, false)) {
            if (getMap() != null) {
                setCurrentLocationMode(enableCurrendLocation);
            }
        }
    }

    public GoogleMap getMap() {
        setUpMapIfNeeded();
        return mMap;

    }


    /**
     * Tries the map's location layer, then the best provider's last known fix, then the last
     * received location, in that order; returns 0 when the map is missing, the permission check
     * fails or none of them has a value.
     */
    public double getUserLatitude() {
        if (getMap() != null) {
            if (PermissionUtility.onRequestingPermissions(UIManager.getInstance().getCurrActivity(), Manifest.permission.ACCESS_FINE_LOCATION, PermissionUtility.ACCESS_FINE_LOCATIONRequestCode, false)) {
                if (getMap().getMyLocation() != null) {
                    return getMap().getMyLocation().getLatitude();
                } else if (getUserLocation() != null) {
                    return getUserLocation().getLatitude();
                } else if (myLocation != null) {
                    return myLocation.getLatitude();
                }
            }
        }

        return 0;
    }

    /**
     * Same fallback chain and 0 result as getUserLatitude, for longitude.
     */
    public double getUserLongitude() {
        if (getMap() != null) {
            if (PermissionUtility.onRequestingPermissions(UIManager.getInstance().getCurrActivity(), Manifest.permission.ACCESS_FINE_LOCATION, PermissionUtility.ACCESS_FINE_LOCATIONRequestCode, false)) {
                if (getMap().getMyLocation() != null) {
                    return getMap().getMyLocation().getLongitude();
                } else if (getUserLocation() != null) {
                    return getUserLocation().getLongitude();
                } else if (myLocation != null) {
                    return myLocation.getLongitude();
                }
            }
        }

        return 0;
    }

    /**
     * getBestProvider with an empty Criteria and enabledOnly false can pick a disabled provider;
     * the cached fix it returns may be null or old.
     */
    private Location getUserLocation() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        Location location;
        location = locationManager.getLastKnownLocation(locationManager.getBestProvider(criteria, false));
        return location;
    }


    /**
     * Replaces the cluster contents: clears them, animates the camera over 1500 ms to the first
     * item at zoom 15.5 and tilt 60, adds the items and reclusters. With a null or empty list the
     * camera goes to currentPosition instead, if known.
     */
    public void loadMarkers(List<T> listItems) {
        showLoadingBar();
        LogUtility.writeInfoLog(TAG, "loadPlacesMarkers() : called  no of places " + (listItems != null ? listItems.size() : 0));
        if (mClusterManager != null) {
            mClusterManager.clearItems();
            if (listItems != null && listItems.size() > 0) {
                if (getMap() != null) {
                    MapUtilities.getInstance().changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(listItems.get(0).getPosition()).zoom(15.5F).bearing(0F).tilt(60F).build()), getCancelableCallback(), true, 1500, getMap());

                }
                if (listItems.size() == 1) {
                    mClusterManager.addItem(listItems.get(0));
                } else {
                    mClusterManager.addItems(listItems);
                }
            } else if (currentPosition != null && getMap() != null) {
                MapUtilities.getInstance().changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(currentPosition).zoom(15.5F).bearing(0F).tilt(60F).build()), getCancelableCallback(), true, 1500, getMap());

            }
            // Clearing or adding items is not shown on the map until cluster() recomputes the
            // clusters.
            mClusterManager.cluster();

        }
        // Runs right after the animation starts; the callback's onFinish hides the bar again when
        // the camera move ends.
        hideLoadingBar();
    }

    private GoogleMap.CancelableCallback getCancelableCallback() {
        return new GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {
                hideLoadingBar();
            }

            @Override
            public void onCancel() {

            }
        };
    }

    /**
     * Keeps the item for getSingleItem, then loads it as a one-element list.
     */
    public void loadMarkers(T item) {
        mSingleItem=item;
        ArrayList<T> items=new ArrayList<>();
        items.add(item);
        loadMarkers(items);
    }

    protected T getSingleItem()
    {
        return mSingleItem;
    }

    /**
     * On: enables the location layer and its button, subscribes to location updates and asks for a
     * fresh fix when GPS is on. Off: disables both and removes the current-position marker, while
     * the listener is still registered.
     */
    private void setCurrentLocationMode(boolean currrentLocationMode) {
        if (PermissionUtility.onRequestingPermissions(UIManager.getInstance().getCurrActivity(), Manifest.permission.ACCESS_FINE_LOCATION, PermissionUtility.ACCESS_FINE_LOCATIONRequestCode, false)) {
            if (currrentLocationMode) {
                getMap().setMyLocationEnabled(true);
                getMap().getUiSettings().setMyLocationButtonEnabled(true);
                getMap().setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
                    @Override
                    public boolean onMyLocationButtonClick() {
                        enableMoveLocation = true;
                        // myLocation may be null here; updateMyLocationOnMap then redraws at
                        // currentPosition without moving the camera.
                        setLocationChange(myLocation);
                        return true;
                    }
                });
                IDSLocationManager.getInstance().addOnLocationChangeListner(this);
                if (IDSLocationManager.getInstance().isGpsOn()) {
                    IDSLocationManager.getInstance().getCurrentLoaction(UIManager.getInstance().getCurrActivity());
                }
            } else {
                getMap().setMyLocationEnabled(false);
                getMap().getUiSettings().setMyLocationButtonEnabled(false);
                IDSLocationManager.getInstance().addOnLocationChangeListner(this);
                if (currentPositionMarker != null) {
                    currentPositionMarker.remove();
                }
            }
        }

    }


    protected ClusterManager<T> getmClusterManager() {
        if (mClusterManager == null && getMap() != null)
            mClusterManager = new ClusterManager<T>(context, getMap());
        return mClusterManager;
    }


    /**
     * bringToFront keeps the bar above the map fragment inside this FrameLayout.
     */
    protected void showLoadingBar() {
        LinearLayout loadingContainer = ResourceUtility.getLinearLayout(this,R.id.loadingBar);
        loadingContainer.setVisibility(VISIBLE);
        loadingContainer.bringToFront();
    }

    protected void hideLoadingBar() {
        ResourceUtility.getLinearLayout(this,R.id.loadingBar).setVisibility(GONE);
    }

    private void hideRoutAndScaleBtns() {
        if (btnsLayout == null) {
            btnsLayout = ResourceUtility.getLinearLayout(this,R.id.BtnsLayout);
        }
        if(btnsLayout!=null){
            btnsLayout.setVisibility(GONE);
        }
    }

    private void showRoutAndScaleBtns() {
        if (btnsLayout == null) {
            btnsLayout = ResourceUtility.getLinearLayout(this,R.id.BtnsLayout);
        }
        if(btnsLayout!=null){
            btnsLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * A null location keeps the previous currentPosition and redraws the marker there, but skips
     * the camera move. The old marker is removed first, so at most one current-position marker
     * exists. The camera tilt here is 50, against 60 in loadMarkers.
     */
    protected void updateMyLocationOnMap(Location location) {
        if (location != null) {
            currentPosition = new LatLng(location.getLatitude(), location.getLongitude());
        }
        if (enableCurrendLocation && currentPosition != null) {
            MarkerOptions markerOptions = new MarkerOptions().position(currentPosition).title(ResourceUtility.getString(context,R.string.PlaceDetails_distance_dialog_btn_change)).icon(icon);
            if (currentPositionMarker != null) {
                currentPositionMarker.remove();
            }
            currentPositionMarker = getMap().addMarker(markerOptions);
            if (location != null) {
                MapUtilities.getInstance().changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(currentPosition).zoom(15.5F).bearing(0F).tilt(50F).build()), null,
                        true, 1500, getMap());
            }
        }
        // Stored even when null, which resets the reference used by onLocationChanged.
        myLocation = location;
    }

    @Override
    protected void onDetachedFromWindow() {
        LogUtility.writeInfoLog(TAG, "onDetachedFromWindow");
        // Unregisters only when the same permission check passes that registration required.
        if (PermissionUtility.onRequestingPermissions(UIManager.getInstance().getCurrActivity(), Manifest.permission.ACCESS_FINE_LOCATION, PermissionUtility.ACCESS_FINE_LOCATIONRequestCode, false)) {
            IDSLocationManager.getInstance().removeOnLocationChangeListener(this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onLocationFail() {

    }

    @Override
    public void onGPSDisable() {

    }

    @Override
    public void onLocationChanged(Location location, int locationProvider) {
        // Redraws on the first fix, or when either coordinate differs from the previous reading
        // after three-digit rounding; smaller movements only update myLocation.
        if (myLocation == null || NumberUtility.getApproximaryNumberWithThreeDigit(location.getLatitude()) != NumberUtility.getApproximaryNumberWithThreeDigit(myLocation.getLatitude()) || NumberUtility.getApproximaryNumberWithThreeDigit(location.getLongitude()) != NumberUtility.getApproximaryNumberWithThreeDigit(myLocation.getLongitude())) {
            setLocationChange(location);
        }
        // The reference is the previous reading, not the last drawn position.
        myLocation = location;
    }

    private void setLocationChange(Location location) {
        if (enableMoveLocation) {
            updateMyLocationOnMap(location);
        }
    }

    /**
     * Draws a standalone marker outside the cluster manager; icon 0 selects the default bitmap
     * from onMapReady, any other value a drawable resource. Requires the map to be ready.
     */
    public Marker onDrowMarker(LatLng coordination, String title, String snippet, int icon) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(coordination);
        if (title != null) {
            markerOptions.title(title);
        }
        if (snippet != null) {
            markerOptions.snippet(snippet);
        }
        if (icon == 0)
            markerOptions.icon(this.icon);
        else
            markerOptions.icon(BitmapDescriptorFactory.fromResource(icon));
        return mMap.addMarker(markerOptions);
    }

    /**
     * Asynchronous: the file is written only when the map delivers the bitmap, named with the
     * current epoch milliseconds so successive snapshots get distinct names.
     */
    public void onGetSnapshot() {

        GoogleMap.SnapshotReadyCallback snapshotReadyCallback = new GoogleMap.SnapshotReadyCallback() {
            Bitmap bitmap;


            @Override
            public void onSnapshotReady(Bitmap snapshot) {
                bitmap = snapshot;
                try (FileOutputStream out = new FileOutputStream("/mnt/sdcard/Download/icity" + Calendar.getInstance().getTimeInMillis() + ".png")) {
                    // above "/mnt ..... png" => is a storage path (where image will be stored) + image name.

                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                } catch (Exception e) {
                    // Write failures are only printed; the caller is not told.
                    e.printStackTrace();
                }
            }
        };
        mMap.snapshot(snapshotReadyCallback);
    }

    public void onRemoveCurrentPositionMarker() {
        if (currentPositionMarker != null)
            currentPositionMarker.remove();
    }

    /**
     * Routes camera, marker-click and info-window events to the cluster manager so it can
     * recluster on camera changes and handle clicks on its own markers.
     */
    private void intilizeClusterManger() {
        if (getmClusterManager() != null) {
            getMap().setOnCameraChangeListener(getmClusterManager());
            getMap().setOnMarkerClickListener(getmClusterManager());
            getMap().setInfoWindowAdapter(getmClusterManager().getMarkerManager());
            getMap().setOnInfoWindowClickListener(getmClusterManager());
        }
        getMap().getUiSettings().setMapToolbarEnabled(true);
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        if (mMap != null) {
            icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_icity);
            getMap().getUiSettings().setCompassEnabled(false);
            getMap().getUiSettings().setZoomControlsEnabled(true);
            getLocationOfUser();
            intilizeClusterManger();
            if(getMapReadyCallback()!=null){
                getMapReadyCallback().onMapReady(googleMap);
            }
        }
    }

    private OnMapReadyCallback getMapReadyCallback() {
        return mapReadyCallback;
    }

    /**
     * Must be set before the map becomes ready; onMapReady is the only place it is invoked.
     */
    public void setMapReadyCallback(OnMapReadyCallback mapReadyCallback) {
        this.mapReadyCallback = mapReadyCallback;
    }
}
