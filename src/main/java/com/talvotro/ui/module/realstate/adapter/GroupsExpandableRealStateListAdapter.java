/*
 * Feeds an ExpandableListView of real estate groups in which each child row is a horizontal strip
 * of item views, built from an array of RealStateItem. Group rows reuse a cached holder stored in
 * the view tag, while child rows are inflated anew on every call. Tapping an item opens its
 * details screen and tapping the see-more tile opens a search for the group; both also record an
 * analytics event. When isExpanded is false, onGroupExpanded keeps only one group open by
 * collapsing the group that was expanded last.
 */
package com.talvotro.ui.module.realstate.adapter;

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

import com.talvotro.model.business.module.realstate.dto.RealStateItem;
import com.talvotro.ui.ICityAnalyticsTrackers;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.module.places.view.SeeMoreView;
import com.talvotro.ui.module.realstate.view.RealStateItemView;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.utilities.LogUtility;

public class GroupsExpandableRealStateListAdapter extends BaseExpandableListAdapter{

	protected static final String TAG ="GroupsExpandableListAdapter";
	private GroupItem[] mRealStateListItem;
	private int mCurrentExpandedGroup;
	private LayoutInflater inflater;
	private Context mContext;
	/**
	 * Starts at 0 and is set after each expansion, so getExpandedGroupPosition names group 0 until
	 * a group has been expanded.
	 */
	public int lastExpandedGroupPosition;
	private ExpandableListView accordion;
	/**
	 * False turns on accordion mode in onGroupExpanded; true lets several groups stay open at
	 * once.
	 */
	private boolean isExpanded;

	private int[] groupBGColor = new int[]{R.color.gray_dark,R.color.gray_light};

	public GroupsExpandableRealStateListAdapter(Context context,GroupItem[] parent , ExpandableListView accordion, boolean isExpanded){
		super();
		mContext = context; 
		this.mRealStateListItem = parent;
		inflater = LayoutInflater.from(context); 
		this.accordion = accordion;
		this.isExpanded = isExpanded;
	}

	public String getExpandedGroupPosition (){
		// Returns the id of the group expanded most recently, or the id of group 0 if no group has
		// been expanded yet.
		return getGroup(lastExpandedGroupPosition).id;
	}

	static class GroupHolder{
		public TextView textView;
		ImageView arrow_exp_list;
		public ImageButton mNearByBtn ;
	}

	static class ChildHolder{
		public LinearLayout mrealstateHorozintalList;
	}


	@Override
	public int getGroupCount() {
		return mRealStateListItem.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mRealStateListItem[groupPosition].childsList.length;
	}

	@Override
	public GroupItem getGroup(int groupPosition) {
		return mRealStateListItem[groupPosition];
	}

	@Override
	public ChildItem getChild(int groupPosition, int childPosition) {
		return mRealStateListItem[groupPosition].childsList[childPosition];
	}

