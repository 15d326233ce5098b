package com.talvotro.ui.module.settings.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talvotro.model.business.module.cities.dto.MoodItem;
import com.renronor.icity.R;

import java.util.List;

/**
 * Mood items live in this field, and ArrayAdapter's own list stays empty. The layout root must be
 * a TextView with id row_spn_tv.
 */
public class TouristicSpinnerAdapter extends ArrayAdapter<MoodItem> {

    private List<MoodItem> moodItem;
    private int textColor;

    /**
     * Constructor
     *
     * @param context  the context
     * @param resource the resource
     */
    public TouristicSpinnerAdapter(Context context,
                                 int resource,
                                 List<MoodItem> touristicModeItems) {
        super(context, resource);
        // Read once here, so rows use main_font_blue_color until setTextColor is called.
        textColor = context.getResources().getColor(R.color.main_font_blue_color);
        this.moodItem = touristicModeItems;
    }

    /**
     * Get the number of mood items
     *
     * @return size of the mood items list
     */
    @Override
    public int getCount() {
        return moodItem.size();
    }

    /**
     * Get the mood item by position
     *
     * @param position index of list
     * @return MoodItem object
     */
    @Override
    public MoodItem getItem(int position) {
        return moodItem.get(position);
    }

    /**
     * Get the spinner row
     *
     * @param position    selected position
     * @param convertView the view to convert
     * @param parent      the view`s parent
     * @return the view to display
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        MoodItem touristicMood = getItem(position);
        TextView tv = (TextView) row.findViewById(R.id.row_spn_tv);
        // Set on every bind, so a recycled convertView picks up the current colour.
        tv.setTextColor(textColor);
        tv.setText(touristicMood.getMoodText());
        return row;
    }

    /**
     * Get the spinner row in the opened spinner state
     *
     * @param position    selected position
     * @param convertView the view to convert
     * @param parent      the view`s parent
     * @return the view to display
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        MoodItem touristicMood = getItem(position);
        TextView tv = (TextView) row.findViewById(R.id.row_spn_tv);
        tv.setTextColor(textColor);
        tv.setText(touristicMood.getMoodText());
        return row;
    }

    /**
     * Get mood items list
     *
     * @return List of mood items or null
     */
    public List<MoodItem> getTouristicMoodItems() {
        return moodItem;
    }

    /**
     * Set mood items list
     *
     * @param touristicModeItems new list of mood items
     */
    public void setTouristicMoodItems(List<MoodItem> touristicModeItems) {
        // The old list, unless it is the new one, is emptied in place before being replaced, so
        // other holders of it see it empty.
        if (moodItem != touristicModeItems) {
            moodItem.clear();
        }
        this.moodItem = touristicModeItems;
        this.notifyDataSetChanged();
    }

    /**
     * Does not notify the adapter; rows already on screen keep their colour until they are bound
     * again.
     */
    public void setTextColor (int color) {
        textColor = color;
    }
}
