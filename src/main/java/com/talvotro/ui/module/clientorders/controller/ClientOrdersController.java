/*
 * Static entry points that hand client-order actions to the ICityManager singleton: redeeming a
 * voucher from a parameter map, and sending an order-reference request for a code.
 */
package com.talvotro.ui.module.clientorders.controller;

import com.talvotro.model.ICityManager;
import com.talvotro.ui.base.BaseController;

import java.util.HashMap;

public class ClientOrdersController extends BaseController{

    public static void actionOnVoucher(HashMap<String, Object> mParams) {
        ICityManager.getInstance().reedemVoucher(mParams);
    }
    
    
    public static void onOrderReference(String code)  {
        ICityManager.getInstance().getOrderReferenceService().sendRequest(code);
    }
    
    
}
