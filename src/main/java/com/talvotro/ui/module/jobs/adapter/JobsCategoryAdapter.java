/*
 * Grid adapter that shows each job category as a text cell with a category-coloured label and a
 * top icon. Each keyword's string id is parsed to an int and mapped through
 * JobsConstant.getJobCategory to get its colour and icon. setCurrentPosition marks one cell as
 * selected and triggers a redraw, so only that cell is shown in the selected state.
 */
package com.talvotro.ui.module.jobs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvotro.model.business.module.jobs.dto.JobCategory;
import com.talvotro.model.business.module.places.dto.SearchKeyword;
import com.talvotro.ui.module.jobs.constant.JobsConstant;
import com.renronor.icity.R;

import java.util.ArrayList;
import java.util.List;

public class JobsCategoryAdapter extends BaseAdapter {
    /**
     * The constructor replaces this empty list with the caller's list by reference, so later
     * changes to that list show up here after the next redraw.
     */
    List<SearchKeyword> arrOfJobsCategory = new ArrayList<SearchKeyword>();
    private Context context;
    /**
     * -1 matches no position because positions start at 0, so no cell is selected until
     * setCurrentPosition is called.
     */
    private int selectedPosition = -1;

    public JobsCategoryAdapter(Context context, List<SearchKeyword> arrOfJobsCategory) {
        this.context = context;
        this.arrOfJobsCategory = arrOfJobsCategory;
    }

    @Override
    public int getCount() {
        return arrOfJobsCategory.size();
    }

    @Override
    public Object getItem(int position) {
        return arrOfJobsCategory.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;

        // Rows are inflated only when no recycled view is passed in; recycled rows reuse the
        // TextView cached in their tag.
        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            row = inflater.inflate(R.layout.news_cats_grid_items, null);

            holder = new ViewHolder();
            holder.tvCatName = (TextView) row.findViewById(R.id.tvCatName);
            row.setTag(holder);
        }
        else {
            holder = (ViewHolder) row.getTag();
        }

        SearchKeyword jobsCategory = (SearchKeyword)getItem(position);

        // getId must be a numeric string, otherwise parseInt throws NumberFormatException; for
        // example "4" maps to IT, and any unlisted number falls back to ALL.
        JobCategory jobCategory = JobsConstant.getJobCategory(Integer.parseInt(jobsCategory.getId()));
        holder.tvCatName.setTextSize(12);
        holder.tvCatName.setLines(2);
        holder.tvCatName.setText(jobsCategory.getName());
        holder.tvCatName.setTextColor(jobCategory.getColorValue(context));
        holder.tvCatName.setCompoundDrawablesWithIntrinsicBounds(0, jobCategory.getClickIconResource(), 0, 0);
        // The state is set in both branches because a recycled row would otherwise keep the
        // previous row's highlight.
        if(selectedPosition == position) {
            holder.tvCatName.setSelected(true);
        }
        else {
            holder.tvCatName.setSelected(false);
        }

        return row;
    }

    private class ViewHolder {
        TextView tvCatName;
    }

    public void setCurrentPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }
}
