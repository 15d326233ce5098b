/*
 * A popup that summarises one real-estate listing: a category title, a one-line description built
 * from type, area, floor and zone, the price, the provider name, contact rows and a thumbnail
 * loaded with Picasso. The constructor receives the item and sets the layout, and onCreate fills
 * the views. Tapping the address opens the map details screen if the play-services check passes.
 * The more button opens the full details screen through UIManager, and close dismisses the popup.
 * The service-listener callbacks do nothing.
 */
package com.talvotro.ui.module.realstate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvotro.model.business.module.common.dto.Zone;
import com.talvotro.model.business.module.realstate.dto.RealStateItem;
import com.talvotro.model.business.module.realstate.dto.RealStates;
import com.talvotro.model.dto.General;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.common.IcityIntent;
import com.talvotro.ui.module.home.dto.SlideMenuItem;
import com.talvotro.ui.module.places.utility.ContactDataUtility;
import com.talvotro.ui.module.places.utility.MapUtilities;
import com.talvotro.ui.module.realstate.activity.MapRealStateDetailsActivity;
import com.talvotro.ui.module.realstate.controller.RealStateController;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;
import com.renronor.library.engine.utilities.LogUtility;
import com.renronor.library.engine.utilities.NumberFormatUtility;
import com.squareup.picasso.Picasso;

