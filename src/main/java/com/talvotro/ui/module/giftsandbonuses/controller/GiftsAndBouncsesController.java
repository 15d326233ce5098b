/*
 * A static controller that passes gift-list requests and favourite-item lookups straight to the
 * ICityManager singleton. It has no state of its own.
 */
package com.talvotro.ui.module.giftsandbonuses.controller;

import com.talvotro.model.ICityManager;
import com.talvotro.ui.base.BaseController;

import java.util.HashMap;
import java.util.List;

public class GiftsAndBouncsesController extends BaseController {

	public static void getListOfGifts(HashMap<String, Object> mParams) {
		ICityManager.getInstance().getListOfGifts(mParams);
	}
	
	public static List<?> getFavoriteListOfObjects() {
		return ICityManager.getInstance().getItemsFromDataBase();
	}

	/**
	 * True when ICityManager reports that an item with the given database id exists.
	 */
	public static boolean isObjectInFavList(String objidInDB) {
		return ICityManager.getInstance().isItemExsitInDataBase(objidInDB);
	}
}
