/*
 * Map view for a single real-estate item that can request routes from the current position to the
 * item and draw the one picked. Each constructor reads or receives placeDetailsMode, which hides
 * the close button in details mode and the full-screen button otherwise. Once the map is ready,
 * onInitialData registers for route replies and wires click, cluster and info-window listeners.
 * The route button sends a request, and update decodes each step's polyline and picks a route. The
 * picked index is passed on when the full-screen activity opens.
 */
package com.talvotro.ui.module.realstate.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.talvotro.model.business.base.ICityException;
import com.talvotro.model.business.module.map.dto.GMapRouteResponse;
import com.talvotro.model.business.module.map.dto.Leg;
import com.talvotro.model.business.module.map.dto.Route;
import com.talvotro.model.business.module.map.dto.Step;
import com.talvotro.model.business.module.realstate.dto.RealStateItem;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.common.IcityIntent;
import com.talvotro.ui.module.home.dto.SlideMenuItem;
import com.talvotro.ui.module.places.controller.MapController;
import com.talvotro.ui.module.places.utility.MapUtilities;
import com.talvotro.ui.module.places.view.BaseMapView;
import com.talvotro.ui.module.realstate.activity.MapRealStateDetailsActivity;
import com.talvotro.ui.module.realstate.adapter.RealStatesInfoWindowAdapter;
import com.talvotro.ui.utilities.ErrorUtility;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;
import com.renronor.library.engine.utilities.LogUtility;
import com.talvotro.common.constant.ConstantsApplication;

import java.util.List;

/**
 * This view is responsible for displaying the realstates on map and manage all actions
 * happened the Map, Markers, InfoWindows, ...etc
 */
