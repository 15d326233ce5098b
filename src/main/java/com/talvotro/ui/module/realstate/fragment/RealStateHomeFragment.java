/*
 * Builds a real-estate home screen with an auto-scrolling flyer carousel at the top and, below it,
 * an expandable list of top-ten listings grouped by category for one chosen property type.
 * initializeOnCreateView wires the views and the type popup, and sendMainScreenReq fires the flyer
 * and top-ten requests. Their results come back through update() or onError(), keyed by service
 * id. Before each request the fragment registers itself with RealStateController, and update()
 * unregisters it once data arrives. CURRENT_SELECTED_CAT links the popup, the request parameter
 * and the mapping of the response, while startFlayerIndex carries the carousel window from one
 * rebuild to the next.
 */
package com.talvotro.ui.module.realstate.fragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvotro.model.business.base.ICityException;
import com.talvotro.model.business.module.places.dto.SearchKeyword;
import com.talvotro.model.business.module.popup.dto.ActionItem;
import com.talvotro.model.business.module.realstate.dto.GetFlyerRealStateResponse;
import com.talvotro.model.business.module.realstate.dto.GetTop10RealStateResponse;
import com.talvotro.model.business.module.realstate.dto.RealStateGroup;
import com.talvotro.model.business.module.realstate.dto.RealStateItem;
import com.talvotro.model.business.module.realstate.dto.RealStates;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.base.ViewPager.DynamicViewPagerAdapter;
import com.talvotro.ui.base.ViewPager.WrapContentHeightViewPager;
import com.talvotro.ui.common.customview.ErrorView;
import com.talvotro.ui.module.home.activitie.MainActivity;
import com.talvotro.ui.module.home.dto.SlideMenuItem;
import com.talvotro.ui.module.places.controller.PlacesController;
import com.talvotro.ui.module.popup.view.QuickAction;
import com.talvotro.ui.module.productsandrewards.fragment.ProductsAndRewardsFragment;
import com.talvotro.ui.module.realstate.adapter.GroupsExpandableRealStateListAdapter;
import com.talvotro.ui.module.realstate.controller.FilterRealStateController;
import com.talvotro.ui.module.realstate.controller.RealStateController;
import com.talvotro.ui.module.realstate.view.RealStateItemView;
import com.talvotro.ui.utilities.ErrorUtility;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.base.IDSResponse;
import com.renronor.library.engine.datamodel.constant.Constants;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;
import com.renronor.library.engine.utilities.ConnectionUtility;
import com.renronor.library.engine.utilities.LogUtility;
import com.talvotro.common.constant.ConstantsApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class RealStateHomeFragment extends IcityBaseFragment implements
        OnServiceListener {

    /**
     * Full flyer list from the last non-empty flyer response; every carousel window is cut from
     * this array.
     */
    private RealStateItem[] mFlyersRealStateList;

    /**
     * Flyers currently placed in the pager: exactly NoOfShownFlyers items when the full list is
     * longer, otherwise the whole list itself.
     */
    private RealStateItem[] mShownFlyerRealState;

    private WrapContentHeightViewPager mFlyerViewPager;

    private DynamicViewPagerAdapter mFlyerViewPagerAdapter;


    private TextView tvSelectCat;

    private ErrorView mFragErrorView;

    private LinearLayout mFragLayout;

    private ProgressBar mFragProgressBar;


    private QuickAction qaPopupCategor;

    private ExpandableListView mTop10CategoriesExpandableListView;
    private GroupsExpandableRealStateListAdapter mTop10CategoriesExpandableListViewAdapter;
    /**
     * Request parameters for the top-ten call; only the "category" key is set, and it is
     * overwritten before each request.
     */
    private HashMap<String, Object> mParamsTop10RealState;
    /**
     * Groups built from the last top-ten response, holding only groups that have at least one
     * listing, so the array has no null slots.
     */
    private GroupsExpandableRealStateListAdapter.GroupItem[] mTop10RealStateGroups;
    private ProgressBar mGroupsListProgress;

    /**
     * Type options taken from RealStates; popup positions and CURRENT_SELECTED_CAT index straight
     * into this array.
     */
    private SearchKeyword[] mCategoriesListFake;

    private ErrorView mCategoriesErrorView;

    private final int RequstDelayTime = 1500;

    private static final String TAG = "RealStateHomeFragment";

    /**
     * Becomes true once a flyer response holds at least one item; from then on fireFlyersRequest
     * skips the network call and onResume rebuilds from the cached list.
     */
    private boolean isThereRealStateFlyers = false;

    private int adsCycleNo = 0;
    /**
     * Index in mFlyersRealStateList where the next carousel window starts; initilizeFlyersPages
     * advances it and wraps it.
     */
    private int startFlayerIndex = 0;
    private static final int NoOfShownFlyers = 5;
    private int emptyGroupCount = 0;
    /**
     * Zero-based popup position of the selected type, starting at the first type.
     */
    private int CURRENT_SELECTED_CAT = 0;

    @Override
    protected int getFragmentView() {
        return R.layout.places_home_frag;
    }

    @Override
    protected void initializeOnCreate(Bundle savedInstanceState) {
        mParamsTop10RealState = new HashMap<String, Object>();
    }

    @Override
    protected void initializeAfterCreate() {
        // The page progress bar is hidden before data loading starts; list progress is handled by
        // mGroupsListProgress instead.
        mFragProgressBar.setVisibility(View.GONE);
        loadData();
    }

    @Override
    protected void sendMainScreenReq() {
        // Flyers and top-ten listings are requested together, the latter for whichever type is
        // currently selected.
        fireFlyersRequest();
        initilizeTop10CategoriesExpandableListByGroupNoData(CURRENT_SELECTED_CAT);
    }

    @Override
    protected void initializeOnCreateView(View view) {

        LogUtility.writeInfoLog(TAG, "initializeOnCreateView()");

        mFragLayout = (LinearLayout) view.findViewById(R.id.fragLayout);

        mFragProgressBar = ResourceUtility.getProgressBar(view,
                R.id.framgProgressBar);

        mFragErrorView = ResourceUtility.getErrorView(view,
                R.id.fragErrorView2);

        // Tapping the full-screen error view retries both requests.
        mFragErrorView.setClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                resetFragmentRequst();
            }
        });

        mFlyerViewPager = ResourceUtility.getWrapContentHeightViewPager(view,
                R.id.AdsPlacesViewPager);

        mGroupsListProgress = ResourceUtility.getProgressBar(view, R.id.groupsListProgress);
        mCategoriesErrorView = ResourceUtility.getErrorView(view, R.id.categoriesErrorView);
        mTop10CategoriesExpandableListView = (ExpandableListView) view.findViewById(R.id.categories_ExpandableListView);
        mTop10CategoriesExpandableListView.setGroupIndicator(null);


        mFlyerViewPagerAdapter = new DynamicViewPagerAdapter();
        mFlyerViewPager.setAdapter(mFlyerViewPagerAdapter);

        // The carousel scrolls by itself every 5000 ms and cycles back to the first page after the
        // last.
        mFlyerViewPager.startAutoScroll();
        mFlyerViewPager.setCycle(true);
        mFlyerViewPager.setInterval(5000L);
        mFlyerViewPager.setCurrentItem(0);

        // The popup must be built before tvSelectCat is set, because its initial text is read from
        // the popup item at CURRENT_SELECTED_CAT.
        SearchKeyword[] mCategoriesList = RealStates.getInstance().getType().getItems();
        mCategoriesListFake = mCategoriesList;
        addCatItemToPopUp();

        tvSelectCat = ResourceUtility.getTextView(view, R.id.tvSelectCat);
        tvSelectCat.setText(qaPopupCategor.getActionItem(CURRENT_SELECTED_CAT).getTitle());
        tvSelectCat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                qaPopupCategor.show(v);
            }
        });


        // Example: on a 1080 px wide screen with a 30 px arrow, the indicator bounds become 1010
        // to 1040, leaving a 40 px right margin.
        float widthScreenPX = ResourceUtility.getDisplayMetrics(getActivity()).widthPixels;
        int indicatorGroup = ResourceUtility.getBitmapDrawable(getActivity(), R.drawable.arrow_down_popup).getWidth();

        // place the group indicator near the right edge of the screen
        mTop10CategoriesExpandableListView.
                setIndicatorBounds((int) widthScreenPX - indicatorGroup - 40, (int) widthScreenPX - 40);


        mTop10CategoriesExpandableListView.setOnGroupClickListener(new ExpandableListView.
                OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // The group is always expanded and the click is consumed, so a tap can never
                // collapse a group.
                parent.expandGroup(groupPosition);
                return true;
            }
        });


    }

    /**
     * Fills the QuickAction popup with one item per type, giving action ids i + 1 while positions
     * stay zero-based. It marks the current selection, and its listener reacts only when a
     * different position is picked.
     */
    private void addCatItemToPopUp() {


        //add popUp
        qaPopupCategor = new QuickAction(getActivity(), 1);

        ArrayList<ActionItem> actionItemsCategory = new ArrayList<ActionItem>();

        for (int i = 0; i < mCategoriesListFake.length; i++) {
            ActionItem actionItem = new ActionItem(i + 1, mCategoriesListFake[i].getName());
            actionItemsCategory.add(actionItem);
        }

        qaPopupCategor.addActionItem(actionItemsCategory);
        qaPopupCategor.setSelectedActionItemView(true, CURRENT_SELECTED_CAT);

        qaPopupCategor.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

            @Override
            public void onItemClick(QuickAction source, int pos,
                                    int actionId) {
                // Picking the already selected type does nothing, so no reload is fired.
                if (CURRENT_SELECTED_CAT != pos) {
                    // The new item is marked and the old one unmarked before CURRENT_SELECTED_CAT
                    // is overwritten, since the old value is still needed here.
                    qaPopupCategor.setSelectedActionItemView(true, pos);
                    qaPopupCategor.setSelectedActionItemView(false, CURRENT_SELECTED_CAT);
                    ActionItem actionItem = qaPopupCategor.getActionItem(pos);
                    tvSelectCat.setText(actionItem.getTitle());

                    CURRENT_SELECTED_CAT = pos;

                    // The loading dialog stays up until update() or onError() hides it after the
                    // top-ten response.
                    UIManager.getInstance().showLoadingDialog(getActivity());
                    initilizeTop10CategoriesExpandableListByGroupNoData(pos);
                    // The zero-based popup position is sent as a string label with the tracking
                    // event.
                    onSetTrackEvent("topten", "change", "category", "" + pos);
                }
            }

        });
    }

    @Override
    protected void onFragmnentDestroy() {

    }

    /**
     * Registers this fragment every time so the response is routed back, but sends the request
     * only while no flyers are cached; after a successful load, retries reuse the cached list.
     */
    private void fireFlyersRequest() {
        RealStateController.register(TAG,
                ConstantsApplication.SERVICEID_GET_FLYER_REALSTATES, this);
        LogUtility.writeInfoLog(TAG, "fireFlyersRequest()");
        if (!isThereRealStateFlyers)
            RealStateController.getFlyerRealState();

    }

    /**
     * The parameter shadows the field of the same name; the map is passed to the controller
     * unchanged.
     */
    private void fireTop10Request(HashMap<String, Object> mParamsTop10RealState) {

        RealStateController.register(TAG,
                ConstantsApplication.SERVICEID_GET_TOP_10_REALSTATES, this);

        RealStateController.getTop10RealStates(mParamsTop10RealState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items left by the host or other fragments, so only this screen's
        // menu is shown.
        menu.clear();
        inflater.inflate(R.menu.realstate_home_frag_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The cast requires the host activity to be MainActivity; otherwise a
            // ClassCastException is thrown.
            case R.id.add_actionItem:
                ((MainActivity) getActivity()).loadFragment(new ProductsAndRewardsFragment(), SlideMenuItem.PRODUCTS);
                break;
            case R.id.filter_actionItem:
                FilterRealStateController.getInstance().startRealEstateFilterActivity(null, getActivity(), true);
                break;
            default:
                break;
        }
        // The base class is still consulted after the item is handled here, and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Dispatches service responses by id and ignores null data. Flyer data fills the carousel or
     * hides it when empty. Top-ten data is rebuilt into adapter groups, or shows a no-data view
     * when no group has listings.
     */
    @Override
    public <T> void update(short serviceId, T data) {
        if (data != null)
            switch (serviceId) {
                case ConstantsApplication.SERVICEID_GET_FLYER_REALSTATES:

                    PlacesController.unRegister(TAG,
                            ConstantsApplication.SERVICEID_GET_FLYER_REALSTATES);


                    if (data instanceof GetFlyerRealStateResponse) {
                        GetFlyerRealStateResponse mGetFlyersPlacesResponse = (GetFlyerRealStateResponse) data;
                        mGetFlyersPlacesResponse.getMessage();

                        // A non-empty list is cached and marks flyers as loaded; an empty list
                        // hides the pager and leaves the flag false.
                        if (mGetFlyersPlacesResponse.getReal_estate().length > 0) {
                            isThereRealStateFlyers = true;

                            mFlyersRealStateList = mGetFlyersPlacesResponse.getReal_estate();

                            LogUtility.writeInfoLog(TAG, "update()");
                            initilizeFlyersPages();
                        } else {
                            mFlyerViewPager.setVisibility(View.GONE);
                        }
                    }
                    break;
                case ConstantsApplication.SERVICEID_GET_TOP_10_REALSTATES:
                    // Only the top-ten response is also passed to the base class.
                    super.update(serviceId, data);
                    PlacesController.unRegister(TAG,
                            ConstantsApplication.SERVICEID_GET_TOP_10_REALSTATES);

                    // Both the loading dialog from a type change and the inline progress are
                    // dismissed before the list is built.
                    UIManager.getInstance().hideLoadingDialog();
                    hideLoadingProgress();

                    if (data instanceof GetTop10RealStateResponse) {

                        // Stays zero when the response has no groups or only empty ones, which
                        // leads to the no-data view below.
                        int diplayedGroupsNumber = 0;

                        GetTop10RealStateResponse mGetTop10RealStateResponse = (GetTop10RealStateResponse) data;

                        if (mGetTop10RealStateResponse.getGroups().length > 0) {

                            RealStateGroup[] groups = mGetTop10RealStateResponse.getGroups();

                            LogUtility.writeInfoLog(TAG, "update() : mGetTop10RealStateResponse " + mGetTop10RealStateResponse.getGroups().length);


                            int i;

                            // The first pass counts non-empty groups to size the array; the second
                            // fills it through j. Example: listing counts [3, 0, 5] give size 2,
                            // with j writing slots 0 and 1 and group 1 skipped.
                            for (i = 0; i < groups.length; i++) {
                                if (groups[i].getReal_estate().length > 0)
                                    diplayedGroupsNumber++;
                            }


                            mTop10RealStateGroups = new GroupsExpandableRealStateListAdapter.GroupItem[diplayedGroupsNumber];

                            int j = 0;


                            for (i = 0; i < groups.length; i++) {

                                if (groups[i].getReal_estate().length > 0) {
                                    GroupsExpandableRealStateListAdapter.GroupItem item = new GroupsExpandableRealStateListAdapter.GroupItem();

                                    // The selected type id is parsed as a number and reduced by
                                    // one to index the type list, so ids are expected to be
                                    // numeric and 1-based. Example: id "2" maps to items[1]; a
                                    // non-numeric id throws NumberFormatException.
                                    String catID = mCategoriesListFake[CURRENT_SELECTED_CAT].getId();

                                    item.categoryId = RealStates.getInstance().getType().getItems()[Integer.parseInt(catID) - 1].getId();
                                    // Id, title and logo come from category item i, the response's
                                    // group index rather than j, so response groups must follow
                                    // the order of the categories list.
                                    item.id = RealStates.getInstance().getCategories().getItems()[i].getId();
                                    item.title = RealStates.getInstance().getCategories().getItems()[i].getName();

                                    item.logoPath = RealStates.getInstance().getCategories().getItems()[i].getLogo_Thumbnail("realstates_categories");

                                    // The child is sized to the group's listing count, and all of
                                    // that group's listings go into the single child slot 0.
                                    GroupsExpandableRealStateListAdapter.ChildItem child = new GroupsExpandableRealStateListAdapter.ChildItem(groups[i].getReal_estate().length);

                                    child.childsRealStates = groups[i].getReal_estate();

                                    item.childsList[0] = child;

                                    mTop10RealStateGroups[j] = item;

                                    j++;

                                } else {
                                    emptyGroupCount++;
                                }
                            }


                            // The adapter is created once with the first groups; later responses
                            // reach it only through updateListData.
                            if (mTop10CategoriesExpandableListViewAdapter == null)
                                mTop10CategoriesExpandableListViewAdapter = new GroupsExpandableRealStateListAdapter(getActivity(), mTop10RealStateGroups, mTop10CategoriesExpandableListView, true);


                            mTop10CategoriesExpandableListView.setAdapter(mTop10CategoriesExpandableListViewAdapter);

                            mTop10CategoriesExpandableListViewAdapter.updateListData(mTop10RealStateGroups);

                            mTop10CategoriesExpandableListViewAdapter.notifyDataSetChanged();

                            // Every displayed group starts expanded; combined with the consuming
                            // click listener, groups stay open.
                            for (i = 0; i < diplayedGroupsNumber; i++) {
                                mTop10CategoriesExpandableListView.expandGroup(i);
                            }


                            mCategoriesErrorView.setVisibility(View.GONE);
                            mTop10CategoriesExpandableListView.setVisibility(View.VISIBLE);


                        }


                        // Shows the no-data message inside the list area without a refresh button,
                        // leaving the flyers and the type selector usable.
                        if (diplayedGroupsNumber == 0) {
                            mCategoriesErrorView.setErrorIcon(R.drawable.ic_no_data);
                            mCategoriesErrorView.setErrorMessage(ResourceUtility.getString(getActivity(), R.string.no_add_found));
                            mCategoriesErrorView.hideRefreshBtn();

                            mCategoriesErrorView.setVisibility(View.VISIBLE);
                            mGroupsListProgress.setVisibility(View.GONE);
                        }
                    }
                    break;
                default:
                    break;
            }
    }

    /**
     * Rebuilds the carousel pages from mFlyersRealStateList. With more than NoOfShownFlyers flyers
     * it clears all pages and copies a window of five starting at startFlayerIndex, wrapping to
     * index 0, so repeated calls rotate through the list. Shorter lists are shown whole each time.
     */
    private void initilizeFlyersPages() {

        LogUtility.writeErrorLog(TAG, "updateAdsPages()   adsCycleNo" + adsCycleNo);


        if (mFlyersRealStateList.length > NoOfShownFlyers) {
            mShownFlyerRealState = new RealStateItem[NoOfShownFlyers];

            // Pages are removed from last to first so the remaining indices stay valid during
            // removal.
            if (mFlyerViewPagerAdapter.getCount() > 0) {

                for (int i = mFlyerViewPagerAdapter.getCount() - 1; i >= 0; i--) {
                    int pos = mFlyerViewPagerAdapter.removeView(mFlyerViewPager, i);

                    LogUtility.writeInfoLog(TAG, "page pos removed  : " + pos + "count : " + mFlyerViewPagerAdapter.getCount());
                }


            }
            // Example with 7 flyers and a start of 5: indices 5 and 6 are copied, i passes the end
            // and resets to 0, then 0, 1 and 2 fill the window, and the next start becomes 3.
            int i = startFlayerIndex;

            // take the next flyers from startFlayerIndex, wrapping to the start of the list
            for (int j = 0; j < NoOfShownFlyers; ) {

                if (i < mFlyersRealStateList.length) {
                    mShownFlyerRealState[j] = mFlyersRealStateList[i];
                    LogUtility.writeInfoLog(TAG, "updateAdsPages() :  i : " + i + "  j : " + j + " startFlayerIndex : " + startFlayerIndex);
                    i += 1;
                    j += 1;
                } else {

                    int restFlyers = NoOfShownFlyers - mShownFlyerRealState.length;

                    for (i = 0; i < restFlyers & i < mFlyersRealStateList.length; i++, j++) {
                        mShownFlyerRealState[j] = mFlyersRealStateList[i];
                        LogUtility.writeInfoLog(TAG, "updateAdsPages() :  else  i : " + i + "  j : " + j + " startFlayerIndex : " + startFlayerIndex + " restItems " + restFlyers);
                    }
                    i = 0;
                }

            }
            startFlayerIndex = i;
            LogUtility.writeInfoLog(TAG, "updateAdsPages()  startFlayerIndex : " + startFlayerIndex);
        } else {
            // When the list fits in one window, startFlayerIndex is left unchanged and the whole
            // list becomes the shown array.
            for (int i = mFlyerViewPagerAdapter.getCount() - 1; i >= 0; i--)
                mFlyerViewPagerAdapter.removeView(mFlyerViewPager, i);
            mShownFlyerRealState = mFlyersRealStateList;
        }

        int flyerNo = 0;

        for (final RealStateItem realStateItem : mShownFlyerRealState) {

            // Each page opens the listing's detail screen on tap and records a flyer click with
            // the listing id.
            RealStateItemView mRealStateItemView = new RealStateItemView(getActivity(), realStateItem, true, false, R.drawable.placeholder_flyer_loading, true);

            mRealStateItemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    UIManager.getInstance()
                            .openRealEstateDetailsActivity(
                                    realStateItem.getId());

                    onSetTrackEvent("flyer", "click", "RealEstate", realStateItem.getId());

                }
            });


            // Pages are added in window order at index flyerNo, and the adapter is notified after
            // each addition.
            int pos = mFlyerViewPagerAdapter.addView(mRealStateItemView, flyerNo);

            LogUtility.writeInfoLog(TAG, "page pos added  : " + pos + "count : " + mFlyerViewPagerAdapter.getCount());

            mFlyerViewPagerAdapter.notifyDataSetChanged();
            flyerNo += 1;
        }


    }

    /**
     * When online, sets the "category" parameter to the id of the type at categoryNo and fires the
     * top-ten request, hiding the list unless the group progress bar is showing. Offline, it
     * replaces the whole layout with a network error. categoryNo must be a valid index into
     * mCategoriesListFake.
     */
    private void initilizeTop10CategoriesExpandableListByGroupNoData(
            int categoryNo) {

        if (ConnectionUtility.isNetworkAvailable(getActivity())) {

            if (mGroupsListProgress.getVisibility() != View.VISIBLE)
                mTop10CategoriesExpandableListView.setVisibility(View.GONE);

            LogUtility.writeInfoLog(TAG, "intlizeExpandbleListData() :  " + mCategoriesListFake[categoryNo].getId());
            mParamsTop10RealState.put("category", String.valueOf(mCategoriesListFake[categoryNo].getId()));
            fireTop10Request(mParamsTop10RealState);
        } else {

            ICityException networkException = new ICityException(getActivity(), ExceptionConstants.NetworkException);

            mFragErrorView.setErrorMessage(ErrorUtility.getMessage(
                    getActivity(), networkException));
            mFragErrorView.setErrorIcon(ErrorUtility
                    .getIconId(networkException));

            mFragErrorView.setVisibility(View.VISIBLE);
            mFragLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The base class sees the error first, and nothing more happens if it reports the error as
     * handled. System errors replace the whole layout with a message and no refresh button.
     * Business errors only hide the carousel, or show an error in the list area for the top-ten
     * request.
     */
    @Override
    public <T> void onError(short serviceId, int type, final T error) {
        super.onError(serviceId, type, error);
        if (!isErrorHnadled()) {

            UIManager.getInstance().hideLoadingDialog();

            switch (type) {

                case Constants.ERROR_TYPE_SYSTEM:
                    mFragErrorView.setErrorIcon(ErrorUtility
                            .getIconId((IDSExceptions) error));
                    mFragErrorView.setErrorMessage(ErrorUtility.getMessage(
                            getActivity(), (IDSExceptions) error));

                    mFragErrorView.hideRefreshBtn();

                    mFragErrorView.setVisibility(View.VISIBLE);
                    mFragLayout.setVisibility(View.GONE);
                    break;
                case Constants.ERROR_TYPE_BUISINESS:


                    switch (serviceId) {
                        case ConstantsApplication.SERVICEID_GET_FLYER_REALSTATES:
                            mFlyerViewPager.setVisibility(View.GONE);
                            break;
                        case ConstantsApplication.SERVICEID_GET_TOP_10_REALSTATES:
                            // The error may arrive as an exception or as a response object; any
                            // other type keeps the error view's previous icon and message.
                            if (error instanceof IDSExceptions) {

                                mCategoriesErrorView.setErrorIcon(ErrorUtility
                                        .getIconId((IDSExceptions) error));

                                mCategoriesErrorView.setErrorMessage(ErrorUtility
                                        .getMessage(getActivity(),
                                                (IDSExceptions) error));
                            } else if (error instanceof IDSResponse) {
                                mCategoriesErrorView
                                        .setErrorIcon(ErrorUtility
                                                .getIconId((IDSResponse) error));
                                mCategoriesErrorView.setErrorMessage(ErrorUtility
                                        .getInstance().getMessage(
                                                (IDSResponse) error));
                            }
                            mCategoriesErrorView.hideRefreshBtn();
                            mGroupsListProgress.setVisibility(View.GONE);
                            mCategoriesErrorView.setVisibility(View.VISIBLE);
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

    @Override
    public void onResume() {
        LogUtility.writeInfoLog(TAG, "onResume()");
        // Each resume with cached flyers rebuilds the carousel, which advances the window, before
        // the base class handles the resume.
        if (isThereRealStateFlyers && mFlyersRealStateList != null) initilizeFlyersPages();

        super.onResume();
    }

    @Override
    protected String getName() {

        return "icity:HomeRealEstate";
    }

    /**
     * Retry entry point used by the full-screen error view. When online it refires both requests,
     * with the flyer call skipped if flyers are cached, and shows the layout. When offline it
     * keeps the error view visible. The page progress bar is shown and hidden within this same
     * call.
     */
    public void resetFragmentRequst() {

        LogUtility.writeInfoLog(TAG, "resetFragmentRequst() : invoked ");

        mFragProgressBar.setVisibility(View.VISIBLE);
        mFragErrorView.setVisibility(View.GONE);

        if (ConnectionUtility.isNetworkAvailable(getActivity())) {
            fireFlyersRequest();
            // The dialog shown here is dismissed by update() or onError() once the top-ten request
            // completes.
            UIManager.getInstance().showLoadingDialog(getActivity());
            initilizeTop10CategoriesExpandableListByGroupNoData(CURRENT_SELECTED_CAT);
            mFragLayout.setVisibility(View.VISIBLE);
        } else {
            mFragErrorView.setVisibility(View.VISIBLE);
        }

        mFragProgressBar.setVisibility(View.GONE);
    }


}
