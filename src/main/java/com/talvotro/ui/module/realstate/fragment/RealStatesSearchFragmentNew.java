/*
 * Runs real-estate searches and shows the results as a paged list, keeping every search criterion
 * in the shared FilterRealStateController singleton rather than in this fragment. When the view is
 * created, the fragment copies its arguments into that controller and builds the recycler view and
 * adapter. defaultSearch then sends either a filter search or a free-text search, depending on
 * whether the controller holds user text. Each request registers this fragment for the matching
 * service id; update or onError later fills or resets the adapter and switches between the list
 * and the bottom error layout. Load-more, sort, filter and the search box all change the
 * controller first and then send the request again.
 */
package com.talvotro.ui.module.realstate.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvotro.common.constant.ConstantsPlaces;
import com.talvotro.model.business.base.ICityException;
import com.talvotro.model.business.module.places.dto.SearchKeyword;
import com.talvotro.model.business.module.realstate.dto.SearchForRealStateItemResponse;
import com.talvotro.model.dto.ZonesData;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.Dialog.GenericConfirmationDialog;
import com.talvotro.ui.module.places.controller.FilterFragmentController;
import com.talvotro.ui.module.popup.view.QuickAction;
import com.talvotro.ui.module.realstate.adapter.RealStateRecyclerAdapter;
import com.talvotro.ui.module.realstate.controller.FilterRealStateController;
import com.talvotro.ui.module.realstate.controller.RealStateController;
import com.talvotro.ui.module.search.fragment.SearchFragment;
import com.talvotro.ui.utilities.ErrorUtility;
import com.talvotro.ui.utilities.ResourceUtility;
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

@SuppressWarnings("deprecation")
public class RealStatesSearchFragmentNew extends SearchFragment implements OnServiceListener {

    /**
     * Besides logging, TAG is the key passed to RealStateController.register and unRegister, so
     * registration and removal must use this same string.
     */
    private static final String TAG = "RealStatesSearchFragmentNew";
    /**
     * Error container shown in place of the list; its first child is kept and only the last added
     * child is swapped out when a new error arrives.
     */
    private LinearLayout mBottomErrorLayout;
    private RealStateRecyclerAdapter realStateRecyclerAdapter;
    private CustomRecyclerView placesRecyclerView;
    private Menu mMenu;
    private MenuItem sortItem;
    private TextView mCategoryView;
    /**
     * Set to true by sendSearchRequest and never set back to false here, so the sort popup reruns
     * the search only after at least one request has gone out.
     */
    private boolean mIsSearchRequestSent = false;

    /**
     * Held in a field so the anonymous button listeners can dismiss the same dialog instance they
     * belong to.
     */
    private GenericConfirmationDialog dialog;

    @Override
    protected int getFragmentView() {
        return R.layout.realstate_search_frag_new;
    }

    @Override
    protected String getName() {
        return "icity:RealEstateSearch";
    }

    @Override
    protected void sendMainScreenReq() {
        // Refreshes only when the controller already has params. refreshParams is called again
        // inside sendSearchRequest, so the request always uses freshly built params.
        if (FilterRealStateController.getInstance().getParams() != null) {
            FilterRealStateController.getInstance().refreshParams();
            defaultSearch();
        }
    }