public class DetailsRealStateMapView extends BaseMapView<RealStateItem> implements OnServiceListener, View.OnClickListener,
		ClusterManager.OnClusterItemClickListener<RealStateItem>, ClusterManager.OnClusterClickListener<RealStateItem>,
		ClusterManager.OnClusterItemInfoWindowClickListener<RealStateItem>, ClusterManager.OnClusterInfoWindowClickListener<RealStateItem> {

	private static final String TAG = "DetailsMapView";
	private ImageButton mCloseBtn;
	private Context context;
	private RealStatesInfoWindowAdapter infoWindowAdapter;
	boolean placeDetailsMode;
	private ImageButton mDrawRouteBtn;
	private ImageButton mMaxMapViewBtn;
	/**
	 * Index returned by pickRoute after the latest route reply; -1 until one arrives, and sent as
	 * the lastSelectedRoute extra on maximize.
	 */
	private int lastSelectedRoute = -1;
	/**
	 * Index handed in by the opener; in non-details mode a value of 0 or more redraws the last
	 * route once the map is ready.
	 */
	private int lastSelectedRoute2 = -1;

	/**
	 * Instantiates a new details map view.
	 * 
	 * @param activity
	 *            the activity
	 * @param attrs
	 *            the attrs
	 */
	public DetailsRealStateMapView(Activity activity, AttributeSet attrs) {
		super(activity, attrs);
		// Attributes are read before initilizeView because it hides buttons according to
		// placeDetailsMode.
		init(attrs);
		lastSelectedRoute2 = -1;
		initilizeView(activity);

	}

	/**
	 * Instantiates a new details map view.
	 * 
	 * @param activity
	 *            the activity
	 * @param placeDetailsMode
	 *            the place details mode
	 * @param currentLocMode
	 *            the current loc mode
	 */
	public DetailsRealStateMapView(Activity activity, boolean placeDetailsMode, boolean currentLocMode,
			int lastSelectedRoute) {
		super(activity, currentLocMode);
		this.placeDetailsMode = placeDetailsMode;
		this.lastSelectedRoute2 = lastSelectedRoute;
		initilizeView(activity);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.talvotro.ui.module.places.view.BaseMapView#getLayoutId()
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.places_details_map_view;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.talvotro.ui.module.places.view.BaseMapView#getMapFragmentId()
	 */
	@Override
	protected int getMapFragmentId() {
		return R.id.mapFragment;
	}

	/**
	 * Reads the view attributes.
	 * 
	 * @param attrs
	 *            the attrs
	 */
	private void init(AttributeSet attrs) {

		final TypedArray attrArray = getContext().obtainStyledAttributes(attrs, R.styleable.DetailsMapViewAttrs);

		// Index 0 is the first attribute of DetailsMapViewAttrs; when it is absent the view
		// defaults to details mode.
		placeDetailsMode = attrArray.getBoolean(0, true);
		LogUtility.writeInfoLog("test", "placeDetailsMode : " + placeDetailsMode);
		attrArray.recycle();

	}

	/**
	 * @param context
	 */
	private void initilizeView(Context context) {
		this.context = context;
		mCloseBtn = ResourceUtility.getImageButton(this, R.id.CloseMapViewBtn);
		mDrawRouteBtn = ResourceUtility.getImageButton(this, R.id.DrawRouteBtn);
		mMaxMapViewBtn = ResourceUtility.getImageButton(this, R.id.MaxMapViewBtn);

		// Details mode offers maximize but no close, and the other mode offers close but no
		// maximize.
		if (placeDetailsMode) {
			mCloseBtn.setVisibility(View.GONE);
		} else
			mMaxMapViewBtn.setVisibility(View.GONE);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Read for both buttons; the route request uses its position as the end point.
		RealStateItem realStateItem = this.getSingleItem();
		switch (v.getId()) {

		case R.id.MaxMapViewBtn:

			/*
			 * open the full screen map for the item, passing the last picked route.
			 */

			IcityIntent mapIntent = new IcityIntent(context, MapRealStateDetailsActivity.class,
					SlideMenuItem.RESLESTATE);
			mapIntent.putExtra("realstate_item", realStateItem);
			mapIntent.putExtra("lastSelectedRoute", lastSelectedRoute);
			LogUtility.writeInfoLog("route", " onclick : lastSelectedRoute : " + lastSelectedRoute);
			UIManager.getInstance().startActivity(context, mapIntent);
			break;

		case R.id.DrawRouteBtn:

			// Clicks are blocked until the route reply arrives, and update or onError re-enables them.
			if (currentPosition != null) {
				setClickable(false);
				UIManager.getInstance().showLoadingDialog(context);
				// The route runs from currentPosition to the item; with no current position
				// nothing is sent and the view stays clickable.
				MapController.getRoutes(MapUtilities.getInstance().getRoutesParam(this.currentPosition,
						realStateItem.getPosition()));
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Sets the close button listener.
	 * 
	 * @param onClickListener
	 *            the new close button listener
	 */
	public void setCloseButtonListener(View.OnClickListener onClickListener) {
		mCloseBtn.setOnClickListener(onClickListener);
	}

	/**
	 * Decodes the received routes and draws the picked route on the map.
	 * 
	 * @see com.renronor.library.engine.datamodel.listener.OnServiceListener#update(short, java.lang.Object)
	 */

	@Override
	public <T> void update(short code, T result) {
		// Replies for other ids are ignored and leave clickability unchanged.
		switch (code) {
		case ConstantsApplication.SERVICEID_MAPROUTES:
			UIManager.getInstance().hideLoadingDialog();
			try {

				// A result of another class makes the cast throw; the catch prints it and
				// clickability is still restored below.
				GMapRouteResponse routeResponse = (GMapRouteResponse) result;
				Route[] routes = routeResponse.getRoutes();
				if (routes.length > 0) {

					Route[] routesList = routes;
					// Decoded points are stored on every step of every route before pickRoute
					// receives the whole array.
					for (Route route : routesList) {
						for (Leg leg : route.getLegs()) {
							for (Step step : leg.getSteps()) {
								String polyLine = step.getPolyline().getPoints();
								List<LatLng> pointsList = MapUtilities.getInstance().decodePoly(polyLine);
								step.getPolyline().setPointsDecoded(pointsList);
							}
						}
					}

					lastSelectedRoute = MapUtilities.getInstance().pickRoute(context, routes, getMap());
					LogUtility.writeInfoLog("route", " update : lastSelectedRoute : " + lastSelectedRoute);

				} else {
					UIManager.getInstance().showError("No Routes Found");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs after both success and a caught exception, ending the click block set in
			// onClick.
			setClickable(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Hides the loading dialog and shows the routes error message.
	 * 
	 * @see com.renronor.library.engine.datamodel.listener.OnServiceListener#onError(short, int, java.lang.Object)
	 */
	@Override
	public <T> void onError(short code, int status, T obj) {
		// Every error gets the same no-routes message, whatever code or status arrived.
		UIManager.getInstance().hideLoadingDialog();
		setClickable(true);
		ICityException exception = new ICityException(context, ExceptionConstants.NoRoutesException);
		UIManager.getInstance().showError(ErrorUtility.getMessage(context, exception));

	}

	@Override
	public boolean onClusterClick(Cluster<RealStateItem> cluster) {
		return false;
	}

	@Override
	public boolean onClusterItemClick(RealStateItem item) {
		// Returning false leaves the default marker handling, such as showing the info window, to
		// the cluster manager.
		infoWindowAdapter.updateInfoWindow(item);
		return false;
	}

	@Override
	public void onClusterInfoWindowClick(Cluster<RealStateItem> cluster) {
	}

	@Override
	public void onClusterItemInfoWindowClick(RealStateItem item) {
	}

	@Override
	public void onGPSDisable() {

	}

	@Override
	public void onLocationFail() {

	}

	@Override
	public void onMapReady(GoogleMap map) {
		super.onMapReady(map);
		// Listeners and registration wait for the map because the cluster manager and getMap are
		// used inside.
		onInitialData();
	}

	/**
	 * On initial data.
	 */
	private void onInitialData() {
		MapController.register(TAG, ConstantsApplication.SERVICEID_MAPROUTES, this);
		mDrawRouteBtn.setOnClickListener(this);
		mMaxMapViewBtn.setOnClickListener(this);

		getmClusterManager().setOnClusterItemClickListener(this);
		getmClusterManager().setOnClusterClickListener(this);
		getmClusterManager().setOnClusterItemInfoWindowClickListener(this);
		getmClusterManager().setOnClusterInfoWindowClickListener(this);

		infoWindowAdapter = new RealStatesInfoWindowAdapter(context);
		// The adapter is set on the marker collection so onClusterItemClick can update it before
		// that item's info window is shown.
		mClusterManager.getMarkerCollection().setOnInfoWindowAdapter(infoWindowAdapter);
		LogUtility.writeInfoLog("route", "initilizeView : lastSelectedRoute2 : " + lastSelectedRoute2);
		/*
		 * if opened from MAP FULL SCREEN & has selected route
		 */
		if (!placeDetailsMode && lastSelectedRoute2 > -1) {
			// Only the index is checked here; the route drawn is whatever MapUtilities kept.
			MapUtilities.getInstance().addLastRouteOnMap(getMap());
		}
	}

	@Override
	public void onOpenSettingToOpenGPS() {

	}

}
