/*
 * Shows the traffic segments of one road as a list that can flip to a map of the road. On view
 * creation it reads the road, its id and a direction from the fragment arguments, then builds the
 * list and reloads data. sendMainScreenReq registers this fragment with TrafficSegmentController
 * and asks for the road's segments; the answer arrives in update or onError, which fill the list
 * or show the error layout. The field startFin holds the direction and is shared by list order,
 * map drawing, the adapter and the activity; the value 2 means finish to start. mShownView records
 * whether the list or the map is in front and decides which way each flip goes.
 */
package com.talvotro.ui.module.roadstrafic.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.talvotro.model.business.module.roadstrafic.dto.RoadsItem;
import com.talvotro.model.business.module.roadstrafic.dto.SegmentsItem;
import com.talvotro.model.business.module.roadstrafic.response.RoadSegmentResponseItem;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.common.animation.FlipAnimator;
import com.talvotro.ui.module.roadstrafic.activity.TrafficSegmentActivity;
import com.talvotro.ui.module.roadstrafic.adapter.TrafficRoadsSegmentsAdapter;
import com.talvotro.ui.module.roadstrafic.controller.TrafficSegmentController;
import com.talvotro.ui.module.roadstrafic.view.TrafficSegmentMapView;
import com.talvotro.ui.utilities.ErrorUtility;
import com.talvotro.ui.utilities.RefreshWithSensorManager;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.base.IDSResponse;
import com.renronor.library.engine.datamodel.constant.Constants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;
import com.renronor.library.ui.recycleView.interfaces.OnLastItemListener;
import com.renronor.library.ui.recycleView.view.CustomRecyclerView;
import com.talvotro.common.constant.ConstantsApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

public class TrafficSegmentFragment extends IcityBaseFragment implements OnServiceListener, OnMapReadyCallback {
	private final String TAG = "TrafficSegmentFragment";
	private RoadsItem roadsItemData;

	/**
	 * Duration passed to both flips between the list and the map.
	 */
	private static final int DURATION = 600;
	/**
	 * Read from the arguments with getInt, so a missing key gives 0; it is sent to the controller
	 * and appended to tracking labels.
	 */
	long roadID;
	/**
	 * Direction: 2 means finish to start, and onReverseSegment toggles between 1 and 2; a missing
	 * argument gives 0, which the code treats like 1 because it only ever tests for 2.
	 */
	int startFin;
	TrafficRoadsSegmentsAdapter trafficRoadsSegmentsAdapter;
	CustomRecyclerView traffic_recycler_view;
	/**
	 * Holds either lin_recycle_view or mMapView and is compared by reference to choose the flip
	 * direction.
	 */
	private View mShownView;
	private LinearLayout mBottomErrorLayout;
	/**
	 * Used both as the item move duration and as the delay before the list refreshes after a
	 * reverse.
	 */
	private static final int DURATION_ANIMATION = 500;
	LinearLayout lin_recycle_view;
	public TrafficSegmentMapView mMapView;
	/**
	 * Its isLoading flag is set when a request is sent and cleared in both update and onError.
	 */
	RefreshWithSensorManager refreshWithSensorManager;

	// Floating actionButton
	FloatingActionButton fab_traffic_map, fab_traffic_refresh;
	FlipAnimator flipAnimator = new FlipAnimator();
	FloatingActionMenu fam_Traffic;

	@Override
	protected void sendMainScreenReq() {
		// Marked as loading before the request; whichever of update or onError the controller
		// calls clears the flag again.
		refreshWithSensorManager.isLoading = true;
		// Registering under this class name and the segment service id routes the result to this
		// fragment's update or onError.
		TrafficSegmentController.register(getClass().getName(), ConstantsApplication.SERVICEID_RETRIEVE_ROAD_SEGMENT, this);
		TrafficSegmentController.getTraffic(roadID);
	}

	@Override
	protected void initializeOnCreate(Bundle savedInstanceState) {
	}

