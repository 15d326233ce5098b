/*
 * Supplies the place-filter settings as a lazily created singleton: a default sort id, a mapping
 * from sort id to menu position, and the two-entry sort menu built from string and drawable
 * resources. onClear drops the shared instance, so the next getInstance call builds a fresh one.
 */
package com.talvotro.ui.module.places.controller;

import android.content.Context;

import com.talvotro.ui.common.dto.TrivialListItem;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;

public class FilterPlacesController  extends  FilterFragmentController{
	private static FilterPlacesController filterFragmentController;
	public static final int PLACE_SORT_ID_RATING = 0;
	public static final int PLACE_SORT_ID_NEARBYME  = 1;
	
	private FilterPlacesController(){
		super(FilterType.PLACE);
	}
	
	public static  FilterPlacesController getInstance (){
		if (filterFragmentController == null){
			filterFragmentController = new FilterPlacesController ();
		}
		return filterFragmentController;
	}
	@Override
	public void onClear() {
		super.onClear();
		filterFragmentController = null;
	}

	@Override
	public int getDefaultSortID() {
		return PLACE_SORT_ID_RATING;
	}

	@Override
	public int getSortIndex(int sortId) {
		
		switch (sortId) {
		default:
		// Ids other than 0 and 1 fall through to the rating case, so any unknown sort id maps to
		// position 0.
		case (PLACE_SORT_ID_RATING):
			return 0;
		case (PLACE_SORT_ID_NEARBYME):
			return 1;
		}
	}

	@Override
	public TrivialListItem[] getSortList(Context mContext) {
		// Array positions match getSortIndex, with rating at 0 and nearby at 1.
		TrivialListItem[] sortItems = new TrivialListItem[2];
		TrivialListItem trivialListItem = new TrivialListItem(PLACE_SORT_ID_RATING,
				R.drawable.sortby_rate_icon, ResourceUtility.getString(
						mContext, R.string.rating));
		sortItems[0] = trivialListItem;
		trivialListItem = new TrivialListItem(PLACE_SORT_ID_NEARBYME,
				R.drawable.sortby_nearby_icon, ResourceUtility.getString(
						mContext, R.string.near_by));
		sortItems[1] = trivialListItem;
		return sortItems;
	}

	

	
}
