/*
 * Hosts the second add-place page, embedding location, search and social-contact blocks as child
 * fragments and exposing each through a getter for the code that collects the form. Each block is
 * looked up in the child fragment manager first and created only when missing, so recreating the
 * view does not add a second copy. Arguments may carry a PlaceDetails under placeDetailsItemName,
 * which initializeAfterCreate checks before calling fillFragmentFieldsWithData. The fragment also
 * listens for touches on the parent layout.
 */
package com.talvotro.ui.module.places.fragment;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.talvotro.model.business.module.places.dto.PlaceDetails;
import com.talvotro.ui.base.BaseFragment;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;

public class AddPlaceSecondFragment extends BaseFragment implements View.OnTouchListener{
	private  SocialContactInfoFragment mSocialContactInfoFragment;
	private  SearchInfoFragment mSearchInfoFragment;
	private  LocationInfoBlockFragment mLocationInfoBlockFragment;

	private PlaceDetails placeDetailsItem;
	/**
	 * Argument key; it differs from the first page's key, so each page needs its own entry.
	 */
	public  final String placeDetailsItemName="placeDetailsItem";
	
	@Override
	protected int getFragmentView() {
		return R.layout.places_add_place_frag2;
	}

	@Override
	protected void initializeOnCreate(Bundle savedInstanceState) {
	}

	@Override
	protected void initializeOnCreateView(View superView) {

		Bundle bundle=this.getArguments();
		if(bundle!=null){
			placeDetailsItem = (PlaceDetails)bundle.getSerializable(placeDetailsItemName);
		}
		LinearLayout mParentLayout = ResourceUtility.getLinearLayout(superView, R.id.parentLayout);
		mParentLayout.setOnTouchListener(this);
		// A recreated view finds the blocks that the child manager restored.
		mLocationInfoBlockFragment=(LocationInfoBlockFragment) getChildFragmentManager().findFragmentById(R.id.locationInfoBlock);
		if (mLocationInfoBlockFragment == null) {
			mLocationInfoBlockFragment=new LocationInfoBlockFragment();
			// As on the first page, commit() runs later, so the block's views do not exist yet
			// when this method returns.
			getChildFragmentManager().beginTransaction().add(R.id.locationInfoBlock,mLocationInfoBlockFragment).commit();
		}
		mSearchInfoFragment=(SearchInfoFragment) getChildFragmentManager().findFragmentById(R.id.searchInfoBlock);
		if (mSearchInfoFragment == null) {
			mSearchInfoFragment=new SearchInfoFragment();
			getChildFragmentManager().beginTransaction().add(R.id.searchInfoBlock,mSearchInfoFragment).commit();
		}
		mSocialContactInfoFragment=(SocialContactInfoFragment) getChildFragmentManager().findFragmentById(R.id.socialInfoBlock);
		if (mSocialContactInfoFragment == null) {
			mSocialContactInfoFragment=new SocialContactInfoFragment();
			getChildFragmentManager().beginTransaction().add(R.id.socialInfoBlock,mSocialContactInfoFragment).commit();
		}

	}
	/**
	 * These getters return null until initializeOnCreateView has run.
	 */
	public SocialContactInfoFragment getSocialContactInfoFragment() {
		return mSocialContactInfoFragment;
	}
	public SearchInfoFragment getSearchInfoFragment() {
		return mSearchInfoFragment;
	}
	public LocationInfoBlockFragment getLocationInfoBlockFragment() {
		return mLocationInfoBlockFragment;
	}

	@Override
	protected void initializeAfterCreate() {

		if (placeDetailsItem != null) {
			fillFragmentFieldsWithData();
		}
	}

	private void fillFragmentFieldsWithData() {

	}

	@Override
	protected void onFragmnentDestroy() {

	}

	// touch events on the parent layout are never consumed
	@Override
	public boolean onTouch( View v, MotionEvent event )
	{
		switch ( event.getAction() )
		{
			default:
				return false;
		}
	}


}
