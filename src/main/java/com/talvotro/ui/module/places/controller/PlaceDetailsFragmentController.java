/*
 * Static pass-throughs for the place details screen. Each method hands its parameter map unchanged
 * to the ICityManager singleton and returns nothing, so any result has to come back through that
 * manager. The class also inherits the list, rating and favorite helpers of PlacesController.
 */
package com.talvotro.ui.module.places.controller;

import com.talvotro.model.ICityManager;

import java.util.HashMap;

public class PlaceDetailsFragmentController extends PlacesController{

	public static void getPlaceDetails(HashMap<String , Object> mParams){
		ICityManager.getInstance().getPlaceDetails(mParams);
	}

	public static void likePlace(HashMap<String , Object> mParams) {
		ICityManager.getInstance().likePlace(mParams);
	}

	public static void checkinPlace(HashMap<String , Object> mParams) {
		ICityManager.getInstance().checkinPlace(mParams);
	}

	public static void getRoutesTraffic(HashMap<String , Object> mParams) {
		ICityManager.getInstance().getRoutesTraffic(mParams);
	}

	public static void getPlaceCheckinShortFriendsList(HashMap<String , Object> mParams) {
		ICityManager.getInstance().getPlaceCheckinShortFriendsList(mParams);
	}
}