public class RealStateItemPoPuPDilaog extends Dialog implements
	OnServiceListener, View.OnClickListener {

    private Context context;

    private ImageView PlaceImageView;
    TextView mPlaceTitle;
    TextView mPlaceProviderTitle;
    TextView mPlaceBrief;
    private TextView realStateLabel;
    private TextView priceLabel;
    private TextView profileTextView;
    private static final String TAG = "RealStateItemPoPuPDilaog";


    private RealStateItem mRealStateItem;

    /**
     * requestWindowFeature has to be called before setContentView, which is why both happen here,
     * ahead of onCreate filling the views.
     */
    public RealStateItemPoPuPDilaog(Context context, RealStateItem item) {
	super(context, R.style.dialog);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.places_popup_dialog);
	this.context = context;
	mRealStateItem = item;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	// Category and type hold 1-based positions as strings, so category "2" selects items[1]. A
	// non-numeric or out-of-range value throws.
	ResourceUtility.getTextView(this, R.id.PlaceTitle).setText(RealStates.getInstance().getCategories().getItems()[Integer.parseInt(mRealStateItem.getCategory()) - 1].getName());

	PlaceImageView = ResourceUtility.getImageView(this, R.id.placeImage);
	realStateLabel = ResourceUtility.getTextView(this, R.id.PlaceProvider);
	realStateLabel.setVisibility(View.VISIBLE);
	// Each part is appended with a leading space and the result is trimmed at the end. Type
	// "Flat", area 120, floor 3 and zone "North" give the type, then 120 with the meter string,
	// the floor title, and the zone name.
	String itemTitle ="";
	if(!ValidationUtility.isEmpty(mRealStateItem.getType())){
	    itemTitle = RealStates.getInstance().getType().getItems()[Integer.parseInt(mRealStateItem.getType()) - 1].getName();
	}
	// An area of zero or less is left out. A floor below 0 is left out, so floor 0 is still shown,
	// and getFloorTitle may add only a space that the trim removes.
	if (mRealStateItem.getArea() > 0) {
	    itemTitle = itemTitle+ " " + mRealStateItem.getArea()+ResourceUtility.getString(getContext(),R.string.meter);
	}
	if(mRealStateItem.getFloor()> -1) {
         itemTitle = itemTitle + " " + RealStateController.getFloorTitle(mRealStateItem.getFloor());
     }

	// Zone data is looked up by the zone id as a string. A null result leaves the zone out.
	Zone zone = General.getInstance().getZoneData(""+mRealStateItem.getZone());
	if(zone != null)
	    itemTitle = itemTitle+" "+zone.getName();
	// When nothing was collected, the label is visible but keeps the text from the layout.
	if(!ValidationUtility.isEmpty(itemTitle)){
	    realStateLabel.setText(itemTitle.trim());
	}


	priceLabel = ResourceUtility.getTextView(this, R.id.PlaceProviderTitle);
	priceLabel.setVisibility(View.VISIBLE);
	// An announced price that is empty leaves the price label unchanged. A price_announced value
	// of zero or less shows the un-announced text instead.
	if(mRealStateItem.getPrice_announced()>0) {
	    if(!ValidationUtility.isEmpty(mRealStateItem.getPrice())) {
		// Logs the formatted price before displaying it. The price string is parsed in both
		// places, so non-numeric text throws here.
		LogUtility.writeInfoLog("price",
			NumberFormatUtility.getInstance().priceWithDecimalCurrencyFormat(Double.parseDouble(mRealStateItem.getPrice())));
		priceLabel.setText(ResourceUtility.getString(getContext(), R.string.priceTitle) + " " + NumberFormatUtility
			.getInstance().priceWithDecimalCurrencyFormat(Double.valueOf(Double.parseDouble(mRealStateItem.getPrice()))) + " " + ResourceUtility.getString(context,
			R.string.currency));
	    }
	}
	else
	    priceLabel.setText(ResourceUtility.getString(getContext(),
		    R.string.priceTitle) + " " + ResourceUtility.getString(getContext(),R.string.price_un_announced));

	ResourceUtility.getImageButton(this, R.id.popUpCloseBtn).setOnClickListener(this);
	// The location button is hidden, so its onClick case cannot be reached by tapping it.
	ResourceUtility.getImageButton(this, R.id.popUpLocationBtn).setVisibility(View.GONE);
	ImageButton reviewBtn = ResourceUtility.getImageButton(this, R.id.popUpLikeBtn);
	reviewBtn.setOnClickListener(this);
	ImageButton favBtn = ResourceUtility.getImageButton(this, R.id.popUpFavBtn);
	favBtn.setOnClickListener(this);
	ImageButton cmoreBtn = ResourceUtility.getImageButton(this, R.id.popUpCMoreBtn);
	cmoreBtn.setOnClickListener(this);



	ResourceUtility.getImageView(this, R.id.hotlineIcon).setBackgroundResource(R.drawable.popup_profile_icon);
	profileTextView = ResourceUtility.getTextView(this, R.id.hotlineTxtView);
	// An empty provider name, or the literal "NA", shows the not-available string.
	if(ValidationUtility.isEmpty(mRealStateItem.getProvider().getName())||mRealStateItem.getProvider().getName().equals("NA")){
	    profileTextView.setText(ResourceUtility.getString(getContext(),R.string.not_available));
	}
	else {
	    profileTextView.setText(mRealStateItem.getProvider().getName());
	}

	// The single phone number is wrapped in a one-element array because the helper takes a list of
	// numbers.
	String[] phoneArray = new String[1];
	phoneArray[0] = mRealStateItem.getPhone_number();
	ContactDataUtility.getInstance().setPhoneNumbers(context,
		ResourceUtility.getLinearLayout(this, R.id.phoneTxtViewLayout),
		phoneArray);
	ContactDataUtility.getInstance().setEmailAddress(context,
		ResourceUtility.getTextView(this, R.id.emailTxtView),
		mRealStateItem.getEmail());
	ContactDataUtility.getInstance().setAddress(context,
		ResourceUtility.getTextView(this, R.id.addressTxtView),
		mRealStateItem.getAddress(), new View.OnClickListener() {

		    @Override
		    public void onClick(View v) {
			// The map screen opens only when the play-services check passes. The item goes into
			// the intent as the "realstate_item" extra.
			if(MapUtilities.getInstance().
				checkPlayServices(context)){
			    IcityIntent mapIntent = new IcityIntent(context,MapRealStateDetailsActivity.class, SlideMenuItem.RESLESTATE);
			    mapIntent.putExtra("realstate_item",mRealStateItem);
			    UIManager.getInstance().startActivity(context, mapIntent);
			}

		    }

		});
	// The website row is hidden for real-estate items.
	ResourceUtility.getImageView(this, R.id.websiteIcon)
		.setVisibility(View.GONE);
	ResourceUtility.getTextView(this, R.id.websiteTxtView)
		.setVisibility(View.GONE);
	// The loading drawable is used both as the placeholder and as the image shown on error.
	Picasso.with(getContext())
		.load(mRealStateItem.getThumbnail())
		.placeholder(R.drawable.loading).error(R.drawable.loading)
		.into(PlaceImageView);




    }

    public ImageView getPlaceImageView() {
	return PlaceImageView;
    }






    @Override
    public <T> void update(short serviceId, T data) {

    }

    @Override
    public void onDetachedFromWindow() {
	super.onDetachedFromWindow();
    }

    @Override
    public <T> void onError(short serviceId, int errorCode, T msg) {

    }

    @Override
    public void onClick(View v) {

	// Close dismisses the popup. More opens the details screen by item id and leaves the popup
	// open. The favourite, location and comment cases only show a toast.
	switch (v.getId()) {
	    case R.id.popUpCloseBtn:
		this.dismiss();
		break;
	    case R.id.popUpLocationBtn:
		Toast.makeText(getContext(), "Loc req", Toast.LENGTH_LONG).show();
		break;
	    case R.id.popUpFavBtn:
		Toast.makeText(getContext(), "fav req out of scope", Toast.LENGTH_LONG).show();
		break;
	    case R.id.popUpCommentBtn:
		Toast.makeText(getContext(), "comm req", Toast.LENGTH_LONG).show();

		break;
		case R.id.popUpCMoreBtn:
		    UIManager.getInstance().openRealEstateDetailsActivity(mRealStateItem.getId());
	            break;
	    default:
		break;
	}
    }


}
