/*
 * Shows place groups as an accordion list: each group row shows a title and a nearby button, and
 * its single child row is a horizontal strip of place tiles. Expanding a group goes through
 * onGroupExpanded, which records the position, collapses the previous group unless the constructor
 * flag allows several open groups, and sets mCurrentExpandedGroup. getGroupView reads that value
 * to highlight the open row. Clicking a tile, the see-more tile or the nearby button opens another
 * screen through UIManager, and tile and see-more clicks also send an analytics event.
 */
package com.talvotro.ui.module.places.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvotro.model.business.module.places.dto.Place;
import com.talvotro.ui.ICityAnalyticsTrackers;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.module.places.view.PlaceView;
import com.talvotro.ui.module.places.view.SeeMoreView;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;

import java.util.ArrayList;
import java.util.List;

public class GroupsExpandablePlacesListAdapter extends BaseExpandableListAdapter {

	protected static final String TAG = "GroupsExpandableListAdapter";
	private LayoutInflater inflater;
	private Context mContext;
	/**
	 * Held by reference, and swapped wholesale by updateListData; the list only redraws after
	 * notifyDataSetChanged, which this class never calls itself.
	 */
	private List<GroupItem> mPlacesListItem;
	/**
	 * Starts at 0, so before any group is expanded, group 0 is drawn in the highlighted style.
	 */
	private int mCurrentExpandedGroup;
	/**
	 * Also starts at 0, so the first expansion of any other group tries to collapse group 0.
	 */
	public int lastExpandedGroupPosition;
	private final String LOCATION_LISTENER_TAG_NAME_NEARBY = "nearBy";
	private ExpandableListView accordion;
	/**
	 * When true, onGroupExpanded skips collapsing the previous group, so several groups can stay
	 * open.
	 */
	private boolean isExpanded = false;

	public GroupsExpandablePlacesListAdapter(Context context, List<GroupItem> parent, ExpandableListView accordion, boolean isExpanded) {
		this.mContext = context;
		this.mPlacesListItem = parent;
		this.inflater = LayoutInflater.from(context);
		this.accordion = accordion;
		this.isExpanded = isExpanded;
	}

	/**
	 * Returns the id string of the last expanded group, not its position; with nothing expanded
	 * yet this is group 0's id, and an empty list throws.
	 */
	public String getExpandedGroupPosition() {
		return getGroup(lastExpandedGroupPosition).id;
	}

	private int[] groupBGColor = { R.color.gray_dark, R.color.gray_light };

	@Override
	public int getGroupCount() {
		return mPlacesListItem.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each GroupItem is created with a one-slot array, so every group reports exactly one
		// child unless the array is replaced.
		return mPlacesListItem.get(groupPosition).childsList.length;
	}

	@Override
	public GroupItem getGroup(int groupPosition) {
		return mPlacesListItem.get(groupPosition);
	}

