/*
 * Shows road traffic in two tabs: highways, and internal roads for a chosen district. Each fetched
 * list is cached in the roads map. A full-list request (sendMainScreenReq) or a district request
 * (setOnDistrictClick) registers this fragment for the road list service and calls the controller.
 * update or onError then unregisters it, splits the roads by type into the map and redraws the
 * active tab. The active tab is not stored on its own; it is read from the visibility of the
 * highway underline view. Empty results and errors replace the list with the bottom error layout.
 */
package com.talvotro.ui.module.roadstrafic.fragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvotro.model.business.module.roadstrafic.dto.RoadsItem;
import com.talvotro.model.business.module.roadstrafic.response.RoadListResponseItem;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.roadstrafic.adapter.TrafficRoadsAdapter;
import com.talvotro.ui.module.roadstrafic.controller.TrafficRoadsController;
import com.talvotro.ui.module.search.listener.OnDistrictClick;
import com.talvotro.ui.module.search.view.DistrictView;
import com.talvotro.ui.utilities.ErrorUtility;
import com.talvotro.ui.utilities.RefreshWithSensorManager;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.base.IDSResponse;
import com.renronor.library.engine.datamodel.constant.Constants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;
import com.renronor.library.ui.recycleView.view.CustomRecyclerView;
import com.talvotro.common.constant.ConstantsApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

/**
 * main fragment class for traffic roads app
 */
public class TrafficRoadsFragment extends IcityBaseFragment implements OnServiceListener, OnDistrictClick {

    /**
     * Map key for the highway list, which shares the roads map with district ids.
     */
    private final String roadsHighwayKey = "roadsHighwayKey";
    /**
     * road_type value filed as highway; every other value is filed as an internal road.
     */
    private final int ROADS_HIGHWAY_TYPE = 1;
    CustomRecyclerView traffic_recycler_view;
    TrafficRoadsAdapter trafficRoadsAdapter;
    View view_high_way;
    View view_internal_way;
    DistrictView traffic_tap_view;
    LinearLayout traffic_tabs;
    private LinearLayout mBottomErrorLayout;
    /**
     * District currently selected, null until the first district click. Only non-null ids are ever
     * stored in roads, so roads.get(null) returns null.
     */
    private String districtsId;
    /**
     * The district id of the last road-list request, or null when the full list was requested.
     */
    private String requestedDistrictId;
    /**
     * Cache of road lists: the highway list under roadsHighwayKey and internal lists under each
     * district id. Entries are replaced only by non-empty results.
     */
    private HashMap<String, List<RoadsItem>> roads = new HashMap<>();
    RefreshWithSensorManager refreshWithSensorManager;
    @Override
    protected void sendMainScreenReq() {
        // isLoading is set true while a request is pending and cleared in both update and onError.
        refreshWithSensorManager.isLoading=true;
        // Cleared so that onSeparatedData does not file this full list's internal roads under a
        // district picked earlier.
        requestedDistrictId = null;
        // Registration comes before the request so the response reaches update. update and onError
        // unregister, so every request must register again.
        TrafficRoadsController.register(getClass().getName(), ConstantsApplication.SERVICEID_RETRIEVE_ROAD_LIST,
                this);
        TrafficRoadsController.getTraffic();
    }

