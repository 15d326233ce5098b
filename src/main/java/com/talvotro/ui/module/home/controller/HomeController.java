/*
 * Static entry points that forward home-screen requests to the ICityManager services: loading the
 * timeline with or without a location, setting the mobile token, and changing the language.
 */
package com.talvotro.ui.module.home.controller;

import android.location.Location;

import com.talvotro.model.ICityManager;
import com.talvotro.ui.base.BaseController;

public class HomeController extends BaseController {

    public static void getHomeTimeLine(int module_id) {
        ICityManager.getInstance().getHomeService().getHomeTimeLine("1", module_id + "");
    }

    /**
     * The location must not be null, and longitude is passed before latitude.
     */
    public static void getHomeTimeLine(int module_id, Location location) {
        ICityManager.getInstance().getHomeService().getHomeTimeLinePlace("1",
                module_id + "", location.getLongitude(), location.getLatitude());
    }

    public static void setMobileToken() {
        ICityManager.getInstance().setMobileToken();
    }

    public static void changeLanguage() {
        ICityManager.getInstance().getChangeLanguageService().changeLanguage();
    }

}
