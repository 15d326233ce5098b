/*
 * Static entry points that pass place requests straight to the ICityManager singleton. Most take a
 * parameter map and return nothing, leaving any result to the manager. isPlaceInFavList and
 * getFavoriteListOfPlaces instead return values at once from the manager's local database queries,
 * and getFlyerPlaces takes no parameters.
 */
package com.talvotro.ui.module.places.controller;

import com.talvotro.model.ICityManager;
import com.talvotro.ui.base.BaseController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlacesController extends BaseController {

	public static void getPlacesList(HashMap<String, Object> mParams) {
		ICityManager.getInstance().getPlacesList(mParams);
	}

	public static void ratePlace(Map<String, Object> mParams) {
		ICityManager.getInstance().getPlaceRating(mParams);
	}

	public static void reviewPlace(HashMap<String, Object> mParams) {
		ICityManager.getInstance().reviewPlace(mParams);
	}

	public static void linkPlace(HashMap<String, Object> mParams) {
		ICityManager.getInstance().linkPlace(mParams);

	}

	public static void getTop10Places(Map<String, Object> mParams) {
		ICityManager.getInstance().getTop10Places(mParams);

	}

	public static void getFlyerPlaces() {
		ICityManager.getInstance().getFlyerPlaces();
	}

	/**
	 * Answers from the manager's local database instead of sending a request.
	 */
	public static boolean isPlaceInFavList(String id) {

		return ICityManager.getInstance().isPlaceExsitInDataBase(id);
	}

	public static List<?> getFavoriteListOfPlaces() {

		return ICityManager.getInstance().getPlacesFromDataBase();
	}

	public static void addPlace(Map<String, Object> mParams) {
		ICityManager.getInstance().addPlace(mParams);
	}

}
