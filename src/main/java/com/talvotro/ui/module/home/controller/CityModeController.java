/*
 * Starts city-related service calls from static helpers: the touristic-mood request, changing the
 * default city, and a one-shot geo-location request. That request's listener is registered under a
 * fixed tag and service id and removed on its first reply, and it shows the touristic-app dialog
 * when the reply is a GeoLocationResponse.
 */
package com.talvotro.ui.module.home.controller;

import com.talvotro.common.storage.CitySetting;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.module.home.response.GeoLocationResponse;
import com.talvotro.ui.base.BaseController;
import com.talvotro.ui.common.dialogactionsforicity.DialogTouristicApp;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;
import com.talvotro.common.constant.ConstantsApplication;

public class CityModeController extends BaseController {

    private static final String IcityTag = "GeoLocation";

    public static void getTouristicMood() {
        ICityManager.getInstance().getTouristicMoodService().getTouristicMood();
    }

    public static void getGeoLocation() {
        // Nothing is registered or requested when startGeoLocationService returns false.
        if (CitySetting.getInstance().startGeoLocationService()) {
            // 1695 is the service id of the geo-location request
            register(IcityTag, ConstantsApplication.SERVICEID_GEOLOCATION, new OnServiceListener() {

                @Override
                public <T> void update(short serviceCode, T data) {
                    // Unregistering first, on success and on error alike, limits the listener to a
                    // single reply.
                    unRegister(IcityTag, ConstantsApplication.SERVICEID_GEOLOCATION);
                    // Any other payload type only ends the listening, without showing a dialog.
                    if (data instanceof GeoLocationResponse) {
                        showDialogIfNeeded();
                    }
                }

                @Override
                public <T> void onError(short serviceCode, int errorCode, T errorBundle) {
                    unRegister(IcityTag, ConstantsApplication.SERVICEID_GEOLOCATION);
                }
            });
            ICityManager.getInstance().getGeoLocationService().getGeoLocation();
        }
    }

    private static void showDialogIfNeeded() {
        DialogTouristicApp.getInstance().showDialogIfNeeded();
    }

    public static void changeDefaultCity(int city_id) {
        ICityManager.getInstance().getDefaultCityService().changeDefaultCity(city_id);
    }

}
