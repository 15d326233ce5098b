/*
 * Static entry points for the activation screens. Each method forwards its request to the
 * ICityManager singleton, and callers first register a listener for the matching service id so the
 * reply reaches them.
 */
package com.talvotro.ui.module.activation.controller;

import com.talvotro.model.ICityManager;
import com.talvotro.ui.base.BaseController;

import java.util.Map;

public class ActivationController extends BaseController {

    public static void activateEmail(Map<String, Object> params) {
        ICityManager.getInstance().activateEmail(params);
    }

    public static void resendActivationCode() {
        ICityManager.getInstance().resendActivationCode();
    }

    public static void verifyMobile(Map<String, Object> params) {
        ICityManager.getInstance().verifyMobile(params);
    }

    public static void addMobile( Map<String, Object> params) {
        ICityManager.getInstance().addMobile(params);
    }
}
