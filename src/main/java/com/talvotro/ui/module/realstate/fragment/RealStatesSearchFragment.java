/*
 * Runs a paged real-estate search screen. A collapsible search panel and a toolbar category popup
 * build a request, and the results fill a load-more recycler list and a map view. Two request
 * paths share the paging state. One is a parameter search, built from the panel's keywords plus
 * type, page and order_by. The other is a text search by code, chosen whenever searchText is
 * non-empty. Each path registers this fragment with RealStateController before sending; update
 * appends the returned page, while onError or a missing network rolls mPager back so the next
 * load-more asks for that page again.
 */
package com.talvotro.ui.module.realstate.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvotro.model.business.base.ICityException;
import com.talvotro.model.business.module.places.dto.SearchKeyword;
import com.talvotro.model.business.module.popup.dto.ActionItem;
import com.talvotro.model.business.module.realstate.dto.RealStateItem;
import com.talvotro.model.business.module.realstate.dto.RealStates;
import com.talvotro.model.business.module.realstate.dto.SearchForRealStateItemResponse;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.Dialog.GenericConfirmationDialog;
import com.talvotro.ui.common.dto.TrivialListItem;
import com.talvotro.ui.constant.UIConstants;
import com.talvotro.ui.module.popup.view.QuickAction;
import com.talvotro.ui.module.realstate.adapter.RealStateRecyclerAdapter;
import com.talvotro.ui.module.realstate.controller.FilterRealStateController;
import com.talvotro.ui.module.realstate.controller.RealStateController;
import com.talvotro.ui.module.realstate.view.RealStateSearchView;
import com.talvotro.ui.module.realstate.view.SearchRealStateMapView;
import com.talvotro.ui.module.search.fragment.SearchFragment;
import com.talvotro.ui.module.search.view.SearchView;
import com.talvotro.ui.utilities.ErrorUtility;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.UiUtility;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.base.IDSResponse;
import com.renronor.library.engine.datamodel.constant.Constants;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;
import com.renronor.library.engine.utilities.ConnectionUtility;
import com.renronor.library.engine.utilities.LogUtility;
import com.renronor.library.ui.recycleView.interfaces.OnLoadMoreListener;
import com.renronor.library.ui.recycleView.view.CustomRecyclerView;
import com.talvotro.common.constant.ConstantsApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A screen that lists real estates found by panel keywords, category, compound, user or a typed
 * code, paging in ten-item steps through the adapter's load-more listener. The lint suppression is
 * needed because both constructors take arguments; each constructor only stores its values, and
 * the search itself starts in initializeAfterCreate once the view and mSearchView exist.
 */
@SuppressLint("ValidFragment")
public class RealStatesSearchFragment extends SearchFragment implements View.OnClickListener, OnServiceListener {
    /**
     * Also the listener key passed to RealStateController.register and unRegister, so both must
     * use this same value.
     */
    private final static String TAG = "RealStatesSearchFragment";
    /**
     * Which of mListLayout or mMapView is currently in front; the map action flips from this view
     * to the other one.
     */
    private View mShownView;
    /**
     * Full flip time in milliseconds; flip splits it into two halves of 400 each.
     */
    private static final int DURATION = 800;
    private LinearLayout mListLayout;
    /**
     * Holds error views; its first child is kept, and showError and the retry handler replace only
     * the last child added after it.
     */
    private LinearLayout mBottomErrorLayout;
    /**
     * Container of the search panel; its isShown state is what the category title click and the
     * search action item test for "panel open".
     */
    public LinearLayout mTopLayout;
    /**
     * Groups passed to RealStateSearchView; when empty on the first menu creation the panel opens
     * automatically.
     */
    private String mSelectedGroups;
    private String mCategoryId;
    /**
     * Value sent as order_by or sort_by; the value 1 also makes defaultSearch add longitude and
     * latitude when mCurrentLocation is set.
     */
    private int mSelectedSortType;
    private SearchRealStateMapView mMapView;
    private Location mCurrentLocation;
    /**
     * Parameter map of the current search; besides carrying the request it marks that a search has
     * run, and resetSearchView sets it to null so sendMainScreenReq and the sort popup stop
     * resending it.
     */
    private Map<String, Object> mParams;
    private View mBlockedScreenView;
    private RealStateSearchView mSearchView;
    private Menu mMenu;
    private MenuItem sortItem;
    private QuickAction qaPopupCategor;
    private QuickAction qaPopupSort;
    /**
     * Items of all pages received so far; null or empty means the next response is a first page,
     * so showGridOfPlaces clears the adapter before adding.
     */
    private List<RealStateItem> mPlacesList;
    private RealStateRecyclerAdapter realStateRecyclerAdapter;
    private final int mMaxItemsInPage = 10;
    private HashMap<String, String> params;
    /**
     * Set once any request has gone out; the sort popup only re-runs a search after this is true.
     */
    private boolean mIsSearchRequestSent = false;
    /**
     * Last requested page; incremented before a request and decremented when the network is
     * missing or onError fires, so a retry asks for the same page.
     */
    private int mPager = 0;
    private int mTotalPageNum = 0;
    private TextView mCategoryView;
    private CustomRecyclerView placesRecyclerView;
    /**
     * Latest page response; its isNext flag both enables the adapter's load-more and gates
     * loadMoreItems.
     */
    private SearchForRealStateItemResponse mRealstatesSearchResponse = null;
    private GenericConfirmationDialog dialog;
    private SearchKeyword[] typesWithAllCategories;
    private SearchKeyword mSelectedCategory;
    /**
     * Category restored when the panel is closed through the search action, dropping any popup
     * choice not yet searched with.
     */
    private SearchKeyword mainCategore;
    /**
     * True until a search starts or the panel has been auto-opened once; onCreateOptionsMenu opens
     * the panel only while it holds.
     */
    private boolean isFirstSearch = true;
    /**
     * Position in the category popup; 0 is the all-categories entry.
     */
    private int CURRENT_SELECTED_CAT = 0;
    /**
     * Position in the sort popup; the default 2 matches action id 3.
     */
    private int CURRENT_SELECTED_SORT = 2;
    String searchText;
    /**
     * Synthetic entry with id "0"; a category id equal to it means no type filter is sent.
     */
    private SearchKeyword allCategories;
    private String compoundId;
    private String user_id;
    /**
     * Taken from the first page of a parameter search and sent back as "top5" with every later
     * page.
     */
    private String top5String;

