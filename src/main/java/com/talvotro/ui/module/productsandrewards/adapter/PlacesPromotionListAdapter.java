/*
 * Lists user places from an array. Each row is filled with the name, zone and mall name, plus an
 * image loaded by Picasso. At most one position is selected at a time: setCurrentPosition toggles
 * it and redraws, and getView shows the hover overlay only on that row. The overlay is therefore
 * how the selection appears on screen.
 */
package com.talvotro.ui.module.productsandrewards.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvotro.model.business.module.productsandrewards.dto.GetUserPlacesItems;
import com.renronor.icity.R;
import com.squareup.picasso.Picasso;

public class PlacesPromotionListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private GetUserPlacesItems[] mPlacesPromotionItems;
    /**
     * -1 means no row is selected; a real selection is 0 or higher.
     */
    private int selectedPosition = -1;
    private int selectedPositionHolder = 0;
    Context context;

    /**
     * Caches a row's child views so that recycled rows skip the findViewById lookups.
     */
    private class ViewHolder {
        TextView tvPlaceName;
        TextView tvPlaceAddress;
        TextView tvPlaceMallName;
        ImageView placeImage;
        ImageView hoverView;
    }

    public PlacesPromotionListAdapter(Context context, GetUserPlacesItems[] mPlacesPromotionItems) {
        this.mPlacesPromotionItems = mPlacesPromotionItems;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return mPlacesPromotionItems.length;
    }

    @Override
    public Object getItem(int position) {
        return mPlacesPromotionItems[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View row = convertView;

        // A row is inflated and its holder stored as the tag only when there is nothing to
        // recycle; a recycled row returns its holder through getTag.
        if (row == null) {
            holder = new ViewHolder();
            row = inflater.inflate(R.layout.place_promotion_list_item, parent, false);

            holder.tvPlaceName = (TextView) row.findViewById(R.id.tvPlaceName);
            holder.tvPlaceAddress = (TextView) row.findViewById(R.id.tvPlaceAddress);
            holder.tvPlaceMallName = (TextView) row.findViewById(R.id.tvPlaceMallName);
            holder.placeImage = (ImageView) row.findViewById(R.id.placeImage);
            holder.hoverView = (ImageView) row.findViewById(R.id.hoverView);
            row.setTag(holder);
        } else{
            holder = (ViewHolder) row.getTag();
        }
        holder.tvPlaceName.setText(mPlacesPromotionItems[position].getName());
        holder.tvPlaceAddress.setText(mPlacesPromotionItems[position].getPlaceZone());
        holder.tvPlaceMallName.setText(mPlacesPromotionItems[position].getMName());

        // The placeholder shows while the image loads and stays in place if the load fails.
        Picasso.with(context).load(mPlacesPromotionItems[position].getPlaceImage())
                .placeholder(R.drawable.placeholder_top_loading).error(R.drawable.placeholder_top_loading)
                .into(holder.placeImage);

        // Visibility is set in both branches because a recycled row may still show the overlay
        // from a row that was selected before.
        if(selectedPosition == position) {
            holder.hoverView.setVisibility(View.VISIBLE);
        } else {
            holder.hoverView.setVisibility(View.GONE);
        }

        return row;
    }

    public int getCurrentPosition() {
        return selectedPosition;
    }

    public void setCurrentPosition(int selectedPositionHolder) {
        this.selectedPositionHolder = selectedPositionHolder;

        // selecting the already selected position clears the selection
        if (selectedPositionHolder != this.selectedPosition) {
            // Example: with 3 selected, passing 5 selects 5; passing 5 again gives -1; passing 5
            // once more selects it again.
            this.selectedPosition =  selectedPositionHolder;
        } else {
            this.selectedPosition =  -1;
        }
        // Redraws the rows so getView moves the overlay to the new selection or hides it.
        notifyDataSetChanged();
    }
}
