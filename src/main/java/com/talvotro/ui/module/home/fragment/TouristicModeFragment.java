/*
 * Shows the touristic city-mode screen: an expandable list of place groups, a footer holding a
 * horizontal strip of featured services and a link to place search, and an action-bar spinner that
 * switches city mode. The fragment registers with CityModeController for the touristic-mode
 * service id and requests the data. When the reply arrives, update fills both adapters or shows a
 * no-data error view whose click calls loadData again. onCreateView adds the footer only after
 * super.onCreateView, which must already have assigned the list field in initializeOnCreateView.
 */
package com.talvotro.ui.module.home.fragment;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.talvotro.common.storage.CitySetting;
import com.talvotro.model.business.module.home.response.TouristicMoodResponse;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.base.view.RippleView;
import com.talvotro.ui.common.customview.ErrorView;
import com.talvotro.ui.module.home.activitie.MainActivity;
import com.talvotro.ui.module.home.adapter.TouristicModeExpandableAdapter;
import com.talvotro.ui.module.home.adapter.TouristicServiceRecyclerAdapter;
import com.talvotro.ui.module.home.controller.CityModeController;
import com.talvotro.ui.module.home.dto.SlideMenuItem;
import com.talvotro.ui.module.settings.adapter.TouristicSpinnerAdapter;
import com.renronor.icity.R;
import com.rey.material.widget.Spinner;
import com.talvotro.common.constant.ConstantsApplication;

import java.util.ArrayList;

public class TouristicModeFragment extends IcityBaseFragment {

    RippleView more_places;
    RecyclerView touristicServiceList;
    TouristicServiceRecyclerAdapter touristicServiceRecyclerAdapter;
    TextView featureTitle;
    private static final String TAG = "TouristicModeFragment";
    private TouristicModeExpandableAdapter touristicModeExpandableAdapter;
    private ExpandableListView mTop10CategoriesExpandableListView;
    TouristicSpinnerAdapter touristicSpinnerAdapter;
    ErrorView mCategoriesErrorView;

    @Override
    protected void sendMainScreenReq() {
        // Registers before requesting, so the reply for this service id can reach update.
        CityModeController.register(TAG, ConstantsApplication.SERVICEID_TOURISTIC_MOOD, this);
        CityModeController.getTouristicMood();
    }

