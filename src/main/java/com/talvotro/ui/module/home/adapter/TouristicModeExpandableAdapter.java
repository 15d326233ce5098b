/*
 * Backs an ExpandableListView of touristic categories. Each group row shows a category name, an
 * icon chosen from the category's id and an alternating background. A group with places gets one
 * child row holding a ViewPager over all of its places. The constructor keeps the
 * ExpandableListView so that onGroupExpanded can collapse the previous group when isExpanded is
 * false. mCurrentExpandedGroup is set on expand and cleared on collapse, and it picks the arrow
 * drawable in getGroupView; lastExpandedGroupPosition remembers which group to collapse next.
 * Tapping a child's more-groups ripple opens the search screen for that category's id.
 */
package com.talvotro.ui.module.home.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvotro.model.business.module.home.dto.TouristicMoodItem;
import com.talvotro.model.business.module.home.dto.TouristicMoodPlaces;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.view.RippleView;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

public class TouristicModeExpandableAdapter extends BaseExpandableListAdapter {
    private List<TouristicMoodPlaces> touristicMoodPlaces;
    private LayoutInflater inflater;
    /**
     * Fixed at construction and read only in onGroupExpanded; true lets several groups stay open
     * at once.
     */
    private boolean isExpanded;
    private ExpandableListView accordion;
    /**
     * Category ids compared against TouristicMoodPlaces.getGroupId in getTouristicExpandableIcon,
     * where each constant selects one drawable.
     */
    private final int Hotels = 76;
    private final int Sightseeing = 92;
    private final int Restaurant = 3;
    private final int NightLife = 12;
    private final int ShoppingMalls = 1;
    private final int ATM = 34;
    private final int GasStation = 33;
    private final int RentACar = 77;
    /**
     * Public and starting at 0, so the first expansion of any other group calls collapseGroup(0)
     * first; it is written only after super.onGroupExpanded.
     */
    public int lastExpandedGroupPosition;
    /**
     * Also starts at 0, so group 0 shows the ic_exp_arrow_closed_group drawable before any group
     * is expanded. onGroupExpanded sets it, and collapsing that same group clears it.
     */
    private int mCurrentExpandedGroup;
    /**
     * Used for colour lookups, for building each child's pager adapter and for starting the search
     * screen.
     */
    Context context;

    public TouristicModeExpandableAdapter(Context context,
                                          List<TouristicMoodPlaces> touristicSectionList,
                                          ExpandableListView accordion,
                                          boolean isExpanded) {
        super();

        // Runs before context is assigned, which works because setTouristicMoodPlaces only stores
        // the list and notifies observers.
        this.setTouristicMoodPlaces(touristicSectionList);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.accordion = accordion;
        this.isExpanded = isExpanded;
    }

    @Override
    public int getGroupCount() {
        return touristicMoodPlaces.size();
    }

    // each group shows all of its places in a single pager child
    @Override
    public int getChildrenCount(int groupPosition) {
        if (touristicMoodPlaces.get(groupPosition).getPlaces().isEmpty())
            return 0;
        else
            return 1;
    }


    @Override
    public TouristicMoodPlaces getGroup(int groupPosition) {
        return touristicMoodPlaces.get(groupPosition);
    }

    @Override
    public TouristicMoodItem getChild(int groupPosition, int childPosition) {
        // Indexes the places list directly, so childPosition here selects a place even though
        // getChildrenCount reports at most one child; getChildView uses the one-argument overload
        // instead.
        return touristicMoodPlaces.get(groupPosition).getPlaces().get(childPosition);
    }

    /**
     * Hands the group's whole places list to the child's pager.
     */
    public List<TouristicMoodItem> getChild(int groupPosition) {
        return touristicMoodPlaces.get(groupPosition).getPlaces();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The list position, not TouristicMoodPlaces.getGroupId, which is what the icon and search
        // calls use.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // With at most one child per group, this is always 0 for a child that exists.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupHolder groupHolder;
        View view = convertView;

        // A new row gets a GroupHolder stored in its tag, and a recycled row reads it back, so
        // findViewById runs only once per row view.
        if (convertView == null) {
            view = inflater.inflate(R.layout.touristic_mood_expandable_parent, parent, false);
            groupHolder = new GroupHolder(view);
            view.setTag(groupHolder);
        }
        else {
            groupHolder = (GroupHolder) convertView.getTag();
        }

        TouristicMoodPlaces touristicMoodPlaces = getGroup(groupPosition);
        // The icon goes in the left slot, and an id matching no constant shows default_ico.
        groupHolder.touristicName.setCompoundDrawablesWithIntrinsicBounds(getTouristicExpandableIcon(touristicMoodPlaces.getGroupId()),0, 0, 0);
        // Group 3, for example, is odd and gets touristic_parent_bg; the child row below it uses
        // the same colour through getColor.
        groupHolder.touristicLayout.setBackgroundColor(getColor(groupPosition));
        groupHolder.touristicName.setText(touristicMoodPlaces.getName());
        // Only the group equal to mCurrentExpandedGroup gets ic_exp_arrow_closed_group. When it is
        // -1, every group shows ic_exp_arrow_opened_group.
        if (mCurrentExpandedGroup == groupPosition) {
            groupHolder.touristicArrow.setImageResource(R.drawable.ic_exp_arrow_closed_group);
        } else {
            groupHolder.touristicArrow.setImageResource(R.drawable.ic_exp_arrow_opened_group);
        }
        return view;
    }


