package com.talvotro.ui.module.search.view;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvotro.model.business.module.places.dto.SearchKeyword;
import com.talvotro.model.business.module.popup.dto.ActionItem;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.constant.UIConstants;
import com.talvotro.ui.module.popup.view.QuickAction;
import com.talvotro.ui.module.search.fragment.SearchFragment;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.UiUtility;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Super Class of Search View
 * 
 */
public abstract class SearchView extends LinearLayout implements View.OnClickListener {

	/**
	 * Compared with the moduleType argument of getKeywordsForSearch to choose between "category"
	 * and "groups".
	 */
	public static int RealSatateModule = 1;
	public static int PlacesModule = 0;

	protected SearchCriteriaContainer mBtnsLayout;

	private EditText mEditKeywordsField;

	private Context mContext;

	private short mSearchMode;

	private SearchFragment mOpenedFrag;

	private SearchKeyword[] mGroupsList;
	private String mSelectedGroups;
	private String mSelectedGroupsName;

	// ////////////////////// SEARCH VIEW LAYOUT /////////////////////
	// real estate search
	private ViewGroup searchMainLayout;
	private TextView tvSearchHint; 
	private Button btnSelectDefaultSearch; 
	private View seperatorDefaultSearch;
	private Button btnSelectSearchByCode; 
	private View seperatorSearchByCode;

	private final TextView spinnerGroupsHint;
	private LinearLayout spinnerGroups;
	private TextView tvSelectedGroup;
	protected LinearLayout mMainBtnsLayout;
	protected HorizontalScrollView mSearchScroll;
	protected LinearLayout mSearchLayout;
	// general search (places)
	private Button mSearchBtn;

	// ////////////////////////////////////////////////////////////////

	// ////////////////////////// POPUPS //////////////////////////////
	private QuickAction qaPopupGroups;

	// ////////////////////////////////////////////////////////////////

	public SearchView(final Context context, short searchMode, SearchFragment openedFrag,
			OnClickListener clickListenr, SearchKeyword[] groupsList, String selectedGroups) {
		this(context, searchMode, openedFrag, clickListenr, groupsList, selectedGroups, true);
	}

	/**
	 * Constructor for the Class
	 * 
	 * @param context
	 *            , Context Reference
	 * @param searchMode
	 *            ,search mode by keywords or criteria
	 */
	public SearchView(final Context context, short searchMode, SearchFragment openedFrag,
			OnClickListener clickListenr, SearchKeyword[] groupsList, String selectedGroups,
			boolean isSorted) {
		super(context, null);

		mContext = context;
		mSearchMode = searchMode;
		mOpenedFrag = openedFrag;
		mGroupsList = groupsList;
		mSelectedGroups = selectedGroups;
		mSelectedGroupsName = "";

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Modes 1 and 3 inflate the full layout and mode 2 its own; the id lookups below depend on
		// that layout being present.
		switch (mSearchMode) {
		case UIConstants.SEARCH_MODE_VIEW_WITHOUTBUTTONS:
		case UIConstants.SEARCH_MODE_VIEW_ALL:
			// Inflating Real Estate View
			inflater.inflate(R.layout.search_view_all, this);
			break;
		case UIConstants.SEARCH_MODE_VIEW_WITHOUTEDIT:
			// Inflating Real Estate View
			inflater.inflate(R.layout.search_view_withoutedit, this);
			break;
		default:
			break;
		}

		// Initializing local Hints / Titles / Referenced Views
		searchMainLayout = ResourceUtility.getViewGroup(this, R.id.searchMainLayout);
		tvSearchHint = ResourceUtility.getTextView(this, R.id.tvSearchHint); // real estate search
		btnSelectDefaultSearch = ResourceUtility.getButton(this, R.id.btnSelectDefaultSearch); // real estate search
		btnSelectDefaultSearch.setOnClickListener(this);
		seperatorDefaultSearch = ResourceUtility.getView(this, R.id.seperatorDefaultSearch); // real estate search
		btnSelectSearchByCode = ResourceUtility.getButton(this, R.id.btnSelectSearchByCode); // real estate search
		btnSelectSearchByCode.setOnClickListener(this);
		seperatorSearchByCode = ResourceUtility.getView(this, R.id.seperatorSearchByCode); // real estate search
		spinnerGroupsHint = ResourceUtility.getTextView(this, R.id.spinnerGroupsHint);
		spinnerGroups = ResourceUtility.getLinearLayout(this, R.id.spinnerGroups);
		spinnerGroups.setOnClickListener(this);
		tvSelectedGroup = ResourceUtility.getTextView(this, R.id.tvSelectedGroup);

		// Initializing local Views / tf / Buttons / Layouts
		mSearchScroll = ResourceUtility.getHorizontalScrollView(this, R.id.searchScroll);
		mSearchLayout = ResourceUtility.getLinearLayout(this, R.id.searchLayout);

		// Initializing Search Button
		mSearchBtn = ResourceUtility.getButton(this, R.id.searchBtn);
		mSearchBtn.setOnClickListener(clickListenr);

		// Initializing Depending on Search Mode
		switch (mSearchMode) {
		case UIConstants.SEARCH_MODE_VIEW_ALL:
			// Initializing Edit Text Fields
			initializeEditField();
			// Adding Search Criteria Buttons
			addSearchCriteriaButtons();
			break;
		case UIConstants.SEARCH_MODE_VIEW_WITHOUTEDIT:
			// Initializing Edit Text Fields
			initializeEditField();
			// Adding Search Criteria Buttons
			addSearchCriteriaButtons();
			break;
		case UIConstants.SEARCH_MODE_VIEW_WITHOUTBUTTONS:
			// Initializing Edit Text Fields
			initializeEditField();
			break;
		default:
			break;
		}

		// Built here so any preselected group is applied as soon as the view exists, not on the
		// first spinner tap.
		if (qaPopupGroups == null) {
			// Initializing groups popup
			initializeQaPopupGroups();
		}
	}

