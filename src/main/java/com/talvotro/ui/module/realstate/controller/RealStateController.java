/*
 * Static entry points for real-estate requests. Most of the void methods forward their arguments
 * unchanged to the ICityManager singleton. Only two methods do work of their own: the text-search
 * overload builds its request map from separate arguments, and getFloorTitle looks up a floor name
 * in the cached RealStates floor keywords.
 */
package com.talvotro.ui.module.realstate.controller;

import com.talvotro.model.ICityManager;
import com.talvotro.model.business.module.places.dto.SearchKeyword;
import com.talvotro.model.business.module.realstate.dto.RealStates;
import com.talvotro.ui.base.BaseController;

import java.util.HashMap;
import java.util.Map;

public class RealStateController extends BaseController {


    public static void getFlyerRealState() {
        ICityManager.getInstance().getFlyerRealState();
    }

    public static void getTop10RealStates(Map<String, Object> params) {
        ICityManager.getInstance().getTop10RealStates(params);
    }

    public static void getRealStateItemDetails(Map<String, Object> params) {
        ICityManager.getInstance().getRealStateItemDetails(params);
    }

    public static void searchForRealStateItems(Map<String, Object> params) {
        ICityManager.getInstance().searchForRealStateItems(params);
    }

    /**
     * Builds a map with the keys search_text, page and sort_by. The page is stored as an Integer,
     * not a string, so page 2 with key "villa" gives search_text=villa and page=2.
     */
    public static void searchTextRealStateItems(int page, String key,
                                                String sort_by) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("search_text", key);
        params.put("page", page);
        params.put("sort_by", sort_by);
        searchTextRealStateItems(params);
    }

    public static void searchTextRealStateItems(HashMap<String, Object>
                                                        params) {
        // Goes through ICityManager's text-search service object, not the searchForRealStateItems
        // call used by the map-based search above.
        ICityManager.getInstance().getSearchTextRealStateItemService().searchForRealStateItems(params);
    }

    public static void addRealStateItem(Map<String, Object> params) {
        ICityManager.getInstance().addRealStateItem(params);
    }

    /**
     * Favourite status depends only on whether ICityManager finds the id in its local database.
     */
    public static boolean isRealStateInFavList(String id) {
        return ICityManager.getInstance().isRealStateExsitInDataBase(id);
    }

    /**
     * Scans the floor keywords in order and compares each id string with the decimal form of
     * floor, so floor 3 matches id "3". The first match wins, and "" is returned when nothing
     * matches.
     */
    public static String getFloorTitle(int floor) {
        String result = "";
        for (SearchKeyword item : RealStates.getInstance().getFloor().getItems()) {
            if (item.getId().equals(Integer.toString(floor))) {
                result = item.getName();
                break;
            }
        }
        return result;
    }

    public static void sendMessage(String senderId, Map<String, Object> params) {
        ICityManager.getInstance().sendMessage(senderId, params);

    }

    public static void getAdsViewingList(Map<String, Object> params) {
        ICityManager.getInstance().getAdsViewingList(params);
    }

    public static void getAdCommentsHistory(Map<String, Object> params) {
        ICityManager.getInstance().getAdCommentHistory(params);
    }

}