	@Override
	public ChildItem getChild(int groupPosition, int childPosition) {
		return mPlacesListItem.get(groupPosition).childsList[childPosition];
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Ids are just positions, so they stay stable only while the list is not reordered.
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder groupHolder;
		// A recycled row carries its GroupHolder in its tag, so the findViewById lookups run once
		// per inflated row.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.places_expandable_list_item_parent, parent, false);
			groupHolder = new GroupHolder();
			groupHolder.textView = ResourceUtility.getTextView(convertView, R.id.list_item_text_view);
			groupHolder.textView.setSelected(true);
			groupHolder.mNearByBtn = ResourceUtility.getImageButton(convertView, R.id.NearByBtn);
			groupHolder.arrow_exp_list = ResourceUtility.getImageView(convertView, R.id.arrow_exp_list);

			// not Clickable for this button just on View
			groupHolder.mNearByBtn.setFocusable(false);
			groupHolder.mNearByBtn.setClickable(false);

			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) convertView.getTag();
		}
		groupHolder.textView.setText(getGroup(groupPosition).title);

		// Set again on every call, because a recycled row may have belonged to a different group
		// position.
		groupHolder.mNearByBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				UIManager.startSearchForAplaceScreen(mContext, getGroup(groupPosition).id, getGroup(groupPosition).categoryId, null, 1, "", true);
			}
		});

		// Only the group recorded by onGroupExpanded gets the visible nearby button, the blue
		// title and the other arrow icon; every other row is reset, which matters for recycled
		// rows.
		if (mCurrentExpandedGroup == groupPosition) {
			groupHolder.mNearByBtn.setVisibility(View.VISIBLE);
			groupHolder.arrow_exp_list.setImageResource(R.drawable.ic_exp_arrow_closed_group);
			groupHolder.textView.setTextColor(mContext.getResources().getColor(R.color.main_font_blue_color));
		} else {
			groupHolder.mNearByBtn.setVisibility(View.INVISIBLE);
			groupHolder.arrow_exp_list.setImageResource(R.drawable.ic_exp_arrow_opened_group);
			groupHolder.textView.setTextColor(mContext.getResources().getColor(R.color.places_dark_grey));
		}

		return convertView;
	}

	static class GroupHolder {

		public ImageView arrow_exp_list;
		public TextView textView;
		public ImageButton mNearByBtn;
	}

	@Override
	public View getChildView(final int groupNum, int childNum, boolean isLastChild, View convertView, ViewGroup parent) {

		// A new child row is inflated on every call and convertView is ignored, so tiles from an
		// earlier group never remain in the strip.
		View childView = inflater.inflate(R.layout.places_expandable_list_item_child, parent, false);
		ChildHolder childHolder = new ChildHolder();

		childHolder.mplacesHorozintalList = (LinearLayout) childView.findViewById(R.id.placesHorozintalList);
		childView.setTag(childHolder);

		// Each place gets its own vertical wrapper in the horizontal strip; an empty place list
		// leaves the strip empty.
		for (final Place place : getChild(groupNum, childNum).childsPlace) {

			LinearLayout itemLayout = new LinearLayout(mContext);
			itemLayout.setOrientation(LinearLayout.VERTICAL);
			childHolder.mplacesHorozintalList.addView(itemLayout);
			PlaceView mostPopularPlaceItem = new PlaceView(mContext, place, false, true, R.drawable.placeholder_top_loading);
			mostPopularPlaceItem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					UIManager.getInstance().openPlaceDetailsActivity(place.getId());
					onSetTrackEvent("topten", "click", "place", place.getId());

				}
			});

			itemLayout.addView(mostPopularPlaceItem);

		}
		SeeMoreView mSeeMoreView = new SeeMoreView(mContext);
		// The see-more tile is built every time but only added when the group has 10 or more
		// places, e.g. 9 places give no tile and 10 give one.
		if (getChild(groupNum, childNum).childsPlace.size() >= 10) {
			childHolder.mplacesHorozintalList.addView(mSeeMoreView);
		}
		mSeeMoreView.setOnClickListener(new View.OnClickListener() {
			// The group position is copied into a field so the click reads the group that was
			// current when the row was built.
			int groupIndex = groupNum;

			@Override
			public void onClick(View v) {


				UIManager.startSearchForAplaceScreen(mContext, getGroup(groupIndex).id, getGroup(groupIndex).categoryId, null, 0, "", true);
				// The event value joins category and group id with a colon, e.g. category "5" and
				// id "12" give "5:12".
				onSetTrackEvent("topten", "click", "seemore", getGroup(groupIndex).categoryId + ":" + getGroup(groupIndex).id);

			}

		});

		return childView;

	}

	static class ChildHolder {

		public LinearLayout mplacesHorozintalList;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}

	public static class ChildItem {

		public List<Place> childsPlace = new ArrayList<Place>();
	}

	public static class GroupItem {

    public String logoPath;

    public String title;
    public String id;
    public String categoryId;
    /**
     * Slot 0 starts as null, so it must hold a ChildItem before the group is expanded, or
     * getChildView fails when it reads childsPlace.
     */
    public ChildItem[] childsList = new ChildItem[1];

  }

	@Override
	public void onGroupExpanded(int groupPosition) {

		// Set before the collapse and the super call, so a redraw caused by the collapse already
		// highlights the new group.
		mCurrentExpandedGroup = groupPosition;
		// Collapse the previously expanded group
		if (!isExpanded)
			if (groupPosition != lastExpandedGroupPosition) {
				// Expanding group 3 while group 1 is open collapses group 1, keeping a single open
				// group.
				accordion.collapseGroup(lastExpandedGroupPosition);
			}

		super.onGroupExpanded(groupPosition);

		// Updated last, so the check above compares against the group that was open before this
		// call.
		lastExpandedGroupPosition = groupPosition;
	}

	public void updateListData(List<GroupItem> placesListItem) {
		mPlacesListItem = placesListItem;

	}

	/**
	 * Every event from this adapter is filed under the same section, with only the sub-section,
	 * action, label and value varying.
	 */
	private void onSetTrackEvent(String sub_section, String action, String lable, String value) {
		String section = "icity:HomePlace";
		ICityAnalyticsTrackers.getInstance().onTrackEvent(section, sub_section, action, lable, value);
	}

}
