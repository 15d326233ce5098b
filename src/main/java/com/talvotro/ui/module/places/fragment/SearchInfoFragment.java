/*
 * Collects the search-info part of an add-place form, which is a category, a group, facilities and
 * activities, into one string map. Each button opens a keyword popup through showKeywordsPopup.
 * Single-pick popups write the chosen keyword id under "category" or "group", and multi-pick
 * popups toggle ids in two lists. vaidateSearchInfoBlockData folds those lists into comma-joined
 * map values and succeeds only when category and group are both set. getSearchInfoBlockParamter
 * hands back that same map, so callers should validate first to get the lists merged into it.
 */
package com.talvotro.ui.module.places.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.talvotro.model.business.module.places.dto.Places;
import com.talvotro.model.business.module.places.dto.SearchKeyword;
import com.talvotro.model.business.module.popup.dto.ActionItem;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.BaseFragment;
import com.talvotro.ui.module.places.controller.FilterPlacesController;
import com.talvotro.ui.module.popup.view.QuickAction;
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
	/**
	 * Ids toggled on in the facilities popup; the list outlives each popup, so reopening shows the
	 * same rows selected.
	 */
	private List<String> selectedFacilitiesArray = new ArrayList<String>();
	private List<String> selectedActivitiesArray = new ArrayList<String>();
	/**
	 * Keys used are "category", "group", "facilities" and "activities"; created in
	 * initializeOnCreate, which must run before any click or validation touches it.
	 */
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
	 * Shows at most one error and returns false for it; true only when both category and group are
	 * present.
	 */
	public boolean vaidateSearchInfoBlockData() {
		boolean isValid = false;		
		// An empty selection removes any value stored by an earlier call from the map.
		if (selectedFacilitiesArray.size() > 0) {
			addParam.put("facilities",
					convertListToString(selectedFacilitiesArray));
		} else {
			addParam.remove("facilities");
		}
		if (selectedActivitiesArray.size() > 0) {
			addParam.put("activities",
					convertListToString(selectedActivitiesArray));
		} else {
			addParam.remove("activities");
		}

		// Category is checked before group, so with neither set only the category error appears.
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
	

	/**
	 * Category and group (one of the chosen category's) are picked from a popup of the places
	 * configuration; facilities and activities from popups whose rows toggle their selection.
	 */
	@Override
	public void onClick(View view) {
		// A group click before any category is chosen matches no branch and opens nothing, because
		// groups are looked up by the chosen category id.
		if (view == addPlace_CategoryBtn) {
			showKeywordsPopup(view, Places.getInstance().getCategories().getItems(), "category", null);
		} else if (view == addPlace_GroupBtn && addParam.get("category") != null) {
			showKeywordsPopup(view, FilterPlacesController.getInstance().getPlacesGroup(addParam.get("category")), "group", null);
		} else if (view == addPlace_FacilitiesBtn) {
			showKeywordsPopup(view, Places.getInstance().getFacilities().getItems(), null, selectedFacilitiesArray);
		} else if (view == addPlace_ActivitiesBtn) {
			showKeywordsPopup(view, Places.getInstance().getActivities().getItems(), null, selectedActivitiesArray);
		}
	}

	/**
	 * A popup of the keywords: a row picks its id under the key, or, with a list, toggles it in
	 * the list (rows already in the list show selected).
	 */
	private void showKeywordsPopup(View anchor, final SearchKeyword[] keywords, final String key, final List<String> selected) {
		QuickAction popup = new QuickAction(getActivity(), 1);
		ArrayList<ActionItem> items = new ArrayList<ActionItem>();
		for (int i = 0; i < keywords.length; i++) {
			// Action ids start at 1, but the click handler indexes keywords by pos, so the id is
			// not used to find the keyword.
			items.add(new ActionItem(i + 1, keywords[i].getName()));
		}
		if (selected == null) {
			popup.addActionItem(items);
		} else {
			popup.addActionItemSticky(items);
			for (int i = 0; i < keywords.length; i++) {
				// Row i is marked when keyword i's id is already in the list.
				popup.setSelectedActionItemView(selected.contains(keywords[i].getId()), i);
			}
		}
		popup.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				// Every single-pick call from onClick passes a non-null key, which key.equals
				// below relies on.
				if (selected == null) {
					// A new category drops the group chosen from the old one.
					if (key.equals("category")) {
						addParam.remove("group");
					}
					addParam.put(key, keywords[pos].getId());
				} else if (source.setSelectedActionItemView(true, pos)) {
					selected.add(keywords[pos].getId());
				} else {
					selected.remove(keywords[pos].getId());
				}
			}
		});
		popup.show(anchor);
	}
	
	/**
	 * Joins with commas and drops the last one; an empty list gives "".
	 */
	private String convertListToString(List<String> list) {
		StringBuilder result = new StringBuilder();
		for (String string : list) {
			result.append(string);
			result.append(",");
		}
		// Trace: ["3","7"] builds "3,7," of length 4, and substring(0, 3) gives "3,7".
		return result.length() > 0 ? result.substring(0, result.length() - 1)
				: "";
	}
	
	/**
	 * Returns the field itself, so later popup picks or validations change what the caller holds.
	 */
	public Map<String, String> getSearchInfoBlockParamter() {
		return addParam;
	}

}