	@Override
	protected void initializeOnCreateView(View view) {
		fam_Traffic = (FloatingActionMenu) view.findViewById(R.id.fam_Traffic);

		// When the map becomes ready, onMapReady draws the road only if the map is already
		// visible.
		mMapView = ResourceUtility.getTrafficSegmentMapView(view, R.id.traffic_map);
		mMapView.setMapReadyCallback(this);
		fab_traffic_refresh = (FloatingActionButton) view.findViewById(R.id.fab_traffic_refresh);
		fab_traffic_map = (FloatingActionButton) view.findViewById(R.id.fab_traffic_map);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// If no road is passed, roadsItemData stays null until update receives one, and map
			// drawing and reverse tracking skip it until then.
			Serializable serializable = bundle.getSerializable("traffic_road_Data");
			if (serializable != null) {
				RoadsItem roadItem = (RoadsItem) serializable;
				if (roadItem != null) {
					this.roadsItemData = roadItem;
				}
			}
			this.roadID = bundle.getInt("traffic_road_id");
			// Must be read before onInitializeRecyclerView, which passes startFin to the adapter.
			this.startFin = bundle.getInt("traffic_start_fin", 0);
		}
		traffic_recycler_view = (CustomRecyclerView) view.findViewById(R.id.traffic_recycler_view);
		mBottomErrorLayout = ResourceUtility.getLinearLayout(view, R.id.bottomErrorLayout);
		// Any refresh from the sensor manager reloads the segments.
		refreshWithSensorManager = new RefreshWithSensorManager() {
			@Override
			public void onRefreshing() {
				loadData();
			}
		};
		onInitializeRecyclerView();
		loadData();
		lin_recycle_view = (LinearLayout) view.findViewById(R.id.lin_recycle_view);
		// The list is the view in front at start.
		mShownView = lin_recycle_view;
		fab_traffic_map.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The menu is closed after toggling between list and map.
				onShowMapOrRecycler();
				fam_Traffic.close(true);
			}
		});

		fab_traffic_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fam_Traffic.close(true);
				loadData();
			}
		});
	}

	@Override
	protected void initializeAfterCreate() {
	}

	@Override
	protected void onFragmnentDestroy() {
	}

	@Override
	protected int getFragmentView() {
		return R.layout.traffic_segment_fragment;
	}

	/**
	 * initialize Recycler
	 */
	private void onInitializeRecyclerView() {
		// Set recyclerView animation
		traffic_recycler_view.getRecyclerView().setItemAnimator(new SlideInUpAnimator());
		// Only move animations get the custom duration; the other SlideInUpAnimator timings stay
		// unchanged.
		traffic_recycler_view.getRecyclerView().getItemAnimator().setMoveDuration(DURATION_ANIMATION);

		// The adapter starts with an empty list that onSetDataToRecycler fills once segments
		// arrive.
		this.trafficRoadsSegmentsAdapter = new TrafficRoadsSegmentsAdapter(getActivity(), new ArrayList<>(), traffic_recycler_view);
		// Attach the adapter to the recyclerview to populate items
		traffic_recycler_view.getRecyclerView().setAdapter(this.trafficRoadsSegmentsAdapter);
		// We set parameter from activity to provide if the user select start to finish or the opposite
		trafficRoadsSegmentsAdapter.setStartFin(startFin);
		traffic_recycler_view.setEnableSwipeRefresh(false); // Disable swipe refresh to use the custom refresh menu
		// When the adapter reports that the last item is reached, the menu button is hidden and
		// closed; otherwise it is shown again.
		trafficRoadsSegmentsAdapter.setOnLastItemOrNotListener(new OnLastItemListener() {
			@Override
			public void onLastItem() {
				fam_Traffic.hideMenuButton(true);
				fam_Traffic.close(true);
			}

			@Override
			public void onNotLastItem() {
				// Showing only when hidden avoids replaying the show animation on every callback.
				if (fam_Traffic.isMenuButtonHidden()) {
					fam_Traffic.showMenuButton(true);
				}
			}
		});
	}

	@Override
	public <T> void update(short serviceId, T response) {
		super.update(serviceId, response);
		if (serviceId == ConstantsApplication.SERVICEID_RETRIEVE_ROAD_SEGMENT) {
			List<SegmentsItem> roadsItemList;
			// A null response, another type, or a null or empty segment list all lead to the no
			// routes error.
			if (response != null && response instanceof RoadSegmentResponseItem && ((RoadSegmentResponseItem) response).getRoadSegment() != null && ((RoadSegmentResponseItem) response).getRoadSegment().size() > 0) {
				roadsItemList = ((RoadSegmentResponseItem) response).getRoadSegment();
				// A road in the response replaces the one from the arguments and refreshes the
				// activity title and its direction state.
				if (((RoadSegmentResponseItem) response).getRoad() != null) {
					roadsItemData = ((RoadSegmentResponseItem) response).getRoad();
					((TrafficSegmentActivity) getActivity()).setTitle(roadsItemData.getRoad_name());
					((TrafficSegmentActivity) getActivity()).onTrafficReverseSegment(this.startFin, roadsItemData);
				}
				traffic_recycler_view.setVisibility(View.VISIBLE);
				mBottomErrorLayout.setVisibility(View.GONE);
				onSetDataToRecycler(roadsItemList);
			} else {
				showError(R.drawable.no_routes, ResourceUtility.getString(getActivity(), R.string.traffic_no_routes_found));
			}
		}
		// Runs for every service id, so the progress indicator and loading flag are cleared even
		// for other services.
		hideLoadingProgress();
		refreshWithSensorManager.isLoading = false;
	}

	/**
	 * Shows the road segments on the RecyclerView
	 * @param roadsSegmentsList
	 */
	private void onSetDataToRecycler(List<SegmentsItem> roadsSegmentsList) {
		// The list is reversed in place and the same list is passed to the adapter; for example
		// segments A, B, C with startFin 2 are shown as C, B, A.
		if(this.startFin == 2){ // in case we were at finish so we reverse list
			Collections.reverse(roadsSegmentsList);
		}
		this.trafficRoadsSegmentsAdapter.setStartFin(this.startFin);
		this.trafficRoadsSegmentsAdapter.setItems(roadsSegmentsList);
	}

	@Override
	public <T> void onError(short serviceID, int errorType, T error) {
		// The base class may handle the error itself, which is checked through isErrorHnadled
		// below.
		super.onError(serviceID, errorType, error);
		hideLoadingProgress();
		traffic_recycler_view.setVisibility(View.GONE);
		refreshWithSensorManager.isLoading = false;
		if (!super.isErrorHnadled()) {
			// System errors are cast to IDSExceptions and business errors to IDSResponse; any
			// other type only hides the list.
			switch (errorType) {
				case Constants.ERROR_TYPE_SYSTEM:
					showError(ErrorUtility.getIconId((IDSExceptions) error), ErrorUtility.getMessage(getActivity(), (IDSExceptions) error));
					break;
				case Constants.ERROR_TYPE_BUISINESS:
					showError(ErrorUtility.getIconId((IDSResponse) error), ErrorUtility.getInstance().getMessage((IDSResponse) error));
					break;
			}
		}
	}

	private <T> void showError(int icon, String errorMessage) {
		traffic_recycler_view.setVisibility(View.GONE);
		// The first child is kept; when more are present, the last one is removed before UIManager
		// draws the new error into the layout.
		if (mBottomErrorLayout.getChildCount() > 1) {
			mBottomErrorLayout.removeViewAt(mBottomErrorLayout.getChildCount() - 1);
		}
		mBottomErrorLayout.setVisibility(View.VISIBLE);
		UIManager.getInstance().showError(getActivity(), mBottomErrorLayout, icon, errorMessage);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The sensor manager listens only while the fragment is resumed and is paused before
		// super.onPause.
		refreshWithSensorManager.onResumeSensor(getContext());
	}

	/**
	 * this is used to execute onPause of fragment
	 */
	@Override
	public void onPause() {
		refreshWithSensorManager.onPauseSensor();
		super.onPause();
	}

	/**
	 * Specify the action when each option is selected
	 * @param item MenuItem
	 * @return boolean
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Only the reverse item is handled here; any other item goes to the base class.
		boolean result = true;
		switch (item.getItemId()) {
			case R.id.reverse_actionItem:
				this.onReverseSegment();
				break;
			default:
				result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	/**
	 * Show or hide Recycler/Map
	 */

	private void onShowMapOrRecycler() {
		// The list is in front, so the map is flipped in and the road drawn.
		if (mShownView == lin_recycle_view) {
			mMapView.setVisibility(View.VISIBLE);
			flipAnimator.flip(lin_recycle_view, mMapView, DURATION);
			mShownView = mMapView;
			onDrawRouteMap(); // draw the road on the map
			// The reverse action is hidden while the map is shown and made visible again when the
			// list returns.
			if (((TrafficSegmentActivity) getActivity()).reverse_menuitem != null) {
				((TrafficSegmentActivity) getActivity()).reverse_menuitem.setVisible(false);
			}
			fab_traffic_refresh.setVisibility(View.GONE);
			fab_traffic_map.setImageResource(R.drawable.ic_sliding_menu_traffic);
			// A tracking event is sent only when the map is shown, not when it is hidden.
			onSetTrackEvent("map", "show", "road", roadID + "");
		} else {
			if (((TrafficSegmentActivity) getActivity()).reverse_menuitem != null) {
				((TrafficSegmentActivity) getActivity()).reverse_menuitem.setVisible(true);
			}
			hideMapIfShown();
			fab_traffic_refresh.setVisibility(View.VISIBLE);
			fab_traffic_map.setImageResource(R.drawable.ic_sliding_menu_map);
		}
	}

	/**
	 * Draws the road on the map in the selected direction
	 */
	private void onDrawRouteMap() {
		// Without road data nothing is drawn.
		if (roadsItemData != null) {
			// Direction 2 uses the second pair, drawn from finish to start. Any other value uses
			// the first coordinate pair, start to finish.
			if (this.startFin != 2) {
				mMapView.onDrawRoad(new LatLng(this.roadsItemData.getStart_gps_lat1(), this.roadsItemData.getStart_gps_lng1()),
						new LatLng(this.roadsItemData.getFinish_gps_lat1(), this.roadsItemData.getFinish_gps_lng1()));
			} else {
				mMapView.onDrawRoad(new LatLng(this.roadsItemData.getFinish_gps_lat2(), this.roadsItemData.getFinish_gps_lng2()),
						new LatLng(this.roadsItemData.getStart_gps_lat2(), this.roadsItemData.getStart_gps_lng2()));
			}
		}
	}

	/**
	 * Reverses the direction of the segments shown on the RecyclerView
	 */
	private void onReverseSegment() {
		// Any value other than 2, including 0, becomes 2.
		if (this.startFin != 2) {
			this.startFin = 2;
			if (this.roadsItemData != null) {
				// The label gives the road id and the names in the new order, for example
				// 12:FinishName:StartName when switching to direction 2.
				onSetTrackEvent(null, "reverse", "road", roadID + ":" + roadsItemData.getFinish_name() + ":" + roadsItemData.getStart_name());
			}
		} else {
			this.startFin = 1;
			if (this.roadsItemData != null) {
				onSetTrackEvent(null, "reverse", "road", roadID + ":" + roadsItemData.getStart_name() + ":" + roadsItemData.getFinish_name());
			}
		}
		((TrafficSegmentActivity) getActivity()).onTrafficReverseSegment(this.startFin, this.roadsItemData);
		this.trafficRoadsSegmentsAdapter.setStartFin(this.startFin);
		// The adapter's list is reversed in place, and the first visible position is handed to
		// setDataInverse.
		Collections.reverse(trafficRoadsSegmentsAdapter.getItems());
		final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) traffic_recycler_view.getRecyclerView().getLayoutManager();
		int first = linearLayoutManager.findFirstVisibleItemPosition();
		trafficRoadsSegmentsAdapter.setDataInverse(first);


		// After a delay of DURATION_ANIMATION the adapter is told that all data changed and the
		// list is scrolled back to the top.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				trafficRoadsSegmentsAdapter.notifyDataSetChanged();
				traffic_recycler_view.getRecyclerView().setVerticalScrollbarPosition(0);
				linearLayoutManager.scrollToPosition(0);

			}
		}, DURATION_ANIMATION);
	}


	/**
	 * This function has been created to hide map
	 */
	private void hideMapIfShown() {
		// The menu is closed even when the list is already in front.
		fam_Traffic.close(true);

		// Flips back only when the map is in front; otherwise nothing else changes.
		if (mShownView == mMapView) {
			mMapView.setVisibility(View.VISIBLE);
			flipAnimator.flip(mMapView, lin_recycle_view, DURATION);
			mShownView = lin_recycle_view;
		}
	}

	@Override
	protected String getName() {
		return "icity:TrafficSegmentationScreen";
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		// When the map is not yet visible, drawing waits until onShowMapOrRecycler flips it in.
		if (mMapView.getVisibility() == View.VISIBLE) {
			this.onDrawRouteMap();
		}
	}

}
