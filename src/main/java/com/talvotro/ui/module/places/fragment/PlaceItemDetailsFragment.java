/*
 * Shows the details screen for one place. The place id comes from the fragment arguments, and
 * sendMainScreenReq asks PlaceDetailsFragmentController for that place. Responses and failures
 * come back through update and onError, which branch on the service id. Each request is registered
 * under TAG first and unregistered when its answer arrives. The details response fills mPlace, and
 * most other methods read mPlace without a null check, so they only work after that response.
 * setUpAfterResponsed then fills the views and builds the map. Five seconds later a route-traffic
 * request runs, and the Uber estimate starts alongside it. Check-in is gated by the user's
 * distance to the place. A like is toggled locally and sent to the server only from onDestroy.
 */
package com.talvotro.ui.module.places.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.talvotro.common.constant.ConstantsApplication;
import com.talvotro.common.constant.ConstantsPlaceDetails;
import com.talvotro.common.push_notification.utility.DeeplinkModule;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityException;
import com.talvotro.model.business.module.common.dto.Zone;
import com.talvotro.model.business.module.places.dto.Friend;
import com.talvotro.model.business.module.places.dto.GetLikeResponse;
import com.talvotro.model.business.module.places.dto.PlaceDetails;
import com.talvotro.model.business.module.places.dto.PlaceDetailsResponse;
import com.talvotro.model.business.module.places.dto.SubmitCheckInResponse;
import com.talvotro.model.business.module.routtraffic.dto.TrafficRow;
import com.talvotro.model.dto.General;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.Dialog.GenericConfirmationDialog;
import com.talvotro.ui.base.Dialog.GenericInfoDialog;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.base.view.CircularImageView;
import com.talvotro.ui.base.view.ICityGoogleAdsView;
import com.talvotro.ui.base.view.RippleView;
import com.talvotro.ui.common.animation.PlaceDetailsAnimator;
import com.talvotro.ui.module.menu.activites.MenuItemsActivity;
import com.talvotro.ui.module.places.controller.PlaceDetailsFragmentController;
import com.talvotro.ui.module.places.controller.PlacesController;
import com.talvotro.ui.module.places.dialog.RatePlaceDialog;
import com.talvotro.ui.module.places.utility.ContactDataUtility;
import com.talvotro.ui.module.places.utility.InfoTabUtility;
import com.talvotro.ui.module.places.utility.MapUtilities;
import com.talvotro.ui.module.places.view.DetailsMapView;
import com.talvotro.ui.module.user_profile.controller.UserProfileController;
import com.talvotro.ui.module.user_profile.dialog.MiniProfileDilaog;
import com.talvotro.ui.utilities.ErrorUtility;
import com.talvotro.ui.utilities.RefreshWithSensorManager;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.UiUtility;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;
import com.renronor.library.common.DateUtilities;
import com.renronor.library.common.PermissionUtility;
import com.renronor.library.engine.datamodel.base.IDSResponse;
import com.renronor.library.engine.datamodel.constant.Constants;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.datamodel.listener.OnLocationChangeListener;
import com.renronor.library.engine.datamodel.location.IDSLocationManager;
import com.renronor.library.engine.utilities.ConnectionUtility;
import com.renronor.library.engine.utilities.DateTimeUtility;
import com.renronor.library.engine.utilities.ExternalAppUtility;
import com.renronor.library.engine.utilities.LogUtility;
import com.renronor.library.ui.recycleView.interfaces.OnLoadData;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.uber.sdk.android.core.UberSdk;
import com.uber.sdk.android.rides.RideParameters;
import com.uber.sdk.android.rides.RideRequestButton;
import com.uber.sdk.android.rides.RideRequestButtonCallback;
import com.uber.sdk.core.auth.Scope;
import com.uber.sdk.rides.client.ServerTokenSession;
import com.uber.sdk.rides.client.SessionConfiguration;
import com.uber.sdk.rides.client.error.ApiError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Serves as the single click listener for the social buttons, floating action buttons, rating row,
 * check-in counter, refresh button and reviews row. onClick tells them apart by object identity.
 * It is also the map-ready callback for the DetailsMapView created after the details arrive.
 */
public class PlaceItemDetailsFragment extends IcityBaseFragment implements View.OnClickListener, OnMapReadyCallback {

    /**
     * Key under which this fragment registers with both controllers. Every register call has a
     * matching unRegister with the same TAG and service id, so changing the value here changes all
     * of them together.
     */
    private static final String TAG = "PlaceItemDetailsFragment";
    private String mPlaceId;
    /**
     * Key for the one-shot location listener used by check-in. Every callback of that listener
     * removes it again using this same key.
     */
    private final String LOCATION_LISTENER_TAG_NAME_CKECK_IN = "checkin";

    /**
     * Like state shown by the like button, changed only through setLikeBtn. It can differ from
     * mPlace.isLike() until submitLikeReq sends the difference in onDestroy.
     */
    private boolean isCurrentlyLiked;
    private Location mCurrentLocation;
    /**
     * Null until a details response with a place arrives in update. The offers row, the menu row,
     * hasMenu and hasOffers check it for null; most other readers do not.
     */
    private PlaceDetails mPlace;
    private Menu menu;


    //Views
    private ViewGroup mainLinearLayout;
    private LinearLayout mBottomErrorLayout;
    NestedScrollView nestedScroll;

    //Collapsing toolbar
    private Toolbar toolbar;


    //Dialogs
    private GenericConfirmationDialog shareCheckInFaceBookDialog;
    private GenericConfirmationDialog linkPlaceSuccessDialog;

    //Scrolling content views
    private ViewGroup layoutCheckinNumbers, layoutOpenRate, layoutCheckinUsers, frameCheckinUsers, layoutTrafficState;
    private TextView tvVisitsCount, tvVisitorsCount, tvLikesCount, tvCheckInCount;
    private ProgressBar pBarLoadingAway;
    private ImageView img_arrow_place;
    private ImageButton popUpWebSiteBtn, popUpEmailBtn, popUpTwitterBtn, popUpFaceBookBtn;
    private TextView tvUserAway, tvRateValue;

    private ImageView btnRefreshLocation;
    private LinearLayout ride_uber_view;

    private TextView reach_time_text;
    private RideRequestButton ride_request_button;

    private RelativeLayout map_collapse;
    ViewGroup layoutMapContainer;

    private FloatingActionMenu placeDetailsFAM;
    private FloatingActionButton fabLikePlace, fabSharePlace, fabCheckinPlace, fabLinkPlace;

    /**
     * Created in setUpAfterResponsed, so it stays null until the place details arrive.
     * getUserAwayFromPlace reads the user's coordinates from it.
     */
    public DetailsMapView mapView;

    private View view;
    /**
     * The distance dialog from showDistanceDialog is kept in a field so that the Close button's
     * listener, created before the dialog exists, can dismiss it.
     */
    private GenericConfirmationDialog dialog;
    /**
     * The first route row from the latest traffic response. getUberTimeView does nothing while it
     * is null, because the arrival time needs the traffic duration.
     */
    private TrafficRow trafficRow;
    /**
     * The handler and runnable are kept so that onDestroy can cancel the delayed first traffic
     * lookup posted in update.
     */
    private Handler handler;
    private Runnable runnable;

    private TextView reviewsTextview;

    ICityGoogleAdsView googleAdsView;
    /**
     * Its isLoading flag is set true while a route-traffic request is out and cleared by both
     * update and onError for that service.
     */
    RefreshWithSensorManager refreshWithSensorManager;
    RippleView place_menuitems;
    RippleView place_offers;
    View place_menuitems_view;
    View place_offers_view;


