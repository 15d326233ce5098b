/*
 * Fills a layout with icons for the known facilities of places or real states. The full icon marks
 * facilities the item has, and a "_dem" variant marks the rest. Tapping an icon shows the
 * facility's name in a sticky one-item popup. Instances come from a lazily created singleton.
 */
package com.talvotro.ui.module.places.utility;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvotro.model.business.module.places.dto.Places;
import com.talvotro.model.business.module.places.dto.SearchKeyword;
import com.talvotro.model.business.module.popup.dto.ActionItem;
import com.talvotro.model.business.module.realstate.dto.RealStates;
import com.talvotro.ui.module.popup.view.QuickAction;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;

import java.util.Arrays;

public class InfoTabUtility {

	private static InfoTabUtility mInfotabInstance;
	
	private InfoTabUtility() {		
	}
	
	public static InfoTabUtility getInstance(){
		if(mInfotabInstance==null){
			mInfotabInstance = new InfoTabUtility();
		}
		return mInfotabInstance;
	}
	
	/**
	 * mFacilities holds the ids of facilities the item has; null is taken to mean none, so every
	 * icon takes its "_dem" form.
	 */
	public void setFacilitiesIcons(final Context context, LinearLayout mFacilitiesLayout, String[] mFacilities,int facilityType) {
		 SearchKeyword[] mainFacilityList = null;
		 String moduleIdntifier = null;
		// 1 = places, 2 = real states
		if (facilityType == 1) {
			mainFacilityList = Places.getInstance().getFacilities()
					.getItems();
			moduleIdntifier = "places_facilities";
		} else if (facilityType == 2) {
			mainFacilityList = RealStates.getInstance()
					.getFacilities().getItems();
			moduleIdntifier = "realstates_facilities";
		}
		
		
		if (mFacilities != null) {
			for (final SearchKeyword facility : mainFacilityList) {
				// Drawable name is the module's thumbnail name; in this branch a facility whose
				// drawable lookup gives 0 or -1 gets no icon at all.
				int iconId = ResourceUtility.getIdentifier(context, "com.renronor.icity:drawable/"
						+ facility.getLogo_Thumbnail(moduleIdntifier), null, null);
				if (iconId != 0 && iconId != -1) {
					final ImageView facilityIcon = new ImageView(context);
					facilityIcon.setPadding(10, 10, 10, 10);
					// A facility the item lacks shows its "_dem" drawable, or
					// facilities_default_small when that drawable is not found (identifier 0).
					if (!Arrays.asList(mFacilities).contains(facility.getId())) {
						int iconIdDem = ResourceUtility.getIdentifier(context,
								"com.renronor.icity:drawable/"
										+ facility.getLogo_Thumbnail(moduleIdntifier)
										+ "_dem", null, null);
						// Set before the check and replaced by the default when the id is 0.
						facilityIcon.setImageResource(iconIdDem);
						if (iconIdDem == 0) {
							facilityIcon
									.setImageResource(R.drawable.facilities_default_small);
						}
					} else {
						facilityIcon.setImageResource(iconId);
					}

					facilityIcon.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {	
							addInfoToolTipView(context,facility.getName(),facilityIcon);
						}
					});
					mFacilitiesLayout.addView(facilityIcon);
				}

			}

		} else {
			// With no list, every keyword gets a "_dem" icon, without the presence check made in
			// the branch above.
			for (final SearchKeyword facility : mainFacilityList) {
				final ImageView facilityIcon = new ImageView(context);
				facilityIcon.setPadding(10, 10, 10, 10);

				int iconIdDem = ResourceUtility.getIdentifier(context,
						"com.renronor.icity:drawable/"
								+ facility.getLogo_Thumbnail(moduleIdntifier)
								+ "_dem", null, null);
				facilityIcon.setImageResource(iconIdDem);
				facilityIcon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						addInfoToolTipView(context,facility.getName(),facilityIcon);
					}
				});
				mFacilitiesLayout.addView(facilityIcon);
			}

		}

	}
	
	/**
	 * Anchors a popup holding one sticky item with the given title on the tapped icon.
	 */
	private void addInfoToolTipView(Context context,String tilte,ImageView facilityView) {
		 QuickAction quickActionFcilitesInfo = new QuickAction(context,
				 1,true);
		 ActionItem actionItem = new ActionItem(1,tilte);
		 actionItem.setSticky(true);		 
		 quickActionFcilitesInfo.addActionItem(actionItem);
		 quickActionFcilitesInfo.show(facilityView);
	}
	
}
