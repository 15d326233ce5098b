/*
 * Builds a filter popup of keyword views laid out in centered rows, and lets callers toggle or
 * look up those views by keyword id. The constructor sorts the keywords through ICityManager and
 * creates one FilterChooseItemView per keyword into a list that getKeywordsView creates on demand.
 * The popup itself is built lazily by getQaPopupCritria on the first showQaPopupCritria call,
 * which lays that list out and sets the filter backgrounds and arrows. The listener is handed to
 * each item view rather than called here.
 */
package com.talvotro.ui.module.search.view.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talvotro.model.ICityManager;
import com.talvotro.model.business.module.places.dto.SearchKeyword;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.module.places.view.FilterChooseItemView;
import com.talvotro.ui.module.popup.view.QuickAction;
import com.talvotro.ui.module.search.listener.FilterListener;
import com.renronor.icity.R;
import com.renronor.library.engine.utilities.SystemUtility;

import java.util.ArrayList;
import java.util.List;

public class KeywordsPopupNew {

	private QuickAction				qaPopupCritria;
	private FilterListener			mKeywordListener;
	private List<FilterChooseItemView>	mKeywordsView;
	private String					mKeywordsType;
	private SearchKeyword[]			mKeywordsDataList;
	/**
	 * Keyword id of the item last restored through onPopupUpdate.
	 */
	private String					currentSelectedZone;
	private Context					context;

	/**
	 * ctor.
	 * 
	 * @param context
	 * @param keywordsType
	 * @param keywordsDataList
	 * @param keywordListener
	 */
	public KeywordsPopupNew(Context context, String keywordsType, SearchKeyword[] keywordsDataList,
			FilterListener keywordListener) {

		mKeywordsType = keywordsType;
		mKeywordsDataList = ICityManager.getInstance().getKeywordsArraySorted(keywordsDataList);
		mKeywordListener = keywordListener;

		this.context = context;

		getKeywordsView().clear();

		// Every sorted keyword gets its own view, duplicates included; layout later skips
		// duplicate tags, but lookups by id still see every view.
		for (SearchKeyword keyword : mKeywordsDataList) {
			FilterChooseItemView keywordItem = new FilterChooseItemView(context, keyword, true, mKeywordListener,
					mKeywordsType);
			getKeywordsView().add(keywordItem);
		}

	}

	/** Builds the popup lazily on first use. */
	private QuickAction getQaPopupCritria() {
		// Built only once; later shows reuse the same layout, so state changes on the item views
		// appear in it directly.
		if (qaPopupCritria == null) {
			qaPopupCritria = new QuickAction(context, 1);
			// The count is the full list size, including views skipped as duplicates.
			qaPopupCritria.addLayoutItem(addContentView(), getKeywordsView().size());
			qaPopupCritria.setMainBg(R.drawable.filter_popup_bg);
			qaPopupCritria.setArrowUpBg(R.drawable.filter_popup_arrow_up);
			qaPopupCritria.setArrowDownBg(R.drawable.filter_popup_arrow_down);
		}

		return qaPopupCritria;
	}

	private View addContentView() {
		LinearLayout keywordsTable;
		keywordsTable = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.places_keyword_popup, null);

		LinearLayout layout = (LinearLayout) keywordsTable.findViewById(R.id.keywordsPopupLayout);
		addKeywordsToPopup(layout);
		return keywordsTable;
	}

	/** Lays the keyword views out in centered rows that fit the display width. */
	private void addKeywordsToPopup(LinearLayout keywordsTable) {

		int displayWidth = 0, displayHeight = 0, currentRowsWidth = 0;

		displayWidth = SystemUtility.getDeviceData(UIManager.getInstance().getCurrActivity(), context).displayWidth;
		// The display size is read at the first show, because this layout runs lazily.
		displayHeight = SystemUtility.getDeviceData(UIManager.getInstance().getCurrActivity(), context).displayHeight;

		LinearLayout currentRow = new LinearLayout(context);
		currentRow.setGravity(Gravity.CENTER);

		for (FilterChooseItemView keywordItem : getKeywordsView()) {
			// A view whose tag is already placed in the table or the current row is not laid out
			// again.
			if (keywordsTable.findViewWithTag(keywordItem.getTag()) == null
					&& currentRow.findViewWithTag(keywordItem.getTag()) == null) {
				keywordItem.measure(displayWidth, displayHeight);
				
				// A view fits while the row stays under the display width minus 200; on a
				// 1080-wide display a row of 700 takes a 150-wide view but not a 200-wide one.
				if (keywordItem.getMeasuredWidth() + currentRowsWidth < displayWidth - 200) {
					currentRowsWidth = currentRowsWidth + keywordItem.getMeasuredWidth();
					currentRow.addView(keywordItem);
				} else {
					// The full row is committed only when a view does not fit; that view starts
					// the next row.
					keywordsTable.addView(currentRow);
					currentRow = new LinearLayout(context);
					currentRow.setGravity(Gravity.CENTER);
					currentRow.addView(keywordItem);
					currentRowsWidth = keywordItem.getMeasuredWidth();
				}
			}
		}

		// Adds the last, partly filled row; with no keywords no row is added.
		if (currentRow.getChildCount() > 0)
			keywordsTable.addView(currentRow);
	}

	/**
	 * change the view state
	 * @param pb_add true to restore a deleted keyword, false to mark it as deleted
	 * @param keyword_id
	 */
	public void onPopupUpdate(boolean pb_add, String keyword_id) {

		// Linear search by keyword id; the break stops at the first match, so with duplicate ids
		// only the first view changes.
		for (int i = 0; i < getKeywordsView().size(); i++) {
			if (getKeywordsView().get(i).getKeywordId().equals(keyword_id)) {
				if (pb_add) {
					// Restoring a view that is not deleted does nothing and leaves
					// currentSelectedZone unchanged.
					if (getKeywordsView().get(i).isDeleted()) {
						getKeywordsView().get(i).setDeleted(false);
						getKeywordsView().get(i).setDeleteIcon();
						currentSelectedZone = getKeywordsView().get(i).getKeywordId();
					}
				} else {
					// Marking an already deleted view again does nothing.
					if (!getKeywordsView().get(i).isDeleted()) {
						getKeywordsView().get(i).setDeleted(true);
						getKeywordsView().get(i).setAddIcon();
					}
				}
				break;
			}
		}

	}

	/**
	 * 
	 * @param keyword_id
	 *            the keywordId
	 * @return the matching view, or null if none
	 */
	public FilterChooseItemView onGetFilterChooseItemView(String keyword_id) {

		// Returns the first view with a matching id.
		for (int i = 0; i < getKeywordsView().size(); i++) {
			if (getKeywordsView().get(i).getKeywordId().equals(keyword_id)) {
				return getKeywordsView().get(i); 
			}
		}
		return null;
	}

	public void showQaPopupCritria(View v) {
		getQaPopupCritria().show(v);
	}

	private List<FilterChooseItemView> getKeywordsView() {

		// Created on first access, so callers never see null.
		if (mKeywordsView == null) {
			mKeywordsView = new ArrayList<FilterChooseItemView>();

		}

		return mKeywordsView;
	}
}