    /**
     * Called from initializeOnCreateView with getArguments(), despite its constructor-like name.
     * It copies search criteria from the bundle into the controller; with a null bundle, only the
     * category is set, to the all-categories id. Group, compound, user and text values are written
     * even when absent, so missing keys store null in the controller.
     */
    public void RealStatesSearchFragment(Bundle savedInstanceState) {
        Bundle extras;
        if (savedInstanceState != null) {
            extras = savedInstanceState;
            String groupId = extras.getString("group_id");
            String categoryId = extras.getString("category_id");
            int selectedSortType = extras.getInt("sort_by");
            String compoundId = extras.getString("compound");
            String user_id = extras.getString("user_id");
            FilterRealStateController.getInstance().setCategoryId(categoryId);
            FilterRealStateController.getInstance().setSelectedGroups(groupId);
            // getInt returns 0 for a missing key, so 0 or less keeps whatever sort type the
            // controller already had, while for example 2 replaces it.
            if (selectedSortType > 0) {
                FilterRealStateController.getInstance().setSelectedSortTypeId(selectedSortType);
            }
            FilterRealStateController.getInstance().setCompoundId(compoundId);
            FilterRealStateController.getInstance().setUser_id(user_id);
            FilterRealStateController.getInstance().setUserSearchInput(extras.getString("text_search"));
            // The district id arrives as a string and goes through Integer.parseInt, so it must be
            // numeric; the resulting zone list replaces the controller's zones.
            if (extras.getString("district_id") != null) {
                FilterRealStateController.getInstance().setZonesAccordingToDistrict(ZonesData.getInstance().getZonesAccordingToDistrictId(Integer.parseInt(extras.getString("district_id"))));
            }
            LogUtility.writeInfoLog(TAG, "mCategoryId" + categoryId + " mSelectedGroups " + groupId);

            // Runs after setCategoryId(categoryId), so a null or empty category id is overwritten
            // with "0".
            if (ValidationUtility.isEmpty(categoryId))
                FilterRealStateController.getInstance().setCategoryId("0");

        } else {
            FilterRealStateController.getInstance().setCategoryId(FilterRealStateController.getInstance().getAllCategories().getId());
        }
    }


    /**
     * Called after menu creation and after every service response. It reads the adapter, so it
     * must not run before onInitializeRecyclerView. The sort item follows the result count: with 0
     * items it is hidden, with 12 items it is shown.
     */
    private void setSearchActionbarView() {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        updateActionbarTitle();

        if (mMenu != null) {
            if (mMenu.findItem(R.id.search_actionItem) != null)
                mMenu.findItem(R.id.search_actionItem).setVisible(true);
            if (mMenu.findItem(R.id.filter_actionItem) != null)
                mMenu.findItem(R.id.filter_actionItem).setVisible(true);
            if (sortItem != null) {
                if (realStateRecyclerAdapter.getDataCount() == 0)
                    sortItem.setVisible(false);
                else
                    sortItem.setVisible(true);
            }
        }
    }


    @Override
    public void defaultSearch() {
        // Empty or null user text selects the filter search; any text selects the text search.
        if (TextUtils.isEmpty(FilterRealStateController.getInstance().getUserSearchInput())) {
            SendingSearchRequest();
        } else {
            searchByText();
        }
    }

    /**
     * Sends a first-page text search. onClear resets the controller, so the sort type and the text
     * are saved beforehand and written back afterwards. Whatever else onClear resets is not
     * restored. Setting the pager to the first page makes update clear the adapter before adding
     * results. Empty text shows the missed_ad_id message instead of sending.
     */
    public void searchByText() {
        if (ConnectionUtility.isNetworkAvailable(getActivity())) {
            String searchText = FilterRealStateController.getInstance().getUserSearchInput();
            if (!TextUtils.isEmpty(searchText)) {
                showLoadingProgress();
                // Registered here and again in sendSearchRequest; both calls use the same TAG and
                // service id.
                RealStateController.register(TAG, ConstantsApplication.SERVICEID_SEARCH_REALESTATE_BY_STRING, this);
                int mSelectedSortType = FilterRealStateController.getInstance().getSelectedSortTypeId();
                FilterRealStateController.getInstance().onClear();
                FilterRealStateController.getInstance().setPager(FilterFragmentController.PAGE_NUM_FIRST);
                FilterRealStateController.getInstance().setSelectedSortTypeId(mSelectedSortType);
                FilterRealStateController.getInstance().setUserSearchInput(searchText);
                sendSearchRequest(false);
            } else {
                UIManager.getInstance().showError(getActivity(), ResourceUtility.getString(getActivity(), R.string.missed_ad_id));
            }
        } else {
            showNetworkConnectionError();
        }
    }

