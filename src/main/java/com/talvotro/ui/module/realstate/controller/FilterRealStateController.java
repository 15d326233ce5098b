/*
 * Holds the real-estate search filter state in a lazily created singleton built on the shared
 * filter controller: compound id, user id, a search-by-code flag, and area and price ranges.
 * refreshParams starts from the parent's map and adds each non-empty value under its request key.
 * putParamsSort adds the chosen sort id as "order_by". The three sort options have fixed ids, and
 * getSortIndex maps each id to its position in getSortList. onClear calls the parent's clear and
 * then drops the singleton, so the next getInstance call builds a new controller whose fields all
 * start out null.
 */
package com.talvotro.ui.module.realstate.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.talvotro.ui.UIManager;
import com.talvotro.ui.common.dto.TrivialListItem;
import com.talvotro.ui.module.places.controller.FilterFragmentController;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;

import java.util.HashMap;

public class FilterRealStateController extends FilterFragmentController {

    /**
     * Shared instance, null until the first getInstance call and again after onClear.
     */
    private static FilterRealStateController filterFragmentController;
    /**
     * These ids are sent as order_by, and getSortIndex maps them to positions 0, 1 and 2 of
     * getSortList.
     */
    public static final int PLACE_SORT_ID_PRICE = 1;
    public static final int PLACE_SORT_ID_NUMBEROFVIEWING = 2;
    public static final int PLACE_SORT_ID_PUBLISHDATE = 3;

    /**
     * Returns the shared instance, creating it on the first call or after onClear has dropped it.
     */
    public static FilterRealStateController getInstance() {
        if (filterFragmentController == null) {
            filterFragmentController = new FilterRealStateController();
        }

        return filterFragmentController;
    }

    private String compoundId;

    private String user_id ;


    private boolean searchByCode = false;

    /**
     * The constructor is private, so instances come only from getInstance. It replaces the
     * inherited CATEGORY_KEYWORDS value with "type".
     */
    private  FilterRealStateController(){
        super(FilterType.REALESTATE);
        CATEGORY_KEYWORDS = "type";
    }


    /**
     * Opens the real-estate search screen with the current compound, selected groups, category,
     * sort id and user id, and passes null for the last two arguments.
     */
    public void startRealStateActivity(Activity activity){
        UIManager.startSearchForRealEstateScreen(activity, compoundId, getSelectedGroups(),
                getCategoryId(), getSelectedSortTypeId(), user_id, null, null);
    }

    @Override
    public void putParamsSort() {

        // A sort id of -1 adds no order_by key. Any other id is sent as a string, so 3 becomes
        // "3".
        if (getSelectedSortTypeId() != -1) {
            getParams().put("order_by", "" + getSelectedSortTypeId());
        }
    }

    public String getCompoundId() {
        return compoundId;
    }

    public void setCompoundId(String compoundId) {
        this.compoundId = compoundId;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }


    public boolean isSearchByCode() {
        return searchByCode;
    }

    public void setSearchByCode(boolean searchByCode) {
        this.searchByCode = searchByCode;

    }

    public enum FILTER_RANGE_TYPE{
        AREA,PRICE
    };

    private String maxPrice;
    private String minPrice;
    private String maxArea;
    private String minArea;


    /**
     * Stores min and max exactly as given, with no parsing or ordering check. A null type matches
     * neither branch and changes nothing.
     */
    public void setRange(FILTER_RANGE_TYPE filterRangeType,String min,String max){
        if(filterRangeType==FILTER_RANGE_TYPE.AREA){
            minArea = min;
            maxArea = max;
        }
        else if(filterRangeType==FILTER_RANGE_TYPE.PRICE){
            minPrice = min;
            maxPrice = max;
        }



    }


    public String getMaxPrice() {
        return maxPrice;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getMaxArea() {
        return maxArea;
    }

    public String getMinArea() {
        return minArea;
    }

    @Override
    public HashMap<String, Object> refreshParams() {
        // Adds only non-empty strings on top of the parent map. TextUtils.isEmpty is true for both
        // null and "", so a cleared range leaves its key out of the map instead of sending an
        // empty value.
        HashMap<String, Object> params= super.refreshParams();


        if(!TextUtils.isEmpty(user_id)){
            params.put("user_id" , "" + user_id);
        }

        if (!TextUtils.isEmpty(compoundId)) {
            params.put("compound" , compoundId);
        }
        if (!TextUtils.isEmpty(maxArea)) {
            params.put("max_area", maxArea);
        }
        if (!TextUtils.isEmpty(minArea)) {
            params.put("min_area", minArea);
        }

        if (!TextUtils.isEmpty(minPrice)) {
            params.put("min_price", minPrice);
        }
        if (!TextUtils.isEmpty(maxPrice)) {
            params.put("max_price", maxPrice);
        }


        return params;
    }

    @Override
    public void onClear(){
        super.onClear();
        // Clearing the reference makes the next getInstance return a new controller with null
        // compound, user and range fields.
        filterFragmentController = null;
    }


    @Override
    public int getSortIndex(int sortId) {
        // Index 0 covers PLACE_SORT_ID_PRICE and any unknown id, so an id of 7 maps to position 0,
        // the price item.
        int index = 0;

        switch (sortId) {
            case PLACE_SORT_ID_PUBLISHDATE:
                index = 2;
                break;
            case PLACE_SORT_ID_NUMBEROFVIEWING:
                index = 1;
                break;

        }

        return index;
    }

    @Override
    public int getDefaultSortID() {
        // Publish date is the default sort, which getSortIndex places at position 2.
        return PLACE_SORT_ID_PUBLISHDATE;
    }

    @Override
    public TrivialListItem[] getSortList(Context context) {
        // The array order must match getSortIndex: price at 0, number of viewings at 1 and publish
        // date at 2.
        TrivialListItem[] sortItems = new TrivialListItem[3];
        TrivialListItem sortPrice = new TrivialListItem(PLACE_SORT_ID_PRICE, R.drawable.sortby_price_icon, ResourceUtility.getString(context, R.string.sort_by_price));
        sortItems[0] = sortPrice;

        TrivialListItem sortNumberOfViewingByAsc = new TrivialListItem(PLACE_SORT_ID_NUMBEROFVIEWING, R.drawable.sortby_number_of_viewing_icon, ResourceUtility.getString(context, R.string.sort_by_number_of_viewing));
        sortItems[1] = sortNumberOfViewingByAsc;

        TrivialListItem sortPublishDateByDesc = new TrivialListItem(PLACE_SORT_ID_PUBLISHDATE, R.drawable.sortby_price_icon, ResourceUtility.getString(context, R.string.sort_by_number_of_publish_date));
        sortItems[2] = sortPublishDateByDesc;

        return sortItems;
    }
}
