/*
 * Runs the home screen: it asks HomeController for a personalized home timeline, shows the
 * returned items in a recycler list, and filters them locally by district and, for places, by one
 * of four group icons. A request starts in sendMainScreenReq, which registers this fragment as
 * listener. The reply comes back in update or onError, which unregister it, keep the HomeResponse
 * and show either the list or the error layout. For places the request may first wait on
 * GPSHandler, whose callbacks pick near-me or by-rating and send again. A right-edge swipe or a
 * menu item slides the main drawer layout left to reveal a personalization panel, and a state
 * chosen there returns through onStateChange and reloads the data.
 */
package com.talvotro.ui.module.home.fragment;

import android.animation.Animator;
import android.content.DialogInterface;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.talvotro.common.constant.ConstantsNews;
import com.talvotro.common.storage.CitySetting;
import com.talvotro.common.storage.UserSetting;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.module.home.response.HomeResponse;
import com.talvotro.model.business.module.news.dto.NewsItem;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.base.listener.OnStateListener;
import com.talvotro.ui.base.swipe.IcityFrameLayout;
import com.talvotro.ui.base.swipe.SimpleGestureFilter;
import com.talvotro.ui.module.home.activitie.MainActivity;
import com.talvotro.ui.module.home.adapter.HomePersonalizationAdapter;
import com.talvotro.ui.module.home.controller.HomeController;
import com.talvotro.ui.module.home.dto.HomeDistrictItem;
import com.talvotro.ui.module.home.dto.HomeGroupsId;
import com.talvotro.ui.module.home.dto.SlideMenuItem;
import com.talvotro.ui.module.home.view.PersonalizationModuleView;
import com.talvotro.ui.module.jobs.fragment.JobsFragment;
import com.talvotro.ui.module.order.fragment.GetUserOrdersFragment;
import com.talvotro.ui.module.search.listener.OnDistrictClick;
import com.talvotro.ui.module.search.view.DistrictView;
import com.talvotro.ui.utilities.ErrorUtility;
import com.talvotro.ui.utilities.GPSHandler;
import com.talvotro.ui.utilities.RefreshWithSensorManager;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.renronor.library.common.AnimationUtilities;
import com.renronor.library.common.PermissionUtility;
import com.renronor.library.engine.datamodel.constant.Constants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.datamodel.listener.OnLocationChangeListener;
import com.renronor.library.engine.utilities.LogUtility;
import com.renronor.library.engine.utilities.ValidationUtility;
import com.renronor.library.ui.recycleView.interfaces.OnLastItemListener;
import com.renronor.library.ui.recycleView.view.CustomRecyclerView;
import com.talvotro.common.constant.ConstantsApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared state: requestedDisplayItem is the mode a pending request asks for, and
 * currentDisplayItem is copied from it once a reply or error arrives. homeResponse keeps the last
 * good reply so the district and group filters can work without a new request.
 */
@SuppressWarnings("rawtypes")
public class HomeFragment extends IcityBaseFragment implements OnStateListener, SimpleGestureFilter.SimpleGestureListener, OnDistrictClick {

    //-----------------------------------------------------------
    //Constants
    //-----------------------------------------------------------

    private static final String TAG = "HomeFragment";

    //-----------------------------------------------------------
    //Enum
    //-----------------------------------------------------------

    public enum HomeDisplayItem {
        /**
         * The two PLACES_ values apply only while the home personalization is places;
         * checkTheDeafultRequestDisplayType uses OTHER for every other module.
         */
        PLACES_BY_NEARME, PLACES_BY_RATING, OTHER, ERROR
    }

    //-----------------------------------------------------------
    //Members
    //-----------------------------------------------------------

    private HomePersonalizationAdapter topTenRecyclerAdapter;
    /**
     * Created lazily by getPersonalizationModuleView; read it through that getter, because the
     * field stays null until the panel is first needed.
     */
    private PersonalizationModuleView personalizationModuleView;
    private RecyclerView.LayoutManager mLayoutManager;
    private FloatingActionMenu floatingActionMenu;
    /**
     * refreshActionBar reads this to choose which of the gps and rating menu items to offer, so it
     * follows the data actually shown, not the pending request.
     */
    HomeDisplayItem currentDisplayItem;
    private FloatingActionButton fabSearchPlace;
    private FloatingActionButton fabSearchJobs;
    private FloatingActionButton fabMyVouchers;
    /**
     * True while the panel is open or dragged fully open; onStartSwipe then accepts a touch
     * anywhere, so the panel can be dragged shut from any point on screen.
     */
    boolean isOpen = false;
    /**
     * Screen width in pixels, set in initializeOnCreateView; onStartSwipe uses it to find the
     * right edge strip.
     */
    private int width = 0;
    /**
     * These two defaults are replaced by dimension resources in initializeOnCreateView before any
     * swipe can start.
     */
    private int START_SWIPE_X = 150;
    private int START_SWIPE_Y = 100;
    /**
     * Null until initializeOnCreateView runs; dispatchTouchEvent returns false while it is null.
     */
    private SimpleGestureFilter detector;
    /**
     * Overlay shown while the panel is open; it swallows taps and stands in front of the disabled
     * homeContainer.
     */
    private View topView;
    /**
     * Null after an error or a reply of another type, and getHomeItems and getPlaceItems then
     * return empty lists.
     */
    HomeResponse homeResponse;
    /**
     * Tracks whether the scroll animation has pushed the group bar down, so the same slide is not
     * started again on every scroll event.
     */
    boolean hide = false;
    /**
     * Disabled while topView is shown, so the content under the panel cannot scroll.
     */
    IcityFrameLayout homeContainer;

    //---- Search and get rating ----//
    HomeDisplayItem requestedDisplayItem;
    /**
     * All three menu items stay null until onCreateOptionsMenu runs, so refreshActionBar checks
     * them before use.
     */
    MenuItem searchItem;
    MenuItem gpsItem;
    MenuItem ratingItem;

    /**
     * Built on first use by getGpsHandler and then reused, so its location survives between
     * requests.
     */
    GPSHandler gpsHandler;

    //---- Refresh When request data sensor --//
    RefreshWithSensorManager refreshWithSensorManager;

    //---- Views --//
    CustomRecyclerView cusetom_recycler_view;
    /**
     * Holds the selected district; update and the place filters read its selected keyword.
     */
    DistrictView district_view_home;
    /**
     * The error layout; showError trims its children before drawing into it.
     */
    LinearLayout bottomErrorLayout;

    /**
     * The four group icons act as a radio group: each click handler selects one and clears the
     * other three.
     */
    ImageView home_group_image_atm;

    ImageView home_group_image_eat;

    ImageView home_group_image_health;

    ImageView home_group_image_gas;

    /**
     * The bottom bar holding the group icons; it is shown only for places and slides out of the
     * way while the list scrolls down.
     */
    LinearLayout home_place_group_view;

    //-----------------------------------------------------------
    //Life Cycle Activity
    //-----------------------------------------------------------

    @Override
    protected int getFragmentView() {
        // Layout inflated for this fragment; all view ids looked up in initializeOnCreateView come
        // from it.
        return R.layout.fragment_home;
    }

