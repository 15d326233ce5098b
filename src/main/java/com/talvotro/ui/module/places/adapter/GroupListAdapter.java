/*
 * Shows place groups as list rows, each with an icon and a title, on top of a multi-selection base
 * adapter that owns the item array. Every getView call inflates a new row and tags it with the
 * item's id. It then looks up a drawable named by the item's "places_groups" thumbnail value and
 * uses a default image when the lookup fails.
 */
package com.talvotro.ui.module.places.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvotro.model.business.module.places.dto.SearchKeyword;
import com.talvotro.ui.module.search.adapter.MultiSelectionAdapterForTrivialList;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.utilities.LogUtility;

public class GroupListAdapter extends MultiSelectionAdapterForTrivialList<SearchKeyword>
{
	public GroupListAdapter(Context context, SearchKeyword[] menuItems)
	{  
		super(context, menuItems);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		 // Inflates a new row on every call; convertView is not reused.
		 final View v = ((LayoutInflater)getContext().getSystemService(
				 Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.trivial_list_item, null);
		 
		 // The item's id is stored as the row tag, so code that handles the row can identify the
		 // item.
		 v.setTag(this.mItems[position].getId());
		 
		if(this.mItems[position].getLogo_Thumbnail("places_groups") != null)
			LogUtility.writeInfoLog("icon", this.mItems[position].getLogo_Thumbnail("places_groups"));
		
		// The icon is looked up by drawable name, using the item's "places_groups" thumbnail value
		// in the com.renronor.icity package.
		int iconId = ResourceUtility.getIdentifier(getContext(),
					"com.renronor.icity:drawable/" + this.mItems[position].getLogo_Thumbnail("places_groups"), null, null);
		
		// A result of 0 means no drawable with that name was found; -1 is also treated as not
		// found, and both fall back to the default group icon.
		if(iconId != -1 && iconId != 0)
			ResourceUtility.getImageView(v, com.facebook.R.id.icon).setBackgroundResource(iconId);
		else
			ResourceUtility.getImageView(v, com.facebook.R.id.icon).setBackgroundResource(R.drawable.groups_default_small);
			
		ResourceUtility.getTextView(v, com.facebook.R.id.title).setText(this.mItems[position].getName());

		return v;
		
	}

	@Override
	public int getCount()
	{
		// Must stay in line with mItems, which getView indexes by position.
		return mItems.length;
	}
}
