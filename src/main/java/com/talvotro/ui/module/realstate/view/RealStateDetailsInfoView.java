/*
 * Fills an inflated real-estate details tab from one RealStateItemDetails. setRealStateItemDetails
 * stores the item, then fills the publish date and view count, the title and text fields, the
 * price and category, the provider link row, the facilities, and the provider view, in that order.
 * Most text fields are shown only when the value is present and differs from the "not available"
 * string. Type, category, finishing and direction are 1-based codes used as indexes into
 * RealStates singleton arrays. adMob runs separately: it loads the banner and reveals it only
 * after a successful load.
 */
package com.talvotro.ui.module.realstate.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvotro.model.business.module.common.dto.Zone;
import com.talvotro.model.business.module.realstate.dto.RealStateItemDetails;
import com.talvotro.model.business.module.realstate.dto.RealStates;
import com.talvotro.model.dto.General;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.view.ICityGoogleAdsView;
import com.talvotro.ui.common.customview.ProviderView;
import com.talvotro.ui.module.places.utility.InfoTabUtility;
import com.talvotro.ui.module.realstate.controller.RealStateController;
import com.talvotro.ui.module.realstate.fragment.RealStateItemDetailsFragment;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;
import com.renronor.library.common.DateUtilities;
import com.renronor.library.engine.utilities.ExternalAppUtility;
import com.renronor.library.engine.utilities.NumberFormatUtility;
import com.renronor.library.ui.recycleView.interfaces.OnLoadData;

public class RealStateDetailsInfoView extends LinearLayout {

	private RealStateItemDetails realStateDetails;
	private Context context;
	public ProviderView mProviderView;
	private LinearLayout mFacilitiesLayout;
	private TextView providerTitle;
	public RelativeLayout more_details_layout;

	private static final String myProfilesPath = "ICity/profiles";

	public RealStateDetailsInfoView(Context context, AttributeSet attr) {
		super(context, attr);
		initView(context);
	}