    @Override
    protected void initializeOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void initializeOnCreateView(View v) {
        mTop10CategoriesExpandableListView = (ExpandableListView) v
                .findViewById(R.id.homeExpandableListView);
        // Starts with an empty group list; update fills it through setTouristicMoodPlaces.
        touristicModeExpandableAdapter = new TouristicModeExpandableAdapter(getActivity(), new ArrayList<>(), mTop10CategoriesExpandableListView, false);
        mTop10CategoriesExpandableListView
                .setAdapter(touristicModeExpandableAdapter);
        mCategoriesErrorView = (ErrorView) v
                .findViewById(R.id.fragErrorView2);
        mCategoriesErrorView.setVisibility(View.GONE);
        // Clearing both indicators and setting a zero divider removes the default arrows and
        // separators between rows.
        mTop10CategoriesExpandableListView.setGroupIndicator(null);
        mTop10CategoriesExpandableListView.setChildIndicator(null);
        mTop10CategoriesExpandableListView.setDividerHeight(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.touristic_mood_header, null);
        // Throws a NullPointerException unless initializeOnCreateView has already run inside
        // super.onCreateView, because that is the only place this field is assigned.
        mTop10CategoriesExpandableListView.addFooterView(view);
        touristicServiceList = (RecyclerView) view.findViewById(R.id.touristicServiceList);
        more_places = (RippleView) view.findViewById(R.id.more_places);
        featureTitle = (TextView) view.findViewById(R.id.featureTitle);
        // Tells RecyclerView that adapter changes never change its own size, so it can skip some
        // layout passes.
        touristicServiceList.setHasFixedSize(true);
        touristicServiceList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        touristicServiceRecyclerAdapter = new TouristicServiceRecyclerAdapter(getContext(), touristicServiceList, new ArrayList<>());
        touristicServiceList.setAdapter(touristicServiceRecyclerAdapter);
        more_places.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                UIManager.startSearchForAplaceScreen(getContext());
            }
        });
        // Runs only after the footer views are bound, because update writes to featureTitle and
        // touristicServiceList.
        loadData();
        return v;
    }

    @Override
    protected void initializeAfterCreate() {
        // The message stays hidden here and is made visible in update only when groups arrive.
        alertMessage.setMessage(R.string.basic_setting);
    }

    @Override
    protected void onFragmnentDestroy() {

    }

    @Override
    protected int getFragmentView() {
        return R.layout.touristic_mood_fragment;
    }

    @Override
    public <T> void update(short serviceId, T data) {
        // Both loading indicators are hidden on every reply, including a null one and one for
        // another service id.
        UIManager.getInstance().hideLoadingDialog();
        hideLoadingProgress();
        if (data != null) {
            if (serviceId == ConstantsApplication.SERVICEID_TOURISTIC_MOOD) {

                super.update(serviceId, data);
                // Ends this fragment's registration for the touristic service once the first
                // non-null reply for it is handled.
                CityModeController.unRegister(TAG, ConstantsApplication.SERVICEID_TOURISTIC_MOOD);
                TouristicMoodResponse touristicMoodResponse = (TouristicMoodResponse) data;
                // The error view appears only when both lists are empty. With 0 services and 2
                // groups, it goes to the else branch instead.
                if (touristicMoodResponse.getServices().isEmpty() && touristicMoodResponse.getGroups().isEmpty()) {
                    mCategoriesErrorView.setVisibility(View.VISIBLE);
                    mCategoriesErrorView.setErrorMessage(getResources().getString(R.string.no_data_found));
                    mCategoriesErrorView.setErrorIcon(R.drawable.nodata);
                    mCategoriesErrorView.setClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                } else {
                    mCategoriesErrorView.setVisibility(View.GONE);
                    mCategoriesErrorView.setClickListener(null);
                    // expandGroup(0) is reached only when there is at least one group. If there
                    // are no groups, the list's visibility is left unchanged, even though the
                    // footer with services lives inside it.
                    if (!touristicMoodResponse.getGroups().isEmpty()) {
                        mTop10CategoriesExpandableListView.setVisibility(View.VISIBLE);
                        alertMessage.setVisibleView(true);
                        touristicModeExpandableAdapter.setTouristicMoodPlaces(touristicMoodResponse.getGroups());
                        mTop10CategoriesExpandableListView.expandGroup(0);
                    }
                    // Decided separately from groups. For example, 3 groups and 0 services shows
                    // the list but hides the footer's title and strip.
                    if (touristicMoodResponse.getServices().isEmpty()) {
                        featureTitle.setVisibility(View.GONE);
                        touristicServiceList.setVisibility(View.GONE);
                    } else {
                        featureTitle.setVisibility(View.VISIBLE);
                        touristicServiceList.setVisibility(View.VISIBLE);
                        touristicServiceRecyclerAdapter.setItems(touristicMoodResponse.getServices());
                    }
                }

            }
        }
    }

    @Override
    protected <T> void onError(IcityBaseFragment fragment, short serviceId, int error, T extraData) {
        super.onError(fragment, serviceId, error, extraData);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Drops any items already in the menu, so only the touristic menu plus whatever the base
        // class adds remain.
        menu.clear();
        inflater.inflate(R.menu.touristic_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem item = menu.findItem(R.id.touristicSpinner);
        Spinner spinner = (Spinner) MenuItemCompat.getActionView(item);
        spinner.applyStyle(R.style.TourisiticMaterialSpinner);
        touristicSpinnerAdapter = CitySetting.getInstance().getTouristicSpinnerAdapter(getActivity());
        touristicSpinnerAdapter.setTextColor(getActivity().getResources().getColor(R.color.white));
        spinner.setAdapter(touristicSpinnerAdapter);
        // Preselects the index of the currently saved city mode.
        spinner.setSelection(CitySetting.getInstance().selectIndexCurrentMode());
        spinner.setOnItemClickListener(new Spinner.OnItemClickListener() {
            @Override
            public boolean onItemClick(Spinner spinner, View view, int position, long id) {
                CitySetting.CityMode moodId = touristicSpinnerAdapter.getItem(position).getCityMode();
                // Picking the mode already active does nothing. A different mode is saved and the
                // home screen is reloaded, which requires the host activity to be a MainActivity.
                // Returning true marks the click as handled.
                if (CitySetting.getInstance().getCurrentCityMood() != moodId) {
                    CitySetting.getInstance().saveCurrentCityMood(moodId);
                    ((MainActivity) getActivity()).loadFragment(SlideMenuItem.HOME, null);
                }
                return true;
            }
        });
    }


}
