/*
 * Shows districts as expandable groups whose children are their zones, with a check box on every
 * row. A group box sends its whole visible zone list to the dialog's onPopupUpdate and takes its
 * own state from isCheckedGroup. A child box sends one zone id and reads its state from the
 * dialog's chooseData map. search narrows the adapter's own district list by rewriting the zone
 * lists of the dialog's DistrictsItem objects in place. It saves each original list in allZones
 * first, and an empty query puts those lists back. Because the group and child counts read the
 * current zone lists, every view method sees the filtered data.
 */
package com.talvotro.ui.module.places.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvotro.model.business.module.common.dto.DistrictsItem;
import com.talvotro.model.business.module.places.dto.SearchKeyword;
import com.talvotro.ui.module.places.dialog.FilterExpandableDialog;
import com.renronor.icity.R;
import com.rey.material.widget.CheckBox;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class FilterExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * The adapter's own list of visible districts. setDistrictsItems fills it by copying, and
     * search clears and refills it; it is not the dialog's list.
     */
    List<DistrictsItem> districtsItems;
    private LayoutInflater inflater;
    FilterExpandableDialog filterExpandableDialog;
    private ExpandableListView expandable;
    // Full zone list of each of the dialog's districts, taken before a search narrows it.
    private final Map<DistrictsItem, List<SearchKeyword>> allZones = new IdentityHashMap<DistrictsItem, List<SearchKeyword>>();

    /**
     * setDistrictsItems runs before the other fields are set; it only touches the list and
     * notifies observers.
     */
    public FilterExpandableAdapter(FilterExpandableDialog filterExpandableDialog, List<DistrictsItem> districtsItems, ExpandableListView expandable) {
        setDistrictsItems(districtsItems);
        this.filterExpandableDialog = filterExpandableDialog;
        inflater = LayoutInflater.from(filterExpandableDialog.getContext());
        this.expandable = expandable;
    }

    @Override
    public int getGroupCount() {
        return districtsItems.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Reads the district's current zone list, so after a search this is the number of matching
        // zones, not the full count.
        return districtsItems.get(i).getZones().size();
    }

    @Override
    public DistrictsItem getGroup(int i) {
        return districtsItems.get(i);
    }

    @Override
    public SearchKeyword getChild(int i, int i1) {
        return districtsItems.get(i).getZones().get(i1);
    }

    public List<SearchKeyword> getChild(int i) {
        return districtsItems.get(i).getZones();
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean b, View view, ViewGroup viewGroup) {

        GroupHolder groupHolder;
        // A recycled view keeps its holder in the tag, so the layout is inflated only once per
        // view.
        if (view == null) {
            view = inflater.inflate(R.layout.filter_expandable_item_parent, viewGroup, false);
            groupHolder = new GroupHolder(view);
            view.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) view.getTag();
        }
        final DistrictsItem districtsItem = getGroup(groupPosition);

        // Detaches the listener before the reset, so a recycled view does not send the previous
        // group's zones to the dialog.
        groupHolder.filter_parent_check.setOnCheckedChangeListener(null);
        groupHolder.filter_parent_check.setChecked(false);

        // Captures the zone list set at bind time; during a search this is the filtered list, so
        // checking the group affects only the zones that are shown.
        final List<SearchKeyword> searchKeywordList = districtsItem.getZones();
        groupHolder.filter_parent_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                filterExpandableDialog.onPopupUpdate(isChecked, searchKeywordList);
                // When the group is open, its child rows are re-bound so their boxes reflect the
                // new group state.
                if (expandable.isGroupExpanded(groupPosition))
                    notifyDataSetChanged();
            }
        });

        groupHolder.list_item_text_view.setText(districtsItem.getName());


        // If isCheckedGroup returns true, the box turns on here and the listener just attached
        // calls onPopupUpdate with true and the whole zone list.
        groupHolder.filter_parent_check.setChecked(filterExpandableDialog.isCheckedGroup((searchKeywordList)));


        return view;
    }

    @Override
    public View getChildView(int groupNum, int childNum, boolean b, View view, ViewGroup viewGroup) {
        ChildHolder childHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.filter_dialog_item, viewGroup, false);
            childHolder = new ChildHolder(view);
            view.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) view.getTag();
        }
        final SearchKeyword searchKeyword = getChild(groupNum, childNum);
        // Same reset as for groups: without it, a recycled child view would report the old zone's
        // id.
        childHolder.filter_check.setOnCheckedChangeListener(null);
        childHolder.filter_check.setChecked(false);
        final String id = searchKeyword.getId();
        childHolder.filter_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                filterExpandableDialog.onPopupUpdate(isChecked, id);
            }
        });
        // A final copy of the holder so the click listener can reach it.
        final ChildHolder holder = childHolder;
        childHolder.filter_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = holder.filter_check.isChecked();
                holder.filter_check.setChecked(!(checked));
            }
        });


        childHolder.filter_text.setText(searchKeyword.getName());
        // chooseData needs an entry for every zone id, because a missing one unboxes null and
        // throws. A true value also fires onPopupUpdate(true, id) during binding.
        childHolder.filter_check.setChecked(filterExpandableDialog.getChooseData().get(searchKeyword.getId()));
        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }


    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    /**
     * Appends to the current list instead of replacing it. A null argument only triggers a
     * refresh.
     */
    public void setDistrictsItems(List<DistrictsItem> districtsItems) {
        if (this.districtsItems == null) {
            this.districtsItems = new ArrayList<DistrictsItem>();
        }
        if (districtsItems != null)
            this.districtsItems.addAll(districtsItems);
        notifyDataSetChanged();
    }


    /**
     * Rebuilds the visible districts by case-insensitive substring match on district and zone
     * names. Example with query "north": a district named "North" whose zones have no match
     * appears with an empty zone list; a district "East" with a zone "Northgate" appears with only
     * Northgate.
     */
    public void search(String newText) {
        if (!TextUtils.isEmpty(newText)) {
            List<SearchKeyword> searchKeywordListChoose;
            // Clears only the adapter's list; the dialog's district list is read below and never
            // shortened.
            districtsItems.clear();
            for (int i = 0; i < filterExpandableDialog.getDistrictsItems().size(); i++) {
                DistrictsItem districtsItem = filterExpandableDialog.getDistrictsItems().get(i);
                // Saves the district's zone list the first time it is seen, before any filtering
                // replaces it. The identity map keys each DistrictsItem object separately,
                // whatever its equals does.
                if (!allZones.containsKey(districtsItem))
                    allZones.put(districtsItem, districtsItem.getZones());
                List<SearchKeyword> zones = allZones.get(districtsItem);
                // Puts the full list back before matching, so zones hidden by an earlier, narrower
                // query can match again.
                districtsItem.setZones(zones);
                DistrictsItem districtsItemChoose = null;
                if (districtsItem.getName().toLowerCase().trim().contains(newText.toLowerCase().trim())) {
                    districtsItemChoose = filterExpandableDialog.getDistrictsItems().get(i);
                    // The zones are cleared on the shared object, but the local zones variable
                    // still holds the full list, so the loop below still sees every zone.
                    districtsItemChoose.setZones(null);
                }
                searchKeywordListChoose = new ArrayList<SearchKeyword>();
                for (SearchKeyword searchKeyword : zones) {
                    if (searchKeyword.getName().toLowerCase().trim().contains(newText.toLowerCase().trim())) {
                        if (districtsItemChoose == null) {
                            districtsItemChoose = filterExpandableDialog.getDistrictsItems().get(i);
                            districtsItemChoose.setZones(null);
                        }
                        searchKeywordListChoose.add(searchKeyword);
                    }
                }
                // A district is kept if its name or any zone name matched, and its zone list
                // becomes the matches only.
                if (districtsItemChoose != null) {
                    districtsItemChoose.setZones(searchKeywordListChoose);
                    districtsItems.add(districtsItemChoose);
                }
            }
            notifyDataSetChanged();
            // Opens the first match so results are visible without a tap.
            if (districtsItems.size() > 0)
                expandable.expandGroup(0);
        } else {
            // For an empty query, each district that search has touched gets its saved full list
            // back, and the visible list becomes every district of the dialog. Districts never
            // seen by search keep their current lists.
            districtsItems.clear();
            districtsItems = new ArrayList<DistrictsItem>();
            for (DistrictsItem districtsItem : filterExpandableDialog.getDistrictsItems()) {
                if (allZones.containsKey(districtsItem))
                    districtsItem.setZones(allZones.get(districtsItem));
            }
            districtsItems.addAll(filterExpandableDialog.getDistrictsItems());
            notifyDataSetChanged();
        }


    }

    private class GroupHolder {
        TextView list_item_text_view;
        CheckBox filter_parent_check;
        ImageView arrow_exp_list;

        public GroupHolder(View view) {
            this.list_item_text_view = (TextView) view.findViewById(R.id.list_item_text_view);
            this.filter_parent_check = (CheckBox) view.findViewById(R.id.filter_parent_check);
            this.arrow_exp_list = (ImageView) view.findViewById(R.id.arrow_exp_list);

        }
    }

    private class ChildHolder {
        TextView filter_text;
        CheckBox filter_check;
        RelativeLayout filter_relative;

        public ChildHolder(View view) {
            this.filter_text = (TextView) view.findViewById(R.id.filter_text);
            this.filter_check = (CheckBox) view.findViewById(R.id.filter_check);
            this.filter_relative = (RelativeLayout) view.findViewById(R.id.filter_relative);

        }
    }

}
