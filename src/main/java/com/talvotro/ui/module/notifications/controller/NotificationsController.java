/*
 * Asks the shared ICityManager instance for the notifications list, delegating all work to it.
 */
package com.talvotro.ui.module.notifications.controller;

import com.talvotro.model.ICityManager;
import com.talvotro.ui.base.BaseController;

public class NotificationsController extends BaseController{

	public static void getNotificationsList(){
		ICityManager.getInstance().getNotificationsList();
	}


}
