package com.talvotro.ui.module.places.fragment;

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

import com.talvotro.model.business.module.places.dto.SearchKeyword;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.places.adapter.SpinnerAdapter;
import com.talvotro.ui.module.places.controller.FilterPlacesController;
import com.talvotro.ui.module.places.view.FilterCriteriaActionView;
import com.talvotro.ui.module.places.view.FilterCriteriaView;
import com.talvotro.ui.module.popup.view.QuickAction;
import com.talvotro.ui.module.search.listener.FilterListener;
import com.renronor.icity.R;
import com.renronor.library.common.AnimationUtilities;
import com.renronor.library.engine.datamodel.view.EditTextMaterial;
import com.rey.material.widget.Spinner;

/**
 * Filter screen for places: category, its groups, facilities, zones, malls, free text and sort.
 * Its state lives in the FilterPlacesController singleton, so what is set here is what the
 * places search reads after this screen returns RESULT_OK; with the "StartSearchActivity"
 * argument the search is opened as well.
 */
public class PlaceFilterFragment extends IcityBaseFragment implements View.OnClickListener, FilterListener {
    LinearLayout filterGroupsContainer;
    View seprator_group;
    LinearLayout filterCriteriaActions;
    LinearLayout filterCriteriaLayout;
    Button filterApplyButton;
    Spinner categoreSpinner;
    SpinnerAdapter categoryAdapter;
    FilterCriteriaActionView facilityFilterCriteriaActionView;
    FilterCriteriaActionView locationFilterCriteriaActionView;
    FilterCriteriaActionView insideFilterCriteriaActionView;
    EditTextMaterial filterSearch;
    private TextView mCategoryView;

    @Override
    protected void sendMainScreenReq() {
    }

    @Override
    protected void initializeOnCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void initializeOnCreateView(View view) {
        FilterPlacesController.getInstance().setIcityBaseFragment(this);
        filterSearch = (EditTextMaterial) view.findViewById(R.id.filter_search);
        if (FilterPlacesController.getInstance().getUserSearchInput() != null)
            filterSearch.getEdittext().setText(FilterPlacesController.getInstance().getUserSearchInput());

        filterGroupsContainer = (LinearLayout) view.findViewById(R.id.filter_groups_container);
        seprator_group = view.findViewById(R.id.seprator_group);
        filterCriteriaActions = (LinearLayout) view.findViewById(R.id.filter_criteria_actions);
        filterApplyButton = (Button) view.findViewById(R.id.filter_apply_button);
        filterApplyButton.setOnClickListener(this);
        filterCriteriaLayout = (LinearLayout) view.findViewById(R.id.filter_criteria_layout);
        categoreSpinner = (Spinner) view.findViewById(R.id.categoreSpinner);

        filterCriteriaLayoutVisiblity();
        facilityFilterCriteriaActionView = addViewFilterActionLayout(R.string.FACILITIES, R.drawable.faciliti_ico_gray, "facilities");
        // The malls offered are those of the zones chosen under location.
        locationFilterCriteriaActionView = addViewFilterActionLayout(R.string.location, R.drawable.location_ico_gray, "zones");
        insideFilterCriteriaActionView = addViewFilterActionLayout(R.string.inside, R.drawable.inside_ico_gray, "place_insidemall");

        setSpinnerAdapter();
    }

    private void setSpinnerAdapter() {
        categoryAdapter = new SpinnerAdapter(getContext(), R.layout.row_spn, FilterPlacesController.getInstance().getPlacesCategories());
        categoryAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        categoreSpinner.setAdapter(categoryAdapter);
        categoreSpinner.setOnItemClickListener(new Spinner.OnItemClickListener() {
            @Override
            public boolean onItemClick(Spinner parent, View view, int position, long id) {
                // Groups belong to one category, so a new category drops the chosen groups.
                FilterPlacesController.getInstance().removeIdSearchById("groups");
                onSpinnerSelect(position);
                return true;
            }
        });

        int position = FilterPlacesController.getInstance().getSelectedPlaceCategoryPosition();
        categoreSpinner.setSelection(position);
        onSpinnerSelect(position);
    }

    private void onSpinnerSelect(int position) {
        SearchKeyword idSelect = categoryAdapter.getSearchKeywords()[position];
        FilterPlacesController.getInstance().setCategoryId(idSelect.getId());
        // The all-categories entry has no groups to choose from.
        addFilterGroupsContainer(!idSelect.getId().equals(FilterPlacesController.getInstance().getAllCategories().getId()), idSelect);
        setSearchActionbarView();
    }

    @Override
    protected void initializeAfterCreate() {
        setHasOptionsMenu(true);
    }

