/*
 * Binds a list of RealStateItem to search-result cells as the main item rows of
 * ICityBaseRecyclerWithAdsAdapter. onCreateMainViewHolderItem creates one RealStateItemSearchView
 * for each holder, and onCreateMainViewItem fills that view and wires its tap to open the details
 * screen.
 */
package com.talvotro.ui.module.realstate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.talvotro.model.business.module.realstate.dto.RealStateItem;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.Adapter.ICityBaseRecyclerWithAdsAdapter;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.realstate.view.RealStateItemSearchView;
import com.renronor.library.ui.recycleView.view.CustomRecyclerView;

import java.util.List;

public class RealStateRecyclerAdapter extends ICityBaseRecyclerWithAdsAdapter<RealStateItem> {

    /**
     * Handed to each RealStateItemSearchView when it is created.
     */
    IcityBaseFragment icityBaseFragment;

    public RealStateRecyclerAdapter(Context context, CustomRecyclerView getRecyclerView, IcityBaseFragment icityBaseFragment, List<RealStateItem> realStateItems) {
        super(context, getRecyclerView, realStateItems);
        this.icityBaseFragment = icityBaseFragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateMainViewHolderItem(ViewGroup parent, int viewType) {
        // Uses the parent's context rather than the adapter's; each holder gets its own view,
        // which it keeps for reuse across positions.
        RealStateItemSearchView view = new RealStateItemSearchView(parent.getContext(), icityBaseFragment, RealStateItemSearchView.REAL_STATE_SEARCH_VIEW);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onCreateMainViewItem(RecyclerView.ViewHolder holderView, final int position) {
        ViewHolder viewHolder = (ViewHolder) holderView;
        final RealStateItem realStateItem = getItem(position);
        viewHolder.realStateItemSearchView.setRealStateItem(realStateItem);
        // Each bind sets a new listener that replaces the old one. getItem(position) runs at tap
        // time with the position captured here, so the tap opens whatever item sits at that index
        // at that moment.
        viewHolder.realStateItemSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIManager.getInstance().openRealEstateDetailsActivity(getItem(position).getId());
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RealStateItemSearchView realStateItemSearchView;

        public ViewHolder(RealStateItemSearchView cellView) {
            super(cellView);
            this.realStateItemSearchView = cellView;
        }
    }
}
