package com.talvotro.ui.module.places.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.BaseFragment;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Add place search info fragment; collects the group, category, facilities
 * and activities parameters of the search info block.
 */
public class SearchInfoFragment extends BaseFragment implements View.OnClickListener {
	private ImageButton addPlace_GroupBtn;
	private ImageButton addPlace_CategoryBtn;
	private ImageButton addPlace_FacilitiesBtn;
	private ImageButton addPlace_ActivitiesBtn;
	private List<String> selectedFacilitiesArray = new ArrayList<String>();
	private List<String> selectedActivitiesArray = new ArrayList<String>();
	private Map<String, String> addParam;		
	@Override
	protected int getFragmentView() {
		return R.layout.places_addplace_searchinfoblock_frag;
	}

	@Override
	protected void initializeOnCreate(Bundle savedInstanceState) {
		addParam = new HashMap<String, String>();
	}

	@Override
	protected void initializeOnCreateView(View view) {
		addPlace_GroupBtn = ResourceUtility.getImageButton(view,
				R.id.addPlace_GroupBtn);
		addPlace_GroupBtn.setOnClickListener(this);
		addPlace_CategoryBtn = ResourceUtility.getImageButton(view,
				R.id.addPlace_CategoryBtn);
		addPlace_CategoryBtn.setOnClickListener(this);
		addPlace_ActivitiesBtn = ResourceUtility.getImageButton(view,
				R.id.addPlace_ActivitiesBtn);
		addPlace_ActivitiesBtn.setOnClickListener(this);
		addPlace_FacilitiesBtn = ResourceUtility.getImageButton(view,
				R.id.addPlace_FacilitiesBtn);
		addPlace_FacilitiesBtn.setOnClickListener(this);
	}

	@Override
	protected void initializeAfterCreate() {
	}

	@Override
	protected void onFragmnentDestroy() {

	}
	
	/**
	 * Copies the selected facilities and activities into the parameter map, then requires
	 * "category" and then "group". Returns false and shows one error for the first missing key;
	 * returns true only when both are present.
	 */
	public boolean vaidateSearchInfoBlockData() {
		boolean isValid = false;		
		// An empty selection writes nothing, so a value stored by an earlier call stays in the
		// map.
		if (selectedFacilitiesArray.size() > 0) {
			addParam.put("facilities",
					convertListToString(selectedFacilitiesArray));
		}
		if (selectedActivitiesArray.size() > 0) {
			addParam.put("activities",
					convertListToString(selectedActivitiesArray));
		}

		// Category is checked before group, so when both are missing only the category error is
		// shown.
		if (addParam.get("category") == null) {
			UIManager.getInstance().showError(
					ResourceUtility.getString(getActivity(),
							R.string.category_validation_error_msg));
		} else if (addParam.get("group") == null) {
			UIManager.getInstance().showError(
					ResourceUtility.getString(getActivity(),
							R.string.group_validation_error_msg));
		}else {
			isValid =true;
		}
		return isValid;
	}
	

	@Override
	public void onClick(View view) {
	}
	
	/**
	 * Joins with commas and no spaces and drops the trailing comma, e.g. ["a","b","c"] gives
	 * "a,b,c"; an empty list gives "".
	 */
	private String convertListToString(List<String> list) {
		StringBuilder result = new StringBuilder();
		for (String string : list) {
			result.append(string);
			result.append(",");
		}
		return result.length() > 0 ? result.substring(0, result.length() - 1)
				: "";
	}
	
	/**
	 * Returns the map instance held by this fragment, so changes made by the caller are visible to
	 * later validation.
	 */
	public Map<String, String> getSearchInfoBlockParamter() {
		return addParam;
	}

}