    /**
     * Constructor for category, group, compound or user searches. A non-empty compoundId wins over
     * user_id, and user_id wins over the category, when initializeAfterCreate picks the first
     * search.
     */
    public RealStatesSearchFragment(String groupIds, String categoryId, int selectedSortType, String compoundId, String user_id) {
        this.mCategoryId = categoryId;
        this.mSelectedGroups = groupIds;
        this.mSelectedSortType = selectedSortType;
        this.compoundId = compoundId;
        this.user_id = user_id;
        LogUtility.writeInfoLog(TAG, "mCategoryId" + mCategoryId + " mSelectedGroups " + mSelectedGroups);
        // An empty category means all categories, whose id is "0"; later code compares mCategoryId
        // with equals, so it must not stay null.
        if (ValidationUtility.isEmpty(mCategoryId)) {
            mCategoryId = "0";
        }
        if (mSelectedGroups == null) {
            mSelectedGroups = "";
        }

    }

    /**
     * Constructor for a text search. mSelectedGroups is never assigned before the check below, so
     * it always becomes "". initializeAfterCreate then starts the search through loadData because
     * searchText is non-empty.
     */
    public RealStatesSearchFragment(String searchText, int selectedSortType) {
        this.mSelectedSortType = selectedSortType;
        this.searchText = searchText;
        mCategoryId = "0";
        if (mSelectedGroups == null) {
            mSelectedGroups = "";
        }
    }

    @Override
    protected int getFragmentView() {
        return R.layout.realstate_search_frag;
    }

    @Override
    protected String getName() {
        return "icity:RealEstateSearch";
    }

    /**
     * Re-sends the current query. With no text it repeats mParams as stored, page included, and
     * only if a parameter search was built; with text it calls searchByUserInput, which advances
     * to the next page.
     */
    @Override
    protected void sendMainScreenReq() {
        if (TextUtils.isEmpty(searchText)) {
            if (mParams != null) {
                RealStateController.register(TAG, ConstantsApplication.SERVICEID_SEARCH_FOR_REALSTATE_ITEMS, this);
                RealStateController.searchForRealStateItems(mParams);
            }
        } else {
            searchByUserInput();

        }
    }

    /**
     * Each call increments mPager first, so it fetches the page after the last one received; from
     * 0 the first call asks for page 1. The request is built from the arguments, not from mParams.
     * mParams only keeps a copy of the query so the sort and load-more paths can tell a search has
     * run.
     */
    private void searchByUserInput() {
        RealStateController.register(TAG, ConstantsApplication.SERVICEID_SEARCH_REALESTATE_BY_STRING, this);
        mPager++;
        mParams = new HashMap<>();
        mParams.put("search_text", searchText);
        mParams.put("page", mPager);
        mParams.put("sort_by", "" + mSelectedSortType);
        mIsSearchRequestSent = true;
        RealStateController.searchTextRealStateItems(mPager, searchText, "" + mSelectedSortType);
    }

    /**
     * Clears searchText first, so any later load-more takes the parameter path. While the code
     * field is hidden this starts a fresh parameter search; otherwise it runs a code search.
     */
    @Override
    public void defaultSearch() {
        searchText = null;
        if (mSearchView.getSearchField().getVisibility() == View.GONE) {
            closeSearchView();
            showLoadingProgress();
            // A fresh map drops keys from earlier searches, such as compound, user_id and top5,
            // before the panel's keywords are merged in.
            mParams = new HashMap<String, Object>();
            if (mSelectedSortType == 1) {
                if (mCurrentLocation != null) {
                    mParams.put("longitude", "" + mCurrentLocation.getLongitude());
                    mParams.put("latitude", "" + mCurrentLocation.getLatitude());
                }
            }
            SendingSearchRequest();
        } else
            searchByCode();
    }