	@Override
	public long getGroupId(int groupPosition) {
		return  groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition; 
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, final ViewGroup parent) {

		final GroupHolder groupHolder;	
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.places_expandable_list_item_parent, parent, false);
			groupHolder = new GroupHolder();
			groupHolder.textView = ResourceUtility.getTextView(convertView, R.id.list_item_text_view);
			groupHolder.mNearByBtn = ResourceUtility.getImageButton(convertView, R.id.NearByBtn);
			groupHolder.arrow_exp_list = ResourceUtility.getImageView(convertView, R.id.arrow_exp_list);
			LinearLayout.LayoutParams btnLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			btnLP.setMargins(0, 0, 10, 0);
			groupHolder.mNearByBtn.setLayoutParams(btnLP);
			// A focusable child inside a list row takes the touch for itself, so the button is
			// made non-focusable and non-clickable to let a tap on the row reach the list and
			// toggle the group.
			groupHolder.mNearByBtn.setFocusable(false);
			groupHolder.mNearByBtn.setClickable(false);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) convertView.getTag();
		}
		groupHolder.textView.setText(getGroup(groupPosition).title);

		// getIdentifier returns 0 when no drawable with that name exists, for example when
		// logoPath is misspelled, and the group then falls back to the default small icon.
		int iconId = ResourceUtility.getIdentifier(mContext, "com.renronor.icity:drawable/"+getGroup(groupPosition).logoPath, null, null);

		if(iconId != 0){
			groupHolder.textView.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
		}else{
			groupHolder.textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.groups_default_small, 0, 0, 0);
		}
		groupHolder.arrow_exp_list.setVisibility(View.GONE);
		groupHolder.mNearByBtn.setVisibility(View.GONE); 
		return convertView;
	}

	@Override
	public View getChildView(final int groupNum, final int childNum, boolean isLastChild, View convertView,final ViewGroup parent) {

		// convertView is never reused: each call inflates a new row and a new holder, so items
		// from a recycled row cannot carry over into another group.
		View childView = 	inflater.inflate(R.layout.places_expandable_list_item_child, parent, false);

		ChildHolder childHolder = new ChildHolder();
		childHolder.mrealstateHorozintalList = (LinearLayout) childView.findViewById(R.id.placesHorozintalList);
		childView.setTag(childHolder);

		// Every slot of childsRealStates must be filled before this runs, because each element is
		// passed to the item view and read again in its click listener.
		for (RealStateItem realstate : getChild(groupNum, childNum).childsRealStates) {
			LinearLayout itemLayout = new LinearLayout(mContext);
			itemLayout.setOrientation(LinearLayout.VERTICAL);
			childHolder.mrealstateHorozintalList.addView(itemLayout);
			RealStateItemView mostPopularRealStateItem = new RealStateItemView(mContext, realstate, false ,true, R.drawable.placeholder_top_loading, false);
			mostPopularRealStateItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UIManager.getInstance().openRealEstateDetailsActivity(realstate.getId());
					onSetTrackEvent("topten", "click", "RealEstate", realstate.getId());
				}
			});
			itemLayout.addView(mostPopularRealStateItem);
		}
		SeeMoreView mSeeMoreView = new SeeMoreView(mContext);

		// The see-more tile is added only when the child holds 10 or more items: 12 items give 12
		// tiles plus see-more, while 9 items give 9 tiles alone.
		if(getChild(groupNum, childNum).childsRealStates.length >= 10 ){
			childHolder.mrealstateHorozintalList.addView(mSeeMoreView);
		}
		mSeeMoreView.setOnClickListener(new View.OnClickListener() {
			int groupIndex =groupNum;
			@Override
			public void onClick(View v) {
				UIManager.startSearchForRealEstateScreen(mContext, getGroup(groupIndex).id,
						getGroup(groupIndex).categoryId, 0);
				LogUtility.writeDebugLog(TAG, "see more search " + " : cat : "+ getGroup(groupIndex).id + "  group : "+ getGroup(groupIndex).categoryId);
				onSetTrackEvent("topten", "click", "seemore", getGroup(groupIndex).categoryId + ":" +getGroup(groupIndex).id);
			}
		});

		return childView;

	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		mCurrentExpandedGroup = groupPosition;
		if(!isExpanded) {
			if (groupPosition != lastExpandedGroupPosition) {
				accordion.collapseGroup(lastExpandedGroupPosition);
			}
		}
		super.onGroupExpanded(groupPosition);
		lastExpandedGroupPosition = groupPosition;
	}

	public void updateListData(GroupItem[] placesListItem) {
		// This only replaces the array, so the caller must call notifyDataSetChanged for the list
		// to redraw; lastExpandedGroupPosition is left unchanged.
		mRealStateListItem = placesListItem;
	}


	/**
	 * Slots start as null, and the length of the array fixes how many items the strip shows.
	 */
	public static class ChildItem{

		public ChildItem(int childsNo){
			childsRealStates = new RealStateItem[childsNo];

		}

		public RealStateItem[] childsRealStates; 
	}

	public static class GroupItem{

		public String logoPath;
		public String title;
		public String id;
		public String categoryId;

		/**
		 * Each group starts with exactly one child slot, so getChildrenCount returns 1 unless
		 * childsList is replaced.
		 */
		public GroupItem(){
			childsList = new ChildItem[1];
		}
		public ChildItem[] childsList;

	}
	private void onSetTrackEvent(String sub_section, String action, String label, String id) {
		ICityAnalyticsTrackers.getInstance().onTrackEvent("icity:HomeRealEstate", sub_section, action, label, id);
	}

}
