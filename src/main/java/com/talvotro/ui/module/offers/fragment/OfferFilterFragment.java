/*
 * Builds the offer filter screen: a free-text box, a category spinner filled from the offer
 * category service, location and inside criteria action views, and a group criterion shown only
 * for a specific category. All filter state lives in the FilterFragmentOffersController singleton,
 * which this fragment registers itself with when its view is built and releases on destroy. The
 * category request is registered in sendMainScreenReq, and update or onError then builds the
 * spinner. Criterion views come and go through the FilterListener callbacks, with zoom animations.
 * Apply writes the text and keyword settings into the controller and finishes the host activity
 * with RESULT_OK, while the clear menu item resets controller and views.
 */
package com.talvotro.ui.module.offers.fragment;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvotro.model.business.module.offers.response.OffersCategoriesResponse;
import com.talvotro.model.business.module.places.dto.CategoryCriteria;
import com.talvotro.model.business.module.places.dto.SearchKeyword;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.offers.controller.FilterFragmentOffersController;
import com.talvotro.ui.module.offers.controller.OffersController;
import com.talvotro.ui.module.places.adapter.SpinnerAdapter;
import com.talvotro.ui.module.places.view.FilterCriteriaActionView;
import com.talvotro.ui.module.places.view.FilterCriteriaView;
import com.talvotro.ui.module.search.listener.FilterListener;
import com.renronor.icity.R;
import com.renronor.library.common.AnimationUtilities;
import com.renronor.library.engine.datamodel.view.EditTextMaterial;
import com.rey.material.widget.Spinner;
import com.talvotro.common.constant.ConstantsApplication;

public class OfferFilterFragment extends IcityBaseFragment implements View.OnClickListener, FilterListener {
    private static final String TAG = "OfferFilterFragment";
    TextView categoriesName;
    LinearLayout filterGroupsContainer;
    View seprator_group;
    LinearLayout filterCriteriaActions;
    LinearLayout filterCriteriaLayout;
    Button filterApplyButton;
    Spinner categoreSpinner;
    SpinnerAdapter categoryAdapter;
    FilterCriteriaActionView insideFilterCriteriaActionView;
    FilterCriteriaActionView locationFilterCriteriaActionView;
    FilterCriteriaActionView facilityFilterCriteriaActionView;
    EditTextMaterial filterSearch;
    private TextView mCategoryView;

    @Override
    protected void sendMainScreenReq() {
        // Registration comes before the request so the category response is delivered to update or
        // onError under this fragment's name and service id.
        OffersController.register(OfferFilterFragment.class.getSimpleName(), ConstantsApplication.SERVICEID_OFFERS_CATEGORY, this);
        OffersController.getOffersCategoriesService();
    }

    @Override
    protected void initializeOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void initializeOnCreateView(View view) {
        // Hands this fragment to the shared controller; onFragmnentDestroy releases it only if no
        // other fragment has taken its place.
        FilterFragmentOffersController.getInstance().setIcityBaseFragment(this);
        filterSearch = (EditTextMaterial) view.findViewById(R.id.filter_search);
        filterSearch.getEdittext().setMaxLines(3);

        // Restores the text from the last search, so reopening the filter shows what the user
        // typed before.
        if (FilterFragmentOffersController.getInstance().getUserSearchInput() != null)
            filterSearch.getEdittext().setText(FilterFragmentOffersController.getInstance().getUserSearchInput());

        categoriesName = (TextView) view.findViewById(R.id.categories_name);
        filterGroupsContainer = (LinearLayout) view.findViewById(R.id.filter_groups_container);
        seprator_group = view.findViewById(R.id.seprator_group);
        filterCriteriaActions = (LinearLayout) view.findViewById(R.id.filter_criteria_actions);
        filterApplyButton = (Button) view.findViewById(R.id.filter_apply_button);
        filterApplyButton.setOnClickListener(this);
        filterCriteriaLayout = (LinearLayout) view.findViewById(R.id.filter_criteria_layout);
        categoreSpinner = (Spinner) view.findViewById(R.id.categoreSpinner);

        // Runs before any criterion view is added, so the empty criteria layout starts as GONE.
        filterCriteriaLayoutVisiblity();
        // The location action is added before the inside action, which fixes their order in the
        // row; the caller string is passed unchanged to the controller factory.
        locationFilterCriteriaActionView = addViewFilterActionLayout(R.string.location, R.drawable.location_ico_gray, R.drawable.location_ico_gray, "place_Zones");
        insideFilterCriteriaActionView = addViewFilterActionLayout(R.string.inside, R.drawable.inside_ico_gray, R.drawable.inside_ico_gray, "place_insidemall");

        loadData();
    }

