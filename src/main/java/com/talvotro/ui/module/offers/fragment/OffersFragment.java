/*
 * Shows a paged list of offers, using request parameters built by the
 * FilterFragmentOffersController singleton, optionally limited to one place. The page number lives
 * in that controller: load-more increases it, while refresh, text search and a returned filter
 * reset it to the first page. update replaces the list on the first page and appends on later
 * pages, and an empty list or a failed request shows an error in the bottom layout. Search text
 * comes from the toolbar search view or the "text_search" argument, and the filter screen result
 * with request code 150 starts a new search. Controller state is cleared on both destroy and
 * detach.
 */
package com.talvotro.ui.module.offers.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvotro.model.business.module.offers.dto.OfferItem;
import com.talvotro.model.business.module.offers.response.OffersResponse;
import com.talvotro.model.business.module.places.dto.SearchKeyword;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.base.listener.OnStateListener;
import com.talvotro.ui.module.offers.adapter.OfferRecyclerAdapter;
import com.talvotro.ui.module.offers.controller.FilterFragmentOffersController;
import com.talvotro.ui.module.offers.controller.OffersController;
import com.talvotro.ui.module.places.controller.FilterFragmentController;
import com.talvotro.ui.utilities.ErrorUtility;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.base.IDSResponse;
import com.renronor.library.engine.datamodel.constant.Constants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.ui.recycleView.interfaces.OnLoadMoreListener;
import com.renronor.library.ui.recycleView.view.CustomRecyclerView;
import com.talvotro.common.constant.ConstantsApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class OffersFragment extends IcityBaseFragment {
    private static final String TAG = "OffersFragment";

    /**
     * Set to false after a page comes back empty, which turns off load-more until a non-empty page
     * arrives.
     */
    boolean isNext = true;
    CustomRecyclerView customRecyclerViewOffer;
    private OfferRecyclerAdapter offerRecyclerAdapter;
    private LinearLayout mBottomErrorLayout;
    private TextView mCategoryView;
    /**
     * Read from the "placeID" argument; when present, every request is limited to that place and
     * opened offers are marked as opened from a place.
     */
    String placeId;

    @Override
    protected void sendMainScreenReq() {
        OffersController.register(OffersFragment.class.getSimpleName(), ConstantsApplication.SERVICEID_OFFERS_LIST, this);
        // Without a place id the controller's parameters are sent as they are; otherwise
        // "place_id" is added to the returned map first.
        if (TextUtils.isEmpty(placeId))
            OffersController.getOffers(FilterFragmentOffersController.getInstance().refreshParams());
        else {
            HashMap<String, Object> param = FilterFragmentOffersController.getInstance().refreshParams();
            param.put("place_id", placeId);
            OffersController.getOffers(param);
        }
    }

    @Override
    protected void initializeOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void initializeOnCreateView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            placeId = bundle.getString("placeID");
        }
        mBottomErrorLayout = ResourceUtility.getLinearLayout(view, R.id.bottomErrorLayout);

        customRecyclerViewOffer = (CustomRecyclerView) view.findViewById(R.id.cusetom_recycler_view_job);

        // The adapter must exist before any request goes out, since update and completeRequest use
        // it.
        onInitializeRecyclerView();

        // A non-empty "text_search" argument starts a text search, which also resets the page;
        // otherwise a plain load runs.
        if (getArguments() == null) {
            loadData();
        } else {
            String textSearch = getArguments().getString("text_search");
            if (!TextUtils.isEmpty(textSearch))
                searchByText(textSearch);
            else
                loadData();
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
        return R.layout.fragment_jobs_layout;
    }


    private void onInitializeRecyclerView() {
        offerRecyclerAdapter = new OfferRecyclerAdapter(getActivity(), new ArrayList<>(), customRecyclerViewOffer, new OnStateListener() {
            @Override
            public <T> void onStateChange(int state, T attchedObject) {
                boolean isOpenFromPlace=false;
                // An offer counts as opened from a place whenever this list was given a place id.
                if (!TextUtils.isEmpty(placeId))
                   isOpenFromPlace=true;
                UIManager.getInstance().openOfferDetailsActivity((OfferItem) attchedObject, isOpenFromPlace);
            }
        });
        customRecyclerViewOffer.getRecyclerView().setAdapter(offerRecyclerAdapter);
        customRecyclerViewOffer.setEnableSwipeRefresh(false);
        // Load-more starts enabled; update then turns it off after an empty page.
        offerRecyclerAdapter.setEnableLoadMore(true);
        offerRecyclerAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is increased before the request, so update sees a page other than the
                // first and appends the results.
                FilterFragmentOffersController.getInstance().increasePager();
                sendMainScreenReq();
            }
        });

        customRecyclerViewOffer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh goes back to the first page, so update replaces the items instead of
                // appending them.
                FilterFragmentOffersController.getInstance().setPager(FilterFragmentController.PAGE_NUM_FIRST);
                loadData();
            }
        });
    }

    @Override
    public <T> void update(short controllerIdentifier, T response) {
        super.update(controllerIdentifier, response);
        completeRequest(controllerIdentifier);
        OffersController.unRegister(OffersFragment.class.getSimpleName(), ConstantsApplication.SERVICEID_OFFERS_LIST);
        // A null response only ends the loading state and leaves the list unchanged.
        if (response != null) {
            OffersResponse offersResponse = (OffersResponse) response;

            // Example: page 1 returns 10 offers, so isNext is true; page 2 returns none, so
            // load-more turns off and the 10 items stay.
            if (offersResponse.getOffers().size() == 0)
                isNext = false;
            else
                isNext = true;

            offerRecyclerAdapter.setEnableLoadMore(isNext);
            // A first page replaces the items and scrolls to the top, so a new search never starts
            // mid-list.
            if (FilterFragmentOffersController.getInstance().getPager() == FilterFragmentController.PAGE_NUM_FIRST) {
                offerRecyclerAdapter.setItems(offersResponse.getOffers());
                customRecyclerViewOffer.getRecyclerView().scrollToPosition(0);
            } else {
                offerRecyclerAdapter.addMoreItems(offersResponse.getOffers());
            }
            // The no-offers message depends on the adapter's total count, so an empty later page
            // does not hide items already shown.
            if (offerRecyclerAdapter.getItemCount() == 0)
                showError(R.drawable.ic_no_data, ResourceUtility.getString(getActivity(), R.string.no_offers_found));
            else {

                if (mBottomErrorLayout.getVisibility() == View.VISIBLE)
                    mBottomErrorLayout.setVisibility(View.GONE);
                if (customRecyclerViewOffer.getVisibility() != View.VISIBLE)
                    customRecyclerViewOffer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public <T> void onError(short controllerIdentifier, int errorCode, T error) {
        super.onError(this, controllerIdentifier, errorCode, error);
        OffersController.unRegister(OffersFragment.class.getSimpleName(), ConstantsApplication.SERVICEID_OFFERS_LIST);
        completeRequest(controllerIdentifier);
        // Any error hides the list before the message is shown.
        if (customRecyclerViewOffer.getVisibility() == View.VISIBLE)
            customRecyclerViewOffer.setVisibility(View.GONE);
        // An error the base class handled is shown from its IDSExceptions. Otherwise system errors
        // come from IDSExceptions and business errors from IDSResponse, and other codes show
        // nothing.
        if (super.isErrorHnadled()) {
            showError(ErrorUtility.getIconId((IDSExceptions) error), ErrorUtility.getMessage(getActivity(), (IDSExceptions) error));
        } else {
            switch (errorCode) {
                case Constants.ERROR_TYPE_SYSTEM:
                    showError(ErrorUtility.getIconId((IDSExceptions) error), ErrorUtility.getMessage(getActivity(), (IDSExceptions) error));
                    break;
                case Constants.ERROR_TYPE_BUISINESS:
                    showError(ErrorUtility.getIconId((IDSResponse) error), ErrorUtility.getInstance().getMessage((IDSResponse) error));
                    break;
            }
        }
    }

    /**
     * Ends every kind of request the same way: progress and dialog hidden, listener unregistered,
     * refresh completed and action bar unlocked.
     */
    private void completeRequest(short controllerIdentifier) {
        hideLoadingProgress();
        UIManager.getInstance().hideLoadingDialog();
        OffersController.unRegister(OffersFragment.class.getSimpleName(), controllerIdentifier);
        offerRecyclerAdapter.onRefreshComplete();
        unLockActionBar();
    }

    private <T> void showError(int errorId, String errorMessage) {
        customRecyclerViewOffer.setVisibility(View.GONE);
        // When the layout has more than one child the last one is removed, leaving a single child
        // before UIManager.showError is called.
        if (mBottomErrorLayout.getChildCount() > 1)
            mBottomErrorLayout.removeViewAt(mBottomErrorLayout.getChildCount() - 1);

        mBottomErrorLayout.setVisibility(View.VISIBLE);
        UIManager.getInstance().showError(getActivity(), mBottomErrorLayout, errorId, errorMessage);


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the shared controller here and in onDetach stops filter and page state from
        // carrying into the next offers screen.
        FilterFragmentOffersController.getInstance().onClear();
    }

    @Override
    public void onDetach() {
        FilterFragmentOffersController.getInstance().onClear();
        super.onDetach();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes any items already in the menu before the offers menu is inflated.
        menu.clear();
        inflater.inflate(R.menu.offer_home_frag_menu, menu);
        mCategoryView = getToolbarTitle();
        setActionBarTitleFontSize(16);

        final MenuItem searchItem = menu.findItem(R.id.search_actionItem);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint(getString(R.string.search_in_all_cats));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String ourInput) {
                // A submitted query starts a first-page search, then the search view collapses.
                searchByText(ourInput);
                MenuItemCompat.collapseActionView(searchItem);

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        }); // OnQueryTextListener
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the search view fills it with the last stored input.
                searchView.setQuery(FilterFragmentOffersController.getInstance().getUserSearchInput(), false);
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void searchByText(String ourInput) {
        // Empty input is ignored. Otherwise the page is reset, the keyword type and text are
        // stored in the controller, and the list reloads.
        if (!ValidationUtility.isEmpty(ourInput)) {
            FilterFragmentOffersController.getInstance().setPager(FilterFragmentController.PAGE_NUM_FIRST);
            FilterFragmentOffersController.getInstance().USER_INPUT_KEYWORDS = "keyword";
            FilterFragmentOffersController.getInstance().setUserSearchInput(ourInput);
            loadData();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.open_filter_actionItem:
                FilterFragmentOffersController.getInstance().startOffersFilterActivity(null, getActivity(), true);
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from request code 150 is handled; the title shows the controller's
        // selected category, and the list reloads from the first page.
        if (requestCode == 150) {
            if (resultCode == Activity.RESULT_OK) {
                SearchKeyword selectedSearchKeyword = FilterFragmentOffersController.getInstance().getSelectedPlaceCategory();
                if (selectedSearchKeyword != null)
                    mCategoryView.setText(selectedSearchKeyword.getName());
                defaultSearch();
            }
        }
    }

    public void defaultSearch() {
        // Marks the controller as searching with the filter, then scrolls to the top and resets to
        // the first page before loading.
        FilterFragmentOffersController.getInstance().setSearchWithFilter(true);
        if (customRecyclerViewOffer != null)
            customRecyclerViewOffer.getRecyclerView().scrollToPosition(0);
        FilterFragmentOffersController.getInstance().setPager(FilterFragmentController.PAGE_NUM_FIRST);
        loadData();
    }

}