	public RealStateDetailsInfoView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.realstate_details_info_tab, this);
	}

	/**
	 * If loading fails, the banner keeps the visibility set in the layout.
	 */
	public void adMob() {

		final ICityGoogleAdsView google_ads_banner = (ICityGoogleAdsView) findViewById(R.id.google_ads_banner);

		google_ads_banner.loadData(new OnLoadData() {
			@Override
			public void onAdLoaded() {
				google_ads_banner.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdFailedToLoad(int i) {
			}
		});
	}

	private void reInitPublishdateAndNumOfViews() {
		// The publish date is shown only for a positive timestamp, while the view count is always
		// formatted into its string resource and shown.
		if (realStateDetails.getPublished_date() > 0) {
			TextView publishDateTxtView = ResourceUtility.getTextView(
					this,R.id.realestate_publish_date_textview);
			publishDateTxtView.setText(DateUtilities
					.formatDate(realStateDetails.getPublished_date()));
			publishDateTxtView.setVisibility(View.VISIBLE);
		}
		TextView numOfViewsTxtView = ResourceUtility.getTextView(
				this, R.id.realestate_numOfViews_date_textview);
		String numberOfViewsString = context.getString(
				R.string.realstates_details_info_views_title,
				realStateDetails.getNumber_of_viewing());
		numOfViewsTxtView.setText(numberOfViewsString);
		numOfViewsTxtView.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds the title from up to four parts. The area is joined with a space and the other parts
	 * with " - ", and each separator is added only when the label is not empty. For example, type
	 * "2", area 120, floor 3 and a known zone give "<name at index 1> 120<meter> - <floor title> -
	 * <zone name>". A non-numeric type throws NumberFormatException.
	 */
	private String getTitle() {

		String realStateLabelString = "";
		if (!ValidationUtility.isEmpty(realStateDetails.getType())) {
			realStateLabelString = RealStates.getInstance().getType()
					.getItems()[Integer.parseInt(realStateDetails.getType()) - 1]
					.getName();
		}
		if (realStateDetails.getArea() != null
				&& realStateDetails.getArea() > 0) {
			if (!realStateLabelString.equals("")) {
				realStateLabelString += " ";
			}

			realStateLabelString += (realStateDetails.getArea() + ResourceUtility
					.getString(getContext(), R.string.meter));
		}
		// Floor 0 is included, and only negative floors are skipped.
		if (realStateDetails.getFloor() > -1) {
			if (!realStateLabelString.equals("")) {
				realStateLabelString += (" - ");
			}
			realStateLabelString += RealStateController
					.getFloorTitle(realStateDetails.getFloor());
		}

		// The zone is looked up by its string form. A null result leaves the zone name out of the
		// title.
		Zone zone = General.getInstance().getZoneData(
				"" + realStateDetails.getZone());

		if (zone != null) {
			if (!realStateLabelString.equals("")) {
				realStateLabelString += " - ";
			}
			realStateLabelString += zone.getName();
		}
		return realStateLabelString;
	}

	private void initDescriptionAndTitle() {

		String title = getTitle();
		// An empty title leaves the view at its layout visibility.
		if (!TextUtils.isEmpty(title)) {
			TextView titleTextView = ResourceUtility.getTextView(
					this,R.id.titleTxt);
			titleTextView.setText(title);
			titleTextView.setVisibility(View.VISIBLE);
		}
		// The compound name is shown after the "inside compound" label and a space.
		if (!ValidationUtility.isEmpty(realStateDetails.getCompound_name())
				&& !realStateDetails.getCompound_name().equals(
						ResourceUtility.getString(getContext(),
								R.string.not_available))) {
			TextView insideCompound = ResourceUtility
					.getTextView(this,R.id.tvInsideCompound);
			insideCompound.setText(ResourceUtility.getString(context,
					R.string.realstates_inside_compound)
					+ " "
					+ realStateDetails.getCompound_name());
			insideCompound.setVisibility(View.VISIBLE);
		}
		if (!ValidationUtility.isEmpty(realStateDetails.getAddress())
				&& !realStateDetails.getAddress().equals(
						ResourceUtility.getString(getContext(),
								R.string.not_available))) {
			TextView realEstateAddress = ResourceUtility
					.getTextView(this,R.id.tvRealEstateAddress);
			realEstateAddress.setText(realStateDetails.getAddress());
			realEstateAddress.setVisibility(View.VISIBLE);
		}
		if (!ValidationUtility.isEmpty(realStateDetails.getDescription())
				&& !realStateDetails.getDescription().equals(
						ResourceUtility.getString(getContext(),
								R.string.not_available))) {
			TextView description = ResourceUtility
					.getTextView(this,R.id.descriptionTxt);
			description.setText(realStateDetails.getDescription());
			description.setVisibility(View.VISIBLE);
		}
	}

	private void reInitpriceAndcategory() {

		TextView priceTxtView = ResourceUtility
				.getTextView(this,R.id.priceTxt);
		// A formatted price is shown only when it is announced and the price text is non-empty.
		// Otherwise the "un-announced" string is shown. Double.parseDouble throws on non-numeric
		// text. Spaces pad both ends.
		if (realStateDetails.getPrice_announced() > 0
				&& !TextUtils.isEmpty(realStateDetails.getPrice())) {
			NumberFormatUtility.getInstance();
			priceTxtView.setText((" " + NumberFormatUtility
					.priceWithDecimalCurrencyFormat(Double
							.parseDouble(realStateDetails.getPrice())) + " "));

		} else {
			priceTxtView.setText((" " + ResourceUtility.getString(context,
					R.string.price_un_announced)));
		}

		// Any failure here, such as a null or non-numeric category or an index out of range, is
		// swallowed, and categoryTxt keeps its prior text.
		try {
			TextView categoryTxtView = ResourceUtility
					.getTextView(this,R.id.categoryTxt);

			categoryTxtView.setText(RealStates.getInstance().getCategories()
					.getItems()[Integer.parseInt(realStateDetails.getCategory()) - 1]
					.getName());
		} catch (Exception e) {

		}
	}

	public void setRealStateItemDetails(
			RealStateItemDetailsFragment realStateItemDetailsFragment,
			final RealStateItemDetails realStateDetails) {
		this.realStateDetails = realStateDetails;
		reInitPublishdateAndNumOfViews();
		initDescriptionAndTitle();
		reInitpriceAndcategory();
		providerTitle = (TextView) findViewById(R.id.providerTitle);
		more_details_layout = (RelativeLayout) findViewById(R.id.more_details_layout);

		// A valid ads URL turns the more-details row into a link that opens in an external app.
		// Without one, the row is hidden and the title reads "advertised by".
		if (URLUtil.isValidUrl(realStateDetails.getUrlAds())) {
			providerTitle.setText(R.string.channel_title);
			more_details_layout.setVisibility(View.VISIBLE);
			more_details_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ExternalAppUtility.openUrl(
							UIManager.getInstance().getCurrActivity(),
							realStateDetails.getUrlAds());
				}
			});
		} else {
			providerTitle.setText(R.string.advertised_by);
			more_details_layout.setVisibility(View.GONE);
		}

		mFacilitiesLayout = ResourceUtility.getLinearLayout(this,
				R.id.facilitiesLayout);
		mFacilitiesLayout.setVisibility(View.VISIBLE);

		InfoTabUtility.getInstance().setFacilitiesIcons(getContext(),
				mFacilitiesLayout, realStateDetails.getFacilities(),
				2);

		setAdditionalFacilitiesicons(context);

		// add Provider View
		mProviderView = (ProviderView) findViewById(R.id.providerViewLayout);
		// getProvider() must not be null, or this throws NullPointerException.
		mProviderView.setProviderInfo(realStateItemDetailsFragment,
				realStateDetails.getProvider().getId(), realStateDetails
						.getProvider().getName(), realStateDetails
						.getProvider().getUserType(), realStateDetails
						.getProvider().getThumbnail2(), realStateDetails
						.getId());

	}

	/**
	 * Empty or null text is replaced by the "not available" string, so every facility row shows
	 * something.
	 */
	private View setAddFacilitiesItem(View rootView, int id, String text,
			int drawableResid) {

		FinishingTextView itemfacilitiesTextView = (FinishingTextView) rootView
				.findViewById(id);
		itemfacilitiesTextView
				.setData(
						drawableResid,
						TextUtils
								.isEmpty(text) ? ResourceUtility.getString(
								getContext(), R.string.not_available) : text);
		return itemfacilitiesTextView;
	}

	/**
	 * Each call inflates a new row and appends it, so calling setRealStateItemDetails twice adds
	 * two rows.
	 */
	private void setAdditionalFacilitiesicons(Context context) {

		LinearLayout addtionalFacilitiesLayout = ResourceUtility.getLinearLayout(
				this,R.id.addtionalFacilitiesLayout);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater
				.inflate(
						R.layout.component_realestate_details_additional_facilities,
						null);

		String text = null;
		// A finishing code of 0 or less leaves text null, so the row falls back to "not
		// available". Direction, bedroom and bathroom below follow the same rule.
		if (realStateDetails.getFinishing() > 0) {
			text = RealStates.getInstance().getFinishing().getItems()[realStateDetails
					.getFinishing() - 1].getName();
		}
		setAddFacilitiesItem(view,
				R.id.realestate_details_Finishing, text,
				R.drawable.ic_tashteb);

		text = null;
		if (realStateDetails.getDirection() > 0) {
			text = RealStates.getInstance().getDirection().getItems()[realStateDetails
					.getDirection() - 1].getName();
		}
		setAddFacilitiesItem(view,
				R.id.realestate_details_direction, text,
				R.drawable.ic_directions);

		text = null;
		if (realStateDetails.getNumOfRoom() > 0) {
			text = realStateDetails.getNumOfRoom() + " "
					+ ResourceUtility.getString(getContext(), R.string.bedRoom);
		}

		setAddFacilitiesItem(view,
				R.id.realestate_details_bedroom, text,
				R.drawable.ic_bed_room);

		text = null;
		if (realStateDetails.getNumOfBathroom() > 0) {
			text = realStateDetails.getNumOfBathroom()
					+ " "
					+ ResourceUtility.getString(getContext(),
							R.string.bathRoom);
		}
		setAddFacilitiesItem(view,
				R.id.realestate_details_bathrrom, text,
				R.drawable.ic_toilet);

		addtionalFacilitiesLayout.addView(view);
	}
}
