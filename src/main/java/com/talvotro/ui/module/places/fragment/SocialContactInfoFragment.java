/*
 * Collects the optional Facebook and Twitter entries of the add-place form.
 * validateBasicInfoBlockDataAndAddParamters rebuilds the map from the trimmed field text on each
 * call, stores only non-empty values and always returns true. getSocialInfoBloackMapParamters
 * gives null until that method has run once.
 */
package com.talvotro.ui.module.places.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.talvotro.ui.base.BaseFragment;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;

import java.util.HashMap;
import java.util.Map;

public class SocialContactInfoFragment extends BaseFragment {
	private EditText facebookAddPlace;
	private EditText twitterAddPlace;
	private Map<String, String> addPlaceParams; 
	
	@Override
	protected int getFragmentView() {
		return	R.layout.places_addplace_socialcontactinfoblock_frag;
	}
	
	@Override
	protected void initializeOnCreate(Bundle savedInstanceState) {
		
	}

	@Override
	protected void initializeOnCreateView(View view) {
		facebookAddPlace = ResourceUtility.getEditText(view, R.id.addPlace_facebook);
		twitterAddPlace = ResourceUtility.getEditText(view, R.id.addPlace_twitter);
	}

	@Override
	protected void initializeAfterCreate() {

	}

	@Override
	protected void onFragmnentDestroy() {

	}
	
	public Map<String, String> getSocialInfoBloackMapParamters() {
		// Null before the first validate call; afterwards the map built by the latest call.
		return addPlaceParams != null ? addPlaceParams	: null;
	}
	
	public boolean validateBasicInfoBlockDataAndAddParamters() {		
		// A fresh map each call, so a field emptied since the previous call is left out rather
		// than kept.
		addPlaceParams = new HashMap<String, String>();
		if (!ValidationUtility.isEmpty(facebookAddPlace.getText().toString()
				.trim())) {
			addPlaceParams.put("facebook", facebookAddPlace.getText()
					.toString().trim());
		}
		if (!ValidationUtility.isEmpty(twitterAddPlace.getText().toString()
				.trim())) {
			addPlaceParams.put("twitter", twitterAddPlace.getText()
					.toString().trim());
		}
		return true;
	}

}
