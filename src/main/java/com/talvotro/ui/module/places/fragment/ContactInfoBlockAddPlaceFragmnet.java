/*
 * Reads the optional contact fields of a new place (two phone numbers, hotline, email and website)
 * and validates them into a parameter map when validateContactInfoBlockDataAndAddParamters is
 * called. Every field may be left blank; a non-blank phone must pass the mobile or the landline
 * check and a non-blank email the email check. Checks run in field order and stop at the first
 * failure, showing one error through UIManager.
 */
package com.talvotro.ui.module.places.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.BaseFragment;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;

import java.util.HashMap;
import java.util.Map;

public class ContactInfoBlockAddPlaceFragmnet extends BaseFragment{

	private EditText phoneAddPlace;
	private EditText phoneAddPlace2;
	private EditText emailAddPlace;
	private EditText siteAddPlace;
	private EditText hotlineAddPlace;
	/**
	 * Replaced by a new map on each validation, so it holds only entries written by the latest
	 * call.
	 */
	private HashMap<String, String> addPlaceParams;
	@Override
	protected int getFragmentView() {
		return R.layout.places_addplace_contactinfoblock_frag;
	}
	@Override
	protected void initializeOnCreate(Bundle savedInstanceState) {

	}
	@Override
	protected void initializeOnCreateView(View superView) {

		// phone
		phoneAddPlace = ResourceUtility.getEditText(superView, R.id.addPlace_phone);
		// phone
		phoneAddPlace2 = ResourceUtility.getEditText(superView, R.id.addPlace_phone2);
		// hotline
		hotlineAddPlace = ResourceUtility.getEditText(superView, R.id.addPlace_hotline);
		// email
		emailAddPlace = ResourceUtility.getEditText(superView, R.id.addPlace_email);
		// website
		siteAddPlace = ResourceUtility.getEditText(superView, R.id.addPlace_site);

	}

	/**
	 * Null before the first validation; after a failure it holds just the fields accepted before
	 * it.
	 */
	public Map<String, String> getContactInfoBloackMapParamters(){

		return addPlaceParams != null ? addPlaceParams : null;

	}
	/**
	 * Returns false at the first invalid phone or email, after showing its error. Example: a valid
	 * first phone, blank second phone, hotline filled in and a malformed email give false with
	 * phone_number1 and hotline in the map.
	 */
	public boolean validateContactInfoBlockDataAndAddParamters() {

		addPlaceParams = new HashMap<>();

		if (!ValidationUtility.isEmpty(phoneAddPlace.getText().toString().trim())) {
			// A number is kept if it passes the context-dependent mobile check, otherwise if it
			// passes the general phone check; failing both ends validation.
			if (ValidationUtility.isMobileNumber(getContext(), phoneAddPlace.getText().toString().trim())) {
				addPlaceParams.put("phone_number1", phoneAddPlace.getText().toString().trim());
			} else {
				if (ValidationUtility.isPhoneNumber(phoneAddPlace.getText().toString().trim())) {
					addPlaceParams.put("phone_number1", phoneAddPlace.getText().toString().trim());
				} else {
					UIManager.getInstance().showError(
							ResourceUtility.getString(getActivity(), R.string.phone_validation_error_msg));
					return false;
				}
			}
		}

		// Same rule for the second number, stored under phone_number2.
		if (!ValidationUtility.isEmpty(phoneAddPlace2.getText().toString().trim())) {
			if (ValidationUtility.isMobileNumber(getContext(), phoneAddPlace2.getText().toString().trim())) {
				addPlaceParams.put("phone_number2", phoneAddPlace2.getText().toString().trim());
			} else {
				if (ValidationUtility.isPhoneNumber(phoneAddPlace2.getText().toString().trim())) {
					addPlaceParams.put("phone_number2", phoneAddPlace2.getText().toString().trim());
				} else {
					UIManager.getInstance().showError(
							ResourceUtility.getString(getActivity(), R.string.phone_validation_error_msg));
					return false;
				}
			}
		}

		// Hotline and website are stored as typed after trimming, with no format check.
		if (!ValidationUtility.isEmpty(hotlineAddPlace.getText().toString().trim())) {
			addPlaceParams.put("hotline", hotlineAddPlace.getText().toString().trim());
		}

		if (!ValidationUtility.isEmpty(emailAddPlace.getText().toString().trim())) {
			if (ValidationUtility.isEmailValid(emailAddPlace.getText().toString().trim())) {
				addPlaceParams.put("email", emailAddPlace.getText().toString().trim());
			} else {
				UIManager.getInstance().showError(ResourceUtility.getString(getActivity(), R.string.invalid_email));
				return false;
			}
		}
		if (!ValidationUtility.isEmpty(siteAddPlace.getText().toString().trim())) {
				addPlaceParams.put("site", siteAddPlace.getText().toString().trim());
		}
		// Reached when every non-blank field passed, including when all fields are blank, which
		// leaves an empty map.
		return true;

	}
	@Override
	protected void initializeAfterCreate() {

	}
	@Override
	protected void onFragmnentDestroy() {

	}
}
