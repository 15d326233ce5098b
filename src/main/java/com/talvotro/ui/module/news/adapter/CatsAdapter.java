/*
 * Backs a grid of news categories, one cell per entry in the name array, drawing each cell's text
 * in its color with its image above. The image and color arrays are read at the same positions as
 * the names, so they are expected to be at least as long. One selected position is held;
 * setCurrentPosition stores it and redraws the grid so only that cell shows as selected.
 */
package com.talvotro.ui.module.news.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renronor.icity.R;

public class CatsAdapter extends BaseAdapter {
    private Context context;
    private String[] arrOfCatsName;
    private TypedArray arrOfCatsImages, arrOfCatsColors;
    /**
     * -1 means no cell is selected until setCurrentPosition is called; any position outside the
     * grid also leaves every cell unselected.
     */
    private int selectedPosition = -1;

    public CatsAdapter(Context context, String[] arrOfCatsName, TypedArray arrOfCatsImages, TypedArray arrOfCatsColors) {
        this.context              = context;
        this.arrOfCatsName        = arrOfCatsName;
        this.arrOfCatsImages      = arrOfCatsImages;
        this.arrOfCatsColors      = arrOfCatsColors;
    }


    @Override
    public int getCount() {
        // The count comes from the names alone, so a shorter image or color array would be read
        // past its end in getView.
        return arrOfCatsName.length;
    }

    @Override
    public Object getItem(int position) {
        return arrOfCatsName[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;
        // Only new rows are inflated and looked up; recycled rows reuse the holder kept in their
        // tag.
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.news_cats_grid_items, null);
            holder = new ViewHolder();
            holder.tvCatName = (TextView) row.findViewById(R.id.tvCatName);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        holder.tvCatName.setText(arrOfCatsName[position]);
        // White is used when the color entry at this position has no value.
        holder.tvCatName.setTextColor(arrOfCatsColors.getColor(position, Color.WHITE));
        holder.tvCatName.setCompoundDrawablesWithIntrinsicBounds(0, arrOfCatsImages.getResourceId(position, -1), 0, 0);
        // Selection is set both ways on every bind, because a recycled row may still carry another
        // position's selected state.
        if (selectedPosition == position) {
            holder.tvCatName.setSelected(true);
        } else {
            holder.tvCatName.setSelected(false);
        }
        return row;
    }



    private class ViewHolder {
        TextView tvCatName;
    }

    /**
     * Changing the field alone would not redraw the grid; the notify call clears the old cell and
     * marks the new one.
     */
    public void setCurrentPosition(int positin) {
        this.selectedPosition = positin;
        notifyDataSetChanged();
    }
}
