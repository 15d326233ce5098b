/*
 * Gives the profile screens static entry points that forward each call to the ICityManager
 * singleton. Profile calls pass a tag, parameters or account data along. The real-estate ad calls
 * take only an ad id and go through a separate service object fetched from the manager. They
 * return no result: callers such as MyAdsViewSetting register a listener for the service id first
 * and get the reply through that listener.
 */
package com.talvotro.ui.module.user_profile.controller;

import android.content.Context;

import com.talvotro.model.ICityManager;
import com.talvotro.ui.base.BaseController;

import java.util.Map;

public class UserProfileController extends BaseController {

    public static void getUserAds(String tag, Map<String, Object> userAdsParam) {
        ICityManager.getInstance().getUserAds(tag, userAdsParam);
    }

    public static void changeUserProfileImage(String tag, Map<String, Object> mParams) {
        ICityManager.getInstance().changeProfileImage(tag, mParams);
    }

    /**
     * Unlike the other profile calls, no tag is passed here, only the parameter map.
     */
    public static void addUserIdentificationNumber(Map<String, Object> mParams) {
        ICityManager.getInstance().addIdentificationNumber(mParams);
    }

    public static void addFaceBookAccount(Context context, String tag, boolean isAddAccount) {
        ICityManager.getInstance().addFaceBookAccount(context, tag, isAddAccount);
    }

    public static void addTwitterAccount(String tag, String twitterAccount) {
        ICityManager.getInstance().addTwitterAccount(tag,twitterAccount);
    }


    public static void addPhoneNumber(String tag, String phoneNumber) {
        ICityManager.getInstance().addPhoneNumber(tag,phoneNumber);
    }

    public static void addContactPerson(String tag, String contactPerson) {
        ICityManager.getInstance().addContactPerson(tag,contactPerson);
    }


    //RealState Method
    public static void activateRealStateAd(String ad_id) {
        // Each ad action gets its own service from the manager and passes only the ad id. The
        // caller's registration for the matching service id decides where the result is delivered.
        ICityManager.getInstance().getActivateRealStateAdService().activateRealStateAd(ad_id);
    }

    public static void deactivateRealStateAd(String ad_id) {
        ICityManager.getInstance().getDeactivateRealStateAdService().deactivateRealStateAd(ad_id);
    }

    public static void cancelRealStateAd(String ad_id) {
        ICityManager.getInstance().getCancelRealStateAdService().cancelRealStateAd(ad_id);
    }

    public static void deleteRealStateAd(String ad_id) {
        ICityManager.getInstance().getDeleteRealStateAdService().deleteRealStateAd(ad_id);
    }

    /**
     * Forwards the tag and parameters to the mini-profile service fetched from the manager.
     */
    public static void getMiniProfileData(String tag, Map<String,Object> mParams){
        ICityManager.getInstance().getMiniProfileService().getMiniProfileData(tag,mParams);
    }

}
