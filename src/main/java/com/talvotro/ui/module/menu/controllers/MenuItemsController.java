/*
 * Forwards a place id to the manager's menu-items service; the reply goes to listeners registered
 * through BaseController.
 */
package com.talvotro.ui.module.menu.controllers;

import com.talvotro.model.ICityManager;
import com.talvotro.ui.base.BaseController;

public class MenuItemsController extends BaseController {

	public static void getMenuItemsService(String placeID){
		ICityManager.getInstance().getMenuItemsService().getMenuItems(placeID);
	}
	
}
