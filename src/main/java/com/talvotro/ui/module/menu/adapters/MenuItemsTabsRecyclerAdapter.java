/*
 * Draws a row of category tabs and keeps which one is selected in posClicked, which starts at the
 * first tab. The selected tab shows an indicator in the given colour and black text; the others
 * hide the indicator and use the normal tab text colour. A click selects the tab, scrolls to it,
 * rebinds every row and gives that category's items to the owning fragment to show.
 */
package com.talvotro.ui.module.menu.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvotro.model.business.module.menu.dto.MenuItemCategory;
import com.talvotro.ui.module.menu.fragments.MenuItemsCategoryFragment;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.renronor.library.ui.recycleView.adapter.BaseRecyclerAdapter;

import java.util.List;

public class MenuItemsTabsRecyclerAdapter extends BaseRecyclerAdapter<MenuItemCategory> {
    int posClicked = 0;
    private Context context;
    private MenuItemsCategoryFragment menuItemsCategoryFragment;
    /**
     * A colour resource id, resolved through ResourceUtility.getColor for the selected tab's
     * indicator.
     */
    int color;

    public MenuItemsTabsRecyclerAdapter(MenuItemsCategoryFragment menuItemsCategory, List<MenuItemCategory> news, RecyclerView mRecyclerView, int color) {
        // The fragment's activity is used as the context, so the fragment must be attached to an
        // activity when the adapter is built.
        super(menuItemsCategory.getActivity(), mRecyclerView, news);
        this.context = menuItemsCategory.getActivity();
        this.menuItemsCategoryFragment = menuItemsCategory;
        this.color = color;
    }
    @Override
    public RecyclerView.ViewHolder onCreateMainViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.menuitems_tab_item, parent, false);
        ViewHolderMenuItemGroupss vh = new ViewHolderMenuItemGroupss(v);
        return vh;
    }

    @Override
    public void onCreateMainView(RecyclerView.ViewHolder holderView, int position) {

        onCreatView(holderView, position);
    }


    private void onCreatView(RecyclerView.ViewHolder holderView, final int position) {
        ViewHolderMenuItemGroupss holder = (ViewHolderMenuItemGroupss) holderView;
        final MenuItemCategory menuItemCategory = getItem(position);

        holder.txt_menuitems.setText(menuItemCategory.getTitle());
        // The selection is compared with the bound position on every bind, so recycled tabs always
        // match the current choice.
        if (posClicked == position) {
            holder.view_menuitems.setVisibility(View.VISIBLE);
            holder.view_menuitems.setBackgroundColor(ResourceUtility.getColor(context, color));
            holder.txt_menuitems.setTextColor(Color.BLACK);
        } else {
            // INVISIBLE keeps the indicator's space, so tabs keep the same height whether or not
            // they are selected.
            holder.view_menuitems.setVisibility(View.INVISIBLE);
            holder.txt_menuitems.setTextColor(ResourceUtility.getColor(context, R.color.menuitems_txt_tabs));
        }
        holder.menuitems_tabs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one captured when the row was bound; a full
                // notifyDataSetChanged then redraws both the old and the new selected tab.
                posClicked = position;
                getGetRecyclerView().scrollToPosition(position);
                notifyDataSetChanged();
                menuItemsCategoryFragment.setDatatToMenuItemsCategoryRecycler(menuItemCategory.getItems());
            }
        });
    }


    public class ViewHolderMenuItemGroupss extends RecyclerView.ViewHolder {
        RelativeLayout menuitems_tabs;
        TextView txt_menuitems;
        View view_menuitems;

        public ViewHolderMenuItemGroupss(View cellView) {
            super(cellView);
            menuitems_tabs = (RelativeLayout) cellView.findViewById(R.id.menuitems_tabs);
            txt_menuitems = (TextView) cellView.findViewById(R.id.txt_menuitems);
            view_menuitems = cellView.findViewById(R.id.view_menuitems);
        }
    }

}