    /**
     * Needs mSearchView. A blank or whitespace-only code shows an error without sending; a valid
     * code resets mPager to 0 and empties the list, so searchByUserInput asks for page 1 and the
     * adapter is cleared on arrival.
     */
    public void searchByCode() {
        if (ConnectionUtility.isNetworkAvailable(getActivity())) {
            searchText = mSearchView.getSearchField().getText().toString();
            if (searchText.trim().length() > 0) {
                closeSearchView();
                showLoadingProgress();
                mPager = 0;
                mPlacesList = new ArrayList<>();
                searchByUserInput();
            } else {
                UIManager.getInstance().showError(getActivity(), ResourceUtility.getString(getActivity(), R.string.missed_ad_id));
            }

        } else {
            hideLoadingProgress();
            UIManager.getInstance().hideLoadingDialog();
            UiUtility.hideKeyboard(getActivity(), mSearchView.getSearchField());
            showNetworkConnectionError(mBottomErrorLayout);
        }
    }

    /**
     * Handles both search services. It unlocks the action bar and hides progress on every call,
     * but a response that is null or of another type changes nothing else.
     */
    @Override
    public <T> void update(short serviceId, T response) {
        super.update(serviceId, response);
        unLockActionBar();

        switch (serviceId) {
            // No break: after unregistering the text service this falls into the items case, so
            // both services share the response handling below.
            case ConstantsApplication.SERVICEID_SEARCH_REALESTATE_BY_STRING:
                RealStateController.unRegister(TAG, ConstantsApplication.SERVICEID_SEARCH_REALESTATE_BY_STRING);
            case ConstantsApplication.SERVICEID_SEARCH_FOR_REALSTATE_ITEMS:
                if (response != null && response instanceof SearchForRealStateItemResponse) {
                    RealStateController.unRegister(TAG, ConstantsApplication.SERVICEID_SEARCH_FOR_REALSTATE_ITEMS);
                    mRealstatesSearchResponse = (SearchForRealStateItemResponse) response;
                    onRefreshComplete();
                    // Load-more stays available only while the server reports a next page, which
                    // stops the adapter from calling loadMoreItems after the last page.
                    realStateRecyclerAdapter.setEnableLoadMore(mRealstatesSearchResponse.isNext());
                    // For the "Text Only Success" message the page is held back behind a
                    // confirmation dialog; any other message shows the items directly.
                    if (!mRealstatesSearchResponse.getMessage().equals("Text Only Success"))
                        showGridOfPlaces();
                    else
                        showDialogForAmza();
                }
                break;
            default:
                break;
        }
        hideLoadingProgress();
    }

