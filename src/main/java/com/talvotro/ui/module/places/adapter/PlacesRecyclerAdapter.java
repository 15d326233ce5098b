/*
 * Binds place search results into RecyclerView rows; the base class takes the data list and the
 * CustomRecyclerView, and this subclass supplies the place row layout and its binding.
 * onCreateMainViewItem fills one ViewHolderPlaces from a Place: title, parent name, thumbnail,
 * zone, group name, rating, distance and promoted styling. Clicking a row opens the place details
 * screen, and the pop-up button lazily creates a detail dialog that the holder keeps.
 */
package com.talvotro.ui.module.places.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvotro.model.business.module.places.dto.CategoryCriteria;
import com.talvotro.model.business.module.places.dto.Place;
import com.talvotro.model.business.module.places.dto.Places;
import com.talvotro.model.business.module.places.dto.SearchKeyword;
import com.talvotro.model.dto.General;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.Adapter.ICityBaseRecyclerWithAdsAdapter;
import com.talvotro.ui.module.places.dialog.PlacePoPuPDilaog;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;
import com.renronor.library.ui.recycleView.view.CustomRecyclerView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PlacesRecyclerAdapter extends ICityBaseRecyclerWithAdsAdapter<Place> {

	Context context;

	public PlacesRecyclerAdapter(Context mContext, List<Place> places, CustomRecyclerView mRecyclerView) {
		super(mContext, mRecyclerView, places);
		this.context = mContext;
	}


	@Override
	public RecyclerView.ViewHolder onCreateMainViewHolderItem(ViewGroup parent, int viewType) {
		// Every main item uses the same row layout; the view types handled by the base class do
		// not reach this method's choice of layout.
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.places_place_item_search_view, parent, false);
		ViewHolderPlaces vh = new ViewHolderPlaces(v);
		return vh;
	}


	@Override
	public void onCreateMainViewItem(final RecyclerView.ViewHolder holderView, int position) {
		final ViewHolderPlaces holder = ((ViewHolderPlaces) holderView);
		final Place mPlaceItem = getItem(position);

		// A null title skips the update, so a recycled holder keeps whatever title it had before.
		if (mPlaceItem.getTitle() != null) {
			holder.placeName.setText(mPlaceItem.getTitle());
		}
		// The parent line is collapsed with GONE rather than INVISIBLE, so rows without a parent
		// take up no space for it.
		if (!ValidationUtility.isEmpty(mPlaceItem.getParent_name())) {
			holder.placeParent.setText(mPlaceItem.getParent_name());
			holder.placeParent.setVisibility(View.VISIBLE);

		} else {
			holder.placeParent.setText("");
			holder.placeParent.setVisibility(View.GONE);
		}
		Picasso.with(context).load(mPlaceItem.getThumbnail2()).placeholder(R.drawable.placeholder_top_loading).error(R.drawable.placeholder_top_loading).into(holder.placeImage);

		// A zone with no known name leaves the text empty, which also clears text left by a
		// recycled row.
		String zone2 = General.getInstance().getSmallLocationName("" + mPlaceItem.getZone());

		if (zone2 != null)
			holder.placeZone.setText(zone2);
		else
			holder.placeZone.setText("");

		// Category and group must be numeric strings, or parseInt throws; a group name is only
		// looked up when both are above 0.
		if (Integer.parseInt(mPlaceItem.getCategory()) > 0 && Integer.parseInt(mPlaceItem.getGroup()) > 0) {

			String groupName = "";
			// The break only leaves the inner loop, so the scan goes on through later categories,
			// and the last match wins if a group id appears under several categories.
			for (CategoryCriteria category : Places.getInstance().getCategories().getItems()) {
				for (SearchKeyword group : category.getGroups()) {
					if (group.getId().equals(mPlaceItem.getGroup())) {
						groupName = group.getName();
						break;
					}
				}
			}
			holder.placeCategory.setText(groupName);
		} else {
			holder.placeCategory.setText("");
		}

		// A negative rating hides the rating block, and a rating of exactly 0 shows the nil string
		// instead of "0.0".
		if (mPlaceItem.getAverage_rating() >= 0) {
			holder.view1.setVisibility(View.VISIBLE);
			holder.placeRating.setVisibility(View.VISIBLE);
			holder.searchitem_fav_icon.setVisibility(View.VISIBLE);
			if (mPlaceItem.getAverage_rating() == 0) {
				holder.placeRating.setText(ResourceUtility.getString(context, R.string.nil));

			} else {
				// Formatted to one decimal in the default locale, e.g. 3.76 shows as "3.8".
				holder.placeRating.setText(String.format("%.1f", mPlaceItem.getAverage_rating()));
			}

		} else {
			holder.view1.setVisibility(View.GONE);
			holder.placeRating.setVisibility(View.GONE);
			holder.searchitem_fav_icon.setVisibility(View.GONE);
		}

		// This block runs after the rating block, so it alone decides view1's final visibility: a
		// row with a rating but no distance ends with view1 hidden.
		if (mPlaceItem.getDistance() > 0) {
			holder.view1.setVisibility(View.VISIBLE);
			holder.searchitem_distance_icon.setVisibility(View.VISIBLE);
			holder.placeDistance.setVisibility(View.VISIBLE);
			if (mPlaceItem.getDistance() > 100) {
				// Distances over 100 are divided by 1000 and shown to two decimals, e.g. 1534.0
				// becomes "1.53" plus the kilometer string.
				String distanceString = String.format("%.2f", mPlaceItem.getDistance() / 1000);
				holder.placeDistance.setText(distanceString + " " + ResourceUtility.getString(context, R.string.KiloMeter));
			} else {
				// Distances from just above 0 up to 100 are shown as they are, followed directly
				// by the meter string with no space.
				holder.placeDistance.setText(mPlaceItem.getDistance() + ResourceUtility.getString(context, R.string.meter));
			}
		} else {
			holder.view1.setVisibility(View.GONE);
			holder.searchitem_distance_icon.setVisibility(View.GONE);
			holder.placeDistance.setVisibility(View.GONE);

		}


		// The button is made invisible but still receives the click listener set below.
		holder.popUpButton.setVisibility(View.INVISIBLE);

		holder.popUpButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// The dialog is built for the place bound when it is first clicked and then kept
				// on the holder for later clicks.
				if (holder.placeDetailDialog == null) {
					holder.placeDetailDialog = new PlacePoPuPDilaog(context, mPlaceItem);
				}

				holder.placeDetailDialog.show();
			}
		});

		// A positive distinction level switches the row to the promoted background, shows the
		// promoted label and selects the image.
		if (mPlaceItem.getDistinction_level() > 0) {

			setItemSelected(holder);

		} else {
			setItemNotSelected(holder);

		}

		holder.mainView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				UIManager.getInstance().openPlaceDetailsActivity(mPlaceItem.getId());
			}

		});


	}

	private void setItemSelected(ViewHolderPlaces holder) {
		holder.parentLayout.setBackgroundResource(R.drawable.places_view_promoted_bg_selector);
		holder.tvPlacePromoted.setVisibility(View.VISIBLE);
		holder.placeImage.setSelected(true);
	}

	private void setItemNotSelected(ViewHolderPlaces holder) {
		holder.parentLayout.setBackgroundResource(R.drawable.places_view_bg_selector);
		holder.tvPlacePromoted.setVisibility(View.GONE);
		holder.placeImage.setSelected(false);

	}

	/**
	 * Looks up each subview of the row once through ResourceUtility and also holds the lazily
	 * created pop-up dialog for that row.
	 */
	public class ViewHolderPlaces extends RecyclerView.ViewHolder {
		private View mainView;
		private ImageView placeImage;
		private TextView placeName;
		private TextView placeZone;
		private TextView placeParent;
		private TextView placeCategory;
		private TextView placeDistance;
		private TextView placeRating;
		private ImageView searchitem_fav_icon;
		private View view1;
		private ImageView searchitem_distance_icon;
		private ImageButton popUpButton;
		private PlacePoPuPDilaog placeDetailDialog;
		private LinearLayout parentLayout;
		private TextView tvPlacePromoted;


		public ViewHolderPlaces(View row) {
			super(row);
			mainView = row;
			placeImage = ResourceUtility.getImageView(row, R.id.placeImage);
			placeName = ResourceUtility.getTextView(row, R.id.searchitem_title_textview);
			placeParent = ResourceUtility.getTextView(row, R.id.searchitem_parent_title_textview);
			placeZone = ResourceUtility.getTextView(row, R.id.searchitem_zone_textview);

			placeCategory = ResourceUtility.getTextView(row, R.id.searchitem_category_textview);

			placeRating = ResourceUtility.getTextView(row, R.id.searchitem_rating_text);
			view1 = ResourceUtility.getView(row, R.id.view1);
			searchitem_fav_icon = ResourceUtility.getImageView(row, R.id.searchitem_fav_icon);
			placeDistance = ResourceUtility.getTextView(row, R.id.searchitem_distance_text);
			searchitem_distance_icon = ResourceUtility.getImageView(row, R.id.searchitem_distance_icon);

			popUpButton = ResourceUtility.getImageButton(row, R.id.popUpBtn);
			parentLayout = ResourceUtility.getLinearLayout(row, R.id.parentLayout);
			tvPlacePromoted = ResourceUtility.getTextView(row, R.id.tvPlacePromoted);

		}
	}
}