	/**
	 * Function To Initialize Edit Text Fields
	 * 
	 */
	private void initializeEditField() {
		// Geting Reference For Edit Text Fields
		mEditKeywordsField = ResourceUtility.getTextField(this, R.id.editKeywordsField);
		mEditKeywordsField.setOnClickListener(this);
		mEditKeywordsField.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only the keyboard's search action starts a search; returning false for other
				// actions leaves their default handling in place.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					mOpenedFrag.defaultSearch();
					handled = true;
				}
				return handled;
			}
		});
	}

	/**
	 * Function To Set New Groups To The Search View
	 * 
	 * @param groupsList
	 */
	public void updateGroupsList(SearchKeyword[] groupsList) {
		mGroupsList = groupsList;
		mSelectedGroups = "";
		mSelectedGroupsName = "";

		// clear selected items
		qaPopupGroups = null;

		switch (mSearchMode) {
		case UIConstants.SEARCH_MODE_VIEW_ALL:
			tvSelectedGroup.setText(ResourceUtility.getString(mContext, R.string.search_group));
			break;
		case UIConstants.SEARCH_MODE_VIEW_WITHOUTEDIT:
			tvSelectedGroup.setText(ResourceUtility.getString(mContext,
					R.string.search_select_realestate_));
			break;
		default:
			break;
		}
	}

	/**
	 * Geting Reference for search field view
	 * 
	 * @return
	 */
	public EditText getSearchField() {
		return mEditKeywordsField;
	}

	/**
	 * Function implemented by subclasses to add the search criteria buttons
	 * 
	 */
	protected abstract void addSearchCriteriaButtons();

	/**
	 * Function to initialize groups popup
	 * 
	 */
	private void initializeQaPopupGroups() {
		qaPopupGroups = new QuickAction(mContext, 1);

		ArrayList<ActionItem> actionItemsCategory = new ArrayList<ActionItem>();

		int iconId = -1;
		int selectPosition = -1;
		for (int i = 0; i < mGroupsList.length; i++) {
			iconId = -1;

			switch (mSearchMode) {
			case UIConstants.SEARCH_MODE_VIEW_ALL:
				if (mGroupsList[i].getLogo_Thumbnail("places_groups") != null) {
					iconId = ResourceUtility.getIdentifier(getContext(), "com.renronor.icity:drawable/"
							+ mGroupsList[i].getLogo_Thumbnail("places_groups"), null,
							null);
				}
				break;
			case UIConstants.SEARCH_MODE_VIEW_WITHOUTEDIT:
				if (mGroupsList[i].getLogo_Thumbnail("realstates_categories") != null) {
					iconId = ResourceUtility.getIdentifier(getContext(),
							"com.renronor.icity:drawable/"
									+ mGroupsList[i]
											.getLogo_Thumbnail("realstates_categories"),
							null, null);
				}
				break;
			default:
				break;
			}

			// getIdentifier returns 0 when no drawable has that name, and -1 is the unset value,
			// so both fall back to the default group icon.
			if (iconId == -1 || iconId == 0) {
				iconId = com.renronor.icity.R.drawable.groups_default_small;
			}

			// Only an exact match against the whole string preselects, so a comma list passed as
			// selectedGroups preselects nothing.
			if (mSelectedGroups != null && mGroupsList[i].getId().equals(mSelectedGroups)) {
				selectPosition = i;
			}
			// Group ids must be numeric strings; any other id throws NumberFormatException while
			// the popup is built.
			ActionItem actionItem = new ActionItem(Integer.parseInt(mGroupsList[i].getId()),
					mGroupsList[i].getName(), mContext.getResources().getDrawable(iconId));
			actionItemsCategory.add(actionItem);
		}

		qaPopupGroups.addActionItemSticky(actionItemsCategory);

		qaPopupGroups.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				selectGroup(pos);
			}
		});

		// A preselected group goes through the same listener as a user tap, so the popup item, the
		// id list and the label all update in one place.
		if (selectPosition != -1 && qaPopupGroups.getOnActionItemClickListener() != null) {
			mSelectedGroups = "";

			// noinspection ConstantConditions
			if (qaPopupGroups.getActionItem(selectPosition) != null) {
				qaPopupGroups.getOnActionItemClickListener().onItemClick(qaPopupGroups,
						selectPosition,
						qaPopupGroups.getActionItem(selectPosition).getActionId());
			} else {
				qaPopupGroups.getOnActionItemClickListener().onItemClick(qaPopupGroups,
						selectPosition, 0);
			}
		}
	}

	/**
	 * Function to select and un select groups in popup
	 * 
	 * @param pos
	 */
	private void selectGroup(int pos) {
		final ActionItem actionItem = qaPopupGroups.getActionItem(pos);
		if (qaPopupGroups.setSelectedActionItemView(true, pos)) {

			// Selected ids are kept as a comma-led list, so toggling on 3 then 7 from "" gives
			// ",3" then ",3,7"; the leading comma is stripped only when the list is sent in
			// getKeywordsForSearch.
			mSelectedGroups = mSelectedGroups + "," + actionItem.getActionId();
			mSelectedGroupsName = mSelectedGroupsName + actionItem.getTitle() + ", ";
		} else {

			// Removing whole ids keeps the separators consistent (",3,7" minus 3 gives ",7") and
			// also covers an id with no comma before it, such as a single id passed to the
			// constructor.
			mSelectedGroups = removeGroupId(mSelectedGroups, "" + actionItem.getActionId());

			mSelectedGroupsName = mSelectedGroupsName.replace(actionItem.getTitle() + ", ", "");
			mSelectedGroupsName = mSelectedGroupsName.replace("" + actionItem.getTitle(), "");

		}

		if (mSelectedGroupsName.trim().length() > 0) {
			tvSelectedGroup.setText(mSelectedGroupsName);
		} else {
			switch (mSearchMode) {
			case UIConstants.SEARCH_MODE_VIEW_ALL:
				tvSelectedGroup.setText(ResourceUtility.getString(mContext, R.string.search_group));
				break;
			case UIConstants.SEARCH_MODE_VIEW_WITHOUTEDIT:
				tvSelectedGroup.setText(ResourceUtility.getString(mContext,
						R.string.search_select_realestate_));
				break;
			default:
				break;
			}
		}
	}

	private static String removeGroupId(String ids, String id) {
		StringBuilder sb = new StringBuilder();
		for (String part : ids.split(",")) {
			if (part.length() > 0 && !part.equals(id)) {
				sb.append(",").append(part);
			}
		}
		return sb.toString();
	}

	/**
	 * Function to get dictionary of keywords from search criteria buttons
	 * 
	 */
	public Map<String,Object> getKeywordsForSearch(Map<String,Object> mParams, int moduleType) {

		// A null map is replaced, so callers can always use the returned map rather than the one
		// they passed.
		if (mParams == null) {
			mParams = new HashMap<String, Object>();
		}

		// Any moduleType other than these two constants adds neither "groups" nor "category".
		if (moduleType == PlacesModule) {
			// Strips only the leading comma and only when something follows it, so ",3,7" is sent
			// as "3,7" and a lone "," is sent unchanged.
			if (mSelectedGroups.length() > 1 && mSelectedGroups.charAt(0) == ',') {
				mParams.put("groups", mSelectedGroups.substring(1));
			} else {
				mParams.put("groups", mSelectedGroups);
			}
		} else if (moduleType == RealSatateModule) {
			if (mSelectedGroups.length() > 1 && mSelectedGroups.charAt(0) == ',') {
				mParams.put("category", mSelectedGroups.substring(1));
			} else {
				mParams.put("category", mSelectedGroups);
			}

		}

		switch (mSearchMode) {
		// Modes 1 and 2 read the criteria buttons, so mBtnsLayout must be set before a search in
		// those modes.
		case UIConstants.SEARCH_MODE_VIEW_ALL:
			mParams = mBtnsLayout.getSearchParams(mParams);
			// get the search key words
			String keywordsStr = mEditKeywordsField.getText().toString();
			if (!ValidationUtility.isEmpty(keywordsStr)) {
				mParams.put("keywords", keywordsStr);
			}
			break;
		case UIConstants.SEARCH_MODE_VIEW_WITHOUTEDIT:
			mParams = mBtnsLayout.getSearchParams(mParams);
			break;
		case UIConstants.SEARCH_MODE_VIEW_WITHOUTBUTTONS:
			// get the search key words
			String keywords = mEditKeywordsField.getText().toString();
			if (!ValidationUtility.isEmpty(keywords)) {
				mParams.put("keywords", keywords);
			}
			break;
		default:
			break;
		}
		return mParams;
	}

	/**
	 * Search Button Reference
	 * 
	 * @return
	 */
	public Button getSearchBtn() {
		return mSearchBtn;
	}

	/**
	 * Function to get group button , used in real estate
	 * 
	 * @return
	 */
	public LinearLayout getGroupBtn() {
		return spinnerGroups;
	}

	public void enableGroupBtn(boolean isEnabled) {
		// The selected state is set, not the enabled state, so the spinner stays clickable and
		// onClick can show the error.
		spinnerGroups.setSelected(isEnabled);
		if (!isEnabled) {
			// Mode 1 hides the spinner and its hint when disabled; mode 2 keeps them visible and
			// only resets the label.
			switch (mSearchMode) {
			case UIConstants.SEARCH_MODE_VIEW_ALL:
				tvSelectedGroup.setText(ResourceUtility.getString(mContext, R.string.search_group));
				spinnerGroupsHint.setVisibility(View.GONE);
				spinnerGroups.setVisibility(View.GONE);
				break;
			case UIConstants.SEARCH_MODE_VIEW_WITHOUTEDIT:
				tvSelectedGroup.setText(ResourceUtility.getString(mContext,
						R.string.search_select_realestate_));
				break;
			default:
				break;
			}
		} else {
			spinnerGroupsHint.setVisibility(View.VISIBLE);
			spinnerGroups.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Function To Clear Edit Text Fields and Buttons , used in real estate
	 * 
	 */
	public void clearSearchData() {
		mSelectedGroups = "";
		mSelectedGroupsName = "";

		// clear selected items
		if (qaPopupGroups != null) {
			qaPopupGroups = null;
		}
		// diable group btn
		enableGroupBtn(false);

		switch (mSearchMode) {
		case UIConstants.SEARCH_MODE_VIEW_ALL:
			mEditKeywordsField.setText("");
			// clearing search data buttons
			mBtnsLayout.clearSearchData();
			break;
		// Mode 2 leaves the keywords field untouched.
		case UIConstants.SEARCH_MODE_VIEW_WITHOUTEDIT:
			// clearing search data buttons
			mBtnsLayout.clearSearchData();
			break;
		case UIConstants.SEARCH_MODE_VIEW_WITHOUTBUTTONS:
			mEditKeywordsField.setText("");
			break;
		default:
			break;
		}
	}

	/**
	 * Function To Clear Data Without Edit Text Fields, used in
	 * real estate
	 * 
	 */
	public void clearSearchDataWithoutField() {
		// Unlike clearSearchData, the keywords field is kept; mBtnsLayout must be
		// set in every mode that calls this.
		mSelectedGroups = "";
		mSelectedGroupsName = "";
		qaPopupGroups = null;
		// disable group btn
		enableGroupBtn(false);

		// clearing search data buttons
		mBtnsLayout.clearSearchData();
	}

	/**
	 * Function To Close Popups, always returns FALSE as no popup is closed
	 * 
	 */
	public boolean closePopups() {
		return false;
	}

	@Override
	public void onClick(View v) {

		if (v == spinnerGroups) {
			String errorMsg = ResourceUtility.getString(mContext, R.string.search_select_Group);
			switch (mSearchMode) {
			case UIConstants.SEARCH_MODE_VIEW_ALL:
				UiUtility.hideKeyboard(getContext(), getSearchField());
				// Mode 1 shows the category message instead of the group message.
				errorMsg = ResourceUtility.getString(mContext, R.string.search_select_cat);
				break;
			case UIConstants.SEARCH_MODE_VIEW_WITHOUTBUTTONS:
				UiUtility.hideKeyboard(getContext(), getSearchField());
				break;
			default:
				break;
			}
			// The spinner's selected state serves as its enabled flag (see enableGroupBtn); while
			// it is unset, an error is shown instead of the popup.
			if (spinnerGroups.isSelected()) {
				if (qaPopupGroups == null) {
					initializeQaPopupGroups();
				}
				qaPopupGroups.show(v);
			} else {
				// The context must be an Activity here, or the cast throws.
				UIManager.getInstance().showError((Activity) mContext, errorMsg);
			}
		} else if (v == mEditKeywordsField) {
			// nothing to do when the keywords field is clicked
		} else if (v == btnSelectDefaultSearch) {
			UiUtility.hideKeyboard(getContext(), getSearchField());
			btnSelectDefaultSearch.setTextColor(mContext
					.getResources().getColor(R.color.white));
			seperatorDefaultSearch.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			btnSelectSearchByCode.setTextColor(mContext
					.getResources().getColor(R.color.popup_keyword_bg));
			seperatorSearchByCode.setBackgroundColor(mContext.getResources().getColor(R.color.popup_keyword_bg));
			tvSearchHint.setVisibility(View.GONE);
			searchMainLayout.setVisibility(View.VISIBLE);
			// The layout inflated for mode 2 shows the keywords field only while searching by
			// code.
			if(mSearchMode == UIConstants.SEARCH_MODE_VIEW_WITHOUTEDIT){
				mEditKeywordsField.setVisibility(View.GONE);
			}
		} else if (v == btnSelectSearchByCode) {
			UiUtility.showKeyboard(getContext(), getSearchField());
			btnSelectDefaultSearch.setTextColor(mContext
					.getResources().getColor(R.color.popup_keyword_bg));
			seperatorDefaultSearch.setBackgroundColor(mContext.getResources().getColor(R.color.popup_keyword_bg));
			btnSelectSearchByCode.setTextColor(mContext.getResources().getColor(R.color.white));
			seperatorSearchByCode.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			searchMainLayout.setVisibility(View.GONE);
			tvSearchHint.setVisibility(View.VISIBLE);
			if(mSearchMode == UIConstants.SEARCH_MODE_VIEW_WITHOUTEDIT){
				mEditKeywordsField.setVisibility(View.VISIBLE);
			}
		} 
	}

	public abstract void clear();

	public void setmEditKeywordsFieldText(String userInput) {
		mEditKeywordsField.setText(userInput);
	}
}
