/*
 * Shows a searchable single-level keyword list in a dialog and reports the checked keywords to a
 * FilterListener. Construction sorts the keywords through ICityManager and marks every id
 * unchecked in an id-to-flag map. The recycler adapter is built when the dialog view is created
 * and filters on typed text, while onPopupUpdate records each change to a check. Pressing OK hands
 * the map to the listener and then adds each checked keyword. Cancel and back only close the
 * dialog.
 */
package com.talvotro.ui.module.places.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.talvotro.model.ICityManager;
import com.talvotro.model.business.module.places.dto.SearchKeyword;
import com.talvotro.ui.base.IcityBaseActivity;
import com.talvotro.ui.base.IcityBaseDialog;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.places.adapter.FilterDialogRecyclerAdapter;
import com.talvotro.ui.module.search.listener.FilterListener;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.view.EditTextMaterial;
import com.renronor.library.ui.recycleView.view.CustomRecyclerView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class FilterDialog extends IcityBaseDialog implements View.OnClickListener{

	private String mKeywordsType;
	private FilterListener mKeywordListener;
	private EditTextMaterial filterSearch;
	CustomRecyclerView customRecyclerViewFilter;
	private List<SearchKeyword> mKeywordsDataList;
	/**
	 * Maps keyword id to its checked flag. getChooseData creates it lazily, and it is filled with
	 * false for every keyword during construction.
	 */
	private HashMap<String, Boolean> chooseKeyword;

	private FilterDialogRecyclerAdapter filterDialogRecyclerAdapter;
	

	public FilterDialog(IcityBaseActivity icityBaseActivity,
			String keywordsType, SearchKeyword[] keywordsDataList,
			FilterListener keywordListener, int searchText) {
		super(icityBaseActivity);
		onInitial(keywordsType, keywordsDataList, keywordListener, searchText);
	}
	public FilterDialog(IcityBaseFragment icityBaseFragment,
			String keywordsType, SearchKeyword[] keywordsDataList,
			FilterListener keywordListener, int searchText) {
		super(icityBaseFragment);
		onInitial(keywordsType, keywordsDataList, keywordListener, searchText);
	}
	/**
	 * Runs from both constructors after the base dialog is set up. The keywords keep the order
	 * returned by getKeywordsArraySorted, and onSetData reports them in that order.
	 */
	private void onInitial(String keywordsType, SearchKeyword[] keywordsDataList,
			FilterListener keywordListener, int searchText) {
		mKeywordsType=keywordsType;
		setKeywordsDataList(Arrays.asList(ICityManager.getInstance()
				.getKeywordsArraySorted(keywordsDataList)));
		setKeywordListener(keywordListener);
		// Every listed id needs an entry here, because onSetData unboxes the flag for each
		// keyword.
		for (SearchKeyword searchKeyword : getKeywordsDataList()) {
			getChooseData().put(searchKeyword.getId(), false);
		}
	}
	@Override
	protected int getDilaogView() {
		return R.layout.filter_dialog_layout;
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
				// Re-filters the adapter with the whole current text on each edit. The adapter is
				// created by onInitializeRecyclerView a few lines below, inside this same method.
				filterDialogRecyclerAdapter.search(filterSearch.getEdittext().getText().toString());
			}
		});
		customRecyclerViewFilter = (CustomRecyclerView) findViewById(R.id.cusetom_recycler_view);
		onInitializeRecyclerView();
	}
	@Override
	public <T> void update(short serviceId, T response) {	
		
	}
	/**
	 * Records one keyword's checked state. Nothing reaches the listener until OK is pressed.
	 */
	public void onPopupUpdate(boolean add,String keyword_id) {
		getChooseData().put(keyword_id, add);
	}
	
	@Override
	public void onClick(View mView) {
		switch (mView.getId()) {
		// OK applies the choices and then closes. Cancel only closes, so the listener hears
		// nothing, but flags already recorded stay in the map.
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
	private void onInitializeRecyclerView() {
		customRecyclerViewFilter.setBackgroundColor(getContext().getResources().getColor(R.color.white));
		customRecyclerViewFilter.getRecyclerView().setBackgroundColor(getContext().getResources().getColor(R.color.white));
		filterDialogRecyclerAdapter = new FilterDialogRecyclerAdapter(
				icityBaseActivity,
				customRecyclerViewFilter,FilterDialog.this);
		customRecyclerViewFilter.getRecyclerView().setAdapter(filterDialogRecyclerAdapter);
		customRecyclerViewFilter.setRefreshing(false);
		customRecyclerViewFilter.setEnableSwipeRefresh(false);
	}
	
	public FilterListener getKeywordListener() {
		return mKeywordListener;
	}

	public void setKeywordListener(FilterListener mKeywordListener) {
		this.mKeywordListener = mKeywordListener;
	}

	public List<SearchKeyword> getKeywordsDataList() {
		return mKeywordsDataList;
	}

	public void setKeywordsDataList(List<SearchKeyword> mKeywordsDataList) {
		this.mKeywordsDataList = mKeywordsDataList;
	}
	
	/**
	 * Calls onDeletedView with the whole id-to-flag map first, then onAddView for each checked
	 * keyword in list order. For keywords a, b and c with only b checked, the listener gets
	 * onDeletedView with all three flags and then onAddView(b).
	 */
	public void onSetData() {
		getKeywordListener().onDeletedView(getChooseData());
		for (SearchKeyword searchKeyword : getKeywordsDataList()) {
			if (getKeywordListener() != null && getChooseData().get(searchKeyword.getId())) {
				getKeywordListener().onAddView(searchKeyword);
			}
		}
	}
	/**
	 * Created lazily because onInitial fills it during construction. The same map lasts as long as
	 * the dialog, so later calls see earlier checks.
	 */
	public HashMap<String, Boolean> getChooseData() {
		if (chooseKeyword == null) {
			chooseKeyword = new HashMap<String, Boolean>();
		}

		return chooseKeyword;
	}

}