    private void setSpinnerAdapter(SearchKeyword[] searchKeywords) {
        // The controller turns the service keywords into the spinner list; on a failed request an
        // empty array arrives here.
        final SearchKeyword[] offerCategoryList = FilterFragmentOffersController.getInstance().getOffersCategories(searchKeywords);
        categoryAdapter = new SpinnerAdapter(getContext(), R.layout.row_spn, offerCategoryList);
        categoryAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        categoreSpinner.setAdapter(categoryAdapter);

        categoreSpinner.setOnItemClickListener(new Spinner.OnItemClickListener() {
            @Override
            public boolean onItemClick(Spinner parent, View view, int position, long id) {
                // A choice made by hand drops any stored "place_groups" id and resets the category
                // keyword before the new position is applied.
                FilterFragmentOffersController.getInstance().removeIdSearchById("place_groups");
                FilterFragmentOffersController.getInstance().CATEGORY_KEYWORDS = "place_category";
                onSpinnerSelect(position);
                return true;
            }
        });

        // The saved selection is restored and applied directly, so the group container and toolbar
        // title match it without a click.
        int position = FilterFragmentOffersController.getInstance().getSelectedOffersCategoryPosition(offerCategoryList);
        categoreSpinner.setSelection(position);
        onSpinnerSelect(position);
    }

    private void onSpinnerSelect(int position) {
        // The position must be inside the adapter's keyword array, because it indexes that array
        // directly.
        SearchKeyword idSelect = categoryAdapter.getSearchKeywords()[position];
        FilterFragmentOffersController.getInstance().setCategoryId(idSelect.getId());
        // If the selected id equals the all-categories id, the group container stays hidden; any
        // other category gets its own group criterion view.
        if (idSelect.getId().equals(FilterFragmentOffersController.getInstance().getAllCategories().getId()))
            addFilterGroupsContainer(false, idSelect);
        else {
            addFilterGroupsContainer(true, idSelect);
        }
        setSearchActionbarView();
    }

    @Override
    protected void initializeAfterCreate() {
        // Without this flag onCreateOptionsMenu is not called, so the clear item and the toolbar
        // title would never be set up.
        setHasOptionsMenu(true);
    }

    @Override
    protected void onFragmnentDestroy() {
        // The identity check stops a newer fragment that registered after this one from being
        // unregistered by this older instance.
        if (FilterFragmentOffersController.getInstance().getIcityBaseFragment() == this)
            FilterFragmentOffersController.getInstance().setIcityBaseFragment(null);
    }

