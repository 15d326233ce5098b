/*
 * Draws the map info window for a place marker from a single layout that is inflated once and
 * refilled for each marker. The caller first passes the clicked item to updateInfoWindow, and
 * getInfoWindow then copies that place's title, zone name and average rating into the shared view.
 * The context must be an Activity, because the constructor casts it to get the layout inflater.
 */
package com.talvotro.ui.module.places.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.talvotro.model.business.module.places.dto.Place;
import com.talvotro.model.dto.General;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;

public class PlaceInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

	private Activity mContext;
	private Place clickedClusterItem;
	private View view;
	private TextView placeTitle;
	private TextView placeZone;
	private RatingBar placeRating;

	public PlaceInfoWindowAdapter(Context context) {
		mContext = (Activity)context;

		view = mContext.getLayoutInflater().inflate(R.layout.map_place_marker, null);
	}

	/**
	 * Ignores null and anything that is not a Place, so the previously stored place stays in
	 * effect in those cases.
	 */
	public <T> void updateInfoWindow(T item) {
		if (item != null && item instanceof Place) {
			clickedClusterItem = (Place) item;
		}
	}

	@Override
	public View getInfoWindow(Marker marker) {

		placeTitle = ResourceUtility.getTextView(view, R.id.place_Title);
		placeZone = ResourceUtility.getTextView(view, R.id.place_Zone);
		placeRating = ResourceUtility.getRatingBar(view, R.id.place_ratingBar);

		// With no place stored yet, the view is returned with whatever its layout or an earlier
		// place left in it.
		if (clickedClusterItem != null) {

			// A null title leaves the previous place's title in the view, since the same view is
			// reused for each marker.
			if (clickedClusterItem.getTitle() != null) {
				placeTitle.setText(clickedClusterItem.getTitle());
			}

			// The zone is turned into a string key by concatenating it with an empty string; an
			// unknown zone gives null and clears the text.
			String zone = General.getInstance().getSmallLocationName("" + clickedClusterItem.getZone());

			if (zone != null)
				placeZone.setText(zone);
			else
				placeZone.setText("");

			placeRating.setRating(clickedClusterItem.getAverage_rating());

		}
		return view;
	}

	@Override
	public View getInfoContents(Marker marker) {

		// For a marker whose window is showing, hiding and showing it again makes the map ask this
		// adapter for the window once more; returning null leaves the contents to the view from
		// getInfoWindow.
		if (marker != null && marker.isInfoWindowShown()) {
			marker.hideInfoWindow();
			marker.showInfoWindow();

		}

		return null;
	}

}
