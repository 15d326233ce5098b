/*
 * Lists the menu items a user can pick as the home screen. Items with no SlideMenuItem act as
 * section headers: centered, header-colored and not clickable. Every other row is left-aligned and
 * highlighted when its menu id equals the home personalization stored in CitySetting. Tapping such
 * a row passes the id and item to the OnStateListener and rebinds everything, so the highlight is
 * re-read from CitySetting.
 */
package com.talvotro.ui.module.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvotro.common.storage.CitySetting;
import com.talvotro.ui.base.listener.OnStateListener;
import com.talvotro.ui.module.home.dto.NavigationMenuItem;
import com.renronor.icity.R;
import com.renronor.library.ui.recycleView.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;

public class PersonalizationHomeRecyclerAdapter extends BaseRecyclerAdapter<NavigationMenuItem> {
    OnStateListener stateListener;

    public class ViewHolderNavigation extends RecyclerView.ViewHolder {
        LinearLayout mainHomeItem;
        TextView home_menu_text;
        View personalization_serarator;

        public ViewHolderNavigation(View rowView) {
            super(rowView);
            mainHomeItem = (LinearLayout) rowView.findViewById(R.id.mainHomeItem);
            home_menu_text = (TextView) rowView.findViewById(R.id.home_menu_text);
            personalization_serarator = rowView.findViewById(R.id.personalization_serarator);
        }
    }

    /**
     * stateListener may be null; clicks are then only followed by a rebind.
     */
    public PersonalizationHomeRecyclerAdapter(Context context, ArrayList<NavigationMenuItem> navigationDrawerItemLList, RecyclerView mRecyclerView,OnStateListener stateListener) {
        super(context, mRecyclerView, navigationDrawerItemLList);
        this.stateListener = stateListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateMainViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.personalization_list_item, parent, false);
        return new ViewHolderNavigation(v);
    }

    @Override
    public void onCreateMainView(RecyclerView.ViewHolder holderView, final int position) {
        final ViewHolderNavigation mNavigationDrawerItemHolder = (ViewHolderNavigation) holderView;
        final NavigationMenuItem currentNavItem = getItem(position);
        mNavigationDrawerItemHolder.home_menu_text.setText(currentNavItem.getTilte());
        // Sets the item's icon resource as the text's left drawable.
        mNavigationDrawerItemHolder.home_menu_text.setCompoundDrawablesWithIntrinsicBounds(currentNavItem.getIconRefrence(), 0, 0, 0);
        // A null SlideMenuItem marks a header row.
        if (currentNavItem.getSlideMenuItem() == null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams ) mNavigationDrawerItemHolder.home_menu_text.getLayoutParams();
            params.gravity = Gravity.CENTER;
            mNavigationDrawerItemHolder.home_menu_text.setLayoutParams(params);
            mNavigationDrawerItemHolder.home_menu_text.setTextColor(getContext().getResources().getColor(R.color.personalization_home_text_top));
            // Header rows clear any listener left on a recycled holder from a clickable row.
            mNavigationDrawerItemHolder.mainHomeItem.setOnClickListener(null);
            mNavigationDrawerItemHolder.mainHomeItem.setBackgroundColor(getContext().getResources().getColor(R.color.personalization_home_main_bg));
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams ) mNavigationDrawerItemHolder.home_menu_text.getLayoutParams();
            // Gravity is set in both branches because holders are reused between header and menu
            // rows.
            params.gravity = Gravity.LEFT;
            mNavigationDrawerItemHolder.home_menu_text.setLayoutParams(params);
            // Highlights the row whose menu id matches the stored home choice, and resets the
            // background otherwise so recycled rows lose an old highlight.
            if (CitySetting.getInstance().getHomePersonalization() == currentNavItem.getSlideMenuItem().getIdMenu())
                mNavigationDrawerItemHolder.mainHomeItem.setBackgroundColor(getContext().getResources().getColor(R.color.personalization_home_selection));
            else
                mNavigationDrawerItemHolder.mainHomeItem.setBackgroundColor(getContext().getResources().getColor(R.color.personalization_home_main_bg));
            mNavigationDrawerItemHolder.home_menu_text.setTextColor(getContext().getResources().getColor(R.color.white));
            mNavigationDrawerItemHolder.mainHomeItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (stateListener!=null)
                        stateListener.onStateChange(currentNavItem.getSlideMenuItem().getIdMenu(),currentNavItem);
                    // Rebinds every row so the highlight follows whatever the listener changed.
                    notifyDataSetChanged();
                }
            });
        }
        // The last row, at getDataCount() - 1, has no separator below it.
        if (position ==(getDataCount()-1))
            mNavigationDrawerItemHolder.personalization_serarator.setVisibility(View.GONE);
        else
            mNavigationDrawerItemHolder.personalization_serarator.setVisibility(View.VISIBLE);
    }

    public void refreshUserData() {
    }
}