    @Override
    protected void initializeOnCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void initializeOnCreateView(View view) {

        traffic_tabs = (LinearLayout)view.findViewById(R.id.traffic_tabs);

        traffic_recycler_view = (CustomRecyclerView) view.findViewById(R.id.traffic_recycler_view);
        traffic_tap_view = (DistrictView) view.findViewById(R.id.traffic_tap_view);
        traffic_tap_view.setOnDistrictClick(this);
        mBottomErrorLayout = ResourceUtility.getLinearLayout(view, R.id.bottomErrorLayout);


        TextView txt_high_way = (TextView) view.findViewById(R.id.txt_high_way);
        TextView txt_internal_way = (TextView) view.findViewById(R.id.txt_internal_way);
        view_high_way = view.findViewById(R.id.view_high_way);
        view_internal_way = view.findViewById(R.id.view_internal_way);

        // The highway tab is active at start. The visibility of this underline is the tab state
        // read by update and the refresh menu item.
        view_high_way.setVisibility(View.VISIBLE);
        view_internal_way.setVisibility(View.INVISIBLE);

        txt_high_way.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onSetDataToHighWay();


            }
        });
        txt_internal_way.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onSetDataToInternal();
            }
        });
        // A refresh triggered by the sensor manager reloads data through loadData.
        refreshWithSensorManager = new RefreshWithSensorManager() {
            @Override
            public void onRefreshing() {
                loadData();
            }
        };

        onInitializeRecyclerView();
        loadData();

    }

    private void onSetDataToInternal() {
        view_high_way.setVisibility(View.INVISIBLE);
        view_internal_way.setVisibility(View.VISIBLE);
        traffic_tap_view.setVisibility(View.VISIBLE);
        // With no district chosen yet, districtsId is null, so this lookup is null and the list is
        // simply hidden with no error shown.
        List<RoadsItem> roadsInternal = roads.get(districtsId);

        if (roadsInternal != null && !roadsInternal.isEmpty()) {
            mBottomErrorLayout.setVisibility(View.GONE);
            traffic_recycler_view.setVisibility(View.VISIBLE);
            trafficRoadsAdapter.setItems(roadsInternal);
            traffic_recycler_view.getRecyclerView().smoothScrollToPosition(0);
        } else {
            traffic_recycler_view.setVisibility(View.GONE);
            // The error is shown only once a district has been chosen and its list is missing or
            // empty.
            if (districtsId != null && (roadsInternal == null || roadsInternal.isEmpty())) {
                showError(R.drawable.no_routes,
                        ResourceUtility.getString(getActivity(), R.string.traffic_no_routes_found));
            }
        }
    }

    private void onSetDataToHighWay() {
        view_high_way.setVisibility(View.VISIBLE);
        view_internal_way.setVisibility(View.INVISIBLE);
        // The district picker is hidden here and shown again by the internal tab.
        traffic_tap_view.setVisibility(View.GONE);
        List<RoadsItem> roadsHighway = roads.get(roadsHighwayKey);

        if (roadsHighway != null && !roadsHighway.isEmpty()) {
            mBottomErrorLayout.setVisibility(View.GONE);
            traffic_recycler_view.setVisibility(View.VISIBLE);
            trafficRoadsAdapter.setItems(roadsHighway);
            traffic_recycler_view.getRecyclerView().smoothScrollToPosition(0);
        } else {
            traffic_recycler_view.setVisibility(View.GONE);
            // Unlike the internal tab, an empty or missing highway list always shows the error.
            showError(R.drawable.no_routes,
                    ResourceUtility.getString(getActivity(), R.string.traffic_no_routes_found));
        }
    }

    @Override
    protected void initializeAfterCreate() {
    }

    @Override
    protected void onFragmnentDestroy() {
    }

    @Override
    protected int getFragmentView() {
        return R.layout.traffic_roads_main;
    }


    private void onInitializeRecyclerView() {

        traffic_recycler_view.getRecyclerView().setItemAnimator(new SlideInUpAnimator());
        // Change animations
        traffic_recycler_view.getRecyclerView().getItemAnimator().setAddDuration(500);
        traffic_recycler_view.getRecyclerView().getItemAnimator().setRemoveDuration(500);
        traffic_recycler_view.getRecyclerView().getItemAnimator().setChangeDuration(500);
        // The adapter starts with an empty list; each tab replaces its items with setItems.
        trafficRoadsAdapter = new TrafficRoadsAdapter(getActivity(), new ArrayList<RoadsItem>(),
                traffic_recycler_view);
        traffic_recycler_view.getRecyclerView().setAdapter(trafficRoadsAdapter);
        // Swipe refresh is turned off; refresh comes from the menu item or the sensor manager.
        traffic_recycler_view.setEnableSwipeRefresh(false);
    }


    @Override
    public <T> void update(short serviceID, T response) {



        super.update(serviceID, response);
        // hide the loading progress
        UIManager.getInstance().hideLoadingDialog();
        // Unregistering per service id means this listener gets one response per request.
        TrafficRoadsController.unRegister(getClass().getName(), serviceID);
        switch (serviceID) {


            case ConstantsApplication.SERVICEID_RETRIEVE_ROAD_LIST:

                // A missing, wrong-typed or empty road list takes the error branch and leaves the
                // roads map unchanged.
                if (response != null && response instanceof RoadListResponseItem
                        && ((RoadListResponseItem) response).getRoadList() != null
                        && ((RoadListResponseItem) response).getRoadList().size() > 0) {
                    traffic_tabs.setVisibility(View.VISIBLE);
                    mBottomErrorLayout.setVisibility(View.GONE);
                    List<RoadsItem> newsList = ((RoadListResponseItem) response).getRoadList();
                    onSeparatedData(newsList);
                    // The redraw goes to whichever tab is active, so a district response also
                    // refreshes the highway tab when that tab is showing.
                    if(view_high_way.getVisibility()==View.VISIBLE)
                    {
                        onSetDataToHighWay();
                    }else{
                        onSetDataToInternal();
                    }

                } else {
                    showError(R.drawable.no_routes,
                            ResourceUtility.getString(getActivity(), R.string.traffic_no_routes_found));
                }
                break;
            default:

                break;
        }
        // Loading state is cleared on every response, whatever the service id.
        hideLoadingProgress();
        refreshWithSensorManager.isLoading=false;
    }

    /**
     * Splits roads by type. Internal roads are cached under the requested district id only when
     * the request was for a district. Empty groups are not stored, so an empty result keeps the previous entry. A
     * full-list load before any district is picked caches only highways.
     */
    private void onSeparatedData(List<RoadsItem> newsList) {
        List<RoadsItem> roadsItems = new ArrayList<>();
        List<RoadsItem> roadsHighway = new ArrayList<>();
        for (RoadsItem item : newsList) {
            if (item.getRoad_type() == ROADS_HIGHWAY_TYPE) {
                roadsHighway.add(item);
            } else {
                roadsItems.add(item);
            }
        }
        if (requestedDistrictId != null && !roadsItems.isEmpty()) {
            roads.put(requestedDistrictId, roadsItems);
        }
        if (!roadsHighway.isEmpty()) {
            roads.put(roadsHighwayKey, roadsHighway);
        }

    }

    @Override
    public <T> void onError(short serviceId, int type, T error) {

        super.onError(serviceId, type, error);
        TrafficRoadsController.unRegister(getClass().getName(), serviceId);
        hideLoadingProgress();
        UIManager.getInstance().hideLoadingDialog();
        // On any error the list is hidden, even before the error branches below run.
        traffic_recycler_view.setVisibility(View.GONE);
        refreshWithSensorManager.isLoading=false;
        // When the base class has not handled the error, system errors are cast to IDSExceptions.
        // Business errors may be either an IDSExceptions or an IDSResponse and are checked with
        // instanceof.
        if (!super.isErrorHnadled()) {
            switch (type) {

                case Constants.ERROR_TYPE_SYSTEM:
                    showError(ErrorUtility.getIconId((IDSExceptions) error),
                            ErrorUtility.getMessage(getActivity(), (IDSExceptions) error));
                    break;

                case Constants.ERROR_TYPE_BUISINESS:
                    if (error instanceof IDSExceptions) {
                        showError(ErrorUtility.getIconId((IDSExceptions) error),
                                ErrorUtility.getMessage(getActivity(), (IDSExceptions) error));
                    } else {
                        showError(ErrorUtility.getIconId((IDSResponse) error),
                                ErrorUtility.getInstance().getMessage((IDSResponse) error));
                    }
                    break;
                default:
                    break;
            }
        } else {
            // Even when the base class has handled it, a system error on the road list is still
            // shown in the bottom layout.
            switch (serviceId) {


                case ConstantsApplication.SERVICEID_RETRIEVE_ROAD_LIST:
                    switch (type) {
                        case Constants.ERROR_TYPE_SYSTEM:

                            showError(ErrorUtility.getIconId((IDSExceptions) error),
                                    ErrorUtility.getMessage(getActivity(), (IDSExceptions) error));
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }

    }

    private <T> void showError(int iconId,String msg) {
        traffic_recycler_view.setVisibility(View.GONE);
        // With more than one child, the last child is removed first, so the layout goes back to a
        // single child before UIManager.showError gets it.
        if (mBottomErrorLayout.getChildCount() > 1) {
            mBottomErrorLayout.removeViewAt(mBottomErrorLayout.getChildCount() - 1);
        }
        mBottomErrorLayout.setVisibility(View.VISIBLE);
        UIManager.getInstance().showError(getActivity(),mBottomErrorLayout,iconId,msg);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Sensor listening follows the fragment's resume and pause, so refresh by sensor only runs
        // while the fragment is resumed.
        refreshWithSensorManager.onResumeSensor(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        refreshWithSensorManager.onPauseSensor();
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is cleared before inflating, so only this fragment's items remain.
        menu.clear();
        inflater.inflate(R.menu.traffic_roads_fragment_menu, menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            case R.id.refresh_actionItem:
                // On the highway tab the whole list is reloaded. On the internal tab only the
                // selected district is fetched again.
                if(view_high_way.getVisibility()==View.VISIBLE)
                {
                    loadData();
                }else{
                    // Removing the cached entry makes setOnDistrictClick find nothing and request
                    // again. For example, district "12" is dropped and then re-fetched.
                    roads.remove(districtsId);
                    setOnDistrictClick(districtsId);
                }
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;

    }

    @Override
    protected String getName() {
        return "icity:TrafficScreen";
    }

    @Override
    public void setOnDistrictClick(String searchKeyword) {
        // Each district click either redraws from the cache or, on a cache miss, starts a request
        // and shows a loading dialog that update or onError hides.
        districtsId = searchKeyword;

        if (roads.get(districtsId) == null) {
            UIManager.getInstance().showLoadingDialog(getActivity());
            // Recorded so the response's internal roads are filed under this district in
            // onSeparatedData.
            requestedDistrictId = districtsId;
            TrafficRoadsController.register(getClass().getName(), ConstantsApplication.SERVICEID_RETRIEVE_ROAD_LIST, this);
            TrafficRoadsController.getTraffic(districtsId);
        } else {
            onSetDataToInternal();
        }
    }
}
