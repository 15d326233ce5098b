/*
 * Hosts the first add-place page, made of a basic-info block and a contact-info block embedded as
 * child fragments, and exposes both so a caller can run their validation and read their parameter
 * maps. A PlaceDetails passed in the arguments under placeItemDetailsName is read when the view is
 * created and, if present, triggers fillFragmentFieldsWithData after creation.
 */
package com.talvotro.ui.module.places.fragment;

import android.os.Bundle;
import android.view.View;

import com.talvotro.model.business.module.places.dto.PlaceDetails;
import com.talvotro.ui.base.BaseFragment;
import com.renronor.icity.R;
import com.renronor.library.engine.utilities.LogUtility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class AddPlaceFirstFragment extends BaseFragment{

	private static final String TAG = "AddPlaceFirstFragment";
	Map<String, String> addPlaceParams;
	private  BasicInfoBlockAddPlaceFragmnet mBasicInfoBlockAddPlaceFragmnet;
	private ContactInfoBlockAddPlaceFragmnet  mContactInfoBlockAddPlaceFragmnet;

	private PlaceDetails placeItemDetails;
	/**
	 * Argument key; the caller must store a Serializable PlaceDetails under this exact string.
	 */
	public final String placeItemDetailsName="placeItemDetails";

	@Override
	protected int getFragmentView() {
		return R.layout.places_add_place_frag1;
	}

	@Override
	protected void initializeOnCreate(Bundle savedInstanceState) {
	}

	@Override
	protected void initializeOnCreateView(View superView) {
		Bundle bundle=this.getArguments();
		if(bundle!=null){
			placeItemDetails = (PlaceDetails)bundle.getSerializable(placeItemDetailsName);
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date date = new Date();
		Calendar cal = Calendar.getInstance();
		// Logs the time the screen is entered, formatted as year/month/day with 24-hour time.
		LogUtility.writeDebugLog("Time","enter screen time  time "+ dateFormat.format(cal.getTime()));
		// A recreated view finds the blocks that the child manager restored.
		mBasicInfoBlockAddPlaceFragmnet=(BasicInfoBlockAddPlaceFragmnet) getChildFragmentManager().findFragmentById(R.id.basicInfoBlock);
		if (mBasicInfoBlockAddPlaceFragmnet == null) {
			mBasicInfoBlockAddPlaceFragmnet=new BasicInfoBlockAddPlaceFragmnet();
			// commit() is asynchronous, so the new block is not yet attached or inflated when this
			// method returns.
			getChildFragmentManager().beginTransaction().add(R.id.basicInfoBlock,mBasicInfoBlockAddPlaceFragmnet).commit();
		}
		mContactInfoBlockAddPlaceFragmnet=(ContactInfoBlockAddPlaceFragmnet) getChildFragmentManager().findFragmentById(R.id.contactInfoBlock);
		if (mContactInfoBlockAddPlaceFragmnet == null) {
			mContactInfoBlockAddPlaceFragmnet=new ContactInfoBlockAddPlaceFragmnet();
			getChildFragmentManager().beginTransaction().add(R.id.contactInfoBlock,mContactInfoBlockAddPlaceFragmnet).commit();
		}

	}

	@Override
	protected void initializeAfterCreate() {
		if (placeItemDetails != null) {
			fillFragmentFieldsWithData();
		}
	}
	private void fillFragmentFieldsWithData() {
	}
	@Override
	protected void onFragmnentDestroy() {
	}


	/**
	 * Returns null before initializeOnCreateView runs; right after it, the block may still lack
	 * its views until the pending commit executes.
	 */
	public BasicInfoBlockAddPlaceFragmnet getBasicInfoBlockAddPlaceFragmnet() {
		return mBasicInfoBlockAddPlaceFragmnet;
	}

	public ContactInfoBlockAddPlaceFragmnet getContactInfoBlockAddPlaceFragmnet() {
		return mContactInfoBlockAddPlaceFragmnet;
	}
}
