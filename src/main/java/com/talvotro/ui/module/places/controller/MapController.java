/*
 * Forwards a route request's parameter map unchanged to the shared ICityManager instance and
 * returns nothing itself.
 */
package com.talvotro.ui.module.places.controller;

import com.talvotro.model.ICityManager;
import com.talvotro.ui.base.BaseController;

import java.util.Map;

public class MapController extends BaseController {

	
	public static void getRoutes(Map<String, Object> mParam) {
		ICityManager.getInstance().getRoutes(mParam);

	}
}