    @Override
    protected void onFragmnentDestroy() {
        if (FilterPlacesController.getInstance().getIcityBaseFragment() == this)
            FilterPlacesController.getInstance().setIcityBaseFragment(null);
    }

    @Override
    protected int getFragmentView() {
        return R.layout.filter_offer_fragment;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.filter_apply_button) {
            onSearch();
        }
    }

    private void onSearch() {
        // The returned intent carries no extras; everything passes through the shared controller.
        FilterPlacesController.getInstance().setUserSearchInput(filterSearch.getEdittext().getText().toString());
        FilterPlacesController.getInstance().copyHashMapToAnotherHashMap(true);
        FilterPlacesController.getInstance().refreshParams();

        Bundle bundle = getArguments();
        if (bundle != null && bundle.getBoolean("StartSearchActivity", false))
            FilterPlacesController.getInstance().startPlaceSearchActivity(getActivity());

        getActivity().setResult(Activity.RESULT_OK, new Intent());
        getActivity().finish();
    }

    private void onClear() {
        FilterPlacesController.getInstance().resetSearchView();
        filterSearch.getEdittext().setText("");

        if (categoreSpinner != null) {
            categoreSpinner.setSelection(0);
            onSpinnerSelect(0);
        }
        facilityFilterCriteriaActionView.onClear();
        locationFilterCriteriaActionView.onClear();
        insideFilterCriteriaActionView.onClear();
        setSearchActionbarView();
    }

    private void filterCriteriaLayoutVisiblity() {
        filterCriteriaLayout.setVisibility(filterCriteriaLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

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

    private boolean removeViewFilterCriteriaLayout(final View view) {
        // The view is removed when the zoom-out ends.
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

    private FilterCriteriaActionView addViewFilterActionLayout(int nameResId, int iconId, String tag) {
        FilterCriteriaActionView tempActionView = FilterPlacesController.onCreateFilterCriteriaActionView(FilterPlacesController.getInstance().getFilterType(), getContext(), nameResId, iconId, iconId, tag, this);
        LinearLayout.LayoutParams searchParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        searchParam.setMargins(0, 0, (int) getResources().getDimension(R.dimen.padding_16dp), 0);
        tempActionView.setLayoutParams(searchParam);
        filterCriteriaActions.addView(tempActionView);
        return tempActionView;
    }

    private void addFilterGroupsContainer(boolean enable, SearchKeyword category) {
        filterGroupsContainer.setVisibility(View.GONE);
        seprator_group.setVisibility(View.GONE);
        filterGroupsContainer.removeAllViews();

        if (enable) {
            FilterCriteriaView tempCriteriaView = FilterPlacesController.onCreateFilterCriteriaView(FilterPlacesController.getInstance().getFilterType(), getContext(), "groups",
                    category.getName(), category.getId(), R.drawable.group_ico);
            filterGroupsContainer.addView(tempCriteriaView);
            tempCriteriaView.setVisibility(View.INVISIBLE);
            filterGroupsContainer.setVisibility(View.VISIBLE);
            seprator_group.setVisibility(View.VISIBLE);
            AnimationUtilities.startAnimationZoomIn(400, tempCriteriaView);
        }
    }

    @Override
    public <T> boolean onDeletedView(T view) {
        if (view instanceof FilterCriteriaView) {
            ((FilterCriteriaView) view).onClear();
            return removeViewFilterCriteriaLayout((FilterCriteriaView) view);
        }
        return false;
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
            case R.id.sort_actionItem:
                FilterPlacesController.getInstance().setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                    @Override
                    public void onItemClick(QuickAction source, int pos, int actionId) {
                        // Sorting by distance needs the current location.
                        if (source != null && FilterPlacesController.getInstance().getSelectedSortTypeId() == FilterPlacesController.PLACE_SORT_ID_NEARBYME)
                            FilterPlacesController.getInstance().handleOnSortByNearBy(PlaceFilterFragment.this);
                    }
                });
                FilterPlacesController.getInstance().showQuickAction(getActivity());
                break;
            case R.id.clear_actionItem:
                onClear();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        inflater.inflate(R.menu.filter_fragment_menu, menu);
        setActionBarTitleFontSize(16);
        mCategoryView = getToolbarTitle();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        if (mCategoryView != null) {
            mCategoryView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        setSearchActionbarView();
    }

    private void setSearchActionbarView() {
        if (mCategoryView != null) {
            SearchKeyword selected = FilterPlacesController.getInstance().getSelectedPlaceCategory();
            if (selected != null)
                mCategoryView.setText(selected.getName());
        }
    }
}