    @Override
    public <T> void update(short serviceId, T response) {
        if (getActivity() != null) {
            super.update(serviceId, response);
            switch (serviceId) {
                case ConstantsApplication.SERVICEID_SEARCH_FOR_REALSTATE_ITEMS:
                case ConstantsApplication.SERVICEID_SEARCH_REALESTATE_BY_STRING:
                    if (response != null && (response instanceof SearchForRealStateItemResponse)) {
                        RealStateController.unRegister(TAG, ConstantsApplication.SERVICEID_SEARCH_FOR_REALSTATE_ITEMS);
                        RealStateController.unRegister(TAG, ConstantsApplication.SERVICEID_SEARCH_REALESTATE_BY_STRING);
                        // Example: a fresh search sets the pager to the first page, so old rows
                        // are cleared and the list scrolls to the top. After two loadMoreItems
                        // calls the pager is past the first page, so new rows are appended.
                        if (FilterRealStateController.getInstance().getPager() == FilterFragmentController.PAGE_NUM_FIRST) {
                            realStateRecyclerAdapter.onClear();
                            placesRecyclerView.getRecyclerView().smoothScrollToPosition(0);
                        }
                        SearchForRealStateItemResponse mRealstatesSearchResponse = (SearchForRealStateItemResponse) response;
                        onRefreshComplete();
                        // Load more is enabled only while the server reports a next page, so the
                        // last page stops further onLoadMore calls.
                        realStateRecyclerAdapter.setEnableLoadMore(mRealstatesSearchResponse.isNext());
                        realStateRecyclerAdapter.addMoreItems(mRealstatesSearchResponse.getReal_estates());
                        // The results are already in the adapter at this point. This message
                        // routes to the confirmation dialog instead of the list-or-empty decision.
                        if (!mRealstatesSearchResponse.getMessage().equals("Text Only Success")) {
                            // A null or empty page goes to showNoDataError. That shows the
                            // full-screen error only when the adapter is still empty; on a later
                            // page it only shows a toast.
                            if (mRealstatesSearchResponse.getReal_estates() == null || mRealstatesSearchResponse.getReal_estates().size() <= 0) {
                                showNoDataError();
                            } else {
                                showGridOfPlaces();
                            }
                        } else {
                            showDialogForAmza();
                        }
                    }
                    break;
            }
            unLockActionBar();
            setSearchActionbarView();
            hideLoadingProgress();
        } else {
            // Unregisters without touching views, because the views belong to a detached fragment.
            unregisterTheServices();
        }
    }

    private void unregisterTheServices() {
        RealStateController.unRegister(TAG, ConstantsApplication.SERVICEID_SEARCH_FOR_REALSTATE_ITEMS);
        RealStateController.unRegister(TAG, ConstantsApplication.SERVICEID_SEARCH_REALESTATE_BY_STRING);
    }

