/*
 * Static pass-throughs that forward the caller's parameter map unchanged to the ICityManager
 * singleton, one to load the user's orders and one to act on them.
 */
package com.talvotro.ui.module.order.controller;

import com.talvotro.model.ICityManager;
import com.talvotro.ui.base.BaseController;

import java.util.HashMap;

public class GetUserOrdersController extends BaseController {
    /**
     * Get User Orders
     */
    public static void getUserOrders(HashMap<String, Object> mParams) {

        ICityManager.getInstance().getUserOrders(mParams);
    }
    /**
     * Action on User Orders
     */
    public static void actionOnOrders(HashMap<String, Object> mParams) {

        ICityManager.getInstance().actionOnOrders(mParams);
    }
}
