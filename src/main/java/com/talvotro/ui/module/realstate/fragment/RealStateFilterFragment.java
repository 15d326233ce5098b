/*
 * Drives a real-estate filter screen. It fills a category spinner from the shared
 * FilterRealStateController singleton and shows or hides filter criteria views to match the chosen
 * category. Criteria views are built lazily through the controller and placed in two containers: a
 * row of action views, and a criteria layout whose adds and removals are animated. Lifecycle order
 * matters: initializeOnCreateView binds the containers, then initializeAfterCreate fills the
 * spinner, applies the stored selection and adds the price and area range views. The apply button
 * commits the controller's parameters and finishes the host activity, while the clear menu item
 * resets the controller and each criteria view already built.
 */
package com.talvotro.ui.module.realstate.fragment;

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
import com.talvotro.ui.module.places.view.FilterCriteriaActionView;
import com.talvotro.ui.module.places.view.FilterCriteriaView;
import com.talvotro.ui.module.realstate.controller.FilterRealStateController;
import com.talvotro.ui.module.realstate.view.FilterRangeView;
import com.talvotro.ui.module.search.listener.FilterListener;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.renronor.library.common.AnimationUtilities;
import com.renronor.library.engine.utilities.LogUtility;
import com.rey.material.widget.Spinner;

import java.util.HashSet;
import java.util.Set;

/**
 * Receives onAddView and onDeletedView callbacks from the criteria views it passes itself to, and
 * clicks from the apply button.
 */
