/*
 * Builds a location form where the user picks a district, then a zone inside that district, then
 * optionally a compound inside that zone, and types an address. All choices go into one shared
 * string map that callers read through getAddParam. Each selection popup is built from singleton
 * data on its first click and kept. Picking a district throws away the zone and compound popups
 * and clears their state, and picking a different zone clears the compound. The zone button starts
 * disabled and is enabled once a district with zones is chosen. validateLoactionBlock must succeed
 * before the map holds "address".
 */
package com.talvotro.ui.module.realstate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.talvotro.model.ICityManager;
import com.talvotro.model.business.module.places.dto.SearchKeyword;
import com.talvotro.model.business.module.popup.dto.ActionItem;
import com.talvotro.model.dto.General;
import com.talvotro.model.dto.ZonesData;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.view.AutoBgButton;
import com.talvotro.ui.module.popup.view.QuickAction;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationInfoBlockView extends LinearLayout implements View.OnClickListener {

	private LayoutInflater inflater;

	private AutoBgButton addRealState_insideCompound;
	private AutoBgButton addRealState_district;

	/**
	 * All four selection fields use -1 for "nothing chosen". The positions are indexes into the
	 * popup's item list, and the IDs are action IDs parsed from the keyword ids.
	 */
	private int currentSelectedDistrictID = -1;
	private int currentSelectedDistrictPosition = -1;
	private int currentSelectedZoneID = -1;
	private int currentSelectedZonePosition = -1;
	private int currentSelectedInsideCompound = -1;
	LinearLayout addRealState_insideCompound_layout;
	private QuickAction qaPopupZone = null;
	private QuickAction qaPopupDistrict = null;
	private EditText addRealState_addressEditText;
	private ImageButton locationBtn;

	private AutoBgButton addRealState_zoneBtn;
	private QuickAction qaPopupInsideCompound;

	/**
	 * The keys used are "district_id", "zone", "compoundID" and "address". A zone change sets
	 * "compoundID" to "", and a district change removes both "zone" and "compoundID".
	 */
	private Map<String, String> addParam;
	/**
	 * Holds the id from the last zone pick as a string. The compound text and value are reset only
	 * when a newly picked zone id differs from it.
	 */
	private String mSelectedZonePrevious;
	/**
	 * The type last passed to updateUI. Type "9" keeps the compound button disabled.
	 */
	private String mSelectedType;

	public LocationInfoBlockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LocationInfoBlockView(Context context) {
		super(context);
		init(context);
	}

	private Context context;

	private void init(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.realstate_location_info_block, this);
		this.context = context;
		addParam = new HashMap<String, String>();
		addRealState_zoneBtn = ResourceUtility.getAutoBgButton(this, R.id.addRealState_zoneBtn);
		addRealState_zoneBtn.setOnClickListener(this);
		// The zone button stays disabled until a district that has at least one zone is picked.
		addRealState_zoneBtn.setEnabled(false);
		addRealState_insideCompound = ResourceUtility.getAutoBgButton(this, R.id.addRealState_insideCompound);
		addRealState_insideCompound.setOnClickListener(this);
		addRealState_insideCompound_layout = ResourceUtility.getLinearLayout(this, R.id.addRealState_insideCompound_layout);
		addRealState_district = ResourceUtility.getAutoBgButton(this, R.id.addRealState_district);
		addRealState_district.setOnClickListener(this);
		addRealState_addressEditText = ResourceUtility.getEditText(this, R.id.addRealState_addressEditText);
		locationBtn = ResourceUtility.getImageButton(this, R.id.locationBtn);
	}

	/**
	 * Checks that a district and an address are set and stores the address in the parameters.
	 *
	 * @return true if the block is valid
	 */
	public boolean validateLoactionBlock() {
		boolean returnValue = false;
		// The checks run in a fixed order, so only the first failure is shown. The address is
		// trimmed before both the emptiness check and the store, so " Main St " is stored as "Main
		// St". Nothing is written unless both checks pass.
		if (addParam.get("district_id") == null) {
			UIManager.getInstance().showError(getContext().getString(R.string.add_realstate_no_district));
		} else if (ValidationUtility.isEmpty(addRealState_addressEditText.getText().toString().trim())) {
			UIManager.getInstance().showError(getContext().getString(R.string.add_realstate_no_address));
		} else {
			addParam.put("address", addRealState_addressEditText.getText().toString().trim());
			returnValue = true;
		}
		return returnValue;
	}

	private void initAddRealStateZoneBtnPopUp() {
		// instantiate quick action popup (menu)
		qaPopupZone = new QuickAction(getContext(), 1);

		// add action items into popup menu
		ArrayList<ActionItem> actionItemsCategory = new ArrayList<ActionItem>();

		// currentSelectedDistrictID is the chosen district here, because every district pick nulls
		// this popup and it is rebuilt on the next zone click. Integer.parseInt throws
		// NumberFormatException if a keyword id is not numeric.
		List<SearchKeyword> searchKeywords = ZonesData.getInstance().getZonesAccordingToDistrictId(currentSelectedDistrictID);
		ActionItem actionItem = null;
		SearchKeyword searchKeyword = null;
		for (int i = 0; i < searchKeywords.size(); i++) {
			searchKeyword = searchKeywords.get(i);
			actionItem = new ActionItem(Integer.parseInt(searchKeyword.getId()), searchKeyword.getName());
			actionItemsCategory.add(actionItem);
		}
		qaPopupZone.addActionItem(actionItemsCategory);

		qaPopupZone.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				// Clicking the item that is already highlighted does nothing. Otherwise the new
				// item is highlighted and the previous one, if any, is unhighlighted.
				if (currentSelectedZonePosition != pos) {
					qaPopupZone.setSelectedActionItemView(true, pos);
					if (currentSelectedZonePosition != -1) {
						qaPopupZone.setSelectedActionItemView(false, currentSelectedZonePosition);
					}
					currentSelectedZonePosition = pos;

					ActionItem actionItem = qaPopupZone.getActionItem(pos);
					currentSelectedZoneID = actionItem.getActionId();
					addParam.put("zone", String.valueOf(currentSelectedZoneID));
					addRealState_zoneBtn.setText(actionItem.getTitle());

					SearchKeyword[] searchKeyword = ZonesData.getInstance().getAllCompoundsAccordingToZone(currentSelectedZoneID + "");

					// The compound row appears only when the zone has compounds, and the button is
					// still kept disabled for type "9". A zone with no compounds hides the row.
					if (searchKeyword.length > 0) {
						addRealState_insideCompound_layout.setVisibility(View.VISIBLE);
						addRealState_insideCompound.setEnabled(!"9".equals(mSelectedType));
					} else {
						addRealState_insideCompound_layout.setVisibility(View.GONE);
						addRealState_insideCompound.setEnabled(false);
					}
					// A new zone resets the compound label, blanks "compoundID", and drops the
					// compound popup so it is rebuilt with this zone's compounds.
					if (!(String.valueOf(currentSelectedZoneID).equals(mSelectedZonePrevious))) {
						addRealState_insideCompound.setText(ResourceUtility.getString(context, R.string.add_realstate_inside_compound));
						addParam.put("compoundID", "");
						qaPopupInsideCompound = null;
					}
					mSelectedZonePrevious = currentSelectedZoneID + "";
				}
			}
		});

	}

	private void initAddRealStateDistrictBtnPopUp() {
		// instantiate quick action popup (menu)
		qaPopupDistrict = new QuickAction(getContext(), 1);

		ArrayList<ActionItem> actionItemsCategory = new ArrayList<ActionItem>();
		List<SearchKeyword> list = General.getInstance().getDistrictsWithoutOut();
		ActionItem actionItem = null;
		SearchKeyword searchKeyword = null;
		for (int i = 0; i < list.size(); i++) {
			searchKeyword = list.get(i);
			actionItem = new ActionItem(Integer.parseInt(searchKeyword.getId()), searchKeyword.getName());
			actionItemsCategory.add(actionItem);
		}
		qaPopupDistrict.addActionItem(actionItemsCategory);

		qaPopupDistrict.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {

				if (currentSelectedDistrictPosition != pos) {
					qaPopupDistrict.setSelectedActionItemView(true, pos);
					if (currentSelectedDistrictPosition != -1) {
						qaPopupDistrict.setSelectedActionItemView(false, currentSelectedDistrictPosition);
					}
					currentSelectedDistrictPosition = pos;

					ActionItem actionItem = qaPopupDistrict.getActionItem(pos);

					currentSelectedDistrictID = actionItem.getActionId();
					addParam.put("district_id", String.valueOf(actionItem.getActionId()));
					addRealState_district.setText(actionItem.getTitle());

					List<SearchKeyword> searchKeyword = ZonesData.getInstance().getZonesAccordingToDistrictId(currentSelectedDistrictID);
					// The zone button is enabled only when the chosen district returns at least
					// one zone.
					if (currentSelectedDistrictPosition == -1 || searchKeyword.size() <= 0) {
						addRealState_zoneBtn.setEnabled(false);
					} else {
						addRealState_zoneBtn.setEnabled(true);
					}

					// Dropping both popups forces them to be rebuilt from the new district's data.
					// The -1 resets below keep the highlight logic of the fresh popups consistent.
					qaPopupZone = null;
					qaPopupInsideCompound = null;
					addRealState_insideCompound_layout.setVisibility(View.GONE);
					addRealState_insideCompound.setEnabled(false);

					currentSelectedZoneID = -1;
					currentSelectedZonePosition = -1;
					currentSelectedInsideCompound = -1;

					addRealState_insideCompound.setText(ResourceUtility.getString(context, R.string.add_realstate_inside_compound));
					addRealState_zoneBtn.setText(ResourceUtility.getString(context, R.string.add_realstate_zone));
					// Stale zone and compound values from the previous district are removed from
					// the map.
					addParam.remove("zone");
					addParam.remove("compoundID");
				}
			}
		});
	}

	private void initAddRealStateInsideCompoundPopup() {
		// instantiate quick action popup (menu)
		currentSelectedInsideCompound = -1;
		qaPopupInsideCompound = new QuickAction(getContext(), 1);

		// add action items into popup menu
		ArrayList<ActionItem> actionItemsCategory = new ArrayList<ActionItem>();
		// Compounds are sorted before listing, so the positions passed to onItemClick refer to the
		// sorted order.
		SearchKeyword[] searchKeywords = ICityManager.getInstance().getKeywordsArraySorted(ZonesData.getInstance().getAllCompoundsAccordingToZone(currentSelectedZoneID + ""));
		ActionItem actionItem = null;
		for (int i = 0; i < searchKeywords.length; i++) {
			actionItem = new ActionItem(Integer.parseInt(searchKeywords[i].getId()), searchKeywords[i].getName());
			actionItemsCategory.add(actionItem);
		}
		qaPopupInsideCompound.addActionItem(actionItemsCategory);

		qaPopupInsideCompound.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				if (currentSelectedInsideCompound != pos) {
					qaPopupInsideCompound.setSelectedActionItemView(true, pos);
					if (currentSelectedInsideCompound != -1) {
						qaPopupInsideCompound.setSelectedActionItemView(false, currentSelectedInsideCompound);
					}
					currentSelectedInsideCompound = pos;

					ActionItem actionItem = qaPopupInsideCompound.getActionItem(pos);
					addParam.put("compoundID", String.valueOf(actionItem.getActionId()));
					addRealState_insideCompound.setText(actionItem.getTitle());
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The district button is matched by view id, and the other buttons by reference. A click
		// on locationBtn is never delivered here, because init registers no listener on it.
		if (v.getId() == R.id.addRealState_district) {
			if (qaPopupDistrict == null) {
				initAddRealStateDistrictBtnPopUp();
			}
			qaPopupDistrict.show(v);
		} else if (v == locationBtn) {
			// the location button has no action here
		} else if (v == addRealState_zoneBtn) {
			if (qaPopupZone == null) {
				initAddRealStateZoneBtnPopUp();
			}
			qaPopupZone.show(v);
		} else if (v == addRealState_insideCompound) {

			// The compound popup needs a chosen zone. A null compound array shows an error, but an
			// empty array passes this check.
			if (currentSelectedZoneID != -1) {
				if (ZonesData.getInstance().getAllCompoundsAccordingToZone(currentSelectedZoneID + "") != null) {
					if (qaPopupInsideCompound == null) {
						initAddRealStateInsideCompoundPopup();
					}
					qaPopupInsideCompound.show(v);
				} else {
					UIManager.getInstance().showError(ResourceUtility.getString(getContext(), R.string.compound_validation_error_msg));
				}
			} else {
				UIManager.getInstance().showError(ResourceUtility.getString(getContext(), R.string.zone_validation_error_msg));
			}
		}
	}

	/**
	 * Returns the live map, so later selections change what the caller holds.
	 */
	public Map<String, String> getAddParam() {
		return addParam;
	}

	/**
	 * A null selectedType throws NullPointerException. Any type other than "9" enables the
	 * compound button even when no zone is chosen yet, and the next zone pick applies the rule
	 * again.
	 */
	public void updateUI(String selectedType) {
		mSelectedType = selectedType;
		// type "9" disables the inside compound selection
		if (selectedType.equals("9")) {
			addRealState_insideCompound.setEnabled(false);
		} else {
			addRealState_insideCompound.setEnabled(true);
		}
	}
}
