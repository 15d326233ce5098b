/*
 * Backs a ListView of the user's real-estate ads, kept sorted newest published first both on
 * construction and after each page is appended. The adapter holds the caller's list itself, so
 * sorting and appending change that list too. Each row is a fresh RealStateItemSearchView in
 * profile mode that receives this adapter, and the adapter also keeps whichever row was last
 * stored as the current selection.
 */
package com.talvotro.ui.module.user_profile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talvotro.model.business.module.realstate.dto.RealStateItem;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.realstate.view.RealStateItemSearchView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyAdsListViewAdapter extends BaseAdapter {
    private Context context;
    private List<RealStateItem> real_estate;
    private IcityBaseFragment icityBaseFragment;
    private RealStateItemSearchView currentSelectedItem;


    public MyAdsListViewAdapter(Context context, IcityBaseFragment icityBaseFragment, List<RealStateItem> real_estate) {
        this.context = context;
        this.real_estate = real_estate;
        this.icityBaseFragment = icityBaseFragment;
        onSortData();
    }

    @Override
    public int getCount() {
        return real_estate.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so every call builds a new row view.
        RealStateItemSearchView view = new RealStateItemSearchView(context, this, icityBaseFragment, real_estate.get(position), RealStateItemSearchView.REAL_STATE_PROFILE_VIEW);
        return view;
    }

    @Override
    public RealStateItem getItem(int position) {
        return real_estate.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so item ids cannot tell rows apart.
        return 0;
    }


    /**
     * Appends in place, re-sorts the whole list, then refreshes every row.
     */
    public void loadNewData(List<RealStateItem> real_estateMore) {
        real_estate.addAll(real_estateMore);
        onSortData();
        notifyDataSetChanged();
    }


    public RealStateItemSearchView getCurrentSelectedItem() {
        return currentSelectedItem;
    }

    public void setCurrentSelectedItem(RealStateItemSearchView currentSelectedItem) {
        this.currentSelectedItem = currentSelectedItem;
    }

    private void onSortData() {
        Collections.sort(real_estate, new Comparator<RealStateItem>() {
            @Override
            public int compare(RealStateItem lhs, RealStateItem rhs) {
                // Sorts by descending published date: an item dated 200 comes before one dated
                // 100, and equal dates compare as 0, so the stable sort keeps their order.
                return lhs.getPublished_date() > rhs.getPublished_date() ? -1 : (lhs.getPublished_date() == rhs.getPublished_date() ? 0 : 1);
            }
        });
    }



}