public class RealStateFilterFragment extends IcityBaseFragment implements
        View.OnClickListener, FilterListener {

    /**
     * filterHorizontalCriteriaActions holds the action views, and filterCriteriaLayout holds the
     * criteria and range views. Duplicate checks in both containers look for a child with the same
     * tag.
     */
    LinearLayout filterCriteriaLayout, filterGroupsContainer,
            filterHorizontalCriteriaActions;
    Button filterApplyButton;
    TextView categoriesName;
    View seprator_group;

    /**
     * Each is null until its getter first builds it, and onClear relies on that to skip views
     * never created. Building an action view also adds it to the row.
     */
    FilterCriteriaActionView facilityFilterCriteriaActionView,
            locationFilterCriteriaActionView,
            insideFilterCriteriaActionView;
    FilterCriteriaView categoryFilterCriteriaView,
            finishingFilterCriteriaView, directionFilterCriteriaView,
            floorFilterCriteriaView;
    /**
     * Built lazily by their getters and added once in initializeAfterCreate. No category choice
     * hides them.
     */
    private FilterRangeView filterAreaView, filterPriceView;
    Spinner categoreSpinner;
    SpinnerAdapter categoryAdapter;
    /**
     * Views whose zoom-out is running and that should still be detached when it ends. An add
     * removes a view from this set to cancel its removal.
     */
    private final Set<View> pendingRemovalViews = new HashSet<>();

    @Override
    protected void sendMainScreenReq() {

    }

    @Override
    protected void initializeOnCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void initializeOnCreateView(View rootView) {
        // Registers this fragment with the controller singleton. onFragmnentDestroy clears the
        // registration only if it still points here.
        FilterRealStateController.getInstance().setIcityBaseFragment(this);
        initalizeTextSearch();

        categoriesName = (TextView) rootView.findViewById(R.id.categories_name);
        filterGroupsContainer = (LinearLayout) rootView
                .findViewById(R.id.filter_groups_container);
        seprator_group = rootView.findViewById(R.id.seprator_group);

        filterHorizontalCriteriaActions = (LinearLayout) rootView
                .findViewById(R.id.filter_criteria_actions);
        filterApplyButton = (Button) rootView
                .findViewById(R.id.filter_apply_button);
        filterApplyButton.setOnClickListener(this);

        filterCriteriaLayout = (LinearLayout) rootView
                .findViewById(R.id.filter_criteria_layout);

        categoreSpinner = (Spinner) rootView.findViewById(R.id.categoreSpinner);

        // Sets the criteria layout's visibility from its current child count. This is recomputed
        // after every add and after every removal animation ends.
        filterCriteriaLayoutVisiblity();

    }

    private void initalizeTextSearch() {

    }

    private void setSpinnerAdapter() {
        // The adapter's entries come from the controller's group list. onSpinnerSelect later
        // indexes the same adapter's keyword array by position.
        categoryAdapter = new SpinnerAdapter(getContext(),
                R.layout.row_spn, FilterRealStateController
                .getInstance().getRealStateGroup());

        categoryAdapter
                .setDropDownViewResource(R.layout.row_spn_dropdown);
        categoreSpinner.setAdapter(categoryAdapter);

        categoreSpinner
                .setOnItemClickListener(new Spinner.OnItemClickListener() {
                    @Override
                    public boolean onItemClick(Spinner parent, View view,
                                               int position, long id) {

                        onSpinnerSelect(position);
                        return true;
                    }

                });

        // Restores the stored group and calls onSpinnerSelect itself, so the criteria views match
        // that group even though no item was clicked.
        int position = FilterRealStateController.getInstance()
                .getSelectedRealStateGroupPosition();

        categoreSpinner.setSelection(position);
        onSpinnerSelect(position);
    }

    private void onSpinnerSelect(int position) {
        // position must be a valid index into the adapter's keyword array. Position 0, used by
        // onClear, needs a non-empty group list.
        SearchKeyword idSelect = categoryAdapter
                .getSearchKeywords()[position];
        FilterRealStateController.getInstance().setCategoryId(
                idSelect.getId());
        // The title only changes once the options menu has supplied mCategoryView. Before that,
        // this call does nothing.
        setSearchActionbarView();

        // The category view and, at the end, the location action view are shown for every group.
        // Only the five views below depend on the id.
        onFilterCriteriaView(true, getCategoryFilterCriteriaView());

        // Worked cases: id "8" or "9" hides facilities, compound, direction, finishing and floor.
        // Id "3" shows the first four and hides floor. Any other id shows all five.
        if (idSelect.getId().equals("9")
                || idSelect.getId().equals("8")) {
            onFilterCriteriaActionsView(false, getFacilityFilterCriteriaActionView());
            onFilterCriteriaActionsView(false, getInsideFilterCriteriaActionView());
            onFilterCriteriaView(false, getDirectionFilterCriteriaView());
            onFilterCriteriaView(false, getFinishingFilterCriteriaView());
            onFilterCriteriaView(false, getFloorFilterCriteriaView());

        } else {
            onFilterCriteriaActionsView(true, getFacilityFilterCriteriaActionView());
            onFilterCriteriaActionsView(true, getInsideFilterCriteriaActionView());
            onFilterCriteriaView(
                    true, getDirectionFilterCriteriaView());
            onFilterCriteriaView(true, getFinishingFilterCriteriaView());
            if (idSelect.getId().equals("3")) {
                onFilterCriteriaView(false, getFloorFilterCriteriaView());
            } else {
                onFilterCriteriaView(
                        true, getFloorFilterCriteriaView());
            }
        }
        onFilterCriteriaActionsView(true, getLocationFilterCriteriaActionView());
    }

    /**
     * A false add detaches the view from the row and clears its selection. A true add appends it
     * unless a child with an equal tag is already there. A lazily built action view is already in
     * the row, so the first add finds itself by tag and returns. The first remove builds it and
     * detaches it at once.
     */
    private void onFilterCriteriaActionsView(boolean add , FilterCriteriaActionView filterCriteriaActionView) {
        LogUtility.writeInfoLog("RealEstateFilterFragment", "2-------------------------------------onFilterCriteriaActionsView--------------------------------------------");
        if (!add) {
            filterHorizontalCriteriaActions
                    .removeView(filterCriteriaActionView);
            filterCriteriaActionView.onClear();
        } else {
            LogUtility.writeInfoLog("RealEstateFilterFragment", "onFilterCriteriaActionsView: filterCriteriaLayout : view tag : " + filterCriteriaActionView.getTag());
            LogUtility.writeInfoLog("RealEstateFilterFragment", "onFilterCriteriaActionsView: filterCriteriaLayout : counnt : " + filterHorizontalCriteriaActions.getChildCount());

            for (int i = 0; i < filterHorizontalCriteriaActions.getChildCount(); i++) {
                LogUtility.writeInfoLog("RealEstateFilterFragment", "onFilterCriteriaActionsView: " + i + " : " + filterHorizontalCriteriaActions.getChildAt(i));
                // Children without a tag are skipped. If the incoming view has no tag, no child
                // can match and the loop falls through to the add.
                if (filterHorizontalCriteriaActions.getChildAt(i) == null || filterHorizontalCriteriaActions.getChildAt(i).getTag() == null || filterCriteriaActionView.getTag() == null)
                    continue;

                LogUtility.writeInfoLog("RealEstateFilterFragment", "onFilterCriteriaActionsView: " + i + " : getTag : " + filterHorizontalCriteriaActions.getChildAt(i).getTag());
                LogUtility.writeInfoLog("RealEstateFilterFragment", "onFilterCriteriaActionsView: " + i + " : condition : " + filterHorizontalCriteriaActions.getChildAt(i).getTag().toString().equalsIgnoreCase(filterCriteriaActionView.getTag().toString()));
                // Compares tags with equals. The criteria-layout check below instead compares
                // their strings case-insensitively.
                if (filterHorizontalCriteriaActions.getChildAt(i).getTag().equals(filterCriteriaActionView.getTag()))
                    return;
            }
            if (add) {
                LogUtility.writeInfoLog("RealEstateFilterFragment", "addFilterCriteriaActionsView: : getTag : " + filterCriteriaActionView.getTag());
                filterHorizontalCriteriaActions
                        .addView(filterCriteriaActionView);
            }
        }

    }

    /**
     * A false add clears the view and starts its animated removal. A true add first cancels any
     * pending removal. It then skips the add if a child with a matching tag is present, so a view
     * still zooming out counts as present and is kept rather than added twice.
     */
    private void onFilterCriteriaView(boolean add , FilterCriteriaView filterCriteriaView) {
        LogUtility.writeInfoLog("RealEstateFilterFragment", "1--------------------------------------------onFilterCriteriaView-------------------------------------");
        if (!add) {
            removeViewFilterCriteriaLayout(filterCriteriaView);
            filterCriteriaView.onClear();
        } else {
            // After this, onAnimationEnd for a running zoom-out sees the view is no longer pending
            // and zooms it back in instead of detaching it.
            pendingRemovalViews.remove(filterCriteriaView);
            LogUtility.writeInfoLog("RealEstateFilterFragment", "onFilterCriteriaActionsView: filterCriteriaLayout : view tag : " + filterCriteriaView.getTag());
            LogUtility.writeInfoLog("RealEstateFilterFragment", "onFilterCriteriaActionsView: filterCriteriaLayout : counnt : " + filterCriteriaLayout.getChildCount());
            for (int i = 0; i < filterCriteriaLayout.getChildCount(); i++) {
                LogUtility.writeInfoLog("RealEstateFilterFragment", "onFilterCriteriaActionsView: " + i + " : " + filterCriteriaLayout.getChildAt(i));
                if (filterCriteriaLayout.getChildAt(i) == null || filterCriteriaLayout.getChildAt(i).getTag() == null || filterCriteriaView.getTag() == null)
                    continue;

                LogUtility.writeInfoLog("RealEstateFilterFragment", "onFilterCriteriaActionsView: " + i + " : children tag : " + filterCriteriaLayout.getChildAt(i).getTag());
                LogUtility.writeInfoLog("RealEstateFilterFragment", "onFilterCriteriaActionsView: " + i + " : condition : " + filterCriteriaLayout.getChildAt(i).getTag().toString().equalsIgnoreCase(filterCriteriaView.getTag().toString()));
                LogUtility.writeInfoLog("RealEstateFilterFragment", "onFilterCriteriaActionsView : is add : " + add);
                // Tags match as strings ignoring case, so tags "Floor" and "floor" would count as
                // the same view.
                if (filterCriteriaLayout.getChildAt(i).getTag().toString().equalsIgnoreCase(filterCriteriaView.getTag().toString()))
                    return;
            }
            addViewFilterCriteriaLayout(filterCriteriaView);
        }

    }

    @Override
    protected void initializeAfterCreate() {
        // Must run after initializeOnCreateView, since it uses the bound spinner and criteria
        // layout.
        setHasOptionsMenu(true);
        setSpinnerAdapter();
        // Price and area go in after the views the spinner selection added, so they sit below
        // them. These adds skip the duplicate check, which is safe only because this runs once per
        // view instance.
        addViewFilterCriteriaLayout(getFilterPriceView());
        addViewFilterCriteriaLayout(getFilterAreaView());
    }

    @Override
    protected void onFragmnentDestroy() {
        // A newer fragment may have registered itself since. Clearing unconditionally would drop
        // that registration.
        if (FilterRealStateController.getInstance().getIcityBaseFragment() == this)
            FilterRealStateController.getInstance().setIcityBaseFragment(null);
    }

    @Override
    protected int getFragmentView() {
        return R.layout.filter_realstate_fragment;
    }

    @Override
    public void onClick(View v) {

        // Only the apply button is wired to this listener. Other ids fall through.
        switch (v.getId()) {
            case R.id.filter_apply_button:

                onSearch();
                break;
            default:
                break;
        }
    }

    private void onSearch() {
        Intent returnIntent = new Intent();

        // The controller's parameters are copied and then refreshed before any activity starts, so
        // a started real-estate activity sees the updated state.
        FilterRealStateController.getInstance()
                .copyHashMapToAnotherHashMap(true);

        FilterRealStateController.getInstance().refreshParams();
        boolean start = false;
        // "StartSearchActivity" defaults to false when no arguments were given or the key is
        // absent.
        Bundle bundle = getArguments();
        if (bundle != null)
            start = bundle.getBoolean("StartSearchActivity", false);

        if (start)
            FilterRealStateController.getInstance().startRealStateActivity(
                    getActivity());

        // The result intent carries no extras. The caller learns only that the filter was applied,
        // and the parameters themselves live in the controller.
        getActivity().setResult(Activity.RESULT_OK, returnIntent);
        getActivity().finish();


    }

    private void onClear() {
        // Resets the controller before any view changes, so the view clears below act on the reset
        // state.
        FilterRealStateController.getInstance().resetSearchView();

        // Selecting 0 re-applies the first group's show and hide rules, since setSelection alone
        // does not run onSpinnerSelect. The null check covers a call before the spinner is bound.
        if (categoreSpinner != null) {
            categoreSpinner.setSelection(0);
            onSpinnerSelect(0);
        }

        // Each check reads the field, not the getter. Calling the getter would build a view that
        // was never shown, and for action views would also add it to the row.
        if (facilityFilterCriteriaActionView != null)
            getFacilityFilterCriteriaActionView().onClear();

        if (locationFilterCriteriaActionView != null)
            getLocationFilterCriteriaActionView().onClear();

        if (insideFilterCriteriaActionView != null)
            getInsideFilterCriteriaActionView().onClear();

        if (finishingFilterCriteriaView != null)
            getFinishingFilterCriteriaView().onClear();

        if (floorFilterCriteriaView != null)
            getFloorFilterCriteriaView().onClear();

        if (directionFilterCriteriaView != null)
            getDirectionFilterCriteriaView().onClear();

        if (categoryFilterCriteriaView != null)
            getCategoryFilterCriteriaView().onClear();

        if (filterPriceView != null)
            getFilterPriceView().onClear();

        if (filterAreaView != null)
            getFilterAreaView().onClear();

        // Refreshes the title from the group the controller now reports as selected.
        setSearchActionbarView();
    }

    /**
     * Visible exactly when the layout has at least one child. Empty becomes GONE, so it takes no
     * space.
     */
    private void filterCriteriaLayoutVisiblity() {
        if (filterCriteriaLayout.getChildCount() > 0)
            filterCriteriaLayout.setVisibility(View.VISIBLE);
        else
            filterCriteriaLayout.setVisibility(View.GONE);
    }

    /**
     * Each view gets a 16dp top margin from the padding_16dp dimension. It is added invisible so
     * the zoom-in animation reveals it. Always returns true, which onAddView passes back to the
     * caller.
     */
    private boolean addViewFilterCriteriaLayout(final View view) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        lp.setMargins(0, (int) getResources().getDimension(R.dimen.padding_16dp), 0, 0);
        view.setLayoutParams(lp);

        filterCriteriaLayout.addView(view);
        view.setVisibility(View.INVISIBLE);

        AnimationUtilities.startAnimationZoomIn(400, view);

        filterCriteriaLayoutVisiblity();


        LogUtility.writeInfoLog("RealEstateFilterFragment", "addViewFilterCriteriaLayout : view tag : " + view.getTag());

        return true;
    }

    /**
     * The view stays a child until the zoom-out finishes. A duplicate check made before then still
     * finds it, so an add in that window keeps the view and cancels the removal. Always returns
     * true.
     */
    private boolean removeViewFilterCriteriaLayout(final View view) {
        // Marked pending before the animation starts, so an add arriving during the zoom-out can
        // cancel the removal.
        pendingRemovalViews.add(view);

        AnimationUtilities.startAnimationZoomOut(400, 0, view,
                new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator arg0) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator arg0) {

                    }

                    @Override
                    public void onAnimationEnd(Animator arg0) {
                        // remove returns true only if no add cancelled the removal, and then the
                        // view is detached. If an add cancelled it and the view is still a child,
                        // it is reset to invisible and zoomed in again. Otherwise nothing changes.
                        if (pendingRemovalViews.remove(view)) {
                            filterCriteriaLayout.removeView(view);
                        } else if (view.getParent() == filterCriteriaLayout) {
                            view.setVisibility(View.INVISIBLE);
                            AnimationUtilities.startAnimationZoomIn(400, view);
                        }

                        // Runs after every outcome, so the layout hides once its last child is
                        // detached.
                        filterCriteriaLayoutVisiblity();
                    }

                    @Override
                    public void onAnimationCancel(Animator arg0) {

                    }
                });

        return true;
    }

    /**
     * The controller builds the view for the current filter type, with this fragment as the last
     * argument. A 16dp right margin spaces the row, and the view is appended at once, so every
     * action getter that builds a view also shows it.
     */
    private FilterCriteriaActionView addViewFilterActionLayout(
            final int title, final int iconIdSoucre, final int iconIdTarget, final String tag) {
        FilterCriteriaActionView view = FilterRealStateController.getInstance().onCreateFilterCriteriaActionView(FilterRealStateController.getInstance().getFilterType(), getContext(), title, iconIdSoucre, iconIdTarget, tag, this);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        lp.setMargins(0, 0, (int) getResources().getDimension(R.dimen.padding_16dp), 0);
        view.setLayoutParams(lp);

        filterHorizontalCriteriaActions.addView(view);

        return view;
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
        boolean result = false;
        if (view instanceof FilterCriteriaView)
            result = addViewFilterCriteriaLayout((FilterCriteriaView) view);

        return result;


    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // Both handled items still fall through to super, so the result always comes from the base
        // class.
        switch (item.getItemId()) {
            case R.id.sort_actionItem:

                // A pick here only stores the sort: real estate has no near-by sort (its id 1 is
                // price), and the search screen's listener must not run behind this screen.
                FilterRealStateController.getInstance().setOnActionItemClickListener(null);

                FilterRealStateController.getInstance().showQuickAction(
                        getActivity());

                break;
            case R.id.clear_actionItem:

                // Clearing resets the spinner to its first group as well as each built view's
                // values.
                onClear();

                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * Holds the toolbar title once onCreateOptionsMenu has run. Until then, setSearchActionbarView
     * leaves the title untouched.
     */
    private TextView mCategoryView;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing before inflating stops menu items from piling up when the menu is created
        // again.
        menu.clear();
        inflater.inflate(R.menu.filter_fragment_menu, menu);
        setActionBarTitleFontSize(16);
        mCategoryView = getToolbarTitle();

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);


        // Removes any compound drawables from the title view so only the group name shows.
        if (mCategoryView != null)
            mCategoryView.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0 );

        // Sets the title here because onSpinnerSelect may already have run, during
        // initializeAfterCreate, before mCategoryView existed.
        setSearchActionbarView();

    }

    private void setSearchActionbarView() {
        // Leaves the title unchanged when no title view is held or the controller reports no
        // selected group.
        if (mCategoryView != null) {

            SearchKeyword category = FilterRealStateController.getInstance()
                    .getSelectedRealStateGeoup();
            if (category != null)
                mCategoryView
                        .setText(category.getName());
        }
    }

    /**
     * Each action getter builds its view once, passing its tag ("facilities", "zones" or
     * "compound") to the controller, and adds it to the row as it is built.
     */
    private FilterCriteriaActionView getFacilityFilterCriteriaActionView() {
        if (facilityFilterCriteriaActionView == null)
            facilityFilterCriteriaActionView = addViewFilterActionLayout(
                    R.string.FACILITIES, R.drawable.faciliti_ico_gray,
                    R.drawable.faciliti_ico_gray, "facilities");
        return facilityFilterCriteriaActionView;
    }

    private FilterCriteriaActionView getLocationFilterCriteriaActionView() {
        if (locationFilterCriteriaActionView == null)
            locationFilterCriteriaActionView = addViewFilterActionLayout(
                    R.string.location, R.drawable.location_ico_gray,
                    R.drawable.location_ico_gray, "zones");
        return locationFilterCriteriaActionView;
    }

    private FilterCriteriaActionView getInsideFilterCriteriaActionView() {
        if (insideFilterCriteriaActionView == null)
            insideFilterCriteriaActionView = addViewFilterActionLayout(
                    R.string.INSIDECOMPOUND, R.drawable.inside_ico_gray,
                    R.drawable.inside_ico_gray, "compound");

        return insideFilterCriteriaActionView;
    }

    /**
     * Criteria getters build through the controller and register this fragment with
     * setOnFilterCriteria. Unlike action views, they are not attached here; onFilterCriteriaView
     * does that.
     */
    private FilterCriteriaView getCategoryFilterCriteriaView() {
        if (categoryFilterCriteriaView == null) {
            categoryFilterCriteriaView = FilterRealStateController
                    .getInstance()
                    .onCreateFilterCriteriaView(FilterRealStateController
                                    .getInstance().getFilterType(),
                            getActivity(), "category", ResourceUtility.getString(
                                    getContext(), R.string.search_select_realestate_title_),
                            null, R.drawable.faciliti_ico_gray);

            categoryFilterCriteriaView.setOnFilterCriteria(this);
        }
        return categoryFilterCriteriaView;
    }

    private FilterCriteriaView getDirectionFilterCriteriaView() {
        if (directionFilterCriteriaView == null) {
            directionFilterCriteriaView = FilterRealStateController
                    .getInstance()
                    .onCreateFilterCriteriaView(FilterRealStateController
                                    .getInstance().getFilterType(),
                            getActivity(),
                            "direction", ResourceUtility.getString(
                                    getContext(), R.string.DIRECTION),
                            null, R.drawable.faciliti_ico_gray);

            directionFilterCriteriaView.setOnFilterCriteria(this);
        }
        return directionFilterCriteriaView;
    }

    private FilterCriteriaView getFloorFilterCriteriaView() {
        if (floorFilterCriteriaView == null) {
            floorFilterCriteriaView = FilterRealStateController
                    .getInstance()
                    .onCreateFilterCriteriaView(FilterRealStateController
                                    .getInstance().getFilterType(),
                            getActivity(),
                            "floor", ResourceUtility.getString(
                                    getContext(), R.string.FLOOR),
                            null, R.drawable.faciliti_ico_gray);
            floorFilterCriteriaView.setOnFilterCriteria(this);
        }
        return floorFilterCriteriaView;
    }

    private FilterCriteriaView getFinishingFilterCriteriaView() {
        if (finishingFilterCriteriaView == null) {
            finishingFilterCriteriaView = FilterRealStateController
                    .getInstance()
                    .onCreateFilterCriteriaView(FilterRealStateController
                                    .getInstance().getFilterType(),
                            getActivity(),
                            "finishing", ResourceUtility.getString(
                                    getContext(), R.string.FINISHING),
                            null, R.drawable.faciliti_ico_gray);

            finishingFilterCriteriaView.setOnFilterCriteria(this);
        }
        return finishingFilterCriteriaView;
    }

    /**
     * Range views are built through the controller with their range type, labels, dialog title and
     * unit. They are not attached here; initializeAfterCreate adds them.
     */
    private FilterRangeView getFilterPriceView() {

        if (filterPriceView == null)
            filterPriceView = FilterRealStateController.getInstance()
                    .onCreateFilterRangeView(getActivity(),
                            FilterRealStateController.FILTER_RANGE_TYPE.PRICE,
                            ResourceUtility.getString(getContext(), R.string.PRICE),
                            ResourceUtility.getString(getContext(), R.string.min),
                            ResourceUtility.getString(getContext(), R.string.max),
                            R.drawable.faciliti_ico_gray,
                            ResourceUtility.getString(getContext(), R.string.rangeDialog_price_title),
                            ResourceUtility.getString(getContext(), R.string.currency));

        return filterPriceView;
    }

    private FilterRangeView getFilterAreaView() {
        if (filterAreaView == null)
            filterAreaView = FilterRealStateController.getInstance()
                    .onCreateFilterRangeView(getActivity(),
                            FilterRealStateController.FILTER_RANGE_TYPE.AREA,
                            ResourceUtility.getString(getContext(), R.string.AREA_Item),
                            ResourceUtility.getString(getContext(), R.string.From),
                            ResourceUtility.getString(getContext(), R.string.To),
                            R.drawable.faciliti_ico_gray,
                            ResourceUtility.getString(getContext(), R.string.rangeDialog_area_title),
                            ResourceUtility.getString(getContext(), R.string.meter_unit));

        return filterAreaView;
    }

}