    /**
     * Confirming shows the held page from mRealstatesSearchResponse; cancelling shows the no-data
     * error in the bottom error layout instead.
     */
    private void showDialogForAmza() {
        dialog = new GenericConfirmationDialog(getActivity(), ResourceUtility.getString(getActivity(), R.string.dialog_sucess_title), ResourceUtility.getString(getActivity(), R.string.AMZA_Dilaog_String), ResourceUtility.getString(getActivity(), R.string.AMZA_Dilaog_btn_title), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showGridOfPlaces();
            }
        }, getString(R.string.dialog_btn_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ICityException noDataExcep = new ICityException(getActivity(), ExceptionConstants.NoDataFoundException);
                showError(ErrorUtility.getIconId(noDataExcep), ErrorUtility.getMessage(getActivity(), noDataExcep));
            }
        });
        dialog.show();
    }

    /**
     * Fetches the next page on the path that produced the current list, chosen by whether
     * searchText is empty. With no next page it only ends the adapter's refresh state.
     */
    private void loadMoreItems() {
        if (mRealstatesSearchResponse != null && mRealstatesSearchResponse.isNext()) {
            if (TextUtils.isEmpty(searchText)) {
                mPager++;
                if (mParams != null) {
                    // Stored as a string, so page 2 is sent as "2"; top5String from the first page
                    // goes with it.
                    mParams.put("page", "" + mPager);
                    mParams.put("top5",top5String);
                }
                RealStateController.register(TAG, ConstantsApplication.SERVICEID_SEARCH_FOR_REALSTATE_ITEMS, this);
                hideLoadingProgress();
                sendSearchRequest();
            } else {
                // The text path increments mPager inside searchByUserInput, so no increment
                // happens here.
                searchByUserInput();
            }
        } else {
            onRefreshComplete();
        }
    }

    /**
     * Starts a parameter search from page 1. It clears searchText, merges the panel's keywords
     * into mParams, sets the type and sends the request.
     */
    private void SendingSearchRequest() {
        searchText = null;
        mParams = mSearchView.getKeywordsForSearch(mParams, SearchView.RealSatateModule);
        RealStateController.register(TAG, ConstantsApplication.SERVICEID_SEARCH_FOR_REALSTATE_ITEMS, this);
        mPager = 1;
        mPlacesList = new ArrayList<>();
        mParams.put("page", "" + mPager);
        // Example: with mCategoryId "0" or "" an empty type is sent, and with "7" the type is "7";
        // this overwrites any type a caller put in mParams.
        if (mCategoryId.equals(allCategories.getId())) {
            mParams.put("type", "");
        } else {
            mParams.put("type", mCategoryId);
        }
        showLoadingProgress();
        sendSearchRequest();
    }

    /**
     * Sends mParams as it is, so callers must set page beforehand; order_by is refreshed from
     * mSelectedSortType on every send.
     */
    private void sendSearchRequest() {
        if (ConnectionUtility.isNetworkAvailable(getActivity())) {
            mIsSearchRequestSent = true;
            mParams.put("order_by", "" + mSelectedSortType);
            lockActionBar();
            RealStateController.searchForRealStateItems(mParams);
        } else {
            hideLoadingProgress();
            UIManager.getInstance().hideLoadingDialog();
            UiUtility.hideKeyboard(getActivity(), mSearchView.getSearchField());
            // The page was not sent, so the next load-more asks for it again.
            mPager--;
            // With items already on screen only a message is shown and the list stays; with none
            // the list is replaced by the retry error layout.
            if (mPlacesList != null && mPlacesList.size() != 0) {
                ICityException networkException = new ICityException(getActivity(), ExceptionConstants.NetworkException);
                UIManager.getInstance().showError(ErrorUtility.getMessage(getActivity(), networkException));
                onRefreshComplete();
            } else {
                showNetworkConnectionError(mBottomErrorLayout);
            }
        }
    }

    /**
     * Only acts on mBottomErrorLayout. The retry handler removes the last added error view,
     * keeping the layout's first child, then restarts the search from page 1: a code search while
     * the code field shows, else a parameter search.
     */
    private void showNetworkConnectionError(final ViewGroup parent) {
        if (parent == mBottomErrorLayout) {
            placesRecyclerView.setVisibility(View.GONE);
            mBottomErrorLayout.setVisibility(View.VISIBLE);
            ICityException networkException = new ICityException(getActivity(), ExceptionConstants.NetworkException);
            UIManager.getInstance().showError(getActivity(), parent, ErrorUtility.getIconId(networkException), ErrorUtility.getMessage(getActivity(), networkException), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (parent == mBottomErrorLayout) {
                        if (parent.getChildCount() > 1) {
                            parent.removeViewAt(parent.getChildCount() - 1);
                        }
                    } else {
                        parent.removeAllViews();
                    }
                    showLoadingProgress();
                    if (mSearchView.getSearchField().getVisibility() == View.GONE) {
                        SendingSearchRequest();
                    } else {
                        searchByCode();
                    }
                }
            });
        }
    }

    /**
     * Turns front edge-on, swaps visibility and turns back in from the other side. Example: a
     * duration of 800 gives 400 for each half. Below Honeycomb the same steps run as one
     * sequential AnimatorSet, whose zero-duration steps swap visibility at the midpoint.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    private void flip(final View front, final View back, final int duration) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            AnimatorSet set = new AnimatorSet();
            set.playSequentially(ObjectAnimator.ofFloat(front, "rotationY", 90).setDuration(duration / 2), ObjectAnimator.ofInt(front, "visibility", View.GONE).setDuration(0), ObjectAnimator.ofFloat(back, "rotationY", -90).setDuration(0), ObjectAnimator.ofInt(back, "visibility", View.VISIBLE).setDuration(0), ObjectAnimator.ofFloat(back, "rotationY", 0).setDuration(duration / 2));
            set.start();
        } else {
            front.animate().rotationY(90).setDuration(duration / 2).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    front.setVisibility(View.GONE);
                    back.setRotationY(-90);
                    back.setVisibility(View.VISIBLE);
                    back.animate().rotationY(0).setDuration(duration / 2).setListener(null);
                }
            });
        }
    }

    /**
     * allCategories must exist before initializeAfterCreate and SendingSearchRequest compare
     * category ids against it.
     */
    @Override
    protected void initializeOnCreate(Bundle savedInstanceState) {
        allCategories = new SearchKeyword();
        allCategories.setId("0");
        allCategories.setName(ResourceUtility.getString(getActivity(), R.string.allcategories));
    }

    @Override
    protected void initializeOnCreateView(View view) {
        mBottomErrorLayout = ResourceUtility.getLinearLayout(view, R.id.bottomErrorLayout);
        mTopLayout = ResourceUtility.getLinearLayout(view, R.id.topLayout);
        mBlockedScreenView = ResourceUtility.getView(view, R.id.blockedScreenView);
        mBlockedScreenView.setOnClickListener(this);
        mListLayout = ResourceUtility.getLinearLayout(view, R.id.listLayout);
        // The list is in front first, so the first flip goes from list to map.
        mShownView = mListLayout;
        mMapView = ResourceUtility.getSearchRealStateMapView(view, R.id.map);
        onInitializeRecyclerView(view);


    }

    /**
     * Swipe-to-refresh is off, so paging comes only through the load-more listener; the adapter
     * starts with an empty list.
     */
    private void onInitializeRecyclerView(View view) {
        placesRecyclerView = ResourceUtility.getCustomRecyclerView(view, R.id.placesRecyclerView);
        placesRecyclerView.setEnableSwipeRefresh(false);
        realStateRecyclerAdapter = new RealStateRecyclerAdapter(getContext(), placesRecyclerView, this, new ArrayList<RealStateItem>());
        placesRecyclerView.getRecyclerView().setAdapter(realStateRecyclerAdapter);
        realStateRecyclerAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // While an error is showing, a load-more only hides the error; the following
                // load-more then fetches the next page.
                if (mBottomErrorLayout.isShown()) {
                    mBottomErrorLayout.setVisibility(View.GONE);
                } else if (!mBottomErrorLayout.isShown()) {
                    loadMoreItems();
                }
            }
        });

    }


    /**
     * Resolves the starting category from mCategoryId, builds the search panel and chooses the
     * first search: compound, then user, then category. With none of them it shows a prompt asking
     * the user to search.
     */
    @Override
    protected void initializeAfterCreate() {
        if (!mCategoryId.equals(allCategories.getId())) {
            // If no type matches mCategoryId, mSelectedCategory keeps its earlier value; the
            // branches below read its id.
            for (SearchKeyword category : RealStates.getInstance().getType().getItems()) {
                if (category.getId().equals(mCategoryId)) {
                    mSelectedCategory = category;
                    mainCategore = mSelectedCategory;
                    break;
                }
            }
        } else {
            mSelectedCategory = allCategories;
            mainCategore = mSelectedCategory;

        }
        // Built before the closeSearchView calls below, which read mSearchView's search field and
        // quick action.
        mSearchView = new RealStateSearchView(getActivity(), UIConstants.SEARCH_MODE_VIEW_WITHOUTEDIT, this, this, RealStates.getInstance().getCategories().getItems(), mSelectedGroups);
        if (ValidationUtility.isEmpty(compoundId)) {
            if (ValidationUtility.isEmpty(user_id)) {
                if (mSelectedCategory.getId().equals(allCategories.getId())) {
                    showError(R.drawable.search, ResourceUtility.getString(getActivity(), R.string.find_a_realstate_to_search));
                } else {
                    mParams = new HashMap<String, Object>();
                    // SendingSearchRequest later overwrites this type with mCategoryId, so only
                    // its other keys carry over.
                    mParams.put("type", "" + mSelectedCategory);
                    isFirstSearch = false;
                    closeSearchView();
                    showLoadingProgress();
                    SendingSearchRequest();
                }
            } else {
                isFirstSearch = false;
                mParams = new HashMap<String, Object>();
                mParams.put("user_id", user_id);
                closeSearchView();
                showLoadingProgress();
                SendingSearchRequest();
            }
        } else {
            isFirstSearch = false;
            closeSearchView();
            showLoadingProgress();
            mParams = new HashMap<String, Object>();
            mParams.put("compound", compoundId);
            SendingSearchRequest();
        }

        if (mSelectedCategory.getId().equals(allCategories.getId())) {
            mSearchView.enableGroupBtn(true);
        }
        if (!TextUtils.isEmpty(mCategoryId)) {
            mSearchView.enableGroupBtn(true);
        }
        // Only the text constructor sets searchText, so this starts the code search given at
        // construction.
        if (!TextUtils.isEmpty(searchText)) {
            isFirstSearch = false;
            closeSearchView();
            showLoadingProgress();
            loadData();
        }

        // The panel is added only after all search state is set up; setHasOptionsMenu then
        // triggers onCreateOptionsMenu, which builds the category popup.
        mTopLayout.addView(mSearchView);
        setHasOptionsMenu(true);
    }


    @Override
    public void onClick(View v) {
        // Only the panel's search button reacts; the choice between parameter and code search
        // follows the code field's visibility, as in defaultSearch.
        if (v == mSearchView.getSearchBtn()) {
            if (mSearchView.getSearchField().getVisibility() == View.GONE) {
                defaultSearch();
            } else {
                searchByCode();
            }
        }
    }

    /**
     * Hides the list and shows one error. Any earlier error view after the layout's first child is
     * removed first, so errors never stack.
     */
    private <T> void showError(int iconId, String msg) {
        placesRecyclerView.setVisibility(View.GONE);
        if (mBottomErrorLayout.getChildCount() > 1) {
            mBottomErrorLayout.removeViewAt(mBottomErrorLayout.getChildCount() - 1);
        }
        mBottomErrorLayout.setVisibility(View.VISIBLE);
        UIManager.getInstance().showError(getActivity(), mBottomErrorLayout, iconId, msg);
    }

    @Override
    protected void onFragmnentDestroy() {
        // Removes the embedded map fragment when the screen is destroyed. Any RuntimeException
        // during the lookup or removal is swallowed, so destruction goes on.
        try {
            Fragment fragment = (getFragmentManager().findFragmentById(R.id.mapFragment));
            FragmentTransaction ft = null;

            if (fragment != null) {
                ft = getActivity().getSupportFragmentManager().beginTransaction();
            }
            ft.remove(fragment);
            ft.commit();
        } catch (RuntimeException e) {

        }

    }

    /**
     * Prepends allCategories to the types. Example: four types give an array of five with
     * allCategories at index 0. The array is rebuilt on every call.
     */
    private SearchKeyword[] getCatList() {
        typesWithAllCategories = new SearchKeyword[RealStates.getInstance().getType().getItems().length + 1];
        typesWithAllCategories[0] = allCategories;
        int i = 1;
        for (SearchKeyword category : RealStates.getInstance().getType().getItems()) {
            typesWithAllCategories[i] = category;
            i++;
        }
        return typesWithAllCategories;
    }

    /**
     * Action ids are the category ids parsed as integers, so those ids must be numeric strings;
     * the all entry gets id 0. Picking a category only updates the title, mCategoryId and the
     * group list, and does not start a search.
     */
    private void initializeQaPopupCategory() {
        qaPopupCategor = new QuickAction(getActivity(), 1);
        ArrayList<ActionItem> actionItemsCategory = new ArrayList<ActionItem>();
        for (int i = 0; i < getCatList().length; i++) {

            ActionItem actionItem = new ActionItem(Integer.parseInt(getCatList()[i].getId()), getCatList()[i].getName());
            actionItemsCategory.add(actionItem);
        }
        qaPopupCategor.addActionItem(actionItemsCategory);

        qaPopupCategor.setSelectedActionItemView(true, CURRENT_SELECTED_CAT);
        qaPopupCategor.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                // Picking the already selected position does nothing.
                if (CURRENT_SELECTED_CAT != pos) {
                    qaPopupCategor.setSelectedActionItemView(true, pos);
                    qaPopupCategor.setSelectedActionItemView(false, CURRENT_SELECTED_CAT);
                    ActionItem actionItem = qaPopupCategor.getActionItem(pos);
                    CURRENT_SELECTED_CAT = pos;
                    if (actionItem.getActionId() == Integer.parseInt(allCategories.getId())) {
                        mSelectedCategory = allCategories;
                    } else {

                        // Position 0 is all categories, so position 3 reads items[2].
                        mSelectedCategory = RealStates.getInstance().getType().getItems()[pos - 1];
                    }
                    mCategoryView.setText(mSelectedCategory.getName());
                    if (actionItem.getActionId() == Integer.parseInt(allCategories.getId())) {
                        mSearchView.enableGroupBtn(true);
                        // An empty id has the same effect as "0" in SendingSearchRequest: no type
                        // filter is sent.
                        mCategoryId = "";
                    } else {
                        mSearchView.enableGroupBtn(true);
                        mCategoryId = mSelectedCategory.getId();
                    }
                    mSearchView.updateGroupsList(RealStates.getInstance().getCategories().getItems());


                }
            }
        });
    }

    /**
     * Rebuilds the menu each time it is created and turns the toolbar title into the category
     * selector with a down arrow.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        inflater.inflate(R.menu.real_estate_search_frag_menu, menu);
        mMenu = menu;
        mMenu.findItem(R.id.search_actionItem).setVisible(false);
        sortItem = mMenu.findItem(R.id.sort_actionItem);

        // add categories list
        mCategoryView = getToolbarTitle();
        setActionBarTitleFontSize(16);
        // to align categories arrow to the end of screen
        mCategoryView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ab_down_arrow, 0);
        mCategoryView.setPadding(0, 0, 0, 0);
        mCategoryView.setCompoundDrawablePadding(5);
        initializeQaPopupCategory();
        mCategoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup opens only while the panel is open, and first moves its highlight to
                // the position of mSelectedCategory.
                if (mTopLayout.isShown()) {
                    UiUtility.hideKeyboard(getActivity(), mSearchView.getSearchField());
                    qaPopupCategor.setSelectedActionItemView(false, CURRENT_SELECTED_CAT);
                    CURRENT_SELECTED_CAT = onGetPostion();
                    qaPopupCategor.setSelectedActionItemView(true, CURRENT_SELECTED_CAT);
                    qaPopupCategor.show(v);
                }
            }
        });


        if (actionBar != null) {
            if (mSelectedCategory != null) {
                actionBar.setTitle(mSelectedCategory.getName());
                mainCategore = mSelectedCategory;
            }

        }
        // Opens the panel only on the first search and when no groups were preselected; otherwise
        // the panel starts closed.
        if (ValidationUtility.isEmpty(mSelectedGroups) && isFirstSearch) {
            openSearchView();
            isFirstSearch = false;
        } else {
            closeSearchView();
        }

        mMenu.removeItem(R.id.map_actionItem);
    }

    /**
     * Returns the popup position whose action id, as a string, equals the selected category id.
     * Example: id "5" matches action id 5. With no match it returns 0, the all-categories entry.
     */
    private int onGetPostion() {
        for (int i = 0; i < getCatList().length; i++) {
            ActionItem actionItem = qaPopupCategor.getActionItem(i);
            if (actionItem != null) {
                if (mSelectedCategory.getId().equals("" + actionItem.getActionId())) {
                    return i;
                }
            }
        }
        return 0;
    }


    /**
     * Shows the panel and the blocking view over the results; taps on that view reach onClick,
     * which ignores every view but the search button.
     */
    private void openSearchView() {
        mTopLayout.setVisibility(View.VISIBLE);
        mBlockedScreenView.setVisibility(View.VISIBLE);
        setSearchActionbarView(true);
    }

    /**
     * With the panel open, home and up are hidden, the search item shows a remove icon and the
     * clear item appears; closing reverses this. mMenu and mCategoryView are null before the menu
     * is created, hence the checks.
     */
    private void setSearchActionbarView(boolean isSearchShown) {
        if (isSearchShown) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            // show categories arrow icon.
            if (mCategoryView != null) {
                mCategoryView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ab_down_arrow, 0);
            }
            if (mMenu != null) {
                mMenu.findItem(R.id.search_actionItem).setIcon(ResourceUtility.getDrawable(getActivity(), R.drawable.ab_remove));
                mMenu.findItem(R.id.clear_actionItem).setVisible(true);
            }
        } else {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            // clear categories icon.
            if (mCategoryView != null) {
                mCategoryView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            if (mMenu != null) {
                // update search action icon.
                if (mMenu.findItem(R.id.search_actionItem) != null) {
                    mMenu.findItem(R.id.search_actionItem).setIcon(ResourceUtility.getDrawable(getActivity(), R.drawable.ab_search));
                }

                // hide clear filter action item.
                if (mMenu.findItem(R.id.clear_actionItem) != null) {
                    mMenu.findItem(R.id.clear_actionItem).setVisible(false);
                }
            }
        }
        // show sort only when there are at least two items.
        if (sortItem != null) {
            // Sorting needs at least two loaded items, counted across all pages.
            if (mPlacesList != null && mPlacesList.size() >= 2) {
                sortItem.setVisible(true);
            } else {
                sortItem.setVisible(false);
            }
        }
    }

    /**
     * Requires mSearchView; it also hides the keyboard and any open popup of the panel.
     */
    public void closeSearchView() {
        mTopLayout.setVisibility(View.GONE);
        mBlockedScreenView.setVisibility(View.GONE);
        UiUtility.hideKeyboard(getActivity(), mSearchView.getSearchField());
        mSearchView.hideQuickAction();
        setSearchActionbarView(false);
    }

    /**
     * Builds the sort popup once, with action ids one above positions. Example: position 2 has
     * action id 3. After a search has run, choosing position p sets mSelectedSortType to p + 1 and
     * restarts the search on its current path.
     */
    private void showSortList() {
        qaPopupSort = new QuickAction(getActivity(), 1);
        ArrayList<ActionItem> actionItemsSort = new ArrayList<ActionItem>();
        TrivialListItem[] sortItems = FilterRealStateController.getInstance().getSortList(getActivity());
        for (int i = 0; i < sortItems.length; i++) {
            ActionItem actionItem = new ActionItem(i + 1, sortItems[i].getTitle(), getResources().getDrawable(sortItems[i].getIconId()));
            actionItemsSort.add(actionItem);
        }
        qaPopupSort.addActionItem(actionItemsSort);

        qaPopupSort.setSelectedActionItemView(true, CURRENT_SELECTED_SORT);
        qaPopupSort.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                if (CURRENT_SELECTED_SORT != pos) {
                    qaPopupSort.setSelectedActionItemView(true, pos);
                    qaPopupSort.setSelectedActionItemView(false, CURRENT_SELECTED_SORT);
                    CURRENT_SELECTED_SORT = pos;
                    mSelectedSortType = pos;
                    if (mIsSearchRequestSent) {
                        mSelectedSortType = mSelectedSortType + 1;
                        if (mParams != null) {
                            if (TextUtils.isEmpty(searchText)) {
                                mParams.put("order_by", "" + mSelectedSortType);
                                // defaultSearch builds a new map, and sendSearchRequest adds
                                // order_by again from mSelectedSortType.
                                defaultSearch();
                            } else {
                                closeSearchView();
                                showLoadingProgress();
                                // Resetting to 0 and clearing the list makes searchByUserInput
                                // request page 1 and refill the adapter from scratch.
                                mPager = 0;
                                mPlacesList = new ArrayList<>();
                                searchByUserInput();
                            }

                        }
                    }
                }
            }
        });
    }

    /**
     * Restores the default category and sort positions and sets the title to all categories. It
     * does not start a search, and mSelectedSortType keeps its last value.
     */
    private void resetSearchView() {
        mSearchView.clearSearchData();
        mParams = null;
        if (qaPopupCategor != null) {
            qaPopupCategor.setSelectedActionItemView(false, CURRENT_SELECTED_CAT);
            qaPopupCategor.setSelectedActionItemView(true, 0);
            CURRENT_SELECTED_CAT = 0;
        }
        if (qaPopupSort != null) {
            qaPopupSort.setSelectedActionItemView(false, CURRENT_SELECTED_SORT);
            qaPopupSort.setSelectedActionItemView(true, 2);
            CURRENT_SELECTED_SORT = 2;
        }
        mCategoryId = allCategories.getId();
        mSelectedCategory = allCategories;
        actionBar.setTitle(mSelectedCategory.getName());

    }

    /**
     * Adds one response page to the list, the adapter and the map markers. An empty page shows the
     * no-data error and hides the list, whatever the page number.
     */
    private void showGridOfPlaces() {
        if (mPlacesList == null || mPlacesList.size() == 0) {
            placesRecyclerView.getRecyclerView().smoothScrollToPosition(0);
            realStateRecyclerAdapter.onClear();
            placesRecyclerView.invalidate();
        }

        // Only the parameter path stores page as the string "1"; the text path stores an Integer,
        // which never equals it, so top5String is taken only from a parameter search's first page.
        if (mParams != null && mParams.get("page").equals("1")) {
            top5String = mRealstatesSearchResponse.getTop5String();
        }
        List<RealStateItem> places = mRealstatesSearchResponse.getReal_estates();
        if (places != null && places.size() > 0) {
            if (mPlacesList == null) {
                mPlacesList = new ArrayList<RealStateItem>();
            }
            mPlacesList.addAll(places);
            realStateRecyclerAdapter.addMoreItems(mRealstatesSearchResponse.getReal_estates());
            mListLayout.setVisibility(View.VISIBLE);
            placesRecyclerView.setVisibility(View.VISIBLE);
            LogUtility.writeWarningLog(TAG,"mPlacesList.size" + mPlacesList.size());
            // Markers are reloaded from every item received so far, not just this page.
            mMapView.loadMarkers(mPlacesList);
            hideErrorView();
            if (places.size() < 2) {
                // Unlike setSearchActionbarView, this counts only the current page, so a last page
                // with one item hides sort.
                sortItem.setVisible(false);
            } else {
                sortItem.setVisible(true);
            }

        } else {
            UIManager.getInstance().hideLoadingDialog();
            mMapView.loadMarkers(mRealstatesSearchResponse.getReal_estates());
            ICityException noDataExcep = new ICityException(getActivity(), ExceptionConstants.NoDataFoundException);
            showError(ErrorUtility.getIconId(noDataExcep), ErrorUtility.getMessage(getActivity(), noDataExcep));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Closing the panel this way also restores mainCategore as the title and category,
            // discarding a popup choice that was not searched with.
            case R.id.search_actionItem:
                if (mTopLayout.isShown()) {
                    closeSearchView();
                    if (actionBar != null) {
                        if (mainCategore != null) {
                            actionBar.setTitle(mainCategore.getName());
                            mSelectedCategory = mainCategore;
                            mCategoryId = mSelectedCategory.getId();
                        }


                    }
                } else {
                    openSearchView();
                }
                break;
            case R.id.sort_actionItem:
                View v = getActivity().getWindow().getDecorView();
                UiUtility.hideKeyboard(getActivity(), mSearchView.getSearchField());
                // The popup is created once and reused; its anchor is the sort item's view, looked
                // up in the window's decor view.
                if (qaPopupSort == null) {
                    showSortList();
                }
                qaPopupSort.show(ResourceUtility.getView(v, R.id.sort_actionItem));
                break;
            // Clears the panel, the popup selections and the category, without sending a request.
            case R.id.clear_actionItem:
                resetSearchView();
                mSearchView.getSearchField().setText("");
                mSearchView.enableGroupBtn(true);
                mSearchView.updateGroupsList(RealStates.getInstance().getCategories().getItems());
                break;
            // Flips between list and map and records which one is now in front.
            case R.id.map_actionItem:
                if (mShownView == mListLayout) {
                    mMapView.setVisibility(View.VISIBLE);
                    flip(mListLayout, mMapView, DURATION);
                    mShownView = mMapView;
                } else if (mShownView == mMapView) {
                    mMapView.setVisibility(View.VISIBLE);
                    flip(mMapView, mListLayout, DURATION);
                    mShownView = mListLayout;
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public <T> void onError(short serviceId, int type, T error) {
        super.onError(serviceId, type, error);
        // The page did not arrive, so the next load-more asks for it again.
        mPager--;
        hideLoadingProgress();
        unLockActionBar();
        onRefreshComplete();
        if (!super.isErrorHnadled()) {
            switch (type) {
                // System errors are cast to IDSExceptions and business errors to IDSResponse;
                // other types show nothing.
                case Constants.ERROR_TYPE_SYSTEM:
                    if (mPlacesList != null && mPlacesList.size() != 0) {
                        UIManager.getInstance().showError(ErrorUtility.getMessage(getActivity(), (IDSExceptions) error));
                    } else {
                        showError(ErrorUtility.getIconId((IDSExceptions) error), ErrorUtility.getMessage(getActivity(), (IDSExceptions) error));
                    }
                    break;

                case Constants.ERROR_TYPE_BUISINESS:
                    if (mPlacesList != null && mPlacesList.size() != 0) {
                        UIManager.getInstance().showError(ErrorUtility.getInstance().getMessage((IDSResponse) error));
                    } else
                        showError(ErrorUtility.getIconId((IDSResponse) error), getString(R.string.real_state_search_error));
                    break;
                default:
                    break;
            }

            switch (serviceId) {
                default:
                    break;

            }
        }
    }

    /**
     * Hides the search action while a parameter request is pending; update and onError show it
     * again.
     */
    @Override
    public void lockActionBar() {
        super.lockActionBar();

        // disable search action item.
        if (mMenu != null && mMenu.findItem(R.id.search_actionItem) != null) {
            mMenu.findItem(R.id.search_actionItem).setVisible(false);
        }
    }

    @Override
    public void unLockActionBar() {
        super.unLockActionBar();

        // enable search action item.
        if (mMenu != null && mMenu.findItem(R.id.search_actionItem) != null) {
            mMenu.findItem(R.id.search_actionItem).setVisible(true);
        }
    }

    private void hideErrorView() {
        mBottomErrorLayout.setVisibility(View.GONE);
    }

    /**
     * Delegates to the panel, and does nothing before initializeAfterCreate has built it.
     */
    public void clear() {
        if (mSearchView != null) {
            mSearchView.clear();
        }
    }

    /**
     * Delegates to the adapter; called after each handled response or error, and when
     * loadMoreItems finds no next page.
     */
    private void onRefreshComplete() {
        realStateRecyclerAdapter.onRefreshComplete();
    }
}
