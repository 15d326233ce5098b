/*
 * Collects a new place's images, title, address and description, and turns them into a parameter
 * map when validateBasicInfoBlockDataAndAddParamters is called. The views are bound in
 * initializeOnCreateView, so validation must not run before the view exists, and the map read
 * through getBasicInfoBloackMapParamters reflects the latest validation call.
 */
package com.talvotro.ui.module.places.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.BaseFragment;
import com.talvotro.ui.module.places.view.AddImagesHolder;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;

import java.util.HashMap;
import java.util.Map;

public class BasicInfoBlockAddPlaceFragmnet extends BaseFragment{

    // controls
	private AddImagesHolder mAddImagesHolder_AddPlace;
	private EditText titleAddPlace;
	private EditText addressAddPlace;
	private EditText descAddPlace;
	/**
	 * Rebuilt from scratch on every validation call, so entries from an earlier call never carry
	 * over.
	 */
	Map<String, String> addPlaceParams;

	@Override
	protected int getFragmentView() {
		return R.layout.places_addplace_basicinfoblock_frag;
	}

	@Override
	protected void initializeOnCreate(Bundle savedInstanceState) {
	}

	@Override
	protected void initializeOnCreateView(View superView) {
		// imageHolder
		mAddImagesHolder_AddPlace = (AddImagesHolder) superView.findViewById(R.id.imageHolderView);
		// title
		titleAddPlace = ResourceUtility.getEditText(superView,R.id.addPlace_title);
		// address
		addressAddPlace = ResourceUtility.getEditText(superView, R.id.addPlace_address);
		// description
		descAddPlace = ResourceUtility.getEditText(superView, R.id.addPlace_desc);
	}

	@Override
	protected void initializeAfterCreate() {
	}

	@Override
	protected void onFragmnentDestroy() {
	}

    public AddImagesHolder getimageHolderView() {
        return mAddImagesHolder_AddPlace;
    }

	/**
	 * Returns null until the first validation; after a failed validation it returns the partly
	 * filled map.
	 */
	public Map<String, String> getBasicInfoBloackMapParamters(){

		return addPlaceParams != null ? addPlaceParams : null;
	}
	/**
	 * Title and description are required; the address is optional, and an address that
	 * ValidationUtility.isNumber accepts only shows an error without making the result false.
	 * Example: title "Cafe", blank address and blank description give an error for the
	 * description, return false and leave images and title in the map.
	 */
	public boolean validateBasicInfoBlockDataAndAddParamters() {
		boolean isValid = false;

		addPlaceParams = new HashMap<>();
		// Images go in before any check, so even a failed validation leaves them in the map.
		addPlaceParams.put("images", mAddImagesHolder_AddPlace.getImagesMapParamters());

		if (ValidationUtility.isEmpty(titleAddPlace.getText().toString())) {
			UIManager.getInstance().showError(
					ResourceUtility.getString(getActivity(), R.string.title_validation_error_msg));
		}
		else {
			addPlaceParams.put("title",titleAddPlace.getText().toString().trim());

			if (!ValidationUtility.isEmpty(addressAddPlace.getText().toString().trim())) {
				if (!ValidationUtility.isNumber(addressAddPlace.getText().toString().trim())) {
                    addPlaceParams.put("address", addressAddPlace.getText().toString().trim());
                }
				else {
                    UIManager.getInstance().showError(
							ResourceUtility.getString(getActivity(), R.string.address_validation_error_msg));
                }
			}

			// isValid becomes true only here, meaning both title and description passed.
			if (ValidationUtility.isEmpty(descAddPlace.getText().toString())) {
				UIManager.getInstance().showError(
						ResourceUtility.getString(getActivity(), R.string.desc_validation_error_msg));
			}
			else {
				addPlaceParams.put("description", descAddPlace.getText().toString().trim());
				isValid = true;
			}
		}


		return  isValid;

	}

}