    @Override
    public View getChildView(final int groupNum, int childNum, boolean isLastChild, View convertView, ViewGroup parent) {
        // Ignores convertView and inflates a fresh view and ChildHolder on every call, so each
        // bind builds a new TouristicModePagerAdapter.
        View view = inflater.inflate(R.layout.touristic_mood_expandable_child, parent, false);
        ChildHolder childHolder = new ChildHolder(view);
        childHolder.setPagerAdapter(getChild(groupNum));
        childHolder.moreGroups.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // groupNum is final so the listener can read it. The screen receives 0 and the
                // category's getGroupId, not the list position.
                UIManager.startSearchForAplaceScreen(context,0, getGroup(groupNum).getGroupId());
            }
        });

        childHolder.child_layout.setBackgroundColor(getColor(groupNum));
        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    // unless multiple groups may stay open, collapse the previously expanded group
    @Override
    public void onGroupExpanded(int groupPosition) {
        // Set before the previous group is collapsed; that group's position differs, so
        // onGroupCollapsed leaves the new value in place.
        mCurrentExpandedGroup = groupPosition;
        if (!isExpanded)
            if (groupPosition != lastExpandedGroupPosition) {
                accordion.collapseGroup(lastExpandedGroupPosition);
            }
        super.onGroupExpanded(groupPosition);
        lastExpandedGroupPosition = groupPosition;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        // Only collapsing the tracked group resets it to -1, and collapsing any other group leaves
        // the arrow state unchanged.
        if (mCurrentExpandedGroup == groupPosition)
            mCurrentExpandedGroup = -1;
        super.onGroupCollapsed(groupPosition);
    }

    /**
     * Caches one group row's views; it is kept in the row's tag.
     */
    private class GroupHolder {
        TextView touristicName;
        ImageView touristicArrow;
        RelativeLayout touristicLayout;

        public GroupHolder(View view) {
            this.touristicName = (TextView) view.findViewById(R.id.touristic_name);
            this.touristicLayout = (RelativeLayout) view.findViewById(R.id.touristic_layout);
            this.touristicArrow = (ImageView) view.findViewById(R.id.touristic_arrow);
        }
    }

    /**
     * Built fresh for each child view, so no view is reused between binds.
     */
    private class ChildHolder {
        private ViewPager touristicPlacesViewPager;
        private CirclePageIndicator touristicPageIndicator;
        private RelativeLayout child_layout;
        private RippleView moreGroups;

        public ChildHolder(View view) {
            // The pager is looked up through ResourceUtility.getViewPager and the other views
            // through findViewById.
            this.touristicPlacesViewPager = ResourceUtility.getViewPager(view, R.id.touristicPlacesViewPager);
            this.touristicPageIndicator = (CirclePageIndicator) view.findViewById(R.id.touristicPageIndicator);
            this.child_layout = (RelativeLayout) view.findViewById(R.id.child_layout);
            this.moreGroups = (RippleView) view.findViewById(R.id.more_groups);
        }

        private void setPagerAdapter(List<TouristicMoodItem> touristicMoodItemList) {
            TouristicModePagerAdapter mAdapter = new TouristicModePagerAdapter(context, touristicMoodItemList);
            this.touristicPlacesViewPager.setAdapter(mAdapter);
            this.touristicPageIndicator.setSnap(true);
            // Snap is on and the indicator is bound at page 0, so every rebind starts on the first
            // place.
            this.touristicPageIndicator.setViewPager(touristicPlacesViewPager, 0);
            this.touristicPageIndicator.setCurrentItem(0);
        }
    }

    //set new items to adapter and notify adapter to view it
    public void setTouristicMoodPlaces(List<TouristicMoodPlaces> touristicMoodPlaces) {
        // Keeps the caller's list object rather than a copy, so later edits to it appear after the
        // next notify.
        this.touristicMoodPlaces = touristicMoodPlaces;
        notifyDataSetChanged();
    }

    // alternate background colours for even and odd rows
    private int getColor(int position) {
        if (position % 2 == 0)
            return context.getResources().getColor(R.color.white);
        else
            return context.getResources().getColor(R.color.touristic_parent_bg);

    }

    private int getTouristicExpandableIcon(int placeId) {
        // Stays default_ico for an id matching no case; an id equal to ATM, for example, gives
        // atm_ico instead.
        int icon =  R.drawable.default_ico;
        switch (placeId) {
            case Hotels:
                icon = R.drawable.hotel_ico;
                break;
            case Sightseeing:
                icon = R.drawable.sightseen_ico;
                break;
            case Restaurant:
                icon = R.drawable.resturant_ico;
                break;
            case NightLife:
                icon = R.drawable.nightlife_ico;
                break;
            case ShoppingMalls:
                icon = R.drawable.shopping_ico;
                break;
            case ATM:
                icon = R.drawable.atm_ico;
                break;
            case GasStation:
                icon = R.drawable.gas_ico;
                break;
            case RentACar:
                icon = R.drawable.cars_ico;
                break;

        }
        return icon;
    }
}
