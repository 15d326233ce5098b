/*
 * Shows districts as an expandable list of zones with a search box and reports the checked zones
 * to a FilterListener. Construction marks every zone id of every district unchecked in one
 * id-to-flag map. The expandable adapter is built when the dialog view is created and filters on
 * typed text. The onPopupUpdate overloads set either one zone or a whole list of zones.
 * isCheckedGroup tells whether all zones in a list are checked, and OK passes the map and then
 * each checked zone to the listener.
 */
package com.talvotro.ui.module.places.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.talvotro.model.business.module.common.dto.DistrictsItem;
import com.talvotro.model.business.module.places.dto.SearchKeyword;
import com.talvotro.ui.base.IcityBaseActivity;
import com.talvotro.ui.base.IcityBaseDialog;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.places.adapter.FilterExpandableAdapter;
import com.talvotro.ui.module.search.listener.FilterListener;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.view.EditTextMaterial;

import java.util.HashMap;
import java.util.List;

public class FilterExpandableDialog extends IcityBaseDialog implements View.OnClickListener {

	private FilterListener mKeywordListener;
	ExpandableListView  filterExpandableListView;
	private List<DistrictsItem> districtsItems;
	private EditTextMaterial filterSearch;
	/**
	 * Maps zone id to its checked flag. The onPopupUpdate overloads write it, and isCheckedGroup
	 * and onSetData read it.
	 */
	private HashMap<String, Boolean> chooseKeyword;
	private FilterExpandableAdapter filterExpandableAdapter;
	private String mKeywordsType;

	public FilterExpandableDialog(IcityBaseActivity icityBaseActivity,
			String keywordsType, List<DistrictsItem> districtsItems,
			FilterListener keywordListener, int searchText) {
		super(icityBaseActivity);
		onInitial(keywordsType, districtsItems, keywordListener, searchText);
	}
	public FilterExpandableDialog(IcityBaseFragment icityBaseFragment,
			String keywordsType, List<DistrictsItem> districtsItems,
			FilterListener keywordListener, int searchText) {
		super(icityBaseFragment);
		onInitial(keywordsType, districtsItems, keywordListener, searchText);
	}
	
	private void onInitial(String keywordsType, List<DistrictsItem> districtsItems,
			FilterListener keywordListener, int searchText) {
		mKeywordsType=keywordsType;
		this.districtsItems=districtsItems;
		
		setKeywordListener(keywordListener);
		// Zone ids from all districts go into one map, so a zone id that appears in two districts
		// has a single flag shared by both.
		for (DistrictsItem districtsItem : getDistrictsItems()) {
			for (SearchKeyword searchKeyword : districtsItem.getZones()) {
				getChooseData().put(searchKeyword.getId(), false);
			}
		}
	}
	
	@Override
	protected int getDilaogView() {
		return R.layout.filter_expandable_dialog;
	}

	@Override
	protected void initializeOnCreate() {
		Button filterOk = (Button) findViewById(R.id.filter_ok);
		filterOk.setOnClickListener(this);
		Button filterCancel = (Button) findViewById(R.id.filter_cancel);
		filterCancel.setOnClickListener(this);
		filterSearch = (EditTextMaterial) findViewById(R.id.filter_search);
		filterSearch.getEdittext().addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit re-filters the adapter with the whole current text. The adapter is set
				// up by onInitializeExpandList a few lines below.
				filterExpandableAdapter.search(filterSearch.getEdittext().getText().toString());
			}
		});
		filterExpandableListView = (ExpandableListView) findViewById(R.id.filterExpandableListView);
		onInitializeExpandList();
	}

	@Override
	public <T> void update(short serviceId, T response) {

	}

	public void onPopupUpdate(boolean add,String keyword_id) {
		getChooseData().put(keyword_id, add);
	}
	/**
	 * Gives every zone in the list the same state, so one call can set all zones of a group.
	 */
	public void onPopupUpdate(boolean add,List<SearchKeyword> searchKeywords) {
		for (SearchKeyword searchKeyword : searchKeywords) {
			getChooseData().put(searchKeyword.getId(), add);
		}
	}

	@Override
	public void onClick(View mView) {
		switch (mView.getId()) {
		// Only OK reaches the listener; cancel and back just close the dialog.
		case R.id.filter_ok:
			onSetData();
			dismiss();
			break;
		case R.id.filter_cancel:
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		dismiss();
	}

	private void onInitializeExpandList() {
		filterExpandableListView.setBackgroundColor(getContext().getResources().getColor(R.color.white));
		filterExpandableAdapter = new FilterExpandableAdapter(FilterExpandableDialog.this, districtsItems, filterExpandableListView);
		filterExpandableListView.setAdapter(filterExpandableAdapter);

	}

	public FilterListener getKeywordListener() {
		return mKeywordListener;
	}

	public void setKeywordListener(FilterListener mKeywordListener) {
		this.mKeywordListener = mKeywordListener;
	}

	public List<DistrictsItem> getDistrictsItems() {
		return districtsItems;
	}

	public void setDistrictsItems(List<DistrictsItem> mDataList) {
		this.districtsItems = mDataList;
	}

	/**
	 * onDeletedView gets the full map first, and then onAddView is called for each checked zone,
	 * district by district. Every zone must have a map entry, because its flag is unboxed here.
	 */
	public void onSetData() {
		getKeywordListener().onDeletedView(getChooseData());
		for (DistrictsItem districtsItem : getDistrictsItems()) {
			for (SearchKeyword searchKeyword : districtsItem.getZones()) {
				if (getKeywordListener() != null && getChooseData().get(searchKeyword.getId())) {
					getKeywordListener().onAddView(searchKeyword);
				}
			}
		}
	}
	public HashMap<String, Boolean> getChooseData() {
		if (chooseKeyword == null) {
			chooseKeyword = new HashMap<String, Boolean>();
		}
		return chooseKeyword;
	}
	/**
	 * Returns true only when the list is non-empty and every zone's flag is true. For zones x=true
	 * and y=false the loop returns false at y, and an empty list returns false after the loop.
	 * Each id must be in the map, because its flag is unboxed.
	 */
	public boolean isCheckedGroup(List<SearchKeyword> searchKeywords) {
		for (SearchKeyword searchKeyword : searchKeywords) {
			if(!getChooseData().get(searchKeyword.getId())){
				return false;
			}
		}
		if (searchKeywords.isEmpty()) {			
			return false;
		}else {
			return true;
		}
	}
}