    /**
     * Turns on the base fragment's loading layout. update clears it with hideLoadingProgress.
     */
    @Override
    protected boolean enableLoadingLayout() {
        return true;
    }

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_place_item_details_new;
    }

    @Override
    protected String getName() {
        return "icity:PlaceDetails";
    }

    @Override
    protected void initializeAfterCreate() {
        //Not implemented
    }

    @Override
    protected void initializeOnCreate(Bundle savedInstanceState) {
        //Not implemented
    }

    @Override
    protected void onFragmnentDestroy() {
        //Not implemented
    }

    /**
     * Registers before sending so the reply reaches update or onError. It relies on mPlaceId
     * already being read from the arguments in initializeOnCreateView.
     */
    @Override
    protected void sendMainScreenReq() {
        PlaceDetailsFragmentController.register(TAG, ConstantsApplication.SERVICEID_PLACE_DETAILS, this);
        HashMap<String, Object> params = new HashMap<>();
        params.put("place_id", mPlaceId);

        PlaceDetailsFragmentController.getPlaceDetails(params);
    }

    /**
     * The order of steps matters. this.view is set first because setupCollapseToolbar reads the
     * field. mPlaceId is read before loadData and before the tracking call, which both use it.
     */
    @Override
    protected void initializeOnCreateView(final View view) {
        this.view = view;
        setupCollapseToolbar();

        //Set onclick listener for reviews
        view.findViewById(R.id.reviewsContainer).setOnClickListener(this);

        //Read the place id from the arguments
        mPlaceId = getArguments().getString("placeId");

        // The offers and menu rows are looked up before hasMenu and hasOffers run. With mPlace
        // still null, those two calls hide both rows. update calls them again once the place is
        // known.
        mainLinearLayout = (ViewGroup) view.findViewById(R.id.mainLinearLayout);
        place_menuitems = (RippleView) view.findViewById(R.id.place_menuitems);
        place_menuitems_view = view.findViewById(R.id.place_menuitems_view);
        place_offers = (RippleView) view.findViewById(R.id.place_offers);
        place_offers_view = view.findViewById(R.id.place_offers_view);
        hasMenu();
        hasOffers();
        // The listener checks mPlace again because a tap can arrive before the details response.
        // In that case the tap does nothing.
        place_offers.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                if (mPlace != null && mPlace.isHasOffers())
                    UIManager.getInstance().openOffers(mPlace.getId());

            }
        });

        mBottomErrorLayout = (LinearLayout) view.findViewById(R.id.bottomErrorLayout);

        //init nested scroll view
        nestedScroll = (NestedScrollView) view.findViewById(R.id.nestedScroll);

        //map
        layoutMapContainer = (FrameLayout) view.findViewById(R.id.layoutMapContainer);

        placeDetailsFAM = (FloatingActionMenu) view.findViewById(R.id.placeDetailsFAM);
        fabLikePlace = (FloatingActionButton) view.findViewById(R.id.fabLikePlace);
        fabLikePlace.setOnClickListener(this);

        fabSharePlace = (FloatingActionButton) view.findViewById(R.id.fabSharePlace);
        fabSharePlace.setOnClickListener(this);

        fabCheckinPlace = (FloatingActionButton) view.findViewById(R.id.fabCheckinPlace);
        fabCheckinPlace.setOnClickListener(this);

        fabLinkPlace = (FloatingActionButton) view.findViewById(R.id.fabLinkPlace);
        fabLinkPlace.setOnClickListener(this);

        //uber
        ride_request_button = (RideRequestButton) view.findViewById(R.id.ride_request_button);
        ride_uber_view = (LinearLayout) view.findViewById(R.id.ride_uber_view);
        // The Uber row and its arrival text start hidden. The ride callback in uberPriceAndTime
        // shows the row, and getUberTimeView shows the arrival text.
        ride_uber_view.setVisibility(View.GONE);
        reach_time_text = (TextView) view.findViewById(R.id.reach_time_text);
        reviewsTextview = (TextView) view.findViewById(R.id.reviewsTextview);
        reach_time_text.setVisibility(View.GONE);

        // On Set Collapse Map
        onSetCollapseMap(view);

        // Opens the menu screen only when the place has a non-zero menu id. The menu id is passed
        // as a string under the extra key "placeID", together with the place title.
        place_menuitems.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                if (mPlace != null && mPlace.getMenu_id() != 0) {
                    Intent i = new Intent(getActivity(), MenuItemsActivity.class);
                    i.putExtra("placeID", "" + mPlace.getMenu_id());
                    i.putExtra("place_name", mPlace.getTitle());
                    getActivity().startActivity(i);
                }
            }
        });

        //Refresh sensor
        refreshWithSensorManager = new RefreshWithSensorManager() {
            @Override
            public void onRefreshing() {
                if (btnRefreshLocation.getVisibility() == View.VISIBLE)
                    onRefreshUserAwayFromPlace();
            }
        };
        loadData();

        //Track place page opening
        this.onSetTrackEvent(null, "open", "place", mPlaceId);

        // The custom Uber row forwards its click to the SDK's ride request button, which holds the
        // ride parameters and session set in uberPriceAndTime. The click is also tracked.
        ride_uber_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ride_request_button.callOnClick();
                onSetTrackEvent(null, "click", "uber", mPlaceId);

            }
        });


        /** Google Ads */
        googleAdsView = (ICityGoogleAdsView) view.findViewById(R.id.google_ads_mob);
        // The ad view is made visible only when an ad loads. A failed load leaves it as the layout
        // defines it.
        googleAdsView.loadData(new OnLoadData() {
            @Override
            public void onAdLoaded() {
                googleAdsView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        });
        /** Google Ads */

    }


    /**
     * Needs this.view to be set already. It makes the layout's toolbar the activity's action bar
     * and stores it in the inherited actionBar field. It then shows a back arrow and clears the
     * title.
     */
    private void setupCollapseToolbar() {

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ab_back);
            actionBar.setTitle("");
        }
    }

    /**
     * Binds the loaded place into the screen and must only run with mPlace non-null. update calls
     * it once per successful details response. Besides filling text, it sets up the rate, counter
     * and refresh click targets, creates the map, and looks up the traffic views that the later
     * route lookup writes to.
     */
    private void setUpAfterResponsed() {
        //Check permission view
        if (ICityManager.getInstance().getUserInfo().getUser_type() == ConstantsApplication.User_Type_Bussines_User) {
            if (!mPlace.getProvider().getId().equals("0") && !mPlace.getProvider().getId().equals("1")) {
                //Hide if not related to provider
                fabLinkPlace.setVisibility(View.GONE);
            }

        } else if (ICityManager.getInstance().getUserInfo().getUser_type() == ConstantsApplication.User_Type_Indvidual_User || ICityManager.getInstance().getUserInfo().isUserGuest()) {
            //Hide for user type 1 or guest
            fabLinkPlace.setVisibility(View.GONE);
        }

        //Like
        if (mPlace.isLike()) {
            setLikeBtn(true);
        }

        //Place view loading details
        ImageView mDeafultItemImage = ResourceUtility.getImageView(view, R.id.BigThumbnailImage);
        loadImageIntoImageView(mDeafultItemImage);

        //Place Title
        TextView tvPlaceTitle = ResourceUtility.getTextView(view, R.id.tvPlaceTitle);
        tvPlaceTitle.setText(mPlace.getTitle());

        //Place Zone
        TextView tvPlaceZone = ResourceUtility.getTextView(view, R.id.tvPlaceZone);
        // Builds "parent - zone" when a parent name exists, otherwise just the zone name. For
        // parent "Mall" and a zone that resolves to "Downtown" the text is "Mall - Downtown". In
        // the else branch the string is still empty, so no separator is added.
        String placeParent_Zone = "";
        if (!ValidationUtility.isEmpty(mPlace.getParent_name())) {
            //Parent place
            placeParent_Zone = mPlace.getParent_name();
            if (!TextUtils.isEmpty(placeParent_Zone))
                placeParent_Zone += " - ";
            placeParent_Zone += General.getInstance().getAllLocationName(mPlace.getZone() + "");
        } else {
            if (!TextUtils.isEmpty(placeParent_Zone))
                placeParent_Zone += " - ";
            placeParent_Zone += General.getInstance().getAllLocationName(mPlace.getZone() + "");
        }
        tvPlaceZone.setText(placeParent_Zone);

        //Description
        TextView tvPlaceDescription = ResourceUtility.getTextView(view, R.id.tvPlaceDescription);
        // The literal "NA" counts as no description, the same as an empty value, and the view is
        // hidden.
        if (!ValidationUtility.isEmpty(mPlace.getDescription()) && !mPlace.getDescription().equals("NA")) {
            tvPlaceDescription.setText(mPlace.getDescription());
        } else {
            tvPlaceDescription.setVisibility(View.GONE);
        }

        //Place rate
        layoutOpenRate = ResourceUtility.getViewGroup(view, R.id.layoutOpenRate);
        layoutOpenRate.setOnClickListener(this);

        tvRateValue = ResourceUtility.getTextView(view, R.id.tvRateValue);
        // Goes through updateRateValue so a zero average is shown as "-" instead of "0.0".
        updateRateValue(mPlace.getAverage_rating());

        //Place Counting
        setUpPlaceCounting();

        //Map
        mapView = new DetailsMapView(getActivity(), true, true, false, -1);
        layoutMapContainer.addView(mapView);
        mapView.setMapReadyCallback(this);

        //Drag Map
        ImageView imageView = new ImageView(getActivity());
        imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        layoutMapContainer.addView(imageView);
        onDisableScroll(imageView);

        //User Away
        layoutTrafficState = ResourceUtility.getViewGroup(view, R.id.layoutTrafficState);
        tvUserAway = ResourceUtility.getTextView(view, R.id.tvUserAway);
        pBarLoadingAway = ResourceUtility.getProgressBar(view, R.id.pBarLoadingAway);

        btnRefreshLocation = ResourceUtility.getImageView(view, R.id.btnRefreshLocation);
        btnRefreshLocation.setOnClickListener(this);

        LinearLayout mFacilitiesLayout = ResourceUtility.getLinearLayout(view, R.id.facilitiesLayout);
        // Fills the facilities row from the place's facility list through InfoTabUtility, passing
        // a fixed mode value of 1.
        InfoTabUtility.getInstance().setFacilitiesIcons(getContext(), mFacilitiesLayout, mPlace.getFacilities(), 1);

        //Places inside a mall or real estate compound
        TextView tvInsidePlaces = (TextView) view.findViewById(R.id.tvInsidePlaces);

        // A place with children gets the "places inside" text and opens a search limited to its
        // child places. Otherwise group "61" gets the compound text and opens the real-estate
        // search. Any other place leaves the ad layout as the layout defines it.
        if (mPlace.isHas_child()) {
            tvInsidePlaces.setText(getText(R.string.places_inside_mall));
            ViewGroup ad_layout = ResourceUtility.getViewGroup(view, R.id.ad_layout);
            ad_layout.setVisibility(View.VISIBLE);

            ad_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UIManager.startSearchForAplaceScreen(getContext(), null, null, mPlace.getId(), 0, "", true);
                }
            });
        } else if (mPlace.getGroup().equals("61")) {
            tvInsidePlaces.setText(getText(R.string.reaslstate_inside_comp));
            ViewGroup ad_layout = ResourceUtility.getViewGroup(view, R.id.ad_layout);
            ad_layout.setVisibility(View.VISIBLE);

            ad_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UIManager.startSearchForRealEstateScreen(getContext(), mPlace.getId(), "", "", 0, "");
                }
            });
        }
        setUpPlaceMoreInfo();
        setUpSocialIcons();

        // The review count is turned into a string and inserted into the formatted reviews label.
        reviewsTextview.setText(getString(R.string.place_details_reviews, mPlace.getNumOfReviews() + ""));
    }

    /**
     * While a finger is down or moving on the overlay, the nested scroll view is told not to
     * intercept, so it stops scrolling the page. Returning false leaves the event unconsumed so it
     * can reach the views underneath. ACTION_UP gives interception back to the scroll view.
     */
    private void onDisableScroll(ImageView imageView) {
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        nestedScroll.requestDisallowInterceptTouchEvent(true);
                        return false;

                    case MotionEvent.ACTION_UP:
                        nestedScroll.requestDisallowInterceptTouchEvent(false);
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        nestedScroll.requestDisallowInterceptTouchEvent(true);
                        return false;

                    default:
                        return true;
                }
            }
        });
    }

    /**
     * Public so the rating value can be refreshed from outside this class after a new rating. It
     * goes through the same zero-to-dash rule as the first display.
     */
    public void updateRateValue(double rateValue) {
        tvRateValue.setText(setRatingValue(rateValue));
    }

    /**
     * Exactly 0.0 means no rating and becomes "-". Any other value is rounded to one decimal, so
     * 3.456 becomes "3.5" and 4.0 stays "4.0". String.format uses the default locale, so the
     * decimal separator follows the device locale.
     */
    private String setRatingValue(double value) {
        String ratingValue;
        if (value == 0.0) {
            ratingValue = "-";
        } else {
            ratingValue = String.format("%.1f", value);
        }
        return ratingValue;
    }

    /**
     * Fills the hotline, up to two phone numbers and the address. A missing value shows the "not
     * available" string instead of leaving the field blank.
     */
    private void setUpPlaceMoreInfo() {
        //Hotline
        TextView mHotlineTxtView = ResourceUtility.getTextView(view, R.id.hotlineTxtView);
        ContactDataUtility.getInstance().setHotLineNumber(getActivity(),
                mHotlineTxtView,
                mPlace.getHotline(),
                ResourceUtility.getImageView(view, R.id.hotlineIcon));

        // hasPhones becomes true only when at least one of the first two numbers passes both the
        // empty and the numeric checks. It decides the fallback text after the phone block.
        boolean hasPhones = false;
        //Phones
        final TextView mPhone1TxtView = ResourceUtility.getTextView(view, R.id.phone1TxtView);
        final TextView mPhone2TxtView = ResourceUtility.getTextView(view, R.id.phone2TxtView);
        final TextView phoneSeparator = ResourceUtility.getTextView(view, R.id.phoneSeparatorTxtView);
        // Element 0 is read only from a non-empty phone array. A phone is shown only if it is
        // non-empty and passes isNumber.
        if (mPlace.getPhone_number() != null && mPlace.getPhone_number().length > 0) {
            //Phone 1
            String phone1 = mPlace.getPhone_number()[0];
            if (!ValidationUtility.isEmpty(phone1) && ValidationUtility.isNumber(phone1)) {
                hasPhones = true;
                mPhone1TxtView.setText(phone1);
                ResourceUtility.makeTextViewUnderlined(mPhone1TxtView);
                mPhone1TxtView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ExternalAppUtility.dialPhoneNumber(getContext(), mPhone1TxtView.getText().toString());
                    }
                });
            } else {
                // The separator is hidden as soon as either phone is missing or invalid. For
                // example, with only one valid number in the array, the separator goes away at the
                // length check further down.
                phoneSeparator.setVisibility(View.GONE);
            }

            //Phone 2
            if (mPlace.getPhone_number().length > 1) {
                String phone2 = mPlace.getPhone_number()[1];
                if (!ValidationUtility.isEmpty(phone2) && ValidationUtility.isNumber(phone2)) {
                    hasPhones = true;
                    mPhone2TxtView.setText(phone2);
                    ResourceUtility.makeTextViewUnderlined(mPhone2TxtView);
                    mPhone2TxtView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ExternalAppUtility.dialPhoneNumber(getContext(), mPhone2TxtView.getText().toString());
                        }
                    });
                } else {
                    phoneSeparator.setVisibility(View.GONE);
                }
            } else {
                phoneSeparator.setVisibility(View.GONE);
            }
        }

        // With no valid phone, the first phone view shows "not available" and the separator is
        // hidden. This also covers a null or empty phone array, because that case skips the whole
        // phone block.
        if (!hasPhones) {
            mPhone1TxtView.setText(ResourceUtility.getString(getContext(), R.string.not_available));
            phoneSeparator.setVisibility(View.GONE);
        }

        //Address
        if (!ValidationUtility.isEmpty(mPlace.getAddress())) {
            ResourceUtility.getTextView(view, R.id.addressTxtView).setText(mPlace.getAddress());
        } else {
            //Not availabel
            ResourceUtility.getTextView(view, R.id.addressTxtView).setText(ResourceUtility.getString(getContext(), R.string.not_available));
        }
    }

    /**
     * A social button gets its highlighted drawable and a click listener only when its value is
     * non-empty and not "NA". Otherwise it gets the plain drawable and no listener, so taps on it
     * do nothing.
     */
    private void setUpSocialIcons() {
        //Face Book
        popUpFaceBookBtn = ResourceUtility.getImageButton(view, R.id.popUpFaceBookBtn);
        if (!ValidationUtility.isEmpty(mPlace.getFacebook()) && !mPlace.getFacebook().equals("NA")) {
            popUpFaceBookBtn.setBackgroundResource(R.drawable.btn_place_details_fb_s);
            popUpFaceBookBtn.setOnClickListener(this);
        } else {
            //Not availabel
            popUpFaceBookBtn.setBackgroundResource(R.drawable.btn_place_details_fb);
        }

        //Web Site
        popUpWebSiteBtn = ResourceUtility.getImageButton(view, R.id.popUpWebSiteBtn);
        if (!ValidationUtility.isEmpty(mPlace.getSite()) && !mPlace.getSite().equals("NA")) {
            popUpWebSiteBtn.setBackgroundResource(R.drawable.btn_place_details_website_s);
            popUpWebSiteBtn.setOnClickListener(this);
        } else {
            //Not availabel
            popUpWebSiteBtn.setBackgroundResource(R.drawable.btn_place_details_website);
        }

        //Email
        popUpEmailBtn = ResourceUtility.getImageButton(view, R.id.popUpEmailBtn);
        if (!ValidationUtility.isEmpty(mPlace.getEmail()) && !mPlace.getEmail().equals("NA")) {
            popUpEmailBtn.setBackgroundResource(R.drawable.btn_place_details_email_s);
            popUpEmailBtn.setOnClickListener(this);
        } else {
            //Not availabel
            popUpEmailBtn.setBackgroundResource(R.drawable.btn_place_details_email);
        }

        //Twitter
        popUpTwitterBtn = ResourceUtility.getImageButton(view, R.id.popUpTwitterBtn);
        if (!ValidationUtility.isEmpty(mPlace.getTwitter()) && !mPlace.getTwitter().equals("NA")) {
            popUpTwitterBtn.setBackgroundResource(R.drawable.btn_place_details_tw_s_);
            popUpTwitterBtn.setOnClickListener(this);
        } else {
            //Not availabel
            popUpTwitterBtn.setBackgroundResource(R.drawable.btn_place_details_tw);
        }
    }

    /**
     * Fills the four counters and wires the check-in counter, which toggles the list of checked-in
     * users. It also seeds updatedNum with the server's like count so local like toggles can count
     * up and down from it.
     */
    private void setUpPlaceCounting() {
        tvVisitsCount = ResourceUtility.getTextView(view, R.id.tvVisitsCount);
        tvVisitsCount.setText(String.valueOf(mPlace.getVisits()));

        tvVisitorsCount = ResourceUtility.getTextView(view, R.id.tvVisitorsCount);
        tvVisitorsCount.setText(String.valueOf(mPlace.getVisitors()));

        tvLikesCount = ResourceUtility.getTextView(view, R.id.tvLikesCount);
        tvLikesCount.setText(String.valueOf(mPlace.getLikes()));

        tvCheckInCount = ResourceUtility.getTextView(view, R.id.tvCheckinCount);
        tvCheckInCount.setText(String.valueOf(mPlace.getCheckin()));

        layoutCheckinNumbers = ResourceUtility.getViewGroup(view, R.id.layoutCheckinNumbers);
        layoutCheckinNumbers.setOnClickListener(this);

        layoutCheckinUsers = ResourceUtility.getViewGroup(view, R.id.layoutCheckinUsers);
        frameCheckinUsers = ResourceUtility.getViewGroup(view, R.id.frameCheckinUsers);

        ImageView imgSunTime = ResourceUtility.getImageView(view, R.id.imgSunTime);
        updateCheckInIconAccordingToTime(imgSunTime);

        // Starting point for the like counter that handleLikeAction adjusts. With 10 likes, one
        // tap shows 11 and a second tap shows 10 again.
        updatedNum = mPlace.getLikes();
    }

    /**
     * Chooses the check-in icon from the current time of day using four time ranges. If
     * DateTimeUtility matches none of them, the icon keeps whatever it already shows.
     */
    private void updateCheckInIconAccordingToTime(ImageView icon) {
        if (DateTimeUtility.isBetweenTimeInterval("00:00", "3:59")) {
            icon.setImageResource(R.drawable.ic_weather_moon_midnight);

        } else if (DateTimeUtility.isBetweenTimeInterval("4:00", "11:59")) {
            icon.setImageResource(R.drawable.ic_weather_sunny);

        } else if (DateTimeUtility.isBetweenTimeInterval("12:00", "17:59")) {
            icon.setImageResource(R.drawable.ic_weather_sun);

        } else if (DateTimeUtility.isBetweenTimeInterval("18:00", "23:59")) {
            icon.setImageResource(R.drawable.ic_weather_moon);
        }
    }

    /**
     * Loads the thumbnail with Picasso, using the same placeholder for both loading and errors.
     * The progress spinner is hidden when the load finishes, whether it succeeds or fails. Tapping
     * the image opens the gallery only when the place has at least one image.
     */
    private void loadImageIntoImageView(ImageView mDeafultItemImage) {
        final ProgressBar imgProgressBar = ResourceUtility.getProgressBar(view, R.id.progressBarForImage);
        Picasso.with(getContext())
                .load(mPlace.getThumbnail())
                .placeholder(R.drawable.placeholder_flyer_loading)
                .error(R.drawable.placeholder_flyer_loading)
                .into(mDeafultItemImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        imgProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        imgProgressBar.setVisibility(View.GONE);
                    }
                });

        //Set click listener
        if (mPlace.getImages() != null && mPlace.getImages().length > 0) {
            mDeafultItemImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIManager.getInstance().startViewPagerImagesActivity(getActivity(), mPlace.getImages());
                }
            });
        }
    }

    /**
     * Sends a Facebook post with the given title, a description string, a share link built for
     * this place id and the second thumbnail as the image.
     */
    private void sharePlaceDetailsToFacebook(String title) {
        HashMap<String, String> postData = new HashMap<>();

        postData.put("story_desc", getActivity().getString(R.string.place_post_desc));
        postData.put("story_url", ICityManager.getInstance().facebookShareUrl(getContext(), null, DeeplinkModule.PLACE, mPlaceId, null));
        postData.put("story_image_url", mPlace.getThumbnail2());
        postData.put("story_title", title);

        ICityManager.getInstance().postWithFacebook(getActivity(), postData);
    }

    /**
     * Runs a network check, then a permission check, and only then the request. The listener is
     * registered and the loading dialog shown before the request. update or onError hides the
     * dialog and unregisters the listener.
     */
    private void linkPlace() {
        if (ConnectionUtility.isNetworkAvailable(getActivity())) {
            ICityException privException = PlacesController.isUserAllowed(ConstantsApplication.SERVICEID_LINK_PLACE);
            if (privException == null) {
                PlacesController.register(TAG, ConstantsApplication.SERVICEID_LINK_PLACE, this);
                UIManager.getInstance().showLoadingDialog(getActivity());
                HashMap<String, Object> params = new HashMap<>();
                params.put("place_id", mPlace.getId());
                PlacesController.linkPlace(params);

            } else {
                ErrorUtility.getInstance().handleError(privException, getActivity());
            }

        } else {
            UIManager.getInstance().showError(ResourceUtility.getString(getActivity(),
                    R.string.no_intenet_connection));
        }
    }

    /**
     * Changes only local state: the icon, isCurrentlyLiked and the shown counter move by one on
     * each tap. No request is sent here. submitLikeReq sends the final state from onDestroy if it
     * differs from the server's.
     */
    private void handleLikeAction() {
        if (ConnectionUtility.isNetworkAvailable(getActivity())) {
            ICityException privException = PlacesController.isUserAllowed(ConstantsApplication.SERVICEID_PLACE_LIKE);
            if (privException == null) {
                // Update views
                setLikeBtn(!isLikeBtn());
                if (isLikeBtn()) {
                    updatedNum++;
                } else {
                    updatedNum--;
                }
                tvLikesCount.setText(String.valueOf(updatedNum));

                //Track place Like
                onSetTrackEvent(null, "like", "place", mPlaceId);

            } else {
                ErrorUtility.getInstance().handleError(privException, getActivity());
            }
        } else {
            UIManager.getInstance().showError(ResourceUtility.getString(getActivity(),
                    R.string.no_intenet_connection));
        }
    }

    private boolean isLikeBtn() {
        return isCurrentlyLiked;
    }

    /**
     * The single place where the like icon and isCurrentlyLiked change, so the two always agree.
     */
    private void setLikeBtn(boolean isLike) {
        if (!isLike) {
            fabLikePlace.setImageResource(R.drawable.like_place_detailsicon_);
        } else {
            fabLikePlace.setImageResource(R.drawable.like_place_detailsicon_selected);
        }
        isCurrentlyLiked = isLike;
    }

    /**
     * Shows a "searching" dialog and registers a one-shot location listener under the key "GPS".
     * Each callback removes that listener, and dismissing the dialog removes it too. The location
     * request is sent only when the fine-location permission is already granted. A fix leads on to
     * showDistanceDialog.
     */
    private void onHandleGpsDistanceAction() {
        String title = ResourceUtility.getString(getActivity(), R.string.PlaceDetails_gps_dialog_title);
        String msg = ResourceUtility.getString(getActivity(), R.string.PlaceDetails_gps_dialog_msg);
        final GenericInfoDialog searchingForLocation = new GenericInfoDialog(getActivity(),
                title,
                msg);
        searchingForLocation.show();

        searchingForLocation.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                IDSLocationManager.getInstance().removeOnLocationChangeListener("GPS");
            }
        });

        IDSLocationManager.getInstance().addOnLocationChangeListner("GPS", new OnLocationChangeListener() {
            @Override
            public void onLocationFail() {
                IDSLocationManager.getInstance().removeOnLocationChangeListener("GPS");
                // The finishing check keeps the code from dismissing a dialog whose activity is
                // closing.
                if (!getActivity().isFinishing() && searchingForLocation != null)
                    searchingForLocation.dismiss();
            }

            @Override
            public void onGPSDisable() {
                IDSLocationManager.getInstance().removeOnLocationChangeListener("GPS");
                if (!getActivity().isFinishing() && searchingForLocation != null)
                    searchingForLocation.dismiss();
                // On a GPS-disabled callback the user is also shown the dialog for turning GPS on.
                IDSLocationManager.getInstance().showGPSDialog(getActivity());
            }

            @Override
            public void onLocationChanged(Location location, int locationProvider) {
                IDSLocationManager.getInstance().removeOnLocationChangeListener("GPS");
                if (!getActivity().isFinishing() && searchingForLocation != null)
                    searchingForLocation.dismiss();
                showDistanceDialog(location, locationProvider);
            }

            @Override
            public void onOpenSettingToOpenGPS() {

            }
        });

        if (PermissionUtility.onRequestingPermissions(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION, PermissionUtility.ACCESS_FINE_LOCATIONRequestCode, false))
            IDSLocationManager.getInstance().getCurrentLoaction(UIManager.getInstance().getCurrActivity());
    }

    /**
     * Shows the place-to-user distance, cut to a whole number, so 123.9 becomes "123". A distance
     * of 0 or less shows the "no GPS recorded" text, which covers places without positive
     * coordinates. The text " : GooglePlayService" is added when that provider gave the fix. A
     * null location shows a toast instead.
     */
    private void showDistanceDialog(final Location location, int locationProvider) {
        String title = ResourceUtility.getString(getActivity(), R.string.PlaceDetails_distance_dialog_title);
        String message = ResourceUtility.getString(getActivity(), R.string.PlaceDetails_distance_dialog_msg);
        String changeBtn = ResourceUtility.getString(getActivity(), R.string.PlaceDetails_distance_dialog_btn_change);
        String closeBtn = ResourceUtility.getString(getActivity(), R.string.PlaceDetails_distance_dialog_btn_close);
        if (location != null) {
            double dis = calculateDistance(location);
            String distance;
            if (dis > 0) {
                distance = Integer.toString((int) dis);

            } else {
                distance = ResourceUtility.getString(getActivity(), R.string.no_gps_recorded);
            }
            String using = "";
            if (locationProvider == IDSLocationManager.PROVIDER_TYPE_GOOGLEPLAY)
                using = " : GooglePlayService";
            // The dialog's change button appends the fix to a local text file through
            // writeLocation. The close button dismisses the dialog through the field.
            dialog = new GenericConfirmationDialog(UIManager.getInstance().getCurrActivity(),
                    title,
                    message + distance + using,
                    changeBtn,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            writeLocation(location);
                        }
                    },
                    closeBtn,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
            dialog.show();
        } else {
            Toast.makeText(getActivity(), "Can not get current location using GPS or Google play services", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Builds one line such as "ID : 42 ,Lat : 30.05 ,Log : 31.23" for SaveText.
     */
    private void writeLocation(Location location) {
        SaveText("ID : " + mPlace.getId() + " ," +
                "Lat : " + location.getLatitude() + " ," +
                "Log : " + location.getLongitude());
    }

    /**
     * Appends the line and a newline to icityData.txt at the root of external storage, creating
     * the file the first time. A toast reports success, or reports failure when an IOException is
     * thrown.
     */
    private void SaveText(String text) {
        try {
            File file = new File(Environment.getExternalStorageDirectory() + File.separator + "icityData.txt");
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fOut = new FileOutputStream(file, true);
            OutputStreamWriter out = new OutputStreamWriter(fOut);
            out.append(text);
            out.append('\n');
            out.close();
            Toast.makeText(getActivity(), "Text Saved !", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(getActivity(), "Sorry Text could't be added", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Returns 0.0 unless both place coordinates are strictly positive. showDistanceDialog treats
     * 0.0 as "no GPS recorded". The units are whatever UiUtility.calculateDistance returns.
     */
    private double calculateDistance(Location location) {
        double dis = 0.0;
        if (mPlace.getLatitude() > 0 && mPlace.getLongitude() > 0) {
            dis = UiUtility.calculateDistance(
                    mPlace.getLatitude(),
                    mPlace.getLongitude(),
                    location.getLatitude(),
                    location.getLongitude());
        }
        return dis;
    }

    /**
     * Replaces the content with the error layout and hides the action menu. If the error layout
     * already has more than one child, the last child is removed before UIManager adds the new
     * error view, so repeated errors do not pile up.
     */
    private <T> void showError(int iconId, String msg) {
        mainLinearLayout.setVisibility(View.GONE);//remove content view
        placeDetailsFAM.setVisibility(View.GONE);//Remove FAM action
        if (mBottomErrorLayout.getChildCount() > 1)
            mBottomErrorLayout.removeViewAt(mBottomErrorLayout.getChildCount() - 1);
        mBottomErrorLayout.setVisibility(View.VISIBLE);//show whole view
        UIManager.getInstance().showError(getActivity(), mBottomErrorLayout, iconId, msg);
    }

    /**
     * Uses the user's position as known to the map view. Exactly 0.0 in either coordinate counts
     * as no position. With a position, it sends the traffic request, passing origin and
     * destination as "lat,lon" strings plus the current language, and starts the Uber estimate at
     * the same time.
     */
    private void getUserAwayFromPlace() {
        double userLatitude = mapView.getUserLatitude();
        double userLongitude = mapView.getUserLongitude();

        //Check if location data existed.
        if (userLatitude != 0.0 && userLongitude != 0.0) {
            tvUserAway.setText(ResourceUtility.getString(getActivity(), R.string.place_details_update_traffic_hint));
            refreshWithSensorManager.isLoading = true;
            PlaceDetailsFragmentController.register(TAG, ConstantsApplication.SERVICEID_DIRECTION_ROUTE_TRAFFIC, this);
            HashMap<String, Object> mParms = new HashMap<>();
            mParms.put("origins", userLatitude + "," + userLongitude);
            mParms.put("destinations", mPlace.getLatitude() + "," + mPlace.getLongitude());
            mParms.put("language", ICityManager.getInstance().getCurrentLang());

            PlaceDetailsFragmentController.getRoutesTraffic(mParms);

            uberPriceAndTime(new LatLng(userLatitude, userLongitude), new LatLng(mPlace.getLatitude(), mPlace.getLongitude()));
        } else {
            // Without a position, the red "no location" state and the refresh button appear after
            // 1.5 seconds instead of right away.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    layoutTrafficState.setBackgroundResource(R.drawable.rounded_top_cornors_red_bg);
                    tvUserAway.setText(ResourceUtility.getString(getActivity(), R.string.place_details_traffic_no_location));
                    pBarLoadingAway.setVisibility(View.GONE);
                    btnRefreshLocation.setVisibility(View.VISIBLE);
                }
            }, 1500);
        }
    }

    /**
     * Reads only the first route and gets arrArrayList index 0, so the list must not be empty. The
     * background colour and status word come from the row's traffic level, checked in the order
     * green, yellow, orange, and anything else counts as jammed.
     */
    private void updateUserAway(ArrayList<TrafficRow> arrOfRouteTraffic) {
        // Handle only one route
        trafficRow = arrOfRouteTraffic.get(0);
        if (trafficRow != null) {

            String trafficStatus;

            if (trafficRow.isGreen()) {
                layoutTrafficState.setBackgroundResource(R.drawable.rounded_top_cornors_green_bg);
                trafficStatus = ResourceUtility.getString(getActivity(), R.string.traffic_state_streamlined);

            } else if (trafficRow.isYello()) {
                layoutTrafficState.setBackgroundResource(R.drawable.rounded_top_cornors_yellow_bg);
                trafficStatus = ResourceUtility.getString(getActivity(), R.string.traffic_state_moderate);

            } else if (trafficRow.isOrange()) {
                layoutTrafficState.setBackgroundResource(R.drawable.rounded_top_cornors_orange_bg);
                trafficStatus = ResourceUtility.getString(getActivity(), R.string.traffic_state_crowed);

            } else {
                layoutTrafficState.setBackgroundResource(R.drawable.rounded_top_cornors_red_bg);
                trafficStatus = ResourceUtility.getString(getActivity(), R.string.traffic_state_jammed);
            }
            //Set place away text
            tvUserAway.setText(ResourceUtility.getString(getActivity(), R.string.place_details_you_are)
                    + " " + trafficRow.getDuration_in_traffic() + " (" + trafficRow.getDistance() + ") "
                    + ResourceUtility.getString(getActivity(), R.string.place_details_away)
                    + " (" + trafficStatus + ") ");


            pBarLoadingAway.setVisibility(View.GONE);
            btnRefreshLocation.setVisibility(View.VISIBLE);
            // Runs again here because the Uber information may have loaded before this traffic row
            // existed, and getUberTimeView skips its work while trafficRow is null.
            getUberTimeView();
        }
    }

    /**
     * Central success handler for every registered service. For any service it first shows the
     * action menu and hides the loading dialog, then branches on the service id, and finally
     * clears the base loading layout.
     */
    @Override
    public <T> void update(short serviceId, T data) {
        super.update(serviceId, data);

        placeDetailsFAM.setVisibility(View.VISIBLE); //Show FAM action
        UIManager.getInstance().hideLoadingDialog();
        switch (serviceId) {
            case ConstantsApplication.SERVICEID_PLACE_DETAILS:
                if (data != null && data instanceof PlaceDetailsResponse) {
                    PlaceDetailsFragmentController.unRegister(TAG, ConstantsApplication.SERVICEID_PLACE_DETAILS);
                    // The details listener is unregistered before the place is stored. A response
                    // with a null place is shown as a no-data error instead of content.
                    mPlace = ((PlaceDetailsResponse) data).getPlace();
                    if (mPlace != null) {
                        setUpAfterResponsed();

                        // Update user's place location
                        handler = new Handler();
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                //Show a connection error if there is no network
                                if ((ConnectionUtility.isNetworkAvailable(getActivity()))) {
                                    getUserAwayFromPlace();
                                } else {
                                    pBarLoadingAway.setVisibility(View.GONE);
                                    btnRefreshLocation.setVisibility(View.VISIBLE);
                                    tvUserAway.setText(ResourceUtility.getString(getActivity(), R.string.no_connection_error));
                                    layoutTrafficState.setBackgroundResource(R.drawable.rounded_top_cornors_red_bg);
                                }
                            }
                        };
                        handler.postDelayed(runnable, 5000);
                    } else {
                        ICityException noDataExcep = new ICityException(getActivity(), ExceptionConstants.NoDataFoundException);
                        int iconId = ErrorUtility.getIconId(noDataExcep);
                        showError(iconId, ErrorUtility.getInstance().getMessage(getActivity(), noDataExcep));
                    }
                }
                // These run again after mPlace is set so the menu and offers rows match the loaded
                // place. They run on every details response, including one with a null place,
                // which keeps both rows hidden.
                hasMenu();
                hasOffers();
                break;

            case ConstantsApplication.SERVICEID_DIRECTION_ROUTE_TRAFFIC:
                // Clears the sensor loading flag even when the data is null. This traffic listener
                // is not unregistered here.
                refreshWithSensorManager.isLoading = false;
                if (data != null) {
                    updateUserAway((ArrayList<TrafficRow>) data);
                }
                break;

            // Reached after submitLikeReq. The server's like status replaces both mPlace's value
            // and the button state, and the server's like count replaces the local counter.
            case ConstantsApplication.SERVICEID_PLACE_LIKE:
                if (data != null) {
                    PlaceDetailsFragmentController.unRegister(TAG, ConstantsApplication.SERVICEID_PLACE_LIKE);
                    if (data instanceof GetLikeResponse) {
                        GetLikeResponse response = (GetLikeResponse) data;
                        mPlace.setLike(response.getLike_status());
                        setLikeBtn(response.getLike_status());
                        if (tvLikesCount != null)
                            tvLikesCount.setText(String.valueOf(response.getNumber_of_likes()));
                    }
                }
                break;

            case ConstantsApplication.SERVICEID_PLACE_CHECKIN:
                if (data != null) {
                    PlaceDetailsFragmentController.unRegister(TAG, ConstantsApplication.SERVICEID_PLACE_CHECKIN);
                    // The check-in count is the original count plus one, not a value from the
                    // response. Visits and visitors do come from the SubmitCheckInResponse.
                    tvCheckInCount.setText(String.valueOf(mPlace.getCheckin() + 1));
                    tvVisitsCount.setText(String.valueOf(((SubmitCheckInResponse) data).getVisits()));
                    tvVisitorsCount.setText(String.valueOf(((SubmitCheckInResponse) data).getVisitors()));

                    //Don't allow second check-in
                    enableCheckIn(false);
                    UIManager.getInstance().showError(ResourceUtility.getString(getActivity(), R.string.checkin_sucess_message));
                    showShareWithFaceBookDilaogAfterSuccessCheckin();
                }
                break;

            case ConstantsApplication.SERVICEID_LINK_PLACE:
                PlacesController.unRegister(TAG, ConstantsApplication.SERVICEID_LINK_PLACE);
                // The success dialog is created once and reused. Its single OK button only
                // dismisses it.
                if (linkPlaceSuccessDialog == null) {
                    linkPlaceSuccessDialog =
                            new GenericConfirmationDialog(getActivity(),
                                    getString(R.string.info),
                                    getString(R.string.place_link_place_message_dilaog),
                                    getString(R.string.ok),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            linkPlaceSuccessDialog.dismiss();
                                        }
                                    },
                                    null,
                                    null);
                }
                linkPlaceSuccessDialog.show();
                break;

            default:
                break;
        }
        hideLoadingProgress();
    }

    /**
     * Central failure handler. Details failures hide the action menu first. Service id 15 goes to
     * the base onError. Every other service except route traffic goes to the four-argument onError
     * overload. Traffic failures are handled only in the switch below.
     */
    @Override
    public <T> void onError(short serviceId, int errorType, T error) {
        if (serviceId == ConstantsApplication.SERVICEID_PLACE_DETAILS) {

            placeDetailsFAM.setVisibility(View.GONE);//Remove FAM action
        }


        if (15 == serviceId) {
            super.onError(serviceId, errorType, error);

        } else if (serviceId != ConstantsApplication.SERVICEID_DIRECTION_ROUTE_TRAFFIC) {
            onError(null, serviceId, errorType, error);
        }

        // Whatever the service, the sensor loading flag and the loading dialog are cleared, so a
        // failure never leaves them stuck on.
        refreshWithSensorManager.isLoading = false;
        UIManager.getInstance().hideLoadingDialog();
        if (!super.isErrorHnadled()) {
            switch (errorType) {

                // Errors of system type carry an IDSExceptions. Errors of business type carry an
                // IDSResponse. The casts in each branch depend on that pairing.
                case Constants.ERROR_TYPE_SYSTEM:
                    switch (serviceId) {
                        case ConstantsApplication.SERVICEID_PLACE_DETAILS:
                            PlaceDetailsFragmentController.unRegister(TAG, ConstantsApplication.SERVICEID_PLACE_DETAILS);
                            showError(ErrorUtility.getIconId((IDSExceptions) error), ((IDSExceptions) error).getMessage());
                            break;

                        case ConstantsApplication.SERVICEID_PLACE_LIKE:
                            PlaceDetailsFragmentController.unRegister(TAG, ConstantsApplication.SERVICEID_PLACE_LIKE);
                            // Puts the like button back to the opposite of its current state,
                            // undoing the local toggle. An error of type 14 is not shown to the
                            // user.
                            setLikeBtn(!isLikeBtn());
                            if (((IDSExceptions) error).getType() != 14)
                                UIManager.getInstance().showError(((IDSExceptions) error).getMessage());
                            break;

                        case ConstantsApplication.SERVICEID_PLACE_CHECKIN:
                            PlaceDetailsFragmentController.unRegister(TAG, ConstantsApplication.SERVICEID_PLACE_CHECKIN);
                            // Check-in is enabled again after a system failure so the user can
                            // retry. Type 14 is not shown here either.
                            enableCheckIn(true);
                            if (((IDSExceptions) error).getType() != 14)
                                UIManager.getInstance().showError(((IDSExceptions) error).getMessage());
                            break;

                        case ConstantsApplication.SERVICEID_DIRECTION_ROUTE_TRAFFIC:
                            PlaceDetailsFragmentController.unRegister(TAG, ConstantsApplication.SERVICEID_DIRECTION_ROUTE_TRAFFIC);
                            refreshWithSensorManager.isLoading = false;
                            layoutTrafficState.setBackgroundResource(R.drawable.rounded_top_cornors_red_bg);
                            tvUserAway.setText(ResourceUtility.getString(getActivity(), R.string.place_details_traffic_no_route));
                            pBarLoadingAway.setVisibility(View.GONE);
                            btnRefreshLocation.setVisibility(View.VISIBLE);
                            break;

                        default:
                            showError(ErrorUtility.getIconId((IDSExceptions) error), ((IDSExceptions) error).getMessage());
                            break;
                    }
                    break;


                case Constants.ERROR_TYPE_BUISINESS:
                    switch (serviceId) {
                        case ConstantsApplication.SERVICEID_PLACE_DETAILS:
                            PlaceDetailsFragmentController.unRegister(TAG, ConstantsApplication.SERVICEID_PLACE_DETAILS);
                            showError(ErrorUtility.getIconId((IDSResponse) error), ErrorUtility.getInstance().getMessage((IDSResponse) error));
                            break;

                        case ConstantsApplication.SERVICEID_PLACE_LIKE:
                            PlaceDetailsFragmentController.unRegister(TAG, ConstantsApplication.SERVICEID_PLACE_LIKE);
                            UIManager.getInstance().showError(((IDSResponse) error).getMessage());
                            break;

                        case ConstantsApplication.SERVICEID_PLACE_CHECKIN:
                            PlaceDetailsFragmentController.unRegister(TAG, ConstantsApplication.SERVICEID_PLACE_CHECKIN);
                            // The server message "UserAlreadyCheckedIn" disables check-in and
                            // shows the localized already-checked-in text. Any other message is
                            // shown as it is.
                            if (((IDSResponse) error).getMessage().equals("UserAlreadyCheckedIn")) {
                                enableCheckIn(false);
                                UIManager.getInstance().showError(ResourceUtility.getString(getActivity(), R.string.checkin_alreadycheckedin_message));
                            } else {
                                UIManager.getInstance().showError(((IDSResponse) error).getMessage());
                            }

                            break;

                        case ConstantsApplication.SERVICEID_LINK_PLACE:
                            PlacesController.unRegister(TAG, ConstantsApplication.SERVICEID_LINK_PLACE);
                            // Error code "30" gets a localized message that includes the place
                            // title. Other codes show the server message.
                            if (((IDSResponse) error).getCode().equals("30")) {
                                UIManager.getInstance().showError(getString(R.string.error_message_places_link_place, mPlace.getTitle()));
                            } else {
                                UIManager.getInstance().showError(((IDSResponse) error).getMessage());
                            }
                            break;

                        case ConstantsApplication.SERVICEID_DIRECTION_ROUTE_TRAFFIC:
                            PlaceDetailsFragmentController.unRegister(TAG, ConstantsApplication.SERVICEID_DIRECTION_ROUTE_TRAFFIC);
                            layoutTrafficState.setBackgroundResource(R.drawable.rounded_top_cornors_red_bg);
                            tvUserAway.setText(ResourceUtility.getString(getActivity(), R.string.place_details_traffic_no_route));
                            pBarLoadingAway.setVisibility(View.GONE);
                            btnRefreshLocation.setVisibility(View.VISIBLE);
                            break;

                        default:
                            break;
                    }
                    break;

                default:
                    break;
            }
        } else {
            // Even when the base class has already handled the error, a system failure of the
            // details request still unregisters and shows the full-screen error, because without
            // mPlace there is no content to show.
            if (errorType == Constants.ERROR_TYPE_SYSTEM) {
                if (serviceId == ConstantsApplication.SERVICEID_PLACE_DETAILS) {
                    PlaceDetailsFragmentController.unRegister(TAG, ConstantsApplication.SERVICEID_PLACE_DETAILS);
                    showError(ErrorUtility.getIconId((IDSExceptions) error), ((IDSExceptions) error).getMessage());
                }
            }
        }
    }

    /**
     * Dispatches by the clicked object, with the reviews row matched by id. The social branches
     * repeat the presence check even though the button only gets a listener when the value exists.
     */
    @Override
    public void onClick(View v) {

        if (v == popUpWebSiteBtn) {
            if (!ValidationUtility.isEmpty(mPlace.getSite()) && !mPlace.getSite().equals("NA"))
                ExternalAppUtility.openUrl(getContext(), "http://" + mPlace.getSite());

        } else if (v == popUpEmailBtn) {
            if (!ValidationUtility.isEmpty(mPlace.getEmail()) && !mPlace.getEmail().equals("NA"))
                ExternalAppUtility.openEmail(getContext(), mPlace.getEmail());

        } else if (v == popUpTwitterBtn) {
            if (!ValidationUtility.isEmpty(mPlace.getTwitter()) && !mPlace.getTwitter().equals("NA"))
                ExternalAppUtility.openTwitterPage(getContext(), mPlace.getTwitter());

        } else if (v == popUpFaceBookBtn) {
            if (!ValidationUtility.isEmpty(mPlace.getFacebook()) && !mPlace.getFacebook().equals("NA"))
                ExternalAppUtility.openFaceBookPage(getContext(), "https://www.facebook.com" + mPlace.getFacebook());

        } else if (v == layoutCheckinNumbers) {
            // The checked-in users row toggles only when at least one user exists. Each time it
            // goes from hidden to visible, a freshly built strip of avatars is added to the frame.
            if (mPlace.getChecked_in_users().length >= 1) {
                if (layoutCheckinUsers.getVisibility() == View.GONE) {
                    frameCheckinUsers.addView(getCheckinUsersContentView(mPlace.getChecked_in_users()));
                    layoutCheckinUsers.setVisibility(View.VISIBLE);
                } else {
                    layoutCheckinUsers.setVisibility(View.GONE);
                }
            }

        } else if (v == fabLikePlace) {
            handleLikeAction();

        } else if (v == fabSharePlace) {
            // Builds the share title as "Title - Parent, Zone". Each part is added only when
            // present, so a place with no parent and an unknown zone shares just its title.
            if (ConnectionUtility.isNetworkAvailable(getActivity()) && mPlace != null) {
                placeDetailsFAM.close(true);
                String title = "";
                if (!TextUtils.isEmpty(mPlace.getTitle()))
                    title = mPlace.getTitle();
                if (!ValidationUtility.isEmpty(mPlace.getParent_name()))
                    title += " - " + mPlace.getParent_name();
                Zone zone = General.getInstance().getZoneData(mPlace.getZone() + "");
                if (zone != null)
                    title += ", " + zone.getName();
                sharePlaceDetailsToFacebook(title);
            } else {
                UIManager.getInstance().showError(ResourceUtility.getString(getActivity(),
                        R.string.no_intenet_connection));
            }

        } else if (v == fabCheckinPlace) {
            // Check-in passes a network check and the check-in permission check before
            // submitCheckinReq looks up the location. The tracking event is sent when the flow
            // starts, not when the server confirms it.
            if (ConnectionUtility.isNetworkAvailable(getActivity())) {
                placeDetailsFAM.close(true);
                ICityException privException = PlacesController.isUserAllowed(ConstantsApplication.SERVICEID_PLACE_CHECKIN);
                if (privException == null) {
                    submitCheckinReq();

                    //OnSet Track Event
                    onSetTrackEvent(null, "check-in", "place", mPlaceId);
                } else {
                    ErrorUtility.getInstance().handleError(privException, getActivity());
                }
            } else {
                UIManager.getInstance().showError(ResourceUtility.getString(getActivity(),
                        R.string.no_intenet_connection));
            }

        } else if (v == fabLinkPlace) {
            placeDetailsFAM.close(true);
            linkPlace();
        } else if (v == layoutOpenRate) {
            ICityException privException = PlacesController.isUserAllowed(ConstantsApplication.SERVICEID_GET_PLACE_RATING);
            if (privException == null) {

                //Open dialog
                RatePlaceDialog ratePlaceDialog = new RatePlaceDialog(PlaceItemDetailsFragment.this, mPlace.getId());
                ratePlaceDialog.show();

            } else
                ErrorUtility.getInstance().handleError(privException, getActivity());
        } else if (v == btnRefreshLocation) {
            onRefreshUserAwayFromPlace();
        } else if (v.getId() == R.id.reviewsContainer) {
            UIManager.getInstance().openPlaceReview(getActivity(), mPlaceId, mPlace.getTitle());
        }
    }

    /**
     * The manual refresh shows the spinner and hides the refresh button while the lookup runs.
     * Without a network it only shows the red "no connection" state and leaves the button as it
     * is.
     */
    private void onRefreshUserAwayFromPlace() {
        if ((ConnectionUtility.isNetworkAvailable(getActivity()))) {
            pBarLoadingAway.setVisibility(View.VISIBLE);
            btnRefreshLocation.setVisibility(View.GONE);
            tvUserAway.setText(ResourceUtility.getString(getActivity(), R.string.place_details_get_location_hint));
            getUserAwayFromPlace();
        } else {
            layoutTrafficState.setBackgroundResource(R.drawable.rounded_top_cornors_red_bg);
            tvUserAway.setText(ResourceUtility.getString(getActivity(), R.string.no_intenet_connection));
        }
    }

    /**
     * Builds a horizontal strip with one 150-pixel circular avatar per user, inside a
     * 160-pixel-high scroll view with both scroll bars hidden. Each avatar creates its
     * mini-profile dialog on the first tap and reuses it afterwards, and only after the
     * mini-profile permission check passes.
     */
    private View getCheckinUsersContentView(Friend[] friendsList) {
        //Scroll view
        HorizontalScrollView scroll = new HorizontalScrollView(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                160,
                5.0f);
        params.setMargins(5, 2, 5, 2);
        scroll.setLayoutParams(params);
        scroll.setVerticalScrollBarEnabled(false);//Hide vertical scroll bar
        scroll.setHorizontalScrollBarEnabled(false);//Hide horizontal scroll bar

        //imageLayout
        LinearLayout layout = new LinearLayout(getActivity());
        for (final Friend friend : friendsList) {
            CircularImageView imgView = new CircularImageView(getActivity());
            layout.addView(imgView, 150, 150);
            imgView.setOnClickListener(new View.OnClickListener() {
                private MiniProfileDilaog miniProfile;

                @Override
                public void onClick(View v) {
                    ICityException privException = UserProfileController.isUserAllowed(ConstantsApplication.SERVICEID_GET_MINI_PROFILE);
                    if (privException == null) {
                        if (miniProfile == null) {
                            miniProfile = new MiniProfileDilaog(PlaceItemDetailsFragment.this, friend.getUser_id());
                        }
                        miniProfile.show();
                    } else {
                        ErrorUtility.getInstance().handleError(privException, getActivity());
                    }
                }
            });
            Picasso.with(getActivity())
                    .load(friend.getThumbnail())
                    .placeholder(R.drawable.placeholder_flyer_loading)
                    .error(R.drawable.placeholder_flyer_loading)
                    .into(imgView);
        }

        //Add layout to scroll view
        scroll.addView(layout);

        //Return scroll view
        return scroll;
    }

    /**
     * Inflates the place menu and removes the GPS distance item unless the user has a non-null
     * group and is an admin.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.places_details_frag_menu, menu);
        if (ICityManager.getInstance().getUserInfo().getUserGroup() == null ||
                !ICityManager.getInstance().getUserInfo().isUserAdmin()) {
            menu.removeItem(R.id.gps_actionItem);
        }
        this.menu = menu;
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.gps_actionItem:
                // The GPS item also requires group "0" and the fine-location permission. This call
                // passes true as its last argument, unlike the other permission calls in this
                // class, which pass false.
                if (ICityManager.getInstance().getUserInfo().getUserGroup().equals("0")
                        && PermissionUtility.onRequestingPermissions(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION, PermissionUtility.ACCESS_FINE_LOCATIONRequestCode, true)) {
                    onHandleGpsDistanceAction();
                }

                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Sends a like request only when the local like state differs from the server's, so an even
     * number of toggles sends nothing. The status goes as "1" or "0". For example, if the place
     * was not liked and the user tapped once, "1" is sent.
     */
    private void submitLikeReq() {
        if (mPlace != null && mPlace.isLike() != isLikeBtn()) {
            PlaceDetailsFragmentController.register(TAG, ConstantsApplication.SERVICEID_PLACE_LIKE, this);
            HashMap<String, Object> params = new HashMap<>();
            params.put("place_id", mPlaceId);
            params.put("like_status", Integer.toString(isLikeBtn() ? 1 : 0));
            PlaceDetailsFragmentController.likePlace(params);
        }
    }

    /**
     * Needs the fine-location permission and GPS on. Otherwise it either sends nothing or shows
     * the GPS dialog. It then registers a one-shot listener, and each of its callbacks removes the
     * listener and hides the loading dialog.
     */
    private void submitCheckinReq() {
        ICityException privException = PlacesController.isUserAllowed(ConstantsApplication.SERVICEID_PLACE_LIKE);
        if (privException == null) {

            //Try to get user location
            if (PermissionUtility.onRequestingPermissions(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION, PermissionUtility.ACCESS_FINE_LOCATIONRequestCode, false)) {
                if (IDSLocationManager.getInstance().isGpsOn()) {
                    UIManager.getInstance().showLoadingDialog(getActivity());
                    IDSLocationManager.getInstance().addOnLocationChangeListner(LOCATION_LISTENER_TAG_NAME_CKECK_IN, new OnLocationChangeListener() {
                        @Override
                        public void onLocationFail() {
                            UIManager.getInstance().showError(getString(R.string.error_message_cannot_get_current_location));
                            IDSLocationManager.getInstance().removeOnLocationChangeListener(LOCATION_LISTENER_TAG_NAME_CKECK_IN);
                            UIManager.getInstance().hideLoadingDialog();
                        }

                        @Override
                        public void onGPSDisable() {
                            IDSLocationManager.getInstance().removeOnLocationChangeListener(LOCATION_LISTENER_TAG_NAME_CKECK_IN);
                            UIManager.getInstance().hideLoadingDialog();
                        }

                        @Override
                        public void onLocationChanged(Location location, int locationProvider) {
                            IDSLocationManager.getInstance().removeOnLocationChangeListener(LOCATION_LISTENER_TAG_NAME_CKECK_IN);
                            mCurrentLocation = location;
                            UIManager.getInstance().hideLoadingDialog();
                            if (mCurrentLocation != null) {
                                Location placeLoc = new Location("");
                                placeLoc.setLatitude(mPlace.getLatitude());
                                placeLoc.setLongitude(mPlace.getLongitude());

                                // Check-in is sent only when the user is within the distance limit
                                // of the place. Groups "61" and "1" use the parent limit, and
                                // every other group uses the child limit. Anything farther shows
                                // the check-in error with the place title.
                                float locDiff = placeLoc.distanceTo(mCurrentLocation);
                                float distanceLimit = ConstantsPlaceDetails.AWAY_FROM_PLACE_CHILD_DESTANCE;
                                if (mPlace.getGroup().equals("61") || mPlace.getGroup().equals("1"))
                                    distanceLimit = ConstantsPlaceDetails.AWAY_FROM_PLACE_PARENT_DESTANCE;
                                if (locDiff <= distanceLimit) {
                                    sendCheckIn(mCurrentLocation);
                                } else {
                                    UIManager.getInstance().showError(getActivity(),
                                            ResourceUtility.getString(getActivity(), R.string.check_in_error) + " " + mPlace.getTitle());
                                }
                            } else {
                                UIManager.getInstance().showError(getString(R.string.error_message_cannot_get_current_location));
                            }
                        }

                        @Override
                        public void onOpenSettingToOpenGPS() {

                        }
                    });

                    if (PermissionUtility.onRequestingPermissions(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION, PermissionUtility.ACCESS_FINE_LOCATIONRequestCode, false))
                        IDSLocationManager.getInstance().getCurrentLoaction(UIManager.getInstance().getCurrActivity());
                } else {
                    IDSLocationManager.getInstance().showGPSDialog(getActivity());
                }
            }
        } else {
            ErrorUtility.getInstance().handleError(privException, getActivity());
        }
    }

    /**
     * Sends the check-in with the place id and the fix as decimal strings. The listener is
     * registered and the loading dialog shown first, and update or onError closes the dialog.
     */
    private void sendCheckIn(Location mLocation) {
        PlaceDetailsFragmentController.register(TAG, ConstantsApplication.SERVICEID_PLACE_CHECKIN, this);
        HashMap<String, Object> params = new HashMap<>();
        params.put("place_id", mPlaceId);
        params.put("latitude", "" + mLocation.getLatitude());
        params.put("longitude", "" + mLocation.getLongitude());
        UIManager.getInstance().showLoadingDialog(getActivity());
        PlaceDetailsFragmentController.checkinPlace(params);
    }

    /**
     * Sets both enabled and clickable together. update passes false after a successful check-in
     * and for "already checked in"; onError passes true after a system failure.
     */
    private void enableCheckIn(boolean enableFlag) {
        fabCheckinPlace.setEnabled(enableFlag);
        fabCheckinPlace.setClickable(enableFlag);
    }


    /**
     * The dialog is created once and reused. The title is built at tap time from the current
     * mPlace, for example "<full name><checked-in text> Cafe - Mall, Downtown", so it always shows
     * the latest data.
     */
    private void showShareWithFaceBookDilaogAfterSuccessCheckin() {
        if (shareCheckInFaceBookDialog == null) {
            shareCheckInFaceBookDialog =
                    new GenericConfirmationDialog(getActivity(),
                            getString(R.string.dialog_title_share),
                            getString(R.string.place_checkin_post_message_dilaog),
                            getString(R.string.ok),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String title = "";
                                    if (!TextUtils.isEmpty(mPlace.getTitle())) {
                                        //Added check in text
                                        title = ICityManager.getInstance().getUserInfo().getFullName()
                                                + ResourceUtility.getString(getActivity(), R.string.user_check_in);
                                    }
                                    if (!TextUtils.isEmpty(mPlace.getTitle()))
                                        title += " " + mPlace.getTitle();
                                    if (!ValidationUtility.isEmpty(mPlace.getParent_name()))
                                        title += " - " + mPlace.getParent_name();
                                    Zone zone = General.getInstance().getZoneData(mPlace.getZone() + "");
                                    if (zone != null)
                                        title += ", " + zone.getName();
                                    sharePlaceDetailsToFacebook(title);

                                    shareCheckInFaceBookDialog.dismiss();
                                }
                            },
                            getString(R.string.dialog_btn_cancel),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    shareCheckInFaceBookDialog.dismiss();
                                }
                            });
        }
        shareCheckInFaceBookDialog.show();
    }

    /**
     * The animator keeps the open or closed state in isClose, which starts false. After each
     * animation call, the arrow is set from the new state: up while the map is open, down once it
     * is closed.
     */
    private void onSetCollapseMap(View view) {

        final PlaceDetailsAnimator placeDetailsAnimator = new PlaceDetailsAnimator(getContext(), R.dimen.place_map_dimen, R.dimen.padding_2dp);
        map_collapse = (RelativeLayout) view.findViewById(R.id.map_collapse);
        img_arrow_place = (ImageView) view.findViewById(R.id.img_arrow_place);
        placeDetailsAnimator.isClose = false;
        img_arrow_place.setImageResource(R.drawable.map_arrow_up);

        map_collapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                placeDetailsAnimator.onSetAnimator(layoutMapContainer);
                if (!placeDetailsAnimator.isClose) {
                    img_arrow_place.setImageResource(R.drawable.map_arrow_up);
                } else {
                    img_arrow_place.setImageResource(R.drawable.map_arrow_down);
                }
            }
        });

    }

    /**
     * Like count shown on screen. setUpPlaceCounting seeds it and handleLikeAction changes it by
     * one per tap. It is a long so it can hold the server's count directly.
     */
    private long updatedNum = 0L;

    /**
     * Builds an SDK session from string resources, starts the SDK, and sets up the ride button:
     * pickup at the user's position without a name, drop-off at the place with its title as the
     * name. The callback shows the Uber row only after ride information loads and hides it on
     * either kind of error.
     */
    private void uberPriceAndTime(LatLng pickupLocation, LatLng dropoffLocation) {

        SessionConfiguration config = new SessionConfiguration.Builder()
                .setClientId(getResources().getString(R.string.uber_client_id))
                .setRedirectUri(getResources().getString(R.string.uber_redirect_uri))
                .setServerToken(getResources().getString(R.string.uber_server_token))
                .setEnvironment(SessionConfiguration.Environment.SANDBOX)
                .setScopes(Arrays.asList(Scope.RIDE_WIDGETS))
                .build();

        UberSdk.initialize(config);

        RideParameters rideParams = new RideParameters.Builder()
                .setPickupLocation(pickupLocation.latitude, pickupLocation.longitude, "", "")
                .setDropoffLocation(dropoffLocation.latitude, dropoffLocation.longitude, mPlace.getTitle(), "")
                .build();

        ServerTokenSession session = new ServerTokenSession(config);

        RideRequestButtonCallback callback = new RideRequestButtonCallback() {
            @Override
            public void onRideInformationLoaded() {

                // The SDK's estimate views are looked up and cast here. Any exception while
                // adjusting them is swallowed, so the row still shows.
                try {
                    getUberTimeView();
                    getUberPriceView();
                    ride_uber_view.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    //Ignore failures while adjusting the Uber views
                }
            }

            @Override
            public void onError(ApiError apiError) {
                LogUtility.writeDebugLog("uber :  ", apiError.toString());
                ride_uber_view.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable throwable) {
                ride_uber_view.setVisibility(View.GONE);
                LogUtility.writeDebugLog("uber :  ", throwable.toString());
            }
        };


        ride_request_button.setRideParameters(rideParams);
        ride_request_button.setSession(session);
        ride_request_button.setCallback(callback);
        ride_request_button.loadRideInformation();

    }

    /**
     * Estimates arrival from the pickup wait shown by the SDK plus the traffic duration. Both the
     * time estimate view and trafficRow must exist. Non-digits are removed from the wait text, and
     * text with no digits counts as 0.
     */
    private void getUberTimeView() {

        View uberViewTime = ride_request_button.findViewById(R.id.time_estimate);
        if (uberViewTime != null && trafficRow != null) {
            String timeText = ((TextView) uberViewTime).getText().toString();
            if (!TextUtils.isEmpty(timeText)) {
                String numberOnly = timeText.replaceAll("\\D", "");

                if (TextUtils.isEmpty(numberOnly)) {
                    numberOnly = "0";
                }

                int minNumber = Integer.parseInt(numberOnly);
                long time = trafficRow.getDuration_in_traffic_value();


                Calendar calendar = Calendar.getInstance();

                // Arrival minute is traffic seconds divided by 60, plus the pickup minutes, plus
                // the current minute, rounded up. For example, 1500 seconds, a 5-minute wait and
                // 10:40 give 25 + 5 + 40 = 70. Calendar is lenient and carries this to 11:10.
                double minute = (time / 60.0) + minNumber + calendar.get(Calendar.MINUTE);

                LogUtility.writeDebugLog("uber : Time :  ", numberOnly + "|" + time + "|" + calendar.get(Calendar.MINUTE) + "|" + minute + "|" + (int) Math.ceil(minute));
                calendar.set(Calendar.MINUTE, (int) Math.ceil(minute));


                reach_time_text.setVisibility(View.VISIBLE);
                // The time is formatted on a 12-hour clock, and the localized AM or PM string is
                // added from the calendar's AM_PM field.
                SimpleDateFormat fmt = new SimpleDateFormat("hh:mm");
                String dateString = fmt.format(calendar.getTime());

                if (calendar.get(Calendar.AM_PM) == Calendar.PM) {
                    dateString += " " + getResources().getString(R.string.PM);
                } else {
                    dateString += " " + getResources().getString(R.string.AM);
                }
                reach_time_text.setText(getResources().getString(R.string.uber_reach_string) + " " + dateString);

                // In Arabic, the SDK's wait text is replaced by a localized minutes string built
                // from the parsed number.
                if (ICityManager.getInstance().getCurrentLang().equals("ar"))
                    ((TextView) uberViewTime).setText(ResourceUtility.getString(getActivity(), R.string.uber_time, DateUtilities.getTimeMinute(minNumber, getActivity())));
            }
        }
    }

    /**
     * Only for Arabic. Latin letters are removed from the SDK's price text and the remainder is
     * put into the localized price string. For example, "EGP 45-60" keeps " 45-60".
     */
    private void getUberPriceView() {

        if (ICityManager.getInstance().getCurrentLang().equals("ar")) {
            View uberViewPrice = ride_request_button.findViewById(R.id.price_estimate);
            if (uberViewPrice != null) {
                String numberOnly = ((TextView) uberViewPrice).getText().toString().replaceAll("[a-zA-Z]", "");
                ((TextView) uberViewPrice).setText(ResourceUtility.getString(getActivity(), R.string.uber_price, numberOnly));
                LogUtility.writeDebugLog("uber : Price :  ", numberOnly);
            }
        }
    }

    /**
     * Markers are placed only when Play services are installed. The map is created in
     * setUpAfterResponsed, so mPlace is already set when this runs.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (MapUtilities.getInstance().isPlayServiceInstalled(getActivity()))
            mapView.loadMarkers(mPlace);
    }

    /**
     * Shows the menu row and its divider only for a loaded place with a non-zero menu id, and
     * hides both otherwise, including while mPlace is still null.
     */
    private void hasMenu() {
        if (mPlace != null && mPlace.getMenu_id() != 0) {
            place_menuitems.setVisibility(View.VISIBLE);
            place_menuitems_view.setVisibility(View.VISIBLE);
            LogUtility.writeInfoLog("hasMenu", mPlace.getMenu_id() + "");
        } else {
            place_menuitems.setVisibility(View.GONE);
            place_menuitems_view.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule for offers. Both views are visible only when a loaded place reports offers.
     */
    private void hasOffers() {
        if (mPlace != null && mPlace.isHasOffers()) {
            place_offers.setVisibility(View.VISIBLE);
            place_offers_view.setVisibility(View.VISIBLE);
        } else {
            place_offers.setVisibility(View.GONE);
            place_offers_view.setVisibility(View.GONE);
        }
    }

    /**
     * Pauses the ad view and the shake sensor along with the fragment. onResume starts both again.
     */
    @Override
    public void onPause() {
        super.onPause();
        //Google ads
        googleAdsView.onPause();

        refreshWithSensorManager.onPauseSensor();
    }


    @Override
    public void onResume() {
        super.onResume();

        refreshWithSensorManager.onResumeSensor(getContext());
        //Resume ads
        googleAdsView.onResume();
    }

    /**
     * The pending first traffic lookup is cancelled before anything else. submitLikeReq then sends
     * the deferred like while mPlace is still available. The ad view is destroyed after the base
     * class.
     */
    @Override
    public void onDestroy() {

        if (handler != null) {
            handler.removeCallbacks(runnable);
        }

        submitLikeReq();
        super.onDestroy();

        //Google ads
        googleAdsView.onDestroy();
    }
}
