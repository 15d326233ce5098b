/*
 * Builds a QuickAction popup that shows a sorted set of search keywords as item views wrapped into
 * centered rows, and reacts to updates that switch an item between add and delete modes. The
 * constructor sorts the keywords through ICityManager and builds the whole popup at once.
 * onPopupUpdate takes a flag and an item: false restores the matching item in mKeywords to add
 * mode, and true marks the passed item as deleted, records its keyword id and reports it to the
 * listener through zoneAdded.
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
import com.talvotro.ui.module.places.view.SearchKeywordItem;
import com.talvotro.ui.module.popup.view.QuickAction;
import com.talvotro.ui.module.search.listener.KeywordListener;
import com.renronor.icity.R;
import com.renronor.library.engine.utilities.LogUtility;
import com.renronor.library.engine.utilities.SystemUtility;

import java.util.ArrayList;
import java.util.List;

public class KeywordsPopup {

	private QuickAction				qaPopupCritria;
	private KeywordListener			mKeywordListener;
	private List<SearchKeywordItem>	mKeywords;
	private String					mKeywordsType;
	/**
	 * Holds the keywords in sorted order; its length is also the item count given to QuickAction.
	 */
	private SearchKeyword[]			mKeywordsDataList;
	/**
	 * Keyword id of the item last passed with a true flag to onPopupUpdate; null until then.
	 */
	private String					currentSelectedZone;
	private Context					context;
	private View					openedFrom;

	/**
	 * ctor.
	 * 
	 * @param context
	 * @param openedFrom
	 * @param keywordsType
	 * @param keywordsDataList
	 * @param keywordListener
	 */
	public KeywordsPopup(Context context, View openedFrom, String keywordsType, SearchKeyword[] keywordsDataList,
			KeywordListener keywordListener) {

		this.openedFrom = openedFrom;
		mKeywordsType = keywordsType;
		mKeywordsDataList = ICityManager.getInstance().getKeywordsArraySorted(keywordsDataList);
		mKeywordListener = keywordListener;

		this.context = context;

		// The popup and every item view are built here, so context, listener and data must be
		// assigned before this call.
		initializeQaPopupCritria();
	}

	private void initializeQaPopupCritria() {
		qaPopupCritria = new QuickAction(context, 1);
		// The count includes duplicate tags, although addKeywordsToPopup lays each tag out only
		// once.
		qaPopupCritria.addLayoutItem(addContentView(), mKeywordsDataList.length);
	}

	private View addContentView() {
		LinearLayout keywordsTable;
		// Inflated without a parent; rows go into the inner keywordsPopupLayout, while the root is
		// what the popup receives.
		keywordsTable = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.places_keyword_popup, null);

		LinearLayout layout = (LinearLayout) keywordsTable.findViewById(R.id.keywordsPopupLayout);
		addKeywordsToPopup(layout);
		return keywordsTable;
	}

	/** Lays the keywords out in centered rows that fit the display width. */
	private void addKeywordsToPopup(LinearLayout keywordsTable) {

		int displayWidth = 0, displayHeight = 0, currentRowsWidth = 0;

		displayWidth = SystemUtility.getDeviceData(UIManager.getInstance().getCurrActivity(), context).displayWidth;
		displayHeight = SystemUtility.getDeviceData(UIManager.getInstance().getCurrActivity(), context).displayHeight;

		LinearLayout currentRow = new LinearLayout(context);
		currentRow.setGravity(Gravity.CENTER);

		// Recreated on each layout and filled with every created item, duplicates included, so
		// onPopupUpdate can search all of them.
		mKeywords = new ArrayList<SearchKeywordItem>();

		for (SearchKeyword keyword : mKeywordsDataList) {
			SearchKeywordItem keywordItem = new SearchKeywordItem(context, keyword, true, mKeywordListener,
					mKeywordsType, R.color.white,R.dimen.font_size_5sp);
			mKeywords.add(keywordItem);

			// An item whose tag is already in the table or the current row is not laid out again, so a duplicate tag
			// shows only once.
			if (keywordsTable.findViewWithTag(keywordItem.getTag()) == null
					&& currentRow.findViewWithTag(keywordItem.getTag()) == null) {
				keywordItem.measure(displayWidth, displayHeight);

				// An item joins the row only while the row stays under the display width minus
				// 200. For example, on a 1080-wide display a row of 700 takes a 150-wide item (850
				// < 880) but not a 200-wide one (900 is not < 880).
				if (keywordItem.getMeasuredWidth() + currentRowsWidth < displayWidth - 200) {
					currentRowsWidth = currentRowsWidth + keywordItem.getMeasuredWidth();
					currentRow.addView(keywordItem);
				} else {
					// The full row is committed only when an item does not fit; that item then
					// starts a new row and resets the running width to its own.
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

	@SuppressWarnings("rawtypes")
	public <T> void onPopupUpdate(T... data) {

		if(data != null){
			// data[0] must be a Boolean and data[1] a SearchKeywordItem; null data does nothing.
			if (!(Boolean) data[0])
			{
				SearchKeywordItem keyword = (SearchKeywordItem) data[1];
				SearchKeywordItem oldKeyword = null;
				// Matching is by tag with equals, and the first match wins; if no tag matches,
				// nothing changes.
				for (SearchKeywordItem searchKeyword : mKeywords) {
					if (searchKeyword.getTag().equals(keyword.getTag())) {
						oldKeyword = searchKeyword;
						break;
					}
				}
				if (oldKeyword != null) {
					oldKeyword.setAddDeleteMode(true);
					oldKeyword.setAddIcon();
					oldKeyword.setAddBgColor();
				}
			} else {

				SearchKeywordItem keyword = (SearchKeywordItem) data[1];
				keyword.setAddDeleteMode(false);
				keyword.setDeleteIcon();
				keyword.setDimmedBgColor();
				// A deleted item no longer responds to long clicks.
				keyword.setOnLongClickListener(null);
				// Logs the previous zone, before it is overwritten below.
				LogUtility.writeErrorLog("zone", " KeywordPOPUP :  onPopupUpdate currentSelectedZone : "
						+ currentSelectedZone);

				currentSelectedZone = keyword.getKeywordId();

				mKeywordListener.zoneAdded(currentSelectedZone);
			}
		}

	}

	public void showQaPopupCritria(View v) {
		qaPopupCritria.show(v);
	}

	public QuickAction getQuickAction()
	{
		// Returns the popup built in the constructor.
		return qaPopupCritria != null ? qaPopupCritria : null;
	}
}
