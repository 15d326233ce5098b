/*
 * Shows one row per menu group, with the background, tint colour, icon, name and ripple colour all
 * chosen from the group's id through MenuItemUtility. When the ripple animation finishes on a row,
 * the shared isClecked flag lets only the first such tap through. That tap hides the row unless it
 * is the first visible one. It then builds a MenuItemsCategoryFragment carrying the group and its
 * name, and asks the hosting MenuItemsActivity to load it with an animation keyed to the row's
 * on-screen slot. The flag is public and this adapter never clears it, so later taps do nothing
 * until outside code sets it back to false.
 */
package com.talvotro.ui.module.menu.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvotro.model.business.module.menu.dto.MenuItemGroupsData;
import com.talvotro.ui.base.view.RippleView;
import com.talvotro.ui.module.menu.activites.MenuItemsActivity;
import com.talvotro.ui.module.menu.controllers.MenuItemUtility;
import com.talvotro.ui.module.menu.fragments.MenuItemsCategoryFragment;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.renronor.library.ui.recycleView.adapter.BaseRecyclerAdapter;
import com.renronor.library.ui.recycleView.view.CustomRecyclerView;

import java.util.List;

public class MenuItemsGroupsRecyclerAdapter extends BaseRecyclerAdapter<MenuItemGroupsData> {
    /**
     * Shared by every row; once true it blocks any further tap from opening a category.
     */
    public boolean isClecked = false;
    MenuItemUtility menuItemUtility = new MenuItemUtility();

    public MenuItemsGroupsRecyclerAdapter(Context context, List<MenuItemGroupsData> news, CustomRecyclerView mRecyclerView) {
        super(context , mRecyclerView, news);
        this.setContext(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateMainViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.menuitems_groups_recycler_item, parent, false);
        ViewHolderMenuItems vh = new ViewHolderMenuItems(v);
        return vh;
    }

    @Override
    public void onCreateMainView(RecyclerView.ViewHolder holderView, int position) {

        onCreatView(holderView, position);
    }


    private void onCreatView(RecyclerView.ViewHolder holderView, final int position) {
        ViewHolderMenuItems holder = (ViewHolderMenuItems) holderView;
        final MenuItemGroupsData menuItemGroup = getItem(position);
        holder.menuitem_category_bg.setImageResource(menuItemUtility.onSetItemsBG(menuItemGroup.getId()));
        holder.menuitem_category_color_bg.setBackgroundColor(ResourceUtility.getColor(getContext(), menuItemUtility.onSetItemsColorAlpha(menuItemGroup.getId())));
        holder.menuitem_category_img.setImageResource(menuItemUtility.onSetItemsIcon(menuItemGroup.getId()));
        // The id is turned into a String by concatenation because onGetName takes a String key.
        final String name = menuItemUtility.onGetName(getContext(), menuItemGroup.getId() + "");
        holder.menuitem_category_title.setText(name);
        holder.menuitems_rippleview.setRippleColor(menuItemUtility.onSetItemsColorAlpha(menuItemGroup.getId()));
        // A tapped row may have been made INVISIBLE; its holder can be recycled, so visibility is
        // restored on every bind.
        if (holder.view.getVisibility() != View.VISIBLE) {
            holder.view.setVisibility(View.VISIBLE);
        }
        final View view = holder.view;
        holder.menuitems_rippleview.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Checking and setting the flag together means a second ripple that ends before
                // navigation cannot open a second fragment.
                if (!isClecked) {
                    isClecked = true;
                    // The first visible row stays shown, while any other tapped row is hidden.
                    if (position != getFirstVisibleItem())
                        view.setVisibility(View.INVISIBLE);
                    onSetCategoryView(menuItemGroup, position, name);
                }
            }
        });
    }

    /**
     * Packs the group and its display name under the keys "categoryItem" and "group_name", then
     * passes the fragment and the row's slot to the activity. The context must be a
     * MenuItemsActivity, or the cast throws.
     */
    private void onSetCategoryView(MenuItemGroupsData menuItemGroup, int pos, String name) {
        MenuItemsCategoryFragment menuItemsGropFragment = new MenuItemsCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("categoryItem", menuItemGroup);
        bundle.putString("group_name", name);
        menuItemsGropFragment.setArguments(bundle);
        // Slot is 1 to 6 counted from the first visible row, and 0 when the row lies beyond that.
        // With the first visible row at 10, position 12 matches i = 2 and gives slot 3, while
        // position 20 matches nothing and leaves 0.
        int posInScreen = 0;
        for (int i = 0; i < 6; i++) {
            if (pos == getFirstVisibleItem() + i) {
                posInScreen = i + 1;
                break;
            }
        }
        ((MenuItemsActivity) getContext()).loadFragmentWithAnimation(menuItemsGropFragment, posInScreen);
    }


    public class ViewHolderMenuItems extends RecyclerView.ViewHolder {
        ImageView menuitem_category_bg;
        RelativeLayout menuitem_category_color_bg;
        ImageView menuitem_category_img;
        TextView menuitem_category_title;
        RippleView menuitems_rippleview;
        View view;

        public ViewHolderMenuItems(View cellView) {
            super(cellView);
            view = cellView;
            menuitem_category_bg = (ImageView) cellView.findViewById(R.id.menuitem_category_bg);
            menuitem_category_color_bg = (RelativeLayout) cellView.findViewById(R.id.menuitem_category_color_bg);
            menuitem_category_img = (ImageView) cellView.findViewById(R.id.menuitem_category_img);
            menuitem_category_title = (TextView) cellView.findViewById(R.id.menuitem_category_title);
            menuitems_rippleview = (RippleView) cellView.findViewById(R.id.menuitems_rippleview);
        }
    }

}
