package com.talvotro.ui.module.settings.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talvotro.model.business.module.cities.dto.CityItem;
import com.renronor.icity.R;

import java.util.List;

/**
 * Cities live in this adapter's own list, and ArrayAdapter's internal list stays empty. getCount
 * and getItem are overridden so the base class reads from this list.
 */
public class CitySpinnerAdapter extends ArrayAdapter<CityItem> {

    private List<CityItem> languages;
    
    /**
     * Constructor
     *
     * @param context  the context
     * @param resource the resource
     */
    public CitySpinnerAdapter(Context context, int resource, List<CityItem> languades) {
        // With no text field id, ArrayAdapter's getView casts the root of the resource layout to
        // TextView. That root must also carry the id row_spn_tv for the lookup in getView.
        super(context, resource);
        this.setLanguages(languades);
    }

    /**
     * Get the number of cities
     *
     * @return size of the cities list
     */
    @Override
    public int getCount() {
        return languages.size();
    }

    /**
     * Get the city by position
     * @param position index of list
     * @return CityItem object
     */
    @Override
    public CityItem getItem(int position) {
        return languages.get(position);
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
        CityItem language = getItem(position);
        TextView tv = (TextView) row.findViewById(R.id.row_spn_tv);
        tv.setText(language.getName());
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
        // Drop-down rows reuse getView's inflation, so they use the same resource, not one set
        // through setDropDownViewResource.
        View row = super.getView(position, convertView, parent);
        CityItem language = getItem(position);
        TextView tv = (TextView) row.findViewById(R.id.row_spn_tv);
        tv.setText(language.getName());
        return row;
    }

    /**
     * Get cities list
     *
     * @return List of cities or null
     */
    public List<CityItem> getLanguages() {
        return languages;
    }

    /**
     * Set cities list
     *
     * @param languages new list of cities
     */
    public void setLanguages(List<CityItem> languages) {
        this.languages = languages;
        this.notifyDataSetChanged();
    }

    /**
     * Get position by city id
     *
     * @param item the city to look for
     * @return index of the city, 0 if not found
     */
    @Override
    public int getPosition(CityItem item) {
    	// Returns 0 for a null item or no match, which cannot be told apart from a match on the
    	// first city.
    	if (item != null) {
	        for (int i = 0; i < languages.size(); i++) {
	            if (item.getCityId() == languages.get(i).getCityId()) {
	                return i;
	            }
	        }
    	}
        return 0;
    }
}
