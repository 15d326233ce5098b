/*
 * Holds the shared filter state for the place, real-estate and offer search screens and turns it
 * into request parameters. Selections are kept per tag in two maps: one edited while a filter
 * screen is open, and a committed default map. copyHashMapToAnotherHashMap moves selections
 * between these two maps. refreshParams rebuilds the parameter map from the committed selections
 * plus the sort, keywords, page, category, offer, district and location values. The subclasses
 * supply the sort list and default sort, and getFilterFragmentController returns the singleton for
 * each filter type. A lazily built sort popup and a one-shot location listener feed the sort id
 * and current location into that parameter build.
 */
package com.talvotro.ui.module.places.controller;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.talvotro.model.business.module.common.dto.DistrictsItem;
import com.talvotro.model.business.module.places.dto.CategoryCriteria;
import com.talvotro.model.business.module.places.dto.Places;
import com.talvotro.model.business.module.places.dto.SearchKeyword;
import com.talvotro.model.business.module.popup.dto.ActionItem;
import com.talvotro.model.business.module.realstate.dto.RealStates;
import com.talvotro.model.dto.General;
import com.talvotro.model.dto.ZonesData;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.common.dto.TrivialListItem;
import com.talvotro.ui.module.offers.controller.FilterFragmentOffersController;
import com.talvotro.ui.module.offers.controller.OffersController;
import com.talvotro.ui.module.places.dialog.FilterDialog;
import com.talvotro.ui.module.places.dialog.FilterExpandableDialog;
import com.talvotro.ui.module.places.view.FilterCriteriaActionView;
import com.talvotro.ui.module.places.view.FilterCriteriaView;
import com.talvotro.ui.module.popup.view.QuickAction;
import com.talvotro.ui.module.realstate.controller.FilterRealStateController;
import com.talvotro.ui.module.realstate.dialog.RangeFilterDialog;
import com.talvotro.ui.module.realstate.listener.RangeDialogListener;
import com.talvotro.ui.module.realstate.view.FilterRangeView;
import com.talvotro.ui.module.search.listener.FilterListener;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.renronor.library.common.PermissionUtility;
import com.renronor.library.engine.datamodel.listener.OnLocationChangeListener;
import com.renronor.library.engine.datamodel.location.IDSLocationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public abstract class FilterFragmentController {

	public enum FilterType
	{
		PLACE,REALESTATE, OFFER
	}


	/**
	 * Key under which the nearby-sort listener is registered with, and later removed from, the
	 * location manager.
	 */
	public final String LOCATION_LISTENER_TAG_NAME_NEARBY = "nearBy";

	/**
	 * Set back to true on every reset path (onClear, resetSearchView).
	 */
	public boolean zonesAddedArrayChanged=true;

	public static final int PAGE_NUM_FIRST = 1;
	/**
	 * Parameter keys are public and mutable; onClear restores the first two to these values but
	 * leaves CATEGORY_KEYWORDS as is.
	 */
	public String USER_INPUT_KEYWORDS = "keywords";
	public String PAGE_KEYWORDS = "page";
	public String CATEGORY_KEYWORDS = "categories";

	private IcityBaseFragment icityBaseFragment;
	private FilterType currentFilterType;

	/**
	 * Tag to selected ids for the filter screen being edited; startFilterActivity reloads it from
	 * idSearchedDefault.
	 */
	private HashMap<String, HashSet<String>> idSearched;
	
	/**
	 * Committed tag to ids selections; setSearchedParams builds request parameters from this map,
	 * not from idSearched.
	 */
	private HashMap<String, HashSet<String>> idSearchedDefault;

	/**
	 * When set, these replace the "groups" and "zones" values that refreshParams would otherwise
	 * take from the committed selections.
	 */
	private String[] groupsDistrict;
	private List<SearchKeyword> zonesAccordingToDistrict;

	private String userSearchInput;
	private String categoryId;
	private int selectedSortTypeId = 0;
	private String offerId;
	private String placeId;
	private String selectedGroups;
	/**
	 * 1-based page number written to the params under PAGE_KEYWORDS.
	 */
	private int mPager = PAGE_NUM_FIRST;
	private SearchKeyword allCategories;
	private SearchKeyword allGroup;

	private Location currentLocation;
	private boolean isSearchWithFilter;
	
	/**
	 * Lazily created by getParams; nulling it makes the next getParams start again from just the
	 * page entry.
	 */
	private HashMap<String,Object> mParams;

	/**
	 * Built on first use by getQaPopupSort; stays null if the subclass returns no sort items.
	 */
	private QuickAction qaPopupSort = null;
	private QuickAction.OnActionItemClickListener onActionItemClickListener;

	/**
	 * Outside listener that receives the location and GPS events forwarded by this controller.
	 */
	private OnLocationChangeListener onLocationChangeListener;

	protected  FilterFragmentController(FilterType filterType)
	{
		setFilterType(filterType);
	}

	public IcityBaseFragment getIcityBaseFragment() {
		return icityBaseFragment;
	}

	public void setIcityBaseFragment(IcityBaseFragment icityFragment) {
		this.icityBaseFragment = icityFragment;
	}

	/**
	 * The cached entry keeps id "0", but its name is reloaded from the current activity's
	 * resources on every call so it follows the active language.
	 */
	public SearchKeyword getAllCategories() {
		if (allCategories == null) {
			allCategories = new SearchKeyword();
			allCategories.setId("0");
		}
		allCategories.setName(ResourceUtility.getString(UIManager.getInstance().getCurrActivity(), R.string.places_allcategories));
		
		return allCategories;
	}

	public SearchKeyword getAllGroup() {
		if (allGroup == null) {
			allGroup = new SearchKeyword();
			allGroup.setId("0");
		}
		allGroup.setName(ResourceUtility.getString(UIManager.getInstance().getCurrActivity(), R.string.allcategories));
		return allGroup;
	}

	/**
	 * Scans the place categories for the one whose id matches and returns its groups, or null when
	 * none matches; the id must be non-null since equals is called on it.
	 */
	public SearchKeyword[] getPlacesGroup(String SearchKeywordId) {
		SearchKeyword[] groups = null;
		CategoryCriteria[] cateogies = Places.getInstance().getCategories().getItems();
		for (CategoryCriteria cateogry : cateogies) {
			if (SearchKeywordId.equals(cateogry.getId())) {
				groups = cateogry.getGroups();
				break;
			}
		}
		return groups;
	}
	
	/**
	 * Maps each filter type to its subclass singleton; a null type gets null.
	 */
	public static FilterFragmentController getFilterFragmentController(FilterType filterType)
	{
		if (filterType == FilterType.PLACE)
		{
			return FilterPlacesController.getInstance();
		}else if (filterType == FilterType.REALESTATE){
			return FilterRealStateController.getInstance();
		}else if (filterType == FilterType.OFFER){
			return FilterFragmentOffersController.getInstance();
		}
		
		return null;
	}
	
	public SearchKeyword[] getPlacesCategories() {
		return getCategories(Places.getInstance().getCategories().getItems(), 0);
	}

	public SearchKeyword[] getOffersCategories(SearchKeyword[] listData) {
		return getCategories(listData, 0);
	}

	public SearchKeyword[] getRealStateCategories() {
		return getCategories(RealStates.getInstance().getCategories().getItems(), 0);
	}
	
	public SearchKeyword[] getRealStateGroup() {
		return getCategories(RealStates.getInstance().getType().getItems(), 1);
	}
	
	// Copies the list behind a leading "all" entry (categories for type 0, groups otherwise)
	private SearchKeyword[] getCategories(SearchKeyword[] listData, int type) {
		// Size is the source length plus one for the leading "all" entry, e.g. 3 source items give
		// a 4-element array, and a null source gives just the "all" entry.
		SearchKeyword[] catsList;
		if (listData == null) {
			catsList = new SearchKeyword[1];
		} else {
			catsList = new SearchKeyword[listData.length + 1];
		}
		int index = 1;
		if (type == 0) {
			catsList[0] = getAllCategories();
		} else {
			catsList[0] = getAllGroup();
		}

		if (listData != null) {
			for (SearchKeyword cateogry : listData) {
				// Each item is copied into a new SearchKeyword with only id and name, so the
				// returned array does not hold the source objects.
				SearchKeyword keyword = new SearchKeyword();
				keyword.setId(cateogry.getId());
				keyword.setName(cateogry.getName());
				catsList[index] = keyword;
				index++;
			}
		}
		return catsList;
	}

	public SearchKeyword getSelectedPlaceCategory() {
		SearchKeyword[] searchKeywords = getPlacesCategories();
		return getSelectedCategory(searchKeywords, 0);
	}
	
	public SearchKeyword getSelectedRealStateGeoup() {
		SearchKeyword[] searchKeywords = getRealStateGroup();
		return getSelectedCategory(searchKeywords, 1);
	}

	/**
	 * Returns null when categoryId is null or matches nothing in the list; id "0" short-circuits
	 * to the shared "all" entry of the requested kind without scanning.
	 */
	private SearchKeyword getSelectedCategory(SearchKeyword[] searchKeywords, int type) {
		if (categoryId != null) {
			if (categoryId.equals(getAllCategories().getId())) {
				if (type == 0)
				{
					return getAllCategories();
				}
				else
				{
					return getAllGroup();
				}
			}
			for (SearchKeyword keyword : searchKeywords) {
				if (keyword.getId().equals(categoryId)) {
					return keyword;
				}
			}
		}
		return null;
	}

	public int getSelectedOffersCategoryPosition(SearchKeyword[] searchKeywords) {
		return getSelectedCategoryPosition(searchKeywords);
	}

	public int getSelectedPlaceCategoryPosition() {
		SearchKeyword[] searchKeywords = getPlacesCategories();
		return getSelectedCategoryPosition(searchKeywords);
	}
	
	public int getSelectedRealStateGroupPosition() {
		SearchKeyword[] searchKeywords = getRealStateGroup();
		return getSelectedCategoryPosition(searchKeywords);
	}

	/**
	 * Position includes the leading "all" entry, e.g. ids ["0","5","9"] with categoryId "9" give
	 * 2; null, "0" or an unmatched id all give 0.
	 */
	private int getSelectedCategoryPosition(SearchKeyword[] searchKeywords) {
		int pos = 0;
		if (categoryId != null) {
			if (categoryId.equals(getAllCategories().getId())) {
				return pos;
			}
			for (int i = 0; i < searchKeywords.length; i++) {
				if (searchKeywords[i].getId().equals(categoryId)) {
					pos = i;
					break;
				}
			}
		}
		return pos;
	}
	
	/**
	 * Full reset of the controller; unlike resetSearchView it also resets the page to 1, drops the
	 * popup and listener, and empties both selection maps before dropping them.
	 */
	public void onClear()
	{
		USER_INPUT_KEYWORDS = "keywords";
		PAGE_KEYWORDS = "page";
		zonesAddedArrayChanged = true;
		userSearchInput = null;
		// "0" is the id of the "all" entry, so this selects all categories rather than none.
		categoryId = "0";
		mPager = PAGE_NUM_FIRST;
		selectedSortTypeId = 0;
		qaPopupSort = null;
		currentLocation = null;
		isSearchWithFilter = false;
		offerId = null;
		groupsDistrict = null;
		zonesAccordingToDistrict = null;
		getIdSearched().clear();
		getIdSearchedDefault().clear();
		setOnLocationChangeListener(null);

		idSearched = null;
		idSearchedDefault = null;
		zonesAddedArrayChanged = true;
		// Calling getParams here may first create the map with a page entry, which is then cleared
		// and dropped.
		getParams().clear();
		mParams = null;
		allCategories = null;
	}
	
	/**
	 * On first call returns a new map already holding the page, e.g. {"page":"1"} right after a
	 * reset.
	 */
	public HashMap<String,Object> getParams()
	{
		if (mParams == null)
		{
			mParams = new HashMap<String, Object>();
			putParamsPager();
		}
		
		return mParams;
	}
	
	public void setParams(HashMap<String,Object> params)
	{
		mParams = params; 
	}
	
	public void setParam(String key, Object value)
	{
		// Null or empty keys are ignored rather than stored.
		if (key != null && !TextUtils.isEmpty(key))
		{
			getParams().put(key, value);
		}
	}
	
	// Joins the non-empty ids with commas
	private String onCreateData(HashSet<String> listId)
	{
		// Ids come out in HashSet iteration order, e.g. {"3","7"} may give "3,7" or "7,3"; cnt
		// counts skipped empty ids too, so the comma test uses the position in the whole set.
		String id = "";
		int cnt = 0;
		if (listId != null)
		{
			for (String rowID:listId)
			{
				if (!TextUtils.isEmpty(rowID))
				{
					id += rowID; 
					if (cnt < listId.size() -1 )
					{
						id += ","; 
					}
				}
				cnt++;
			}
		}
		return id;
	}
	
	public void removeParam(String key)
	{
		if (key != null && !TextUtils.isEmpty(key))
		{
			getParams().remove(key);
		}
	}
	
	/**
	 * Builds the dialog and pre-marks every id already selected under this tag; getIdSearchById
	 * yields an empty set for an unused tag, so the loop then does nothing.
	 */
	public FilterDialog showKeywordsPopupNew(SearchKeyword[] keywordsDataList, String tag, FilterListener filterListener)
	{
		FilterDialog filterDialog = new FilterDialog(getIcityBaseFragment(),tag, keywordsDataList,filterListener, 0);
		HashSet<String> categorySelect = getIdSearchById(tag);
		for(String id :categorySelect)
		{
			filterDialog.onPopupUpdate(true, id);
		}
		return filterDialog;

	}

	/**
	 * Same pre-marking as the flat dialog, for district lists whose entries expand into zones.
	 */
	public FilterExpandableDialog showExpandableDialog(List<DistrictsItem> keywordsDataList, String tag, FilterListener filterListener)
	{
		FilterExpandableDialog filterDialog = new FilterExpandableDialog(getIcityBaseFragment(),tag, keywordsDataList,filterListener, 0);
		HashSet<String> categorySelect = getIdSearchById(tag);
		for(String id :categorySelect)
		{
			filterDialog.onPopupUpdate(true, id);
		}
		return filterDialog;
	}


	public FilterDialog showKeywordsPopupNew(Context context,String tag, String category_id, FilterListener filterListener)
	{
		return showKeywordsPopupNew(currentFilterType,context,tag, category_id, filterListener);
	}
	
	/**
	 * Picks the data source for the tag; "compound" and "place_insidemall" are narrowed to the
	 * zones currently selected under "zones". An unknown tag, or "facilities" with the offer type,
	 * leaves the list null, and that null goes to the dialog.
	 */
	public FilterDialog showKeywordsPopupNew(FilterType filterType,Context context,String tag, String category_id, FilterListener filterListener)
	{
		SearchKeyword []keywordsDataList = null;
		switch (tag)
		{
			case "category":
				keywordsDataList = RealStates.getInstance().getCategories().getItems();
				break;
			case "direction":
				keywordsDataList = RealStates.getInstance().getDirection().getItems();
				break;
			case "groups":
				keywordsDataList = getPlacesGroup(category_id);
				break;
			case "facilities":
				if(filterType == FilterType.PLACE)
				{
					keywordsDataList = Places.getInstance().getFacilities().getItems();
				}else if (filterType == FilterType.REALESTATE)
				{
					keywordsDataList = RealStates.getInstance().getFacilities().getItems();
				}
				break;
			case "finishing":
				keywordsDataList = RealStates.getInstance().getFinishing().getItems();
				break;
			case "floor":
				keywordsDataList = RealStates.getInstance().getFloor().getItems();
				break;
			case "zones":
				keywordsDataList = ZonesData.getInstance().getZoneList();
				break;
			case "place_Zones":
				keywordsDataList = ZonesData.getInstance().getZoneList();
				break;
			case "compound":
				keywordsDataList = ZonesData.getInstance().getAllCompoundsAccordingToZoneId(getIdSearchById("zones"));
				break;
			case "place_insidemall":
				keywordsDataList = ZonesData.getInstance().getAllMallsAccordingToZoneID(getIdSearchById("zones"));
				break;
			case "place_groups":
				keywordsDataList = OffersController.getOffersCategoriesServiceData(category_id);
				break;
		}


		return showKeywordsPopupNew(keywordsDataList, tag, filterListener);
	}
	
	public RangeFilterDialog showRangePopupView(RangeDialogListener rangeDialogListener,FilterRealStateController.FILTER_RANGE_TYPE filterRangeType)
	{
		return new RangeFilterDialog(getIcityBaseFragment(), rangeDialogListener,filterRangeType);
	}

	/**
	 * Only "zones" and "place_Zones" have a data source; any other tag returns null without
	 * building a dialog.
	 */
	public FilterExpandableDialog showExpandableDialog(Context context,String tag, String category_id, FilterListener filterListener)
	{
		List<DistrictsItem> keywordsDataList = null;
		switch (tag)
		{
			case "zones":
				keywordsDataList = General.getInstance().getDistrictsIsContainZones();
				break;
			case "place_Zones":
				keywordsDataList = General.getInstance().getDistrictsIsContainZones();
				break;
		}
		return keywordsDataList != null ? showExpandableDialog(keywordsDataList, tag, filterListener) : null;
	}


	public void addedIdSearch(String tag, String id)
	{
		// Empty tags or ids are ignored; the set is created on the first id for a tag, and adding
		// an id already present leaves it unchanged.
		if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(id))
		{
			HashSet<String>  oldSearch = getIdSearched().get(tag);
			if (oldSearch == null)
			{
				oldSearch = new HashSet<String>();
			}
			oldSearch.add(id);
			getIdSearched().put(tag, oldSearch);
		}
	}

	public void addedIdSearchDefault(String tag, String id)
	{
		if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(id))
		{
			HashSet<String> oldSearch = getIdSearchedDefault().get(tag);
			if (oldSearch == null)
			{
				oldSearch = new HashSet<String>();
			}
			oldSearch.add(id);
			getIdSearchedDefault().put(tag, oldSearch);
		}
	}

	public void removedIdSearch(String tag, String id)
	{
		if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(id))
		{
			HashSet<String> oldSearch = getIdSearched().get(tag);
			if (oldSearch == null)
			{
				oldSearch = new HashSet<String>();
			}
			// When the last id goes, the whole tag entry is removed, so this path never leaves an
			// empty set in the map.
			oldSearch.remove(id);
			if (!oldSearch.isEmpty()) {
				getIdSearched().put(tag, oldSearch);
			} else
			{
				getIdSearched().remove(tag);
			}
		}
	}

	public void removedIdSearchTag(String tag)
	{
		// Drops every id selected under the tag at once.
		if (!TextUtils.isEmpty(tag) )
		{
			getIdSearched().remove(tag);
		}
	}

	/**
	 * Same as removedIdSearch but on the committed map; setPlaceId and setSelectedGroups rely on
	 * this to undo their earlier additions.
	 */
	public void removedIdSearchDefault(String tag, String id)
	{
		if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(id))
		{
			HashSet<String> oldSearch = getIdSearchedDefault().get(tag);
			if (oldSearch == null)
			{
				oldSearch = new HashSet<String>();
			}
			oldSearch.remove(id);
			if (!oldSearch.isEmpty()) {
				getIdSearchedDefault().put(tag, oldSearch);
			} else
			{
				getIdSearchedDefault().remove(tag);
			}
		}
	}

	public FilterRangeView onCreateFilterRangeView(Context context,FilterRealStateController.FILTER_RANGE_TYPE filterRangeType,String title,String editTextFromHint,String editTextToHint,int drawableId,String dialogTittle,String unit) {
		FilterRangeView filterRangeView = new FilterRangeView(currentFilterType, context);
		filterRangeView.setCriteriaTitle(title);
		filterRangeView.setFilterRangeType(filterRangeType);
		filterRangeView.setDialogTitle(dialogTittle);
		filterRangeView.setEditTextFromHint(editTextFromHint);
		filterRangeView.setEditTextToHint(editTextToHint);
		filterRangeView.setEditTextUnitText(unit);
		filterRangeView.setCriteriaDrawable(drawableId);
		// Width wraps the content and height fills the parent row.
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		filterRangeView.setLayoutParams(lp);
		return filterRangeView;
	}

	public static FilterCriteriaView onCreateFilterCriteriaView(FilterType filterType, Context context,String tag,String leftTitle,String id,int iconResource)
	{
		FilterCriteriaView filterCriteria = new FilterCriteriaView(context, id,tag, filterType);
		filterCriteria.setCriteriaTitle(leftTitle);
		filterCriteria.setTag(tag);
		filterCriteria.setCriteriaDrawable(iconResource);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		filterCriteria.setLayoutParams(lp);
		return filterCriteria;
	}

	/**
	 * Wires the listener, title and icons before openCashedData, which runs last on the fully
	 * set-up view.
	 */
	public static FilterCriteriaActionView onCreateFilterCriteriaActionView(FilterType filterType, Context context,int rightTitle,int leftIconResource,int rightIconResource,String tag,FilterListener listener)
	{
		FilterCriteriaActionView filterCriteria = new FilterCriteriaActionView(context, tag, filterType);
		filterCriteria.setOnFilterCriteria(listener);
		filterCriteria.setTitle(rightTitle);
		filterCriteria.setTag(tag);
		filterCriteria.setCriteriaTopDrawable(leftIconResource);
		filterCriteria.setIconResource(rightIconResource);
		filterCriteria.openCashedData();
		return filterCriteria;
	}



	public HashMap<String,HashSet<String>> getIdSearched() {
		if (idSearched == null)
		{
			idSearched = new HashMap<String,HashSet<String>>();
		}
		return idSearched;
	}

	public void setIdSearched(HashMap<String,HashSet<String>> idSearched) {
		this.idSearched = idSearched;
	}
	
	public HashMap<String,HashSet<String>> getIdSearchedDefault() {
		if (idSearchedDefault == null)
		{
			idSearchedDefault = new HashMap<String,HashSet<String>>();
		}
		return idSearchedDefault;
	}

	public void setIdSearchedDefault(HashMap<String,HashSet<String>> idSearched) {
		this.idSearchedDefault = idSearched;
	}

	/**
	 * Returns the live set when the tag exists, so changes to it change the selection; otherwise a
	 * new empty set that is not stored in the map.
	 */
	public HashSet<String> getIdSearchById(String tag) {
		HashSet<String>  result = getIdSearched().get(tag);
		if (result == null)
		{
			result = new HashSet<>();
		}
		return result ;
	}

	/**
	 * Returns the removed set, or null when the tag had no selection.
	 */
	public HashSet<String> removeIdSearchById(String tag) {
		HashSet<String>  result = getIdSearched().remove(tag);
		return result ;
	}

	/**
	 * Sort id used when none is set, on reset and when a negative id is read.
	 */
	public abstract int getDefaultSortID();

	public abstract TrivialListItem[] getSortList(Context activity);

	/**
	 * Maps a sort id to its position in the sort popup, used to move the highlight.
	 */
	public abstract int getSortIndex(int type);


	public String getUserSearchInput() {
		return userSearchInput;
	}

	/**
	 * A non-empty value is written into the params at once; an empty one leaves any earlier
	 * keywords param in place until refreshParams clears the map.
	 */
	public void setUserSearchInput(String userSearchInput) {
		this.userSearchInput = userSearchInput;

		putParamsUserInput();

	}


	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public int getSelectedSortTypeId() {
		// A negative stored id is replaced by the subclass default on read, so the getter itself
		// does not return a negative id unless the default is negative.
		if (selectedSortTypeId < 0) {
			selectedSortTypeId = getDefaultSortID();
		}
		return selectedSortTypeId;
	}

	public void resetSelectedSortTypeToDefault() {
		// The popup highlight and the "sort_by" param are only moved when the popup already
		// exists; the stored id is set either way.
		if (qaPopupSort != null) {
			onChangeSelectSort(getSortIndex(getDefaultSortID()), getDefaultSortID());
		}	
		selectedSortTypeId = getDefaultSortID();
	}

	public void setSelectedSortTypeId(int selectedSortTypeId) {
		this.selectedSortTypeId = selectedSortTypeId;
	}

	public void setFilterType(FilterType filterType) {
		this.currentFilterType = filterType;
	}
	
	public FilterType getFilterType()
	{
		return currentFilterType;
	}

	/**
	 * Builds the popup on first access, but can still return null when the subclass gives no sort
	 * items.
	 */
	public QuickAction getQaPopupSort() {
		if (qaPopupSort == null) {
			showSortList();
		}
		return qaPopupSort;
	}

	public void setQaPopupSort(QuickAction qaPopupSort) {
		this.qaPopupSort = qaPopupSort;
	}

	public void showQuickAction(Activity activity) {
		// Anchors the popup to the sort action view found in the activity's decor view.
		View v = activity.getWindow().getDecorView();
		getQaPopupSort().show(ResourceUtility.getView(v, R.id.sort_actionItem));
	}

	private void showSortList() {
		TrivialListItem[] sort = getSortList(UIManager.getInstance().getCurrActivity());

		if (sort != null && sort.length > 0) {

			ArrayList<ActionItem> actionItemsSort = new ArrayList<ActionItem>();
			for (int i = 0; i < sort.length; i++) {
				// Each item carries the sort id as its action id and its list position, so clicks
				// report both.
				ActionItem actionItem = new ActionItem(sort[i].getId(), i, sort[i].getTitle(), UIManager.getInstance().getCurrActivity().getResources().getDrawable(sort[i].getIconId()));
				actionItemsSort.add(actionItem);
			}
			qaPopupSort = new QuickAction(UIManager.getInstance().getCurrActivity(), 1);
			qaPopupSort.addActionItem(actionItemsSort);
			qaPopupSort.setSelectedActionItemView(true, getSortIndex(getSelectedSortTypeId()));
			qaPopupSort.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

				@Override
				public void onItemClick(QuickAction source, int pos, int actionId) {
					// A click on the already selected sort is ignored, so the outside listener
					// only hears real changes.
					if (getSelectedSortTypeId() != actionId) {
						onChangeSelectSort(pos, actionId);
						if (getOnActionItemClickListener() != null) {
							getOnActionItemClickListener().onItemClick(source, pos, actionId);
						}

					}
				}
			});
		}
	}

	public void onChangeSelectSort(int actionId) {
		onChangeSelectSort(getSortIndex(actionId), actionId);
	}

	/**
	 * Does nothing without a built, non-empty popup or when the sort is unchanged. Otherwise it
	 * highlights the new index, clears the old highlight and stores the id in "sort_by", e.g.
	 * moving from position 0 to 2 marks item 2 and clears item 0.
	 */
	private void onChangeSelectSort(int index, int actionId) {
		if (qaPopupSort != null && getSelectedSortTypeId() != actionId && qaPopupSort.getCount() > 0) {
			int selected = qaPopupSort.getSelectedIndex();
			qaPopupSort.setSelectedActionItemView(true, index);
			qaPopupSort.setSelectedActionItemView(false, selected);
			setSelectedSortTypeId(actionId);
			getParams().put("sort_by", getSelectedSortTypeId()+"");
		}	
	}

	public void resetSearchView() {
	
		resetSearchView(false);
	}

	public void resetSearchViewWithoutText() {

		resetSearchView(true);
	}



	/**
	 * The flag keeps the typed keywords when true; the sort id ends at 0 after this, since the
	 * default reset above is followed by a direct assignment. Dropping the params discards the
	 * "sort_by" value that the default reset may have written.
	 */
	private void resetSearchView(boolean searchViewReset) {

		setIdSearched(null);
		setIdSearchedDefault(null);
		resetSelectedSortTypeToDefault();
		selectedSortTypeId = 0;
		if (!searchViewReset) {
			userSearchInput = null;
		}
		categoryId = "0";

		offerId = null;
		groupsDistrict = null;
		zonesAccordingToDistrict = null;
		placeId = null;
		selectedGroups = null;
		currentLocation = null;
		zonesAddedArrayChanged= true;
		isSearchWithFilter = false;
		setParams(null);
	}

	public Location getCurrentLocation() {
		// Cached after the first non-null fix; the dialog listener passed in forwards a
		// GPS-disabled answer to the outside listener.
		if (currentLocation == null) {
			currentLocation = IDSLocationManager.getInstance().getCurrentLoaction(UIManager.getInstance().getCurrActivity(), null, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (getOnLocationChangeListener() != null)
					{
						getOnLocationChangeListener().onGPSDisable();
					}
				}
			});

		}
		return currentLocation;
	}

	/**
	 * With GPS on and the permission check passing, registers a one-shot listener that unregisters
	 * itself on failure, GPS off or a new location. It also reads any immediately available fix.
	 * With GPS off it shows the GPS dialog, whose two buttons forward to the settings and
	 * GPS-disabled callbacks.
	 */
	public void handleOnSortByNearBy(final IcityBaseFragment fragment) {
		if (IDSLocationManager.getInstance().isGpsOn()) {

			if (PermissionUtility.onRequestingPermissions(UIManager.getInstance().getCurrActivity(),
					"android.permission.ACCESS_FINE_LOCATION", PermissionUtility.ACCESS_FINE_LOCATIONRequestCode, true)) {

				IDSLocationManager.getInstance().addOnLocationChangeListner(LOCATION_LISTENER_TAG_NAME_NEARBY, new OnLocationChangeListener() {

					@Override
					public void onLocationFail() {
						IDSLocationManager.getInstance().removeOnLocationChangeListener(LOCATION_LISTENER_TAG_NAME_NEARBY);
						if (getOnLocationChangeListener() != null)
							getOnLocationChangeListener().onLocationFail();
					}

					@Override
					public void onGPSDisable() {
						IDSLocationManager.getInstance().removeOnLocationChangeListener(LOCATION_LISTENER_TAG_NAME_NEARBY);
						if (getOnLocationChangeListener() != null)
							getOnLocationChangeListener().onGPSDisable();
					}

					@Override
					public void onLocationChanged(Location location, int provider) {
						IDSLocationManager.getInstance().removeOnLocationChangeListener(LOCATION_LISTENER_TAG_NAME_NEARBY);
						currentLocation = location;
						if (getOnLocationChangeListener() != null)
							getOnLocationChangeListener().onLocationChanged(location, provider);
					}

					// Unlike the other callbacks this one does not unregister, so the listener
					// stays in place while the user goes to the GPS settings.
					@Override
					public void onOpenSettingToOpenGPS() {
						if (getOnLocationChangeListener() != null)
							getOnLocationChangeListener().onOpenSettingToOpenGPS();
					}
				});

				// A fix available now is cached at once; a null result leaves currentLocation for
				// the registered listener to fill.
				Location location = IDSLocationManager.getInstance().getCurrentLoaction(UIManager.getInstance().getCurrActivity());

				if (location != null) {
					currentLocation = location;
				}
			}
		} else {
			IDSLocationManager.getInstance().showGPSDialog(UIManager.getInstance().getCurrActivity(), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (getOnLocationChangeListener() != null) {
						getOnLocationChangeListener().onOpenSettingToOpenGPS();
					}
				}
			}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (getOnLocationChangeListener()!= null) {
						getOnLocationChangeListener().onGPSDisable();
					}
				}
			});
		}
	}




	/**
	 * Unregisters the nearby listener only when the permission check, called with its flag false,
	 * passes.
	 */
	public void removeIDSLocationManager() {
		if (PermissionUtility.onRequestingPermissions(UIManager.getInstance().getCurrActivity(),
				"android.permission.ACCESS_FINE_LOCATION", PermissionUtility.ACCESS_FINE_LOCATIONRequestCode, false)) {

			IDSLocationManager.getInstance().removeOnLocationChangeListener(LOCATION_LISTENER_TAG_NAME_NEARBY);
		}
	}

	public boolean isSearchWithFilter() {
		return isSearchWithFilter;
	}

	public void setSearchWithFilter(boolean isSearchWithFilter) {
		this.isSearchWithFilter = isSearchWithFilter;
	}

	public QuickAction.OnActionItemClickListener getOnActionItemClickListener() {
		return onActionItemClickListener;
	}

	public void setOnActionItemClickListener(QuickAction.OnActionItemClickListener onActionItemClickListener) {
		this.onActionItemClickListener = onActionItemClickListener;
	}

	public String getPlaceId() {
		return placeId;
	}

	/**
	 * Mirrors the place id into the committed "place_insidemall" selection. Clearing it removes
	 * the previous id, and an empty previous id makes that removal a no-op.
	 */
	public void setPlaceId(String placeId) {

		String oldPlaceId = this.placeId;
		this.placeId = placeId;

		if (!TextUtils.isEmpty(placeId)) {
			addedIdSearchDefault("place_insidemall", placeId);
		} else {
			removedIdSearchDefault("place_insidemall", oldPlaceId);
		}
	}

	public String getSelectedGroups() {
		return selectedGroups;
	}

	/**
	 * Same mirroring as setPlaceId, for the committed "groups" selection.
	 */
	public void setSelectedGroups(String selectedGroups) {
		String oldSelectedGroups = this.selectedGroups;
		this.selectedGroups = selectedGroups;
		if (!TextUtils.isEmpty(selectedGroups)) {
			addedIdSearchDefault("groups", selectedGroups);
		} else {
			removedIdSearchDefault("groups", oldSelectedGroups);
		}
	}
	
	/**
	 * Reloads the editable selection from the committed one before opening the filter screen, so
	 * edits left uncommitted earlier are discarded.
	 */
	private Bundle startFilterActivity(Bundle bundle,Activity activity,boolean isStartSearchActivity)
	{
		copyHashMapToAnotherHashMap(false);
		
		if (bundle == null) {
			bundle = new Bundle();
		}
		bundle.putBoolean("StartSearchActivity", isStartSearchActivity);
		
		return bundle;
	}

	public void startPlaceFilterActivity(Bundle bundle,Activity activity,boolean isStartSearchActivity)
	{
		UIManager.getInstance().startPlaceFilterActivity(activity, startFilterActivity(bundle, activity,isStartSearchActivity));
	}
	
	public void startOffersFilterActivity(Bundle bundle,Activity activity,boolean isStartSearchActivity)
	{
		UIManager.getInstance().startOfferFilterActivity(activity, startFilterActivity(bundle, activity,isStartSearchActivity));
	}
	
	public void startRealEstateFilterActivity(Bundle bundle,Activity activity,boolean isStartSearchActivity)
	{
		UIManager.getInstance().startRealEstateFilterActivity(activity, startFilterActivity(bundle, activity,isStartSearchActivity));
	}
	
	// true: move the current selection into the defaults; false: reload the selection from the defaults
	public void copyHashMapToAnotherHashMap(boolean isCopyToDefault)
	{
		// The committed map is replaced by a fresh map holding the current selection's sets, and
		// the current selection then starts empty on its next access.
		if (isCopyToDefault)
		{
			getIdSearchedDefault().clear();
			setIdSearchedDefault(null);
			if (!getIdSearched().isEmpty())
			{
				getIdSearchedDefault().putAll(getIdSearched());
			}
			getIdSearched().clear();
			setIdSearched(null);
		}else
		{
			// Each committed set is copied, so edits on the filter screen leave the committed
			// selection unchanged until the next copy to default.
			setIdSearched(null);
			if (!getIdSearchedDefault().isEmpty())
			{
				for (Map.Entry<String, HashSet<String>> entry : getIdSearchedDefault().entrySet())
				{
					getIdSearched().put(entry.getKey(), new HashSet<String>(entry.getValue()));
				}
			}


		}
	}
	
	protected void setSearchedParams()
	{
        // Each committed tag whose joined ids are non-empty becomes a param, e.g. "zones" with
        // {"4","8"} gives "zones" = "4,8" in set order.
        for (Map.Entry pair : getIdSearchedDefault().entrySet()) {
        	
        	String id = onCreateData((HashSet<String>)pair.getValue());
        	if (!TextUtils.isEmpty(id))
			{
				getParams().put(pair.getKey().toString(), id);
			}

        }
	}

	public HashMap<String,Object> refreshParams()
	{
		// Clearing first means later puts decide the final values; the "groups" and "zones"
		// district values below overwrite those from the committed selections.
		getParams().clear();
		setSearchedParams();
		putParamsSort();
		putParamsUserInput();
		putParamsPager();

		// The category is sent only when set and not the "all" id "0".
		if (!TextUtils.isEmpty(getCategoryId()) && !getCategoryId().equals(getAllCategories().getId())) {
			getParams().put(CATEGORY_KEYWORDS, getCategoryId());
		}
		if(!TextUtils.isEmpty(offerId)) {
			getParams().put("offer_id", offerId);
		}

		if(groupsDistrict!=null) {
			getParams().put("groups", TextUtils.join(",", groupsDistrict));
		}
		if(zonesAccordingToDistrict!=null) {
			String id2[]=new String[zonesAccordingToDistrict.size()];
			for(int i=0;i<zonesAccordingToDistrict.size();i++) {
				id2[i] = zonesAccordingToDistrict.get(i).getId();
			}
			getParams().put("zones", TextUtils.join(",",id2));
		}
		
		// With sort 0 the place id is sent once and then cleared (also from the committed
		// selection), so the next refresh leaves it out; sort 1 adds the current location instead.
		if (getSelectedSortTypeId() == 0) {
			putParamsPlaceId();
			setPlaceId(null);
		}else if (getSelectedSortTypeId() == 1) {

			putParamsLocation();
		}

		return getParams();
	}

	public void putParamsSort()
	{
		if (getSelectedSortTypeId() != -1)
		{
			getParams().put("sort_by", getSelectedSortTypeId()+"");
		}
	}

	private void putParamsUserInput()
	{
		if (!TextUtils.isEmpty(getUserSearchInput()))
		{
			getParams().put(USER_INPUT_KEYWORDS, getUserSearchInput());
		}
	}

	private void putParamsPager()
	{
		getParams().put(PAGE_KEYWORDS, getPager() + "");
	}

	public void putParamsPlaceId()
	{
		if (!TextUtils.isEmpty(getPlaceId()))
		{
			getParams().put("place_insidemall", getPlaceId());
		}
	}

	public void putParamsLocation()
	{
		// Reading the location may trigger the location lookup and its GPS dialog; coordinates are
		// sent as decimal strings.
		if (getSelectedSortTypeId() == 1 && getCurrentLocation() != null)
        {
			getParams().put("longitude", getCurrentLocation().getLongitude()+"");
			getParams().put("latitude", getCurrentLocation().getLatitude()+"");
		}
	}







	public void startPlaceSearchActivity(Activity activity ) {
		UIManager.startSearchForAplaceScreen(activity, getSelectedGroups(), getCategoryId(), getPlaceId(), getSelectedSortTypeId(), "", getUserSearchInput(), true);

	}

	/**
	 * Plain concatenation with no separator, e.g. "zones" and "12" give "zones12".
	 */
	public static String getFilterCriteriaViewTag(String name,String id)
	{
		return name+id;
	}

	public String getOfferId() {
		return this.offerId;
	}

	public void setOfferId(String offer_id) {
		this.offerId = offer_id;
	}
    public void setGroupsDistrict(String[] districts)
	{
		this.groupsDistrict = districts;
	}
	public void setZonesAccordingToDistrict(List<SearchKeyword> districts)
	{
		this.zonesAccordingToDistrict = districts;
	}

	public int getPager() {
		return mPager;
	}

	public void setPager(final int pageNumber) {
		this.mPager = pageNumber;
	}

	/**
	 * The new page number reaches the params on the next refreshParams or putParamsPager call.
	 */
	public void increasePager() {
		mPager++;
	}

	public OnLocationChangeListener getOnLocationChangeListener() {
		return onLocationChangeListener;
	}

	public void setOnLocationChangeListener(OnLocationChangeListener onLocationChangeListener) {
		this.onLocationChangeListener = onLocationChangeListener;
	}
}