    /**
     * Confirming dismisses the dialog and shows the list if the adapter has rows. Cancelling
     * dismisses it and runs the no-data handling, which shows the full error only when the adapter
     * is empty.
     */
    private void showDialogForAmza() {
        dialog = new GenericConfirmationDialog(getActivity(), ResourceUtility.getString(getActivity(), R.string.dialog_sucess_title), ResourceUtility.getString(getActivity(), R.string.AMZA_Dilaog_String),
                ResourceUtility.getString(getActivity(), R.string.AMZA_Dilaog_btn_title), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showGridOfPlaces();
            }
        }, getString(R.string.dialog_btn_cancel), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showNoDataError();
            }
        });
        dialog.show();

    }

    /**
     * Advances the controller's pager before sending, so the request asks for the next page. It
     * passes true so the action bar is not locked while the user scrolls. It hides the progress so
     * the loader does not cover rows already shown.
     */
    private void loadMoreItems() {
        FilterRealStateController.getInstance().increasePager();
        hideLoadingProgress();
        sendSearchRequest(true);
    }

    /**
     * Clears the user text first. This makes sendSearchRequest and defaultSearch take the filter
     * path and starts again from the first page.
     */
    private void SendingSearchRequest() {
        showLoadingProgress();
        FilterRealStateController.getInstance().setUserSearchInput("");
        RealStateController.register(TAG, ConstantsApplication.SERVICEID_SEARCH_FOR_REALSTATE_ITEMS, this);
        FilterRealStateController.getInstance().setPager(FilterFragmentController.PAGE_NUM_FIRST);
        sendSearchRequest(false);
    }


    /**
     * Sends one request with params from refreshParams. The service id is chosen again from the
     * current user text, not from the caller, so the stored text decides which search runs. When
     * offline, nothing is sent and the network error is shown instead.
     */
    private void sendSearchRequest(boolean loadmoreItems) {
        if (ConnectionUtility.isNetworkAvailable(getActivity())) {
            updateActionbarTitle();
            mIsSearchRequestSent = true;
            // Only fresh searches lock the action bar; update and onError unlock it again.
            if (!loadmoreItems)
                lockActionBar();
            if (TextUtils.isEmpty(FilterRealStateController.getInstance().getUserSearchInput())) {
                RealStateController.register(TAG, ConstantsApplication.SERVICEID_SEARCH_FOR_REALSTATE_ITEMS, this);
                RealStateController.searchForRealStateItems(FilterRealStateController.getInstance().refreshParams());
            } else {
                RealStateController.register(TAG, ConstantsApplication.SERVICEID_SEARCH_REALESTATE_BY_STRING, this);
                RealStateController.searchTextRealStateItems(FilterRealStateController.getInstance().refreshParams());
            }
        } else {
            showNetworkConnectionError();
        }
    }

    /**
     * With an empty list, the full error layout with a retry action replaces the list. With rows
     * already shown, a toast appears and the refresh state ends, so the existing results stay
     * visible.
     */
    private void showNetworkConnectionError() {
        hideLoadingProgress();
        UIManager.getInstance().hideLoadingDialog();
        if (realStateRecyclerAdapter.getDataCount() == 0) {
            showNetworkConnectionError(mBottomErrorLayout);
        } else {
            ICityException networkException = new ICityException(getActivity(), ExceptionConstants.NetworkException);
            UIManager.getInstance().onShowErrorToasting(getActivity(), ErrorUtility.getMessage(getActivity(), networkException));
            onRefreshComplete();
        }
    }

    /**
     * Acts only when given mBottomErrorLayout. It hides the list and adds an error view whose
     * click handler removes that view and sends the search again.
     */
    private void showNetworkConnectionError(final ViewGroup parent) {
        if (parent == mBottomErrorLayout) {
            placesRecyclerView.setVisibility(View.GONE);
            mBottomErrorLayout.setVisibility(View.VISIBLE);
            ICityException networkException = new ICityException(getActivity(), ExceptionConstants.NetworkException);
            UIManager.getInstance().showError(getActivity(), parent, ErrorUtility.getIconId(networkException),
                    ErrorUtility.getMessage(getActivity(), networkException), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (parent == mBottomErrorLayout) {
                                if (parent.getChildCount() > 1)
                                    parent.removeViewAt(parent.getChildCount() - 1);
                            } else {
                                parent.removeAllViews();
                            }
                            showLoadingProgress();
                            // SendingSearchRequest clears the user text, so a retry after an
                            // offline text search sends a filter search instead.
                            SendingSearchRequest();
                        }
                    });
        }
    }

    /**
     * Flips from the front view to the back view around the Y axis.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    private void flip(final View front, final View back, final int duration) {
        if (Build.VERSION.SDK_INT < 11) {
            AnimatorSet set = new AnimatorSet();
            set.playSequentially(
                    ObjectAnimator.ofFloat(front, "rotationY", 90).setDuration(duration / 2),
                    ObjectAnimator.ofInt(front, "visibility", View.GONE).setDuration(0),
                    ObjectAnimator.ofFloat(back, "rotationY", -90).setDuration(0),
                    ObjectAnimator.ofInt(back, "visibility", View.VISIBLE).setDuration(0),
                    ObjectAnimator.ofFloat(back, "rotationY", 0).setDuration(duration / 2)
            );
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

    private static final int DURATION = 800;

    @Override
    protected void initializeOnCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void initializeOnCreateView(View view) {
        RealStatesSearchFragment(getArguments());
        mBottomErrorLayout = ResourceUtility.getLinearLayout(view, R.id.bottomErrorLayoutNew);
        onInitializeRecyclerView(view);
    }

    /**
     * Swipe refresh is turned off, so paging happens only through the adapter's load-more
     * callback. The adapter starts empty and receives this fragment as a collaborator.
     */
    private void onInitializeRecyclerView(View view) {
        placesRecyclerView = ResourceUtility.getCustomRecyclerView(view, R.id.placesRecyclerViewNew);
        placesRecyclerView.setEnableSwipeRefresh(false);
        realStateRecyclerAdapter = new RealStateRecyclerAdapter(getContext(), placesRecyclerView, this, new ArrayList<>());
        placesRecyclerView.getRecyclerView().setAdapter(realStateRecyclerAdapter);
        realStateRecyclerAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                loadMoreItems();
            }
        });

    }

    @Override
    protected void initializeAfterCreate() {
        defaultSearch();
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ConstantsPlaces.REALESTATE_FILTER_RESULT) {
            if (resultCode == getActivity().RESULT_OK) {
                updateActionbarTitle();
                defaultSearch();
            }
        }
    }

    /**
     * Shows the selected group's name, or the all-categories name when no group is selected. Does
     * nothing before the menu has supplied the toolbar title view.
     */
    private void updateActionbarTitle() {
        SearchKeyword searchKeyword = FilterRealStateController.getInstance().getSelectedRealStateGeoup();
        LogUtility.writeInfoLog("ReaEstateSerach", " updateActionbarTitle with text: " + searchKeyword);
        if (mCategoryView != null) {
            if (searchKeyword != null)
                mCategoryView.setText(searchKeyword.getName());
            else
                mCategoryView.setText(FilterRealStateController.getInstance().getAllCategories().getName());
        }
    }

    /**
     * Hides the list and swaps the error shown inside mBottomErrorLayout. Removing the last child
     * when there are two or more stops repeated errors from stacking under the permanent first
     * child.
     */
    private <T> void showError(int iconId, String msg) {
        placesRecyclerView.setVisibility(View.GONE);
        if (mBottomErrorLayout.getChildCount() > 1)
            mBottomErrorLayout.removeViewAt(mBottomErrorLayout.getChildCount() - 1);
        mBottomErrorLayout.setVisibility(View.VISIBLE);
        UIManager.getInstance().showError(getActivity(), mBottomErrorLayout, iconId,
                msg);
    }

    @Override
    protected void onFragmnentDestroy() {
        try {
            unregisterTheServices();
            Fragment fragment = getFragmentManager().findFragmentById(R.id.mapFragment);
            FragmentTransaction ft = null;
            if (fragment != null) {
                ft = getActivity().getSupportFragmentManager().beginTransaction();
            }
            ft.remove(fragment);
            ft.commit();
        } catch (RuntimeException e) {

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        LogUtility.writeInfoLog("RealEstateSearchFragment", "onCreateOptionsMenu");
        menu.clear();
        inflater.inflate(R.menu.real_estate_search_frag_menu_new, menu);
        mMenu = menu;
        sortItem = mMenu.findItem(R.id.sort_actionItem);
        mCategoryView = getToolbarTitle();
        setActionBarTitleFontSize(16);
        initializeSearchActionItem();
        setSearchActionbarView();
    }

    /**
     * Connects the toolbar SearchView to the controller's user text. The listener does not keep
     * the query itself.
     */
    private void initializeSearchActionItem() {
        //Get the menu item.
        final MenuItem searchItem = mMenu.findItem(R.id.search_actionItem);
        //Get the SearchView
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        if (searchView != null) {
            searchView.setQueryHint(getResources().getString(R.string.search_in_real_estate));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String ourInput) {
                    // The text is stored before the emptiness check, so submitting an empty query
                    // clears the stored text without sending a search.
                    FilterRealStateController.getInstance().setUserSearchInput(ourInput);
                    if (!com.renronor.library.engine.utilities.ValidationUtility.isEmpty(ourInput)) {
                        MenuItemCompat.collapseActionView(searchItem);
                        searchItem.collapseActionView();
                        searchByText();
                    }

                    // Returning false leaves the SearchView's default submit handling in place.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String arg0) {
                    return false;
                }
            });


            searchView.setOnCloseListener(new SearchView.OnCloseListener() {

                @Override
                public boolean onClose() {
                    // Clearing the text on close means the next defaultSearch, for example after
                    // sorting, runs the filter search.
                    FilterRealStateController.getInstance().setUserSearchInput("");
                    return false;
                }
            });
        }
    }

    /**
     * Shows the list only when the adapter has rows; with none, the visibility of the list and
     * error layout is left as it was.
     */
    private void showGridOfPlaces() {
        if (!realStateRecyclerAdapter.getItems().isEmpty()) {
            placesRecyclerView.setVisibility(View.VISIBLE);
            LogUtility.writeWarningLog(TAG, "mPlacesList.size" + realStateRecyclerAdapter.getItems().size());
            hideErrorView();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.sort_actionItem:
                View v = getActivity().getWindow().getDecorView();
                // The popup is taken from the controller once and cached. The click listener is
                // attached on every tap: the filter screen puts its own on the shared controller.
                if (qaPopupSort == null) {
                    qaPopupSort = FilterRealStateController.getInstance().getQaPopupSort();
                }
                FilterRealStateController.getInstance().setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                    @Override
                    public void onItemClick(QuickAction source, int pos,
                                            int actionId) {
                        // The callback reruns defaultSearch, so the new sort applies to the
                        // current text or filter search, starting from its first page.
                        if (mIsSearchRequestSent) {
                            defaultSearch();
                        }
                    }
                });
                qaPopupSort.show(ResourceUtility.getView(v, R.id.sort_actionItem));
                break;
            case R.id.filter_actionItem:
                // Opens the filter screen with this fragment's original arguments; the new
                // criteria come back through the controller.
                FilterRealStateController.getInstance().startRealEstateFilterActivity(getArguments(), getActivity(), false);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A full-screen no-data error appears only when the adapter is empty. Otherwise only a toast
     * appears, so earlier pages stay on screen.
     */
    private void showNoDataError() {
        ICityException noDataExcep = new ICityException(getActivity(), ExceptionConstants.NoDataFoundException);
        if (realStateRecyclerAdapter.getDataCount() == 0)
            showError(ErrorUtility.getIconId(noDataExcep), ErrorUtility.getMessage(getActivity(), noDataExcep));
        else
            UIManager.getInstance().onShowErrorToasting(getActivity(), ErrorUtility.getMessage(getActivity(), noDataExcep));

    }

    @Override
    public <T> void onError(short serviceId, int type, T error) {
        if (getActivity() != null) {

            super.onError(serviceId, type, error);
            hideLoadingProgress();
            unLockActionBar();
            onRefreshComplete();
            if (!super.isErrorHnadled()) {
                switch (type) {
                    case Constants.ERROR_TYPE_SYSTEM:
                        if (realStateRecyclerAdapter.getItems().isEmpty())
                            showError(ErrorUtility.getIconId((IDSExceptions) error),
                                    ErrorUtility.getMessage(getActivity(), (IDSExceptions) error));
                        else {
                            UIManager.getInstance().showError(ErrorUtility.getMessage(getActivity(), (IDSExceptions) error));
                        }
                        break;
                    case Constants.ERROR_TYPE_BUISINESS:
                        if (realStateRecyclerAdapter.getItems().isEmpty())
                            showError(ErrorUtility.getIconId((IDSResponse) error),
                                    getString(R.string.real_state_search_error));
                        else {
                            UIManager.getInstance().showError(ErrorUtility.getInstance().getMessage((IDSResponse) error));
                        }
                        break;
                }
            }
        } else {
            unregisterTheServices();
        }
    }

    private void hideErrorView() {
        mBottomErrorLayout.setVisibility(View.GONE);

    }


    public void clear() {

    }

    /**
     * Taken from the controller on the first sort tap and reused after that.
     */
    private QuickAction qaPopupSort;


    /**
     * Ends the adapter's refresh state; called after a response, after an error, and when the
     * network-error toast is shown.
     */
    private void onRefreshComplete() {
        realStateRecyclerAdapter.onRefreshComplete();
    }


}