    @Override
    protected void initializeAfterCreate() {

    }

    /**
     * Handle new module clicks..
     */
    private void handleNavigationHomeItems() {
        /*Place Search*/
        fabSearchPlace.setOnClickListener(new View.OnClickListener() {
            // Each menu button closes the floating menu before it navigates, so the menu is not
            // left expanded behind the new screen.
            @Override
            public void onClick(View v) {

                floatingActionMenu.close(true);
                UIManager.startSearchPlaceFilterScreen(getActivity(), true);
                onSetTrackEvent(null, "click", "PlaceSearch", null);
            }
        });

        // Business users go to the client orders screen and others to their own orders in a new
        // GetUserOrdersFragment; only the second path sends a tracking event.
        fabMyVouchers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingActionMenu.close(true);
                // The same business check picks this button's label in initializeOnCreateView and
                // its module in handleCloseMobule, so label, target and visibility stay in step.
                if (ICityManager.getInstance().getUserInfo().isBusinessUser()) {
                    ((MainActivity) getActivity()).loadFragment(SlideMenuItem.CLIENTORDERS, null);
                } else {
                    ((MainActivity) getActivity()).loadFragment(new GetUserOrdersFragment(), SlideMenuItem.MYORDER, null);
                    onSetTrackEvent(null, "click", "order", null);
                }
            }
        });

        // Opens the jobs list in the main activity and logs a click event under the name "job".
        fabSearchJobs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingActionMenu.close(true);
                ((MainActivity) getActivity()).loadFragment(new JobsFragment(), SlideMenuItem.JOBS);
                onSetTrackEvent(null, "click", "job", null);
            }
        });
    }


    /**
     * The isLoading flag is raised first so the sensor refresh cannot start a second request;
     * update and onError lower it again. Places use near-me unless rating was asked for: with a
     * known location the request goes out at once, and without one requestLocation is called and a
     * GPSHandler callback later calls this method again, registering once more. Every other
     * module, and places by rating, use the call with no location.
     */
    @Override
    protected void sendMainScreenReq() {

        //Avoid repredicates requests.
        refreshWithSensorManager.isLoading = true;

        //Register.
        HomeController.register(getClass().getName(), ConstantsApplication.SERVICEID_HOME_PERSONALIZATION, this);

        // The stored personalization id picks the module; it is compared with menu ids such as
        // SlideMenuItem.PLACES.getIdMenu().
        int type = CitySetting.getInstance().getHomePersonalization();
        // Example: with places stored and requestedDisplayItem at PLACES_BY_NEARME or OTHER the
        // GPS branch runs; with PLACES_BY_RATING it falls to the plain request.
        if(requestedDisplayItem!=HomeDisplayItem.PLACES_BY_RATING && type == SlideMenuItem.PLACES.getIdMenu()){

            // The handler's cached location decides the path; a non-null value is sent along with
            // the request at once.
            if(getGpsHandler().getCurrentLocation()!=null){
                requestedDisplayItem = HomeDisplayItem.PLACES_BY_NEARME;
                HomeController.getHomeTimeLine(type, getGpsHandler().getCurrentLocation());
            }else{
                //Get current Location.
                requestedDisplayItem = HomeDisplayItem.PLACES_BY_NEARME;
                // No request is sent yet; the GPSHandler listener built in getGpsHandler calls
                // sendMainScreenReq again when a result, failure or settings answer arrives.
                getGpsHandler().requestLocation();
            }
        }else{
            // Used for places by rating and for every module that is not places.
            HomeController.getHomeTimeLine(type);
        }
    }

    /**
     * When the location permission is granted, near-me is retried from the start; other request
     * codes are left to the base class.
     */
    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        switch (requestCode) {
            case PermissionUtility.ACCESS_FINE_LOCATIONRequestCode:
                //Load gps places.
                requestedDisplayItem = HomeDisplayItem.PLACES_BY_NEARME;
                sendMainScreenReq();
                break;
            default:
                break;
        }
    }

    /**
     * When location is refused, places fall back to the rating order so the screen still gets
     * data.
     */
    @Override
    public void onPermissionDenied(int requestCode) {
        super.onPermissionDenied(requestCode);
        switch (requestCode) {
            case PermissionUtility.ACCESS_FINE_LOCATIONRequestCode:
                //Load default places (by ratings).
                requestedDisplayItem = HomeDisplayItem.PLACES_BY_RATING;
                sendMainScreenReq();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // Pairs with onPauseSensor in onPause, so the sensor listener is active only while the
        // fragment is resumed.
        super.onResume();
        //Register refresh by sensor.
        refreshWithSensorManager.onResumeSensor(getContext());
    }

    //-----------------------------------------------------------
    //Initialize Activity
    //-----------------------------------------------------------

    @Override
    protected void initializeOnCreate(Bundle savedInstanceState) {

    }

    /**
     * Get current location by GPS.
     */
    private GPSHandler getGpsHandler(){

        // Built once; the listener below is tied to this single handler, and it reads the
        // handler's own location, not the callback argument.
        if(gpsHandler==null){

            // Every callback ends by setting requestedDisplayItem and calling sendMainScreenReq,
            // so a location answer of any kind always leads to a new request.
            gpsHandler = new GPSHandler(this, new OnLocationChangeListener() {
                @Override
                public void onLocationChanged(Location location, int provider) {
                    // With a stored location the near-me request goes straight out; without one it
                    // switches to rating so the request does not wait on GPS again.
                    if (gpsHandler.getCurrentLocation() != null) {
                        UIManager.getInstance().onShowDeafultToast(getActivity(), UIManager.getInstance().getCurrActivity().getString(R.string.error_message_load_near_byme_places));
                        requestedDisplayItem = HomeDisplayItem.PLACES_BY_NEARME;
                        sendMainScreenReq();

                    } else {
                        UIManager.getInstance().onShowDeafultToast(getActivity(), UIManager.getInstance().getCurrActivity().getString(R.string.error_message_cannot_get_current_location_To_loadNearByMe));
                        requestedDisplayItem=HomeDisplayItem.PLACES_BY_RATING;
                        sendMainScreenReq();
                    }
                }

                @Override
                public void onLocationFail() {
                    UIManager.getInstance().onShowDeafultToast(getActivity(), UIManager.getInstance().getCurrActivity().getString(R.string.error_message_cannot_get_current_location_To_loadNearByMe));
                    requestedDisplayItem=HomeDisplayItem.PLACES_BY_RATING;
                    sendMainScreenReq();
                }

                @Override
                public void onGPSDisable() {

                    UIManager.getInstance().onShowDeafultToast(getActivity(), UIManager.getInstance().getCurrActivity().getString(R.string.error_message_cannot_get_current_location_To_loadNearByMe));

                    requestedDisplayItem=HomeDisplayItem.PLACES_BY_RATING;
                    sendMainScreenReq();
                }

                @Override
                public void onOpenSettingToOpenGPS() {
                    UIManager.getInstance().showAlertDialog(getActivity(),
                            getActivity().getString(R.string.error_message_to_load_the_placesAgainAfterOpenGPS),
                            R.string.dialog_upload_cover_btn_yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //Request gps.
                                    requestedDisplayItem = HomeDisplayItem.PLACES_BY_NEARME;
                                    // Loops back through sendMainScreenReq, which checks for a
                                    // location before choosing near-me.
                                    sendMainScreenReq();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //Load places by rating.
                                    requestedDisplayItem=HomeDisplayItem.PLACES_BY_RATING;
                                    // The negative button picks the rating order and sends the
                                    // request at once.
                                    sendMainScreenReq();
                                }
                            });

                }
            }, this);
        }
        // Callers always use this getter so the handler exists before requestLocation or
        // getCurrentLocation is called.
        return gpsHandler;
    }

    /**
     * Unregisters for any request code, but only the home personalization reply drives the list. A
     * reply counts as data only when it is a HomeResponse with a non-empty item list; anything
     * else shows the no-data layout. The loading progress is hidden for every code.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> void update(short requestCode, T response) {
        // The base class runs first, then this fragment stops listening for the code.
        super.update(requestCode, response);

        //unRegister.
        HomeController.unRegister(getClass().getName(), requestCode);

        if (requestCode == ConstantsApplication.SERVICEID_HOME_PERSONALIZATION) {

            // Copied before the data check, so even an empty reply counts as the mode now shown.
            currentDisplayItem = requestedDisplayItem;

            // A reply of another type clears the stored response, so later district or group
            // filters find nothing.
            if(response instanceof HomeResponse){
                homeResponse = (HomeResponse) response;
            }else{
                homeResponse=null;
            }

            // Example: a HomeResponse with an empty item list fails the size check and reaches
            // noDataHandle.
            if (response != null && response instanceof HomeResponse && ((HomeResponse) response).getItems() != null && ((HomeResponse) response).getItems().size() > 0) {

                //Enable new data.
                topTenRecyclerAdapter.onRefreshComplete();

                //Handle Success Response.
                handleNews();

                //Set on selection district(all).
                if(district_view_home.getSelectSearchKeyword()!=null){
                    // The new data is filtered again by the district already selected; for places
                    // this goes on to the group filter of the current icon.
                    setOnDistrictClick(district_view_home.getSelectSearchKeyword().getId());
                }

            } else {
                //Handle no data UI.
                noDataHandle();
            }

            //Disable Loading.
            onRefreshComplete();

            // Lowered only on this code, since sendMainScreenReq raised it for this request.
            refreshWithSensorManager.isLoading = false;
        }

        // Runs for every request code, including ones this fragment does not act on.
        hideLoadingProgress();
    }

    // Handle how to show no data.
    private void noDataHandle() {
        //Handle Bootom Error Layout.
        if(CitySetting.getInstance().getHomePersonalization() == SlideMenuItem.OFFERS.getIdMenu()){
            // The offers module gets its own empty message; every other module shares the general
            // one.
            showError(R.drawable.ic_no_data,getResources().getString(R.string.no_offers_home));
        }else{
            showError(R.drawable.ic_no_data,getResources().getString(R.string.no_data_found));
        }
    }

    /**
     * The opposite of showError: the list shows, the error layout hides and the floating menu
     * button comes back.
     */
    private void handleNews() {
        //Hide error.
        cusetom_recycler_view.setVisibility(View.VISIBLE);
        // Hidden here so the list and the error layout are never shown together.
        bottomErrorLayout.setVisibility(View.GONE);
        //Enable Actions.
        floatingActionMenu.showMenuButton(true);
    }

    /**
     * Order matters: the group views exist before hideBottomBar uses them, topView and
     * homeContainer exist before openTopView, and the buttons exist before their listeners and
     * visibility rules. The adapter is built in onInitializeRecyclerView before loadData and
     * before the icon listeners that call it. refreshWithSensorManager is built before any request
     * path, because sendMainScreenReq, update and onError all write its isLoading flag.
     */
    @Override
    protected void initializeOnCreateView(View view) {
        home_group_image_atm = (ImageView) view.findViewById(R.id.home_group_image_atm);
        home_group_image_eat = (ImageView) view.findViewById(R.id.home_group_image_eat);
        home_group_image_health = (ImageView) view.findViewById(R.id.home_group_image_health);
        home_group_image_gas = (ImageView) view.findViewById(R.id.home_group_image_gas);
        home_place_group_view = (LinearLayout) view.findViewById(R.id.home_place_group_view);
        // The group bar is shown only when the stored personalization is places.
        hideBottomBar(CitySetting.getInstance().getHomePersonalization()!=SlideMenuItem.PLACES.getIdMenu());

        //Handle Top View.
        topView = view.findViewById(R.id.topView);
        // This fragment receives district clicks through setOnDistrictClick; the general keyword
        // is the "all districts" entry, padded with spaces on both sides.
        district_view_home = (DistrictView) view.findViewById(R.id.district_view_home);
        district_view_home.setOnDistrictClick(this);
        //Set all String.
        district_view_home.setGeneralKeyword("   "+ getString(R.string.district_all)+"   " );
        // The selected district text is drawn in the main blue font color.
        district_view_home.setColorTextSelect(ResourceUtility.getColor(getContext(),R.color.main_font_blue_color));

        /**
         * Set layout for Top view to prevent the scrolling when is open the top view.
         */
        homeContainer = (IcityFrameLayout) view.findViewById(R.id.homeContainer);
        // Starts with the overlay closed and the container enabled.
        openTopView(false);


        // Both views are looked up before handleNews or showError can run, since those switch
        // between them.
        bottomErrorLayout = (LinearLayout) view.findViewById(R.id.bottomErrorLayout);
        cusetom_recycler_view = (CustomRecyclerView) view.findViewById(R.id.cusetom_recycler_view);

        //FAM
        fabSearchPlace = (FloatingActionButton) view.findViewById(R.id.fabSearchPlace);
        fabMyVouchers = (FloatingActionButton) view.findViewById(R.id.fabMyVouchers);
        fabSearchJobs = (FloatingActionButton) view.findViewById(R.id.fabSearchJobs);
        floatingActionMenu = (FloatingActionMenu) view.findViewById(R.id.homeFAM);

        // Business users see the business label; everyone else sees the standard one.
        if(ICityManager.getInstance().getUserInfo().isBusinessUser()){
            fabMyVouchers.setLabelText(ResourceUtility.getString(getActivity(), R.string.dialog_confirm_buy_msg_succes_btn_business));
        }else{
            fabMyVouchers.setLabelText(ResourceUtility.getString(getActivity(), R.string.dialog_confirm_buy_msg_succes_btn));
        }

        // Guests never see the vouchers button; handleCloseMobule may also hide it for non-guests
        // when the orders module is off.
        if(!ICityManager.getInstance().getUserInfo().isUserGuest()){
            fabMyVouchers.setVisibility(View.VISIBLE);
        }else{
            fabMyVouchers.setVisibility(View.GONE);
        }

        //Handle Theses Actions.
        handleNavigationHomeItems();

        //Handle sensor refresh.
        refreshWithSensorManager = new RefreshWithSensorManager() {
            // A sensor refresh calls loadData; sendMainScreenReq raises isLoading so a second
            // trigger is ignored while a request is open.
            @Override
            public void onRefreshing() {
                //Refresh Screens Data Here.
                loadData();
            }
        };

        //Set the current type of main places displayed.
        checkTheDeafultRequestDisplayType();

        //Prepare Recycler view.
        onInitializeRecyclerView();

        //Hide Theses Actions according their modules
        handleCloseMobule();

        //Initialize list view and load Data.
        loadData();

        // Set width Swipe Area
        START_SWIPE_X = (int) getResources().getDimension(R.dimen.padding_50dp);
        // Set Hight Swipe Area
        START_SWIPE_Y = (int) getResources().getDimension(R.dimen.padding_80dp);
        // detect touching the screen
        detector = new SimpleGestureFilter(getActivity(), this);
        // set the width for open and close view
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // The screen size in pixels gives width, the right edge that onStartSwipe measures from.
        Point size = new Point();
        display.getSize(size);
        // Only the x size is kept; the swipe height limit comes from START_SWIPE_Y.
        width = size.x;

        // Health is selected at start, which matches the adapter's starting set 2 (group index 1).
        home_group_image_health.setSelected(true);

        // Each icon selects itself, clears the others, sets the adapter's set id and filters by
        // group index one below it: ATM is set 4 and group 3.
        home_group_image_atm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home_group_image_atm.setSelected(true);
                home_group_image_eat.setSelected(false);
                home_group_image_health.setSelected(false);
                home_group_image_gas.setSelected(false);
                topTenRecyclerAdapter.setSetSelection(4);
                setOnDistrictGroupClick(3);
            }
        });

        // Eat is set 1 and group index 0.
        home_group_image_eat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home_group_image_atm.setSelected(false);
                home_group_image_eat.setSelected(true);
                home_group_image_health.setSelected(false);
                home_group_image_gas.setSelected(false);
                topTenRecyclerAdapter.setSetSelection(1);
                setOnDistrictGroupClick(0);
            }
        });

        // Health is set 2 and group index 1.
        home_group_image_health.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home_group_image_atm.setSelected(false);
                home_group_image_eat.setSelected(false);
                home_group_image_health.setSelected(true);
                home_group_image_gas.setSelected(false);
                topTenRecyclerAdapter.setSetSelection(2);
                setOnDistrictGroupClick(1);
            }
        });

        // Gas is set 3 and group index 2.
        home_group_image_gas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home_group_image_atm.setSelected(false);
                home_group_image_eat.setSelected(false);
                home_group_image_health.setSelected(false);
                home_group_image_gas.setSelected(true);
                topTenRecyclerAdapter.setSetSelection(3);
                setOnDistrictGroupClick(2);
            }
        });

    }

    /**
     * Resolves a color resource against this fragment's context; used only by hideBottomBar.
     */
    private int getColor(int id){
        return ContextCompat.getColor(getContext(), id);
    }

    /**
     * Example: isHide true gives a transparent background, no clicks and all four icons gone;
     * false gives the main background, clicks and four visible icons.
     */
    public void hideBottomBar(boolean isHide){

        home_place_group_view.setBackgroundColor(isHide?getColor(R.color.colorTransparent):getColor(R.color.main_bg_color));
        home_place_group_view.setClickable(!isHide);

        home_group_image_atm.setVisibility(isHide?View.GONE:View.VISIBLE);
        home_group_image_eat.setVisibility(isHide?View.GONE:View.VISIBLE);
        home_group_image_health.setVisibility(isHide?View.GONE:View.VISIBLE);

        // The same rule as the three lines above, written with the condition reversed.
        home_group_image_gas.setVisibility(!isHide?View.VISIBLE:View.GONE);
    }

    /**
     * +Set manual for check which module just enable in the Fab.
     */
    private void handleCloseMobule() {
        // Each flag is true when its module is switched off for this user; only the three menu
        // buttons' flags are acted on below.
        boolean hideSearchPlaces = false;
        boolean hideRealEstate = false;
        boolean hideJobs = false;
        boolean hideMyOrders = false;
        if (!UIManager.getInstance().isOnModules(SlideMenuItem.PLACES)) {
            hideSearchPlaces = true;
        }

        if (!UIManager.getInstance().isOnModules(SlideMenuItem.RESLESTATE)) {
            hideRealEstate = true;
        }

        if (!UIManager.getInstance().isOnModules(SlideMenuItem.JOBS)) {
            hideJobs = true;
        }

        // The orders button depends on the client orders module for business users and on the own
        // orders module for everyone else, the same split as its click target.
        if (ICityManager.getInstance().getUserInfo().isBusinessUser()) {
            if (!UIManager.getInstance().isOnModules(SlideMenuItem.CLIENTORDERS)){
                hideMyOrders = true;
            }
        }else{
            if (!UIManager.getInstance().isOnModules(SlideMenuItem.MYORDER)){
                hideMyOrders = true;
            }
        }


        // This only hides buttons and never shows them, so buttons hidden earlier stay hidden,
        // such as the vouchers button for guests.
        if (hideSearchPlaces) {
            fabSearchPlace.setVisibility(View.GONE);
        }

        if (hideJobs) {
            fabSearchJobs.setVisibility(View.GONE);
        }

        if (hideMyOrders) {
            fabMyVouchers.setVisibility(View.GONE);
        }

        // Hide Fab if all options are false
        floatingActionMenuVisibility(hideMyOrders, hideJobs, hideSearchPlaces);
    }

    /**
     * Builds the list and its adapter, wires scrolling to the group bar, sets the subtitle, ties
     * the floating menu to reaching the list end, and sends pull-to-refresh to sendMainScreenReq.
     */
    private void onInitializeRecyclerView() {
        cusetom_recycler_view.getRecyclerView().setHasFixedSize(true);
        //set LayoutManager.
        mLayoutManager = new LinearLayoutManager(getActivity());
        cusetom_recycler_view.getRecyclerView().setLayoutManager(mLayoutManager);
        //Set implementation adapter.
        topTenRecyclerAdapter = new HomePersonalizationAdapter(this, getActivity(), new ArrayList<NewsItem>(), cusetom_recycler_view, ConstantsNews.HOME_FRAGMENT, CitySetting.getInstance().getHomePersonalization());
        // Load-more is enabled here, so the adapter may report list-end states to the listener set
        // below.
        topTenRecyclerAdapter.setEnableLoadMore(true);
        cusetom_recycler_view.getRecyclerView().setAdapter(topTenRecyclerAdapter);


        cusetom_recycler_view.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtility.writeErrorLog("newState", newState + "");
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A move of at least 10 pixels per event is needed either way, so small jitter
                // does not toggle the bar. Example: dy = 12 slides it down once, and dy = -15
                // brings it back.
                if (dy > 0 && dy >= 10) {
                    if(!hide) {
                        // A TranslateAnimation moves only how the view is drawn; with fill-after
                        // the bar stays drawn at the moved spot while its layout position stays
                        // put.
                        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, home_place_group_view.getHeight());
                        animation.setDuration(500);
                        animation.setFillAfter(true);
                        home_place_group_view.startAnimation(animation);

                        // Flipped after the animation starts, so later scroll events in the same
                        // direction do nothing.
                        hide = true;
                    }
                } else if(dy < 0 && Math.abs(dy) >= 10){
                    if(hide) {
                        TranslateAnimation animation = new TranslateAnimation(0, 0, home_place_group_view.getHeight(), 0);
                        animation.setDuration(500);
                        animation.setFillAfter(true);
                        home_place_group_view.startAnimation(animation);

                        hide = false;
                    }
                }
            }
        });

        /**
         * Refresh actionBar title.
         */
        SlideMenuItem slideMenuItem = topTenRecyclerAdapter.getSlideMenuItem();
        // The action bar may be absent, so the subtitle is set only when it exists.
        if(actionBar!=null){
            actionBar.setSubtitle(getString(slideMenuItem.getNameLocalized()));
        }

        /**
         * Hide Fam..
         */
        topTenRecyclerAdapter.setOnLastItemOrNotListener(new OnLastItemListener() {
            // At the list end the floating menu and its buttons hide, then handleCloseMobule hides
            // again any button whose module is off. Guests get GONE for vouchers and others
            // INVISIBLE, keeping the menu's layout space.
            @Override
            public void onLastItem() {
                floatingActionMenu.hideMenuButton(true);
                floatingActionMenu.close(true);
                fabSearchPlace.setVisibility(View.INVISIBLE);
                if (ICityManager.getInstance().getUserInfo().isUserGuest()) {
                    fabMyVouchers.setVisibility(View.GONE);
                }else{
                    fabMyVouchers.setVisibility(View.INVISIBLE);
                }
                fabSearchJobs.setVisibility(View.INVISIBLE);
                handleCloseMobule();
            }

            @Override
            public void onNotLastItem() {
                // Away from the end the menu button comes back, but the buttons made INVISIBLE
                // above are not shown again here.
                if (floatingActionMenu.isMenuButtonHidden()) {
                    floatingActionMenu.showMenuButton(true);
                }
                // Guests keep the vouchers button GONE whichever way the list moves.
                if (ICityManager.getInstance().getUserInfo().isUserGuest()) {
                    fabMyVouchers.setVisibility(View.GONE);
                }
                handleCloseMobule();
            }
        });

        // Pull-down goes straight to sendMainScreenReq, not through loadData.
        cusetom_recycler_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //Pull down and refresh your data success.
                sendMainScreenReq();
            }
        });
    }

    //-----------------------------------------------------------
    //Handle Services
    //-----------------------------------------------------------

    @SuppressWarnings("unchecked")
    @Override
    public <T> void onError(short requestCode, int eventType, T response) {
        // Unregisters and stops loading for any code, and clears the stored response so old data
        // is not filtered again. The error layout shows only for a system error on the home
        // request. currentDisplayItem still takes the requested mode, so the gps and rating menu
        // items follow the request that failed.
        super.onError(requestCode, eventType, response);

        //UnRegister.
        HomeController.unRegister(getClass().getName(), requestCode);

        //Complete Loading.
        onRefreshComplete();

        refreshWithSensorManager.isLoading = false;

        // Cleared for every error code, not only the home request.
        homeResponse=null;

        //Handle home service Error..
        if (requestCode == ConstantsApplication.SERVICEID_HOME_PERSONALIZATION && eventType == Constants.ERROR_TYPE_SYSTEM) {
            //Handle Errors here.
            //show Error icon and cancle right F.A.B.
            showError(ErrorUtility.getIconId((IDSExceptions) response), ErrorUtility.getMessage(getActivity(), (IDSExceptions) response));
        }

        // Passing -1 skips the subtitle step; only menu item visibility is refreshed.
        refreshActionBar(-1);

        currentDisplayItem = requestedDisplayItem;

        // Called last, after the menu state is updated.
        unLockActionBar();

    }

    /**
     * Ends the adapter's refresh state; update and onError both use it to stop the spinner.
     */
    private void onRefreshComplete() {
        topTenRecyclerAdapter.onRefreshComplete();
    }

    @Override
    protected void onFragmnentDestroy() {

    }

    @Override
    protected boolean enableLoadingLayout() {
        // Returning true turns on the base class's loading layout for this fragment.
        return true;
    }

    @Override
    protected String getName() {
        // This name is returned to the base class through getName.
        return "icity:HomeScreen";
    }

    @Override
    public void onPause() {
        // Stops the sensor that onResume started, so no refresh fires while the fragment is
        // paused.
        super.onPause();
        //Unregister refresh by sensor.
        refreshWithSensorManager.onPauseSensor();
    }

    /**
     * Hides the list and floating menu, then shows the error layout. When the layout has more than
     * one child its last one is removed first, e.g. two children become one, so repeated errors do
     * not pile up views.
     */
    private <T> void showError(int iconId, String msg) {
        cusetom_recycler_view.setVisibility(View.GONE);
        floatingActionMenu.hideMenuButton(true);
        if (bottomErrorLayout.getChildCount() > 1) {
            bottomErrorLayout.removeViewAt(bottomErrorLayout.getChildCount() - 1);
        }
        bottomErrorLayout.setVisibility(View.VISIBLE);
        UIManager.getInstance().showError(getActivity(), bottomErrorLayout, iconId, msg);
    }

    /**
     * Show and Hide Fab with handling.
     */
    private void floatingActionMenuVisibility(boolean hideMyOrders, boolean hideJobs, boolean hideSearchPlaces) {
        // The whole floating menu goes only when all three buttons are hidden; this never makes it
        // visible again.
        if (hideMyOrders && hideJobs && hideSearchPlaces) {
            floatingActionMenu.setVisibility(View.GONE);
        }

    }

    //-----------------------------------------------------------
    //Actions
    //-----------------------------------------------------------


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // The menu is cleared before inflating so items from an earlier call are not repeated.
        menu.clear();
        inflater.inflate(R.menu.activity_main, menu);

        // Both items must be found before refreshActionBar, which skips the gps and rating step
        // while either is null.
        gpsItem = menu.findItem(R.id.gps_actionItem);
        ratingItem = menu.findItem(R.id.rating_actionItem);

        // Sets item visibility as soon as the items exist, using the last currentDisplayItem.
        refreshActionBar(-1);

        // Looks up the search item and sets it up, or removes it for the news module.
        onSearchMenu(menu);

        // The base class runs after this fragment's items are added.
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * News has no search, so its item is removed; other modules get a hint and listeners that pass
     * the typed text to the adapter.
     */
    public void onSearchMenu(Menu menu) {

        searchItem = menu.findItem(R.id.search_actionItem);

        // The adapter's current module decides whether search exists, not the stored setting.
        if(topTenRecyclerAdapter.getSlideMenuItem() != SlideMenuItem.NEWS){

            SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

            if (searchView != null) {

                // Real estate gets its own hint; every other module searches all categories.
                if(topTenRecyclerAdapter.getSlideMenuItem() == SlideMenuItem.RESLESTATE)
                {
                    searchView.setQueryHint(getResources().getString(R.string.search_in_real_estate));
                }
                else
                {
                    searchView.setQueryHint(getResources().getString(R.string.search_in_all_cats));
                }

                // Text is passed to the adapter on every change and on submit; only a non-empty
                // submit opens the search module.
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {


                    @Override
                    public boolean onQueryTextSubmit(String ourInput) {

                        // Stored before the empty check, so an empty submit still clears the
                        // adapter's text.
                        topTenRecyclerAdapter.setTextSearch(ourInput);

                        // For a non-empty query the adapter opens the search module and the action
                        // view collapses.
                        if (!ValidationUtility.isEmpty(ourInput)) {
                            topTenRecyclerAdapter.openSearchModule();

                            // Close action view
                            MenuItemCompat.collapseActionView(searchItem);
                            //Close search view
                            searchItem.collapseActionView();
                        }
                        // Returning false lets the SearchView carry on with its own submit
                        // handling.
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String s) {

                        //set Key text search.
                        topTenRecyclerAdapter.setTextSearch(s);

                        // Returning false leaves the SearchView's default handling of text changes
                        // in place.
                        return false;
                    }

                });

                searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                    @Override
                    public boolean onClose() {

                        // Closing the search clears the adapter's text with null.
                        topTenRecyclerAdapter.setTextSearch(null);

                        // Returning false lets the SearchView clear and close itself as usual.
                        return false;
                    }
                });

            }

        }else{
            // The news module has no search item at all.
            menu.removeItem(R.id.search_actionItem);
        }

    }

    /**
     * The gps and rating items save the choice in UserSetting, so
     * checkTheDeafultRequestDisplayType picks it up later, then reload. The personalize item opens
     * or closes the panel and is consumed; anything else goes to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.gps_actionItem:
                UIManager.getInstance().onShowDeafultToast(getActivity(), UIManager.getInstance().getCurrActivity().getString(R.string.error_message_load_near_byme_places));
                // Save current status in storage / memory.
                UserSetting.getInstance().setHomeDisplayTypeInPlaces(HomeDisplayItem.PLACES_BY_NEARME);
                // Send request.
                requestedDisplayItem = HomeDisplayItem.PLACES_BY_NEARME;
                // The mode is set before loadData so sendMainScreenReq sees it.
                loadData();

                break;

            case R.id.rating_actionItem:
                UIManager.getInstance().onShowDeafultToast(getActivity(), UIManager.getInstance().getCurrActivity().getString(R.string.error_message_load_rating_places));
                // Save current status in storage / memory.
                UserSetting.getInstance().setHomeDisplayTypeInPlaces(HomeDisplayItem.PLACES_BY_RATING);
                // Send request.
                requestedDisplayItem = HomeDisplayItem.PLACES_BY_RATING;
                // The rating mode is stored and requested the same way as near-me.
                loadData();
                break;

            //Personalize
            case R.id.open_home_choose:
                //Hide Keyboard Here.
                UIManager.getInstance().closeInputMethod(getActivity());
                // The keyboard is closed first, then the panel is toggled.
                openHomeChoose();
                return true;
            default:
                break;
        }
        // Items this fragment does not handle, and the two reload items after their work, go to
        // the base class.
        return super.onOptionsItemSelected(item);
    }

    //--------------------------------------------------------------------------
    //Handle slide menu home.
    //--------------------------------------------------------------------------

    /**
     * Open home personalize fragment or close it.
     */
    private void openHomeChoose() {
        // Toggles by the panel's visibility. Opening shows it when the animation starts and
        // closing hides it when the animation ends, so the panel is visible during the whole
        // slide, and topView follows the same timing.
        if (getPersonalizationModuleView().getVisibility() == View.GONE) {
            AnimationUtilities.onAnimatorMenuHomeView(getMainActivityView(), 100, 0, (int) getResources().getDimension(R.dimen.personalization_width_main), new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // isOpen and the overlay are set as the slide begins, so swipes can already
                    // close the panel during the animation.
                    getPersonalizationModuleView().setVisibility(View.VISIBLE);
                    isOpen = true;
                    openTopView(true);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } else {

            // Slides the main view back from the panel width to 0.
            AnimationUtilities.onAnimatorMenuHomeView(getMainActivityView(), 100, (int) getResources().getDimension(R.dimen.personalization_width_main), 0, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The panel and overlay go away only after the slide is done.
                    getPersonalizationModuleView().setVisibility(View.GONE);
                    isOpen = false;
                    openTopView(false);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    /**
     * get main activity views for animation.
     */
    private View getMainActivityView() {
        // The main activity's drawer layout is the view that gets slid sideways to reveal the
        // panel.
        return ((MainActivity) getActivity()).drawerLayout;
    }

    /**
     * Get home personalize fragment.
     */
    private PersonalizationModuleView getPersonalizationModuleView() {
        // Built once, given its layout params and initial GONE state, then handed to the main
        // activity to hold.
        if (personalizationModuleView == null) {
            personalizationModuleView = new PersonalizationModuleView(getActivity(), this);
            setRightPersonalizationHome(personalizationModuleView);
            ((MainActivity) getActivity()).setRightDrawable(personalizationModuleView);
        }
        return personalizationModuleView;
    }

    /**
     * Set home personalize layout params
     */
    private void setRightPersonalizationHome(View personliaztion) {
        // Wraps its width, fills the parent's height and starts hidden.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        personliaztion.setLayoutParams(lp);
        personliaztion.setVisibility(View.GONE);
    }

    /**
     * refresh some modules in particular case
     */
    private void refreshActionBar(int homeState) {

        //Refresh the title according the modules User onto it.
        if(topTenRecyclerAdapter!=null && homeState > -1){
            // A homeState of -1 skips this; otherwise the adapter switches module and the subtitle
            // shows the new module's name.
            SlideMenuItem slideMenuItem = topTenRecyclerAdapter.setSlideMenuItem(homeState);
            if(actionBar!=null){
                actionBar.setSubtitle(getString(slideMenuItem.getNameLocalized()));
            }
        }

        // This block waits until onCreateOptionsMenu has found both items.
        if (gpsItem != null && ratingItem != null) {
            if (CitySetting.getInstance().getHomePersonalization() == SlideMenuItem.PLACES.getIdMenu()) {
                // The option not in use is offered: while showing by rating the gps item shows,
                // otherwise the rating item shows.
                if (currentDisplayItem == HomeDisplayItem.PLACES_BY_RATING) {
                    gpsItem.setVisible(true);
                    ratingItem.setVisible(false);
                } else {
                    ratingItem.setVisible(true);
                    gpsItem.setVisible(false);
                }
            } else {
                // Outside places neither ordering option applies.
                gpsItem.setVisible(false);
                ratingItem.setVisible(false);
            }
        }

        // News and rewards hide the search item; other modules show it.
        if (CitySetting.getInstance().getHomePersonalization() == SlideMenuItem.NEWS.getIdMenu() || CitySetting.getInstance().getHomePersonalization() == SlideMenuItem.REWARDS.getIdMenu()) {
            if (searchItem != null) {
                searchItem.setVisible(false);
            }

        } else {
            if (searchItem != null) {
                searchItem.setVisible(true);
            }
        }
    }

    /**
     * Handle the types of places.
     * -- Load data by rating.
     * -- Load data by district.
     */
    private void checkTheDeafultRequestDisplayType() {
        // Refresh the default type of places.
        if (CitySetting.getInstance().getHomePersonalization() == SlideMenuItem.PLACES.getIdMenu()) {
            // The stored value is compared with the enum's name; any other value, including one
            // never saved, gives near-me.
            if (UserSetting.getInstance().getHomeDisplayTypeInPlaces().equals(HomeDisplayItem.PLACES_BY_RATING.toString())) {

                requestedDisplayItem = HomeDisplayItem.PLACES_BY_RATING;
            } else {

                requestedDisplayItem = HomeDisplayItem.PLACES_BY_NEARME;
            }
        } else {

            // Every module other than places uses OTHER.
            requestedDisplayItem = HomeDisplayItem.OTHER;
        }
    }

    // -------------------------------------------------------------------------
    // On state changed
    // -------------------------------------------------------------------------


    @Override
    public <T> void onStateChange(int homeState, T object) {
        // The bar follows the state each time, but the list clears and reloads only when the state
        // really changes. The panel is toggled in both cases.
        hideBottomBar(homeState!=SlideMenuItem.PLACES.getIdMenu());
        //Check if the user select another state.
        if (CitySetting.getInstance().getHomePersonalization() != homeState) {
            // save it home personalize
            CitySetting.getInstance().setHomePersonalization(homeState);
            //scroll the recycler view to the top.
            cusetom_recycler_view.getRecyclerView().smoothScrollToPosition(0);
            //Clear List view
            topTenRecyclerAdapter.onClear();
            //Set the current type of main places displayed.
            checkTheDeafultRequestDisplayType();
            //Refresh action bar for some modules need that.
            refreshActionBar(homeState);
            //Send request.
            loadData();
        }
        //Open / Close home personalization ui.
        openHomeChoose();
    }

    // ----------------------------------------------------------------
    // Handle swipe gesture.
    // ----------------------------------------------------------------

    public boolean dispatchTouchEvent(MotionEvent me) {
        // Call onTouchEvent of SimpleGestureFilter class
        return detector != null ? detector.onTouchEvent(me) : false;
    }

    /**
     * A negative x slides the main view left by that many pixels and shows the panel and overlay;
     * 0 or more sets the position, then hides both. Example: -120 leaves the panel partly shown,
     * and 0 closes it.
     */
    private void moveHomePersonalization(int x) {

        if (x < 0) {
            if (getPersonalizationModuleView().getVisibility() != View.VISIBLE) {
                getPersonalizationModuleView().setVisibility(View.VISIBLE);
            }

            openTopView(true);
        }
        // The panel is made visible before the move, so it is never uncovered while still hidden.
        getMainActivityView().setX(x);
        // A layout pass is asked for after setX so the moved position is laid out.
        getMainActivityView().requestLayout();

        if (x >= 0) {
            getPersonalizationModuleView().setVisibility(View.GONE);
            openTopView(false);
        }
    }

    @Override
    public void onSwipe(int direction, int diffX, int diffY) {
        // x is the panel width in pixels, the furthest the main view may slide left.
        int x = (int) getResources().getDimension(R.dimen.personalization_width_main);
        switch (direction) {
            // Swipe to the left.
            case SimpleGestureFilter.SWIPE_LEFT: {

                // Left swipes act when the panel is hidden or only partly open; a fully open panel
                // at -x ignores them.
                if (getPersonalizationModuleView().getVisibility() == View.GONE || (getPersonalizationModuleView().getVisibility() == View.VISIBLE && getMainActivityView().getX() < 0 && getMainActivityView().getX() != -x)) {
                    // The distance is made negative and clamped to -x. Example with x = 300: diffX
                    // 420 becomes -420, then -300, so isOpen is set and the view moves to -300.
                    if (diffX > 0) {
                        diffX = -diffX;
                    }
                    if (diffX < 0 && diffX < -x) {
                        diffX = -x;
                    }
                    // After clamping this always holds, so the move always runs; only reaching -x
                    // exactly marks the panel open.
                    if (diffX >= -x) {
                        if (diffX == -x) isOpen = true;
                        moveHomePersonalization(diffX);
                    }
                }
            }
            break;

            // Swipe to the right.
            case SimpleGestureFilter.SWIPE_RIGHT: {
                // Works only while the panel is showing and the view is shifted left.
                if (getPersonalizationModuleView().getVisibility() == View.VISIBLE && getMainActivityView().getX() < 0) {
                    // The new position is the current X minus diffX. Example: X = -300 and diffX =
                    // -100 give -200; a result above 0 is set to 0 and marks the panel closed.
                    int diffX2 = (int) (getMainActivityView().getX() - diffX);
                    if (diffX2 > 0) {
                        diffX2 = 0;
                        isOpen = false;
                    }
                    // Any position from -x to 0 is passed on; 0 also hides the panel.
                    moveHomePersonalization(diffX2);
                }
            }
            break;
        }
    }

    @Override
    public void onCancelSwipe() {
        // When the finger lifts, the panel snaps by a third of its width (integer division).
        // Example with x = 300: X = -150 is at or past -100, so it opens fully; X = -60 animates
        // back to 0 and closes.
        int x = (int) getResources().getDimension(R.dimen.personalization_width_main);

        // A view already at 0 is set to 0 again, which hides the panel and overlay.
        if (getMainActivityView().getX() == 0) {
            moveHomePersonalization(0);
        } else if (getMainActivityView().getX() < 0 && getMainActivityView().getX() <= -x / 3) {
            // Past the third mark the panel opens fully at once, with no animation.
            isOpen = true;
            moveHomePersonalization(-x);
        } else if (getMainActivityView().getX() < 0 && getMainActivityView().getX() > -x / 3) {
            // Short of the third mark the slide animates from the current offset back to 0.
            AnimationUtilities.onAnimatorMenuHomeView(getMainActivityView(), 50, (int) -getMainActivityView().getX(), 0, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // isOpen is cleared and the panel hidden only once the view is back in place.
                    isOpen = false;
                    moveHomePersonalization(0);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    @Override
    public boolean onStartSwipe(int x, int y) {
        // A swipe starts from a strip START_SWIPE_X wide at the right edge and below
        // START_SWIPE_Y, or anywhere while isOpen. Example: width 1080 and START_SWIPE_X 150
        // accept x from 931 to 1079.
        boolean canRead = (x < width && x > width - START_SWIPE_X && y > START_SWIPE_Y) || isOpen;
        return canRead;
    }


    /**
     * Open The top view with animation or close it with animation
     */
    private void openTopView(boolean isOpen) {
        // The parameter, not the field, picks the branch; the field isOpen is not changed here.
        LogUtility.writeDebugLog(TAG, "openTopView:  isOpen: " + isOpen);
        if (isOpen) {
            // The visibility checks make repeated calls do nothing, so callers can call this on
            // every drag step.
            if (topView.getVisibility() != View.VISIBLE) {
                // The container is turned off so the content under the panel cannot scroll.
                homeContainer.setEnabled(false);
                topView.setVisibility(View.VISIBLE);

                // An empty click listener makes topView clickable, so taps on it are used up and
                // do not reach the views below.
                topView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }
        } else {
            if (topView.getVisibility() != View.GONE) {
                // The overlay is hidden and its listener dropped before the container is turned
                // back on.
                topView.setVisibility(View.GONE);
                topView.setOnClickListener(null);
                homeContainer.setEnabled(true);
            }
        }
    }


    //-----------------------------------------------------------
    //On Click District View
    //-----------------------------------------------------------

    @Override
    public void setOnDistrictClick(String districtId) {


        //Set id.
        topTenRecyclerAdapter.setDistrictId(districtId);

        //Scroll to first item.
        cusetom_recycler_view.getRecyclerView().smoothScrollToPosition(0);

        //Clear data.
        topTenRecyclerAdapter.onClear();

        // By this point the district id is saved, the list has scrolled to the top and been
        // cleared. Places go on to the group filter. Other modules refill from getHomeItems.
        // Either way an empty result shows the no-data layout.
        if (CitySetting.getInstance().getHomePersonalization() == SlideMenuItem.PLACES.getIdMenu()) {
            // For places, filtering goes through the group of the selected group icon (its set
            // id less one).
            setOnDistrictGroupClick(topTenRecyclerAdapter.getSetSelection() - 1);
        } else {
            // The list is copied into a new ArrayList before being handed to the adapter.
            List<NewsItem> newsItems = new ArrayList<>();
            newsItems.addAll(getHomeItems(districtId));
            topTenRecyclerAdapter.setItems(newsItems);
        }

        // Checks the adapter after refilling, so the empty case covers both paths above.
        if (topTenRecyclerAdapter.getItems().isEmpty()) {
            noDataHandle();
        } else {
            topTenRecyclerAdapter.onRefreshComplete();
            handleNews();
        }
    }

    /**
     * groupId is an index into the response's group list. The group's selections go to the
     * adapter, then the list is cleared and refilled from getPlaceItems for the selected district.
     * With no response or no groups, the items stay as they were and only the empty check runs.
     */
    public void setOnDistrictGroupClick(int groupId){

        if(homeResponse!=null && homeResponse.getGroups()!=null && homeResponse.getGroups().size() > 0) {

            // Example: the health icon passes 1 and gets the second group.
            HomeGroupsId group = homeResponse.getGroups().get(groupId);
            topTenRecyclerAdapter.setGroupsSelections(group.getGroups());

            //Scroll to first item.
            cusetom_recycler_view.getRecyclerView().smoothScrollToPosition(0);

            //Clear data.
            topTenRecyclerAdapter.onClear();

            List<NewsItem> newsItems = new ArrayList<>();
            // Uses the district view's selected keyword, so a district must be selected by this
            // point.
            newsItems.addAll(getPlaceItems(district_view_home.getSelectSearchKeyword().getId()));
            topTenRecyclerAdapter.setItems(newsItems, false);
        }

        // An empty list after filtering shows the no-data layout; otherwise the list and floating
        // menu come back.
        if (topTenRecyclerAdapter.getItems().isEmpty()) {
            noDataHandle();
        } else {
            topTenRecyclerAdapter.onRefreshComplete();
            handleNews();
        }

    }

    /**
     * Forwards the new rating to the adapter item at the given position.
     */
    public void updateRateValue(NewsItem newsItem, int position){
        topTenRecyclerAdapter.updateRateValue(newsItem, position);
    }

    /**
     * Handling get places according district.
     */
    private List<NewsItem> getHomeItems(String districtId) {

        // Without a stored response the result is an empty list, never null.
        List<NewsItem> items = null;

        if (homeResponse == null) {
            return new ArrayList<NewsItem>();
        }

        //Handle if select district View equal all (Close the District view).
        if (!(district_view_home.getGeneralSearchKeyword() == null || !(districtId.equals(district_view_home.getGeneralSearchKeyword().getId())))) {
            // The double negation means the general keyword exists and its id equals districtId,
            // which is the "all" choice, so every item is returned in a new list.
            items = new ArrayList<NewsItem>();
            items.addAll(homeResponse.getItems());
            return items;
        }

        // Finds the first district whose id matches; later ones with the same id are skipped.
        HomeDistrictItem temp = null;
        //Get Places items and ids.
        for (HomeDistrictItem item : homeResponse.getDistrict()) {
            if (districtId.equals(item.getId())) {
                temp = item;
                break;
            }
        }

        // Keeps items whose id is in the district's id list, in the order of the response.
        if (temp != null) {
            items = new ArrayList<NewsItem>();
            for (NewsItem tempItem : homeResponse.getItems()) {
                if (temp.getIds().contains(tempItem.getId())) {
                    items.add(tempItem);
                }
            }
        }

        // An id that matches no district gives an empty list.
        if (items == null) {
            items = new ArrayList<NewsItem>();
        }

        return items;
    }

    /**
     * Handling get places according district.
     */
    private List<NewsItem> getPlaceItems(String districtId) {

        // Works like getHomeItems, but every path also keeps only items whose set id equals the
        // adapter's current selection. Example: with selection 2, only items with set id 2 can be
        // returned.
        List<NewsItem> items = null;

        if (homeResponse == null) {
            return new ArrayList<NewsItem>();
        }

        //Handle if select district View equal all (Close the District view).
        if (!(district_view_home.getGeneralSearchKeyword() == null || !(districtId.equals(district_view_home.getGeneralSearchKeyword().getId())))) {
            // For "all" no district check is made; only the set id filters.
            items = new ArrayList<NewsItem>();

            //set for exept groups.
            for (NewsItem tempItem : homeResponse.getItems()) {

                //If exits.
                if(tempItem.getSetId() == topTenRecyclerAdapter.getSetSelection()){
                    // Items outside the selected set are left out even when all districts are
                    // shown.
                    items.add(tempItem);
                }
            }

            return items;
        }

        // The first district with a matching id is used, as in getHomeItems.
        HomeDistrictItem temp = null;
        //Get Places items and ids.
        for (HomeDistrictItem item : homeResponse.getDistrict()) {
            if (districtId.equals(item.getId())) {
                temp = item;
                break;
            }
        }

        // An item must be in the district's id list and in the selected set.
        if (temp != null) {
            items = new ArrayList<NewsItem>();
            for (NewsItem tempItem : homeResponse.getItems()) {
                // Both tests must pass; an item in the district but in another set is dropped.
                if (temp.getIds().contains(tempItem.getId()) && tempItem.getSetId() == topTenRecyclerAdapter.getSetSelection()) {
                    items.add(tempItem);
                }
            }
        }

        // An unknown district gives an empty list rather than null.
        if (items == null) {
            items = new ArrayList<NewsItem>();
        }

        // Returns a new list, so the caller can copy it without touching the stored response.
        return items;
    }
}