    @Override
    protected int getFragmentView() {
        return R.layout.filter_offer_fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.filter_apply_button:
                onSearch();
                break;
        }
    }

    private void onSearch() {

        // Resets the sort type to -1 and the keyword types before the input text is stored, so the
        // next search starts from these defaults.
        FilterFragmentOffersController.getInstance().setSelectedSortTypeId(-1);
        FilterFragmentOffersController.getInstance().USER_INPUT_KEYWORDS = "keyword";
        FilterFragmentOffersController.getInstance().CATEGORY_KEYWORDS = "place_category";
        FilterFragmentOffersController.getInstance().setUserSearchInput(filterSearch.getEdittext().getText().toString());
        Intent returnIntent = new Intent();
        // The hash map is copied and the parameters rebuilt before the result is set; returnIntent
        // carries no extras, so the chosen filter is passed only through the controller.
        FilterFragmentOffersController.getInstance().copyHashMapToAnotherHashMap(true);
        FilterFragmentOffersController.getInstance().refreshParams();
        getActivity().setResult(Activity.RESULT_OK, returnIntent);
        getActivity().finish();
    }

    private void onClear() {

        // Controller state is reset first, then each view is cleared to match it.
        FilterFragmentOffersController.getInstance().resetSearchView();
        filterSearch.getEdittext().setText("");

        // The adapter exists only after a category response (or error) has arrived, so clearing
        // earlier skips the spinner.
        if (categoreSpinner != null && categoryAdapter != null) {
            categoreSpinner.setSelection(0);
            onSpinnerSelect(0);
        }

        if (facilityFilterCriteriaActionView != null)
            facilityFilterCriteriaActionView.onClear();

        // Each action view clears its own selection.
        if (locationFilterCriteriaActionView != null)
            locationFilterCriteriaActionView.onClear();

        if (insideFilterCriteriaActionView != null)
            insideFilterCriteriaActionView.onClear();

        setSearchActionbarView();
    }

    /**
     * Hides the criteria row whenever it has no children, so an empty bar takes no space.
     */
    private void filterCriteriaLayoutVisiblity() {
        if (filterCriteriaLayout.getChildCount() > 0)
            filterCriteriaLayout.setVisibility(View.VISIBLE);
        else
            filterCriteriaLayout.setVisibility(View.GONE);
    }

    /**
     * Adds a criterion with a 16dp top margin and makes it INVISIBLE so the 400 ms zoom-in reveals
     * it instead of it first appearing at full size. Always returns true.
     */
    private boolean addViewFilterCriteriaLayout(View view) {
        LinearLayout.LayoutParams searchParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        searchParam.setMargins(0, (int) getResources().getDimension(R.dimen.padding_16dp), 0, 0);
        view.setLayoutParams(searchParam);
        filterCriteriaLayout.addView(view);
        view.setVisibility(View.INVISIBLE);
        AnimationUtilities.startAnimationZoomIn(400, view);
        filterCriteriaLayoutVisiblity();
        return true;
    }

    /**
     * The view is removed only when the 400 ms zoom-out ends, and visibility is then recomputed so
     * the row hides after the last criterion goes. The method returns true at once, while the view
     * is still attached.
     */
    private boolean removeViewFilterCriteriaLayout(final View view) {
        AnimationUtilities.startAnimationZoomOut(400, 0, view, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                filterCriteriaLayout.removeView(view);
                filterCriteriaLayoutVisiblity();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        return true;
    }

    /**
     * Builds an action view through the controller factory for the current filter type and adds it
     * to the action row with a 16dp right margin.
     */
    private FilterCriteriaActionView addViewFilterActionLayout(int nameResId, int colorId, int imageId, String caller) {
        FilterCriteriaActionView tempActionView = FilterFragmentOffersController.onCreateFilterCriteriaActionView(FilterFragmentOffersController.getInstance().getFilterType(), getContext(), nameResId, colorId, imageId, caller, this);
        LinearLayout.LayoutParams searchParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        searchParam.setMargins(0, 0, (int) getResources().getDimension(R.dimen.padding_16dp), 0);
        tempActionView.setLayoutParams(searchParam);
        filterCriteriaActions.addView(tempActionView);
        return tempActionView;
    }

    /**
     * Always clears and hides the group container first, so repeated category choices never stack
     * group views; only enable shows a new one.
     */
    private void addFilterGroupsContainer(boolean enable, SearchKeyword searchKeywords) {
        filterGroupsContainer.setVisibility(View.GONE);
        seprator_group.setVisibility(View.GONE);
        filterGroupsContainer.removeAllViews();

        if (enable) {
            FilterCriteriaView tempCriteriaView = FilterFragmentOffersController.onCreateFilterCriteriaView(FilterFragmentOffersController.getInstance().getFilterType(), getContext(), "place_groups"
                    , searchKeywords.getName(), searchKeywords.getId(), R.drawable.group_ico);
            filterGroupsContainer.addView(tempCriteriaView);
            tempCriteriaView.setVisibility(View.INVISIBLE);
            filterGroupsContainer.setVisibility(View.VISIBLE);
            seprator_group.setVisibility(View.VISIBLE);
            AnimationUtilities.startAnimationZoomIn(400, tempCriteriaView);
        }
    }

    @Override
    public <T> boolean onDeletedView(T view) {
        boolean result = false;
        if (view instanceof FilterCriteriaView) {
            ((FilterCriteriaView) view).onClear();
            result = removeViewFilterCriteriaLayout((FilterCriteriaView) view);
        }

        return result;
    }

    @Override
    public <T> boolean onAddView(T view) {
        if (view instanceof FilterCriteriaView) {
            return addViewFilterCriteriaLayout((FilterCriteriaView) view);
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.clear_actionItem:
                onClear();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops any items already in the menu, so only the filter menu's items
        // remain, with sort hidden.
        menu.clear();
        inflater.inflate(R.menu.filter_fragment_menu, menu);
        setActionBarTitleFontSize(16);
        // The title view is captured here; until then setSearchActionbarView does nothing because
        // mCategoryView is null.
        mCategoryView = getToolbarTitle();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        if (mCategoryView != null) {
            mCategoryView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        menu.findItem(R.id.sort_actionItem).setVisible(false);
        setSearchActionbarView();
    }

    private void setSearchActionbarView() {
        if (mCategoryView != null) {

            // A null selected category leaves the title text as it was.
            SearchKeyword selectedSearchKeyword = FilterFragmentOffersController.getInstance().getSelectedPlaceCategory();
            if (selectedSearchKeyword != null)
                mCategoryView.setText(selectedSearchKeyword.getName());

        }
    }

    @Override
    public <T> void update(short controllerIdentifier, T response) {
        super.update(controllerIdentifier, response);
        // Unregisters for whichever service answered, but only the category response fills the
        // spinner.
        OffersController.unRegister(OfferFilterFragment.class.getSimpleName(), controllerIdentifier);
        hideLoadingProgress();
        UIManager.getInstance().hideLoadingDialog();
        if (controllerIdentifier == ConstantsApplication.SERVICEID_OFFERS_CATEGORY) {
            OffersCategoriesResponse offersCategoriesResponse = (OffersCategoriesResponse) response;
            setSpinnerAdapter(offersCategoriesResponse.getItems());
        }
    }

    @Override
    public <T> void onError(short controllerIdentifier, int errorCode, T error) {
        super.onError(controllerIdentifier, errorCode, error);
        OffersController.unRegister(OfferFilterFragment.class.getSimpleName(), controllerIdentifier);
        hideLoadingProgress();
        UIManager.getInstance().hideLoadingDialog();
        if (controllerIdentifier == ConstantsApplication.SERVICEID_OFFERS_CATEGORY) {
            // An empty array still gives the spinner an adapter, so the screen works without
            // categories.
            CategoryCriteria[] searchKeywords = new CategoryCriteria[0];
            setSpinnerAdapter(searchKeywords);
        }
    }
}
