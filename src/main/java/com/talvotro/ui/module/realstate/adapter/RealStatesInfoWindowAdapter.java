/*
 * Builds the Google Maps info window for a real estate marker from the item most recently passed
 * to updateInfoWindow, so that call must come before the window is shown. getInfoWindow inflates a
 * fresh layout each time and fills three lines, each one made by joining the parts that are
 * present with " - ".
 */
package com.talvotro.ui.module.realstate.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.talvotro.model.business.module.realstate.dto.RealStateItem;
import com.talvotro.model.business.module.realstate.dto.RealStates;
import com.talvotro.model.dto.General;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;

public class RealStatesInfoWindowAdapter implements  GoogleMap.InfoWindowAdapter {

	private View view;

	private RealStateItem clickedClusterItem;

	private TextView line1;
	private TextView line2;
	private TextView line3;

	Marker selectedMarker;

	private Activity mContext;

	public RealStatesInfoWindowAdapter(Context context) {
		mContext = (Activity)context;
	}

	@Override
	public View getInfoWindow(Marker marker) {

		view = mContext.getLayoutInflater().inflate(R.layout.map_realstate_marker, null);

		line1 = ResourceUtility.getTextView(view, R.id.line1);
		line2 =  ResourceUtility.getTextView(view, R.id.line2);
		line3 =  ResourceUtility.getTextView(view, R.id.line3);

		// If no item has been chosen yet, the inflated layout is returned with its default texts.
		if(clickedClusterItem != null) {

			String realStateStr = null;

			if(clickedClusterItem.getType() != null && !ValidationUtility.isEmpty(clickedClusterItem.getType())) {
				// Type and category codes are 1-based. With type "2" and category "3", line1
				// becomes the type name at index 1, then " - ", then the category name at index 2.
				realStateStr = RealStates.getInstance().getType().getItems()[Integer.parseInt(clickedClusterItem.getType()) - 1].getName();
			}

			if(clickedClusterItem.getCategory() != null && !ValidationUtility.isEmpty(clickedClusterItem.getCategory())) {

				if(realStateStr == null) {
					realStateStr = "";
				} else {
					realStateStr += " - ";
				}

				realStateStr += RealStates.getInstance().getCategories().getItems()[Integer.parseInt(clickedClusterItem.getCategory()) - 1].getName();
			}

			line1.setText(realStateStr);

			realStateStr = null;

			// Area is shown only when it is positive; an area of 120 becomes 120 followed by the
			// meter string.
			if(clickedClusterItem.getArea() != null && clickedClusterItem.getArea() > 0) {
				realStateStr = clickedClusterItem.getArea() + ResourceUtility.getString(mContext, R.string.meter);
			}

			// Floor is a 0-based index, and any value below 0 leaves it out of the line.
			if(clickedClusterItem.getFloor() > -1) {

				if(realStateStr == null) {
					realStateStr = "";
				} else {
					realStateStr += " - ";
				}

				realStateStr += RealStates.getInstance().getFloor().getItems()[clickedClusterItem.getFloor()].getName();
			}

			line2.setText(realStateStr);

			realStateStr = null;

			String zoneStr = General.getInstance().getSmallLocationName(clickedClusterItem.getZone() + "");

			if(zoneStr != null) {

				if(realStateStr == null) {
					realStateStr = "";

				} else {
					realStateStr += " - ";
				}

				realStateStr += zoneStr;
			}

			line3.setText(realStateStr);
		}
		return view;

	}

	@Override
	public View getInfoContents(Marker marker) {
		// Hiding and then showing a window that is already shown makes the map ask for it again,
		// which rebuilds it from the current item.
		if(marker != null && marker.isInfoWindowShown()) {
			marker.hideInfoWindow();
			marker.showInfoWindow();
		}
		return null;
	}

	public<T> void updateInfoWindow (T item) {

		// A null item or an item of any other type is ignored, and the previous item stays.
		if(item != null && item instanceof RealStateItem) {
			clickedClusterItem = (RealStateItem)item;
		}

	}

}
