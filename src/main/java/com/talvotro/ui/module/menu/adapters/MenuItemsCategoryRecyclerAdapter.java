/*
 * Binds the sub-items of one menu category into list rows, each with an image, a title, a
 * description and a paired column of sizes and prices. The image is loaded from the item's icon
 * with Picasso, and the background drawable chosen from id_menu is used when the icon is empty and
 * as the placeholder and error image. Each row's sizes and prices are joined into two
 * newline-separated texts that start collapsed to one line. The arrow and the expand area both
 * toggle the two texts together and flip the arrow icon. setItems swaps the whole list at once.
 */
package com.talvotro.ui.module.menu.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvotro.model.business.module.menu.dto.MenuItemSubItems;
import com.talvotro.model.business.module.menu.dto.MenuItemSubItemsSize;
import com.talvotro.ui.base.view.CircularImageView;
import com.talvotro.ui.base.view.ExpandableTextView;
import com.talvotro.ui.module.menu.controllers.MenuItemUtility;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;
import com.renronor.library.ui.recycleView.adapter.BaseRecyclerAdapter;
import com.renronor.library.ui.recycleView.view.CustomRecyclerView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MenuItemsCategoryRecyclerAdapter extends BaseRecyclerAdapter<MenuItemSubItems> {
    MenuItemUtility menuItemUtility = new MenuItemUtility();
    /**
     * Menu id passed to MenuItemUtility.onSetItemsBG to pick the fallback image for every row of
     * this adapter.
     */
    int id_menu;

    public MenuItemsCategoryRecyclerAdapter(Context context, List<MenuItemSubItems> news, CustomRecyclerView mRecyclerView, int id_menu) {
        super(context, mRecyclerView, news);
        this.setContext(context);
        this.id_menu = id_menu;
    }

    @Override
    public void setItems(List<MenuItemSubItems> data) {
        // The count is read before the swap and again after it, so the removal uses the old size
        // and the insertion uses the new one; reading both after the swap would report the wrong
        // range.
        int oldSize = getItemCount();
        notifyItemRangeRemoved(0, oldSize);
        this.data = data;
        int newSize = getItemCount();
        notifyItemRangeInserted(0, newSize);
    }

    @Override
    public RecyclerView.ViewHolder onCreateMainViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.menuitems_category_recycler_item, parent, false);
        ViewHolderMenuItems vh = new ViewHolderMenuItems(v);
        return vh;
    }

    @Override
    public void onCreateMainView(RecyclerView.ViewHolder holderView, int position) {

        onCreatView(holderView, position);
    }


    private void onCreatView(RecyclerView.ViewHolder holderView, int position) {
        ViewHolderMenuItems holder = (ViewHolderMenuItems) holderView;
        final MenuItemSubItems menuItem = getItem(position);
        // The arrow is shown only when there are at least two sizes, since one line already fits a
        // single size; INVISIBLE keeps the arrow's space so the columns stay aligned.
        if (menuItem.getSizes() != null && menuItem.getSizes().size() > 1) {
            holder.menu_arrow.setVisibility(View.VISIBLE);
        } else {
            holder.menu_arrow.setVisibility(View.INVISIBLE);
        }
        // Final copies let both click listeners reach this holder's views; the listeners are set
        // again on every bind, so a recycled holder never keeps an earlier item's handler.
        final ImageView menu_arrow = holder.menu_arrow;
        final ExpandableTextView menu_size_data = holder.menu_size_data;
        final ExpandableTextView menu_price_data = holder.menu_price_data;
        holder.menu_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onExpandText(menu_size_data, menu_price_data, menu_arrow);
            }
        });
        holder.expand_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onExpandText(menu_size_data, menu_price_data, menu_arrow);
            }
        });
        holder.menuitems_items_description.setText(menuItem.getDescription());
        holder.menuitems_items_title.setText(menuItem.getTitle());
        // An empty icon skips the network load and shows the menu's drawable directly.
        if (ValidationUtility.isEmpty(menuItem.getIcon()))
            holder.menuitems_items_img.setImageResource(menuItemUtility.onSetItemsBG(id_menu));
        else
            Picasso.with(getContext())
                    .load(menuItem.getIcon())
                    .placeholder(menuItemUtility.onSetItemsBG(id_menu))
                    .error(menuItemUtility.onSetItemsBG(id_menu))
                    .into(holder.menuitems_items_img);
        // Entries are joined with a newline only between them: sizes (S, 5) and (L, 9) give size
        // "S\nL" and price "5\n9". Null sizes leave both texts empty.
        String price = "";
        String size = "";
        if (menuItem.getSizes() != null) {
            for (MenuItemSubItemsSize itemsSize : menuItem.getSizes()) {
                if (price.length() != 0)
                    price += "\n";
                if (size.length() != 0)
                    size += "\n";
                price += itemsSize.getPrice();
                size += itemsSize.getTitle();
            }
        }

        // Each bind resets both texts to one line before setting them, so a recycled row starts
        // collapsed whatever state its earlier item was left in.
        holder.menu_size_data.setMaxLines(1);
        holder.menu_price_data.setMaxLines(1);
        holder.menu_size_data.setText(size);
        holder.menu_price_data.setText(price);
        holder.menu_size_data.invalidate();
        holder.menu_price_data.invalidate();

    }

    /**
     * Toggles both text views, with only the size view's result deciding the arrow: true gives
     * arrow_down and false gives arrow_up. The price view's result is ignored, so the two views
     * are expected to stay in step.
     */
    private void onExpandText(ExpandableTextView menu_size_data, ExpandableTextView menu_price_data, ImageView menu_arrow) {
        boolean isAllText = menu_size_data.onSetActionToView();
        menu_price_data.onSetActionToView();
        if (isAllText) {
            menu_arrow.setImageResource(R.drawable.arrow_down);
        } else {
            menu_arrow.setImageResource(R.drawable.arrow_up);
        }
    }


    /**
     * Looks up the row's views by id once, so binding does not search the layout again.
     */
    public class ViewHolderMenuItems extends RecyclerView.ViewHolder {
        CircularImageView menuitems_items_img;
        TextView menuitems_items_title;
        TextView menuitems_items_description;
        ImageView menu_arrow;
        ExpandableTextView menu_size_data;
        ExpandableTextView menu_price_data;
        RelativeLayout expand_view;

        public ViewHolderMenuItems(View cellView) {
            super(cellView);
            menuitems_items_img = (CircularImageView) cellView.findViewById(R.id.menuitems_items_img);
            menuitems_items_title = (TextView) cellView.findViewById(R.id.menuitems_items_title);
            menuitems_items_description = (TextView) cellView.findViewById(R.id.menuitems_items_description);
            menu_arrow = (ImageView) cellView.findViewById(R.id.menu_arrow);
            menu_size_data = (ExpandableTextView) cellView.findViewById(R.id.menu_size_data);
            menu_price_data = (ExpandableTextView) cellView.findViewById(R.id.menu_price_data);
            expand_view = (RelativeLayout) cellView.findViewById(R.id.expand_view);
        }
    }

}
