/*
 * Shows an array of TrivialListItem entries as rows of the trivial_list_item layout, each with a
 * title and an optional icon. The count and the items come from the adapter's own array field,
 * which loadData replaces before asking the list to redraw.
 */
package com.talvotro.ui.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.talvotro.ui.common.dto.TrivialListItem;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;

public class TrivialListAdapter extends ArrayAdapter<TrivialListItem>{

	private TrivialListItem[] mItems;
	
	public TrivialListAdapter(Context context, TrivialListItem[] objects)
	{
		super(context, R.layout.trivial_list_item, objects);
		mItems = objects;
	}
	
	/**
	 * Get view for trivial list.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        // Inflates a new row only when the list offers no recycled view to reuse.
        if (v == null) 
        {
            @SuppressWarnings("static-access")
			LayoutInflater vi = (LayoutInflater)getContext().getSystemService(getContext().LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.trivial_list_item, null);
        }

    	v.setTag(Integer.toString(position));
    	int iconId  = mItems[position].getIconId();
    	
    	// An icon id of -1 means no icon; GONE also frees the icon's space, and VISIBLE restores
    	// it on a recycled row that had hidden it.
    	if (iconId != -1)
    	{
    		ResourceUtility.getImageView(v, R.id.icon).setBackgroundResource(iconId);
    		ResourceUtility.getImageView(v, R.id.icon).setVisibility(View.VISIBLE);
    	}
    	else
    		ResourceUtility.getImageView(v, R.id.icon).setVisibility(View.GONE);
    	
        ResourceUtility.getTextView(v, R.id.title).setText(mItems[position].getTitle());
        
        return v;
    }
	
    @Override
    public int getCount() {
    	
        return mItems.length;
   
    }
	
    @Override
    public TrivialListItem getItem(int position) {
       
    	// Returns null for a position at or past the end of the array.
    	return ((mItems != null) && (position < mItems.length)) ? mItems[position] : null;
    
    }
  
    
    
    public void loadData(TrivialListItem[] newListItem) {
    	
    	mItems = newListItem;
    	notifyDataSetChanged();
    
    }

}
