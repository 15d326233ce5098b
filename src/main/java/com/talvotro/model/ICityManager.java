/*
 * Gives screens one process-wide object through which they reach every feature service. Each
 * service is created lazily on first use and kept in a field of the manager instance. Screens
 * subscribe with register, which maps a short service id to its service and attaches a listener
 * under the screen's tag, and unsubscribe with unRegister using the same tag and id. Request
 * methods such as getPlacesList reach that same service instance, which is how results find the
 * listeners registered for them. setup must run first to store the application context and start
 * the base manager. logOut resets settings, drops local tables and replaces the whole manager,
 * discarding every service, listener and cached value held by the old one.
 */
package com.talvotro.model;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.facebook.CallbackManager;
import com.google.gson.Gson;
import com.talvotro.common.push_notification.utility.DeeplinkHandler;
import com.talvotro.common.push_notification.utility.DeeplinkModule;
import com.talvotro.common.storage.ApplicationSetting;
import com.talvotro.common.storage.ConfigurationVersionSetting;
import com.talvotro.common.storage.UserSetting;
import com.talvotro.model.business.base.ICityException;
import com.talvotro.model.business.module.activation.service.ActivateEmailService;
import com.talvotro.model.business.module.activation.service.ActivateMobileService;
import com.talvotro.model.business.module.activation.service.AddMobileService;
import com.talvotro.model.business.module.activation.service.ResendActivationCodeService;
import com.talvotro.model.business.module.authorize.service.ChangePasswordService;
import com.talvotro.model.business.module.authorize.service.EmailLoginService;
import com.talvotro.model.business.module.authorize.service.ForgetPasswordService;
import com.talvotro.model.business.module.authorize.service.GetGuestPrivilegesService;
import com.talvotro.model.business.module.authorize.service.RegisterationService;
import com.talvotro.model.business.module.authorize.service.UpdatePasswordService;
import com.talvotro.model.business.module.cities.service.ChangeCityService;
import com.talvotro.model.business.module.cities.service.CitiesService;
import com.talvotro.model.business.module.clientorder.service.ClientOrderService;
import com.talvotro.model.business.module.clientorder.service.OrderReferenceService;
import com.talvotro.model.business.module.common.dto.Privalige_obj;
import com.talvotro.model.business.module.common.dto.Provider;
import com.talvotro.model.business.module.common.dto.UserInfo;
import com.talvotro.model.business.module.common.service.ChangeLanguageService;
import com.talvotro.model.business.module.common.service.ConfigurationService;
import com.talvotro.model.business.module.giftsandbounses.service.ListOfGiftsService;
import com.talvotro.model.business.module.home.service.DefaultCityService;
import com.talvotro.model.business.module.home.service.GeoLocationService;
import com.talvotro.model.business.module.home.service.HomeService;
import com.talvotro.model.business.module.home.service.TouristicMoodService;
import com.talvotro.model.business.module.invites.service.InvitesService;
import com.talvotro.model.business.module.jobs.service.JobsDetailsService;
import com.talvotro.model.business.module.jobs.service.JobsSearchService;
import com.talvotro.model.business.module.jobs.service.JobsService;
import com.talvotro.model.business.module.map.service.MapRoutesService;
import com.talvotro.model.business.module.menu.service.MenuItemsService;
import com.talvotro.model.business.module.news.service.NewsAllService;
import com.talvotro.model.business.module.news.service.NewsTopService;
import com.talvotro.model.business.module.notifications.service.NotificationOnOffService;
import com.talvotro.model.business.module.notifications.service.NotificationsListService;
import com.talvotro.model.business.module.offers.service.OffersCategoriesService;
import com.talvotro.model.business.module.offers.service.OffersService;
import com.talvotro.model.business.module.placeReview.service.PlaceAllReviewsService;
import com.talvotro.model.business.module.placeReview.service.PlaceDeleteReviewService;
import com.talvotro.model.business.module.placeReview.service.PlaceEditReviewService;
import com.talvotro.model.business.module.placeReview.service.PlaceLikeReviewService;
import com.talvotro.model.business.module.placeReview.service.PlaceReportReviewService;
import com.talvotro.model.business.module.placeReview.service.PlaceReviewRepliesService;
import com.talvotro.model.business.module.placeReview.service.SubmitPlaceReviewService;
import com.talvotro.model.business.module.places.dto.Place;
import com.talvotro.model.business.module.places.dto.SearchKeyword;
import com.talvotro.model.business.module.places.service.ActivitiesForGroupsService;
import com.talvotro.model.business.module.places.service.AddPlaceService;
import com.talvotro.model.business.module.places.service.CheckinShortFriendsListService;
import com.talvotro.model.business.module.places.service.FavoritePlacesService;
import com.talvotro.model.business.module.places.service.GetFlyerPlacesService;
import com.talvotro.model.business.module.places.service.GetPlaceRatingService;
import com.talvotro.model.business.module.places.service.GetTop10PlacesService;
import com.talvotro.model.business.module.places.service.LinkPlaceService;
import com.talvotro.model.business.module.places.service.PlaceCheckinService;
import com.talvotro.model.business.module.places.service.PlaceDetailsService;
import com.talvotro.model.business.module.places.service.PlaceLikeService;
import com.talvotro.model.business.module.places.service.PlaceRateService;
import com.talvotro.model.business.module.places.service.PlaceReviewService;
import com.talvotro.model.business.module.places.service.PlacesListService;
import com.talvotro.model.business.module.places.service.SearchForPlacesService;
import com.talvotro.model.business.module.productsandrewards.dto.Item;
import com.talvotro.model.business.module.productsandrewards.service.ActionOnOrdersService;
import com.talvotro.model.business.module.productsandrewards.service.BuyItemService;
import com.talvotro.model.business.module.productsandrewards.service.FavoriteItemsService;
import com.talvotro.model.business.module.productsandrewards.service.GetItemCategoryService;
import com.talvotro.model.business.module.productsandrewards.service.GetUserOrdersService;
import com.talvotro.model.business.module.productsandrewards.service.GetUserPlacesService;
import com.talvotro.model.business.module.productsandrewards.service.ItemsListService;
import com.talvotro.model.business.module.productsandrewards.service.SendPlacePromotionService;
import com.talvotro.model.business.module.pushnotification.service.SetMobileTokenService;
import com.talvotro.model.business.module.realstate.service.ActivateRealStateAdService;
import com.talvotro.model.business.module.realstate.service.AddRealStateService;
import com.talvotro.model.business.module.realstate.service.CancelRealStateAdService;
import com.talvotro.model.business.module.realstate.service.DeactivateRealStateAdService;
import com.talvotro.model.business.module.realstate.service.DeleteRealStateAdService;
import com.talvotro.model.business.module.realstate.service.FavoritiesRealStatesService;
import com.talvotro.model.business.module.realstate.service.GetAdCommentHistoryService;
import com.talvotro.model.business.module.realstate.service.GetAdsViewingListService;
import com.talvotro.model.business.module.realstate.service.GetFlyerRealStateService;
import com.talvotro.model.business.module.realstate.service.GetRealStateItemDetailsService;
import com.talvotro.model.business.module.realstate.service.GetTop10RealStateService;
import com.talvotro.model.business.module.realstate.service.SearchForRealStateItemService;
import com.talvotro.model.business.module.realstate.service.SearchTextRealStateItemService;
import com.talvotro.model.business.module.realstate.service.SendMessageService;
import com.talvotro.model.business.module.roadstrafic.service.RoadListService;
import com.talvotro.model.business.module.roadstrafic.service.RoadSegmentService;
import com.talvotro.model.business.module.roadstrafic.service.RoadSegmentsNearbysService;
import com.talvotro.model.business.module.routtraffic.service.GetRoutTrafficService;
import com.talvotro.model.business.module.social.service.facebook.FacebookCheckinService;
import com.talvotro.model.business.module.social.service.facebook.FacebookLoginService;
import com.talvotro.model.business.module.social.service.facebook.FacebookPostService;
import com.talvotro.model.business.module.social.service.google.LoginWithGoogleService;
import com.talvotro.model.business.module.user_profile.service.AddContactPersonService;
import com.talvotro.model.business.module.user_profile.service.AddFaceBookAccountService;
import com.talvotro.model.business.module.user_profile.service.AddIdentificationNumberService;
import com.talvotro.model.business.module.user_profile.service.AddPhoneNumberService;
import com.talvotro.model.business.module.user_profile.service.AddTwitterAccountService;
import com.talvotro.model.business.module.user_profile.service.ChangeProfileImageService;
import com.talvotro.model.business.module.user_profile.service.GetMiniProfileService;
import com.talvotro.model.business.module.user_profile.service.GetUserAdsService;
import com.talvotro.model.business.module.wallet.dto.Point;
import com.talvotro.model.business.module.wallet.service.ViewBalanceService;
import com.talvotro.model.business.module.wallet.service.ViewExpirationPlanService;
import com.talvotro.model.business.module.wallet.service.ViewTransactionHistoryService;
import com.talvotro.model.dto.ApplicationProperties;
import com.talvotro.model.dto.ConfigurationAndroidBuild;
import com.talvotro.model.dto.ConfigurationFacebook;
import com.talvotro.model.dto.SystemPrivileges;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.module.activation.activity.EmailActivationActivity;
import com.talvotro.ui.module.activation.activity.MobileVerificationActivity;
import com.talvotro.ui.module.settings.controller.SettingsController;
import com.renronor.library.engine.IDSManager;
import com.renronor.library.engine.datamodel.database.DatabaseManager;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.datamodel.file.FileManager;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;
import com.renronor.library.engine.utilities.ErrorUtility;
import com.renronor.library.engine.utilities.LogOfflineReq;
import com.renronor.library.engine.utilities.LogUtility;
import com.talvotro.common.constant.ConstantsApplication;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The application context, the properties reader and initialize come from IDSManager and are used
 * by setup and by every method that calls getApplicationContext. Because services are plain
 * instance fields, each one lives exactly as long as the manager instance that created it.
 */
public class ICityManager extends IDSManager{

    /**
     * Log tag for the info messages written by addItemtoDataBase and getSesionId.
     */
    private static final String TAG = "ICityManager";

    /**
     * Returns the shared manager and creates it on the first call. After logOut the static
     * reference points to a new instance, so code that kept the old reference keeps talking to the
     * old services and listeners. Call setup on the returned instance before using anything that
     * reads the application context.
     */
    public static ICityManager getInstance() {
        // The constructor is private, so this null check is the only place an instance is created;
        // killAllServices clears the static field to force a fresh one here.
        if (mICityMngr == null) {
            mICityMngr = new ICityManager();
        }
        return mICityMngr;
    }

    /**
     * Private so that instances come only from getInstance.
     */
    private ICityManager() {

    }

    /**
     * Created lazily and shared by register, unRegister and changeProfileImage. Because all three
     * use this one instance, a listener registered under SERVICEID_CHANGE_PROFILE_IMAGE receives
     * the results of requests sent through changeProfileImage.
     */
    private ChangeProfileImageService mChangeProfileImageService;

    public ChangeProfileImageService getChangeProfileImageService() {
        if (mChangeProfileImageService == null) {
            mChangeProfileImageService = new ChangeProfileImageService();
        }
        return mChangeProfileImageService;
    }

    /**
     * Backs both the SERVICEID_NOTIFICATION_ON_OFF registration and changeNotificationOnOff; the
     * single shared instance links the listener to the request.
     */
    private NotificationOnOffService mNotificationOnOffService;

    public NotificationOnOffService getNotificationOnOffService() {
        if (mNotificationOnOffService == null) {
            mNotificationOnOffService = new NotificationOnOffService();
        }
        return mNotificationOnOffService;
    }

    /**
     * Road segment service. This class has no request wrapper for it, so callers get it through
     * the public getter, and it serves SERVICEID_RETRIEVE_ROAD_SEGMENT listeners.
     */
    private RoadSegmentService roadSegmentService;

    public RoadSegmentService getRoadSegmentService() {
        if (roadSegmentService == null) {
            roadSegmentService = new RoadSegmentService();
        }
        return roadSegmentService;
    }

    /**
     * Road list service. It is reached the same way as the segment service and serves
     * SERVICEID_RETRIEVE_ROAD_LIST listeners.
     */
    private RoadListService roadListService;

    public RoadListService getRoadListService() {
        if (roadListService == null) {
            roadListService = new RoadListService();
        }
        return roadListService;
    }

    /**
     * setup the application initials
     *
     * @param appContext
     */
    public void setup(Context appContext) {
        // The context is stored first because readPrivileges, isBlockTheAppForUpdate and
        // getApplicationNameSpace read it back through getApplicationContext. setup goes through
        // getInstance() rather than this; when killAllServices calls it, both refer to the same
        // new instance.
        ICityManager.getInstance().setApplicationContext(appContext);
        // Reads the app_properties.txt asset and maps it onto ApplicationProperties. This happens
        // before initialize, and the order is kept as written.
        getInstance().readAppProperties("app_properties.txt", ApplicationProperties.class);
        getInstance().initialize();
        // Clearing starts last and runs off the calling thread, so setup returns without waiting
        // for it.
        clearLog();
    }

    /**
     * Starts a new thread on every call, and nothing joins or waits for it.
     */
    private void clearLog() {
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        // Clears the offline-request log first, then the general log.
                        LogOfflineReq.clearAnyLog();
                        LogUtility.clearAnyLog();
                    }
                }
        ).start();
    }

    /**
     * Reads the privileges asset and then the configuration file. Both steps need setup to have
     * stored the context, because readPrivileges opens the asset through getApplicationContext.
     */
    public void configurationAndPrivileges() {
        ICityManager.getInstance().readPrivileges();
        ICityManager.getInstance().getConfigurationService().readConfigFile();
    }

    /**
     * Blocks when the installed version code is positive and does not exceed the configured
     * blocking_version. For example, installed 12 with blocking_version 15 gives true, installed
     * 15 gives true, and installed 16 gives false. A version code of 0 or less never blocks. If
     * ConfigurationAndroidBuild or its items are not loaded yet, the result is false.
     */
    public boolean isBlockTheAppForUpdate() {
        int current_App_Version = ApplicationSetting.getVersionCode(getApplicationContext());
        if (ConfigurationAndroidBuild.getInstance() != null && ConfigurationAndroidBuild.getInstance().items != null) {
            int version_Build_Block = ConfigurationAndroidBuild.getInstance().items.blocking_version;
            LogUtility.writeInfoLog("APPlication", "isBlockTheAppForUpdate  " + version_Build_Block + ": " + current_App_Version);
            // Both bounds matter: the lower one keeps a zero or negative code from blocking, and
            // the inclusive upper one blocks the listed version itself.
            if (current_App_Version > 0 && current_App_Version <= version_Build_Block)
                return true;
            else
                return false;

        }
        return false;
    }

    @Override
    protected String getApplicationNameSpace() {
        // The namespace is the package name of the stored context, so this fails if setup has not
        // set the context yet.
        return getApplicationContext().getPackageName();
    }

    @Override
    public void setupFacebookConfiguration() {

    }

    /*********
     * reigster listeners with different methods services and return the reult to calling activity, else unregister the listner
     *****/
    public void register(String activityTag, short methodNameEnum, OnServiceListener serviceListener) {
        // Maps the short service id to its service and adds serviceListener under activityTag. A
        // service that does not exist yet is created by its getter here. An id with no matching
        // case is ignored without any error. Each call should be paired with unRegister using the
        // same tag and id, otherwise the listener stays attached to the service this manager
        // holds.
        switch (methodNameEnum) {
            case ConstantsApplication.SERVICEID_CONFIGURATION:
                // The configuration service is the one configurationAndPrivileges uses to read the
                // config file, so its listeners see that activity.
                getConfigurationService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_EMAIL_LOGIN:
                getEmailLoginService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_GET_GUEST_PRIVILEGES:
                getGuestPrivilegesService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_CHANGE_LANGUAGE:
                getChangeLanguageService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_FACEBOOK_LOGIN:
                // The Facebook login getter is private; registering here is how a screen hears
                // back from loginWithFacebook and reloginFaceBookService.
                getFbLoginService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_FORGET_PASSWORD:
                getForgetPasswordService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_REGISTERATION:
                getRegisterationService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_VIEW_BALANCE:
                getViewBalanceService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_VIEW_TRANSACTION_HISTORY:
                getViewTransactionHistoryService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_VIEW_EXPIRATION_PLAN:
                getViewExpirationPlanService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_PRODUCTSANDSERVICES_LIST:
                getItemsListService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_GET_TOP_10_PLACES:
                // The top-10 places id maps to the GetTop10PlacesService returned by
                // getMostPopularPlacesService; the getter's name differs from the id.
                getMostPopularPlacesService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_GET_FLYER_PLACES:
                // The flyer places id maps to the GetFlyerPlacesService held in the field named
                // for ads places.
                getAdsPlacesService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_PLACE_REVIEW:
                getPlaceReviewService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_PLACE_DETAILS:
                getPlaceDetailsService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_PLACE_CHECKIN_SHORT_FRIENDS_LIST:
                getCheckinShortFriendsListService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_GET_FLYER_REALSTATES:
                getGetFlyerRealStateService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_GET_REAL_STATE_ITEM_DETAILS:
                getGetRealStateItemDetailsService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_GET_TOP_10_REALSTATES:
                getGetTop10RealStateService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_MAPROUTES:
                getMapRoutesService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_GIFTSANDBOUNCSES_LIST:
                getListOfGiftsService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_GET_MINI_PROFILE:
                getMiniProfileService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_PLACES_LIST:
                getPlacesListService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_PLACE_RATE:
                getPlaceRateService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_PLACE_GROUPS_ACTIVITIES:
                getActivitiesForGroupsService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_CHANGE_PASSWORD:
                getChangePasswordService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_UPDATE_PASSWORD:
                getUpdatePasswordService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_GET_USER_ADS:
                getGetUserAdsService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_NEWS_TOP:
                getTopNewsService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_NEWS_ALL:
                getNewsAllService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_NOTIFICATIONS_LIST:
                getNotificationsListService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_PLACE_ADD_PLACE:
                getAddPlaceService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_LINK_PLACE:
                getLinkPlaceService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_SEND_USER_PLACE_PROMOTION:
                // sendPlacePromotionService only creates or returns the service; nothing is sent
                // by this registration.
                sendPlacePromotionService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_SEARCH_FOR_PLACES:
                getSearchForPlacesService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_PLACE_LIKE:
                getPlaceLikeService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_GET_PLACE_RATING:
                getPlaceRatingService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_PLACE_CHECKIN:
                getPlaceCheckinService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_PLACE_SUBMIT_REVIEW:
                getSubmitPlaceReviewService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_SEARCH_FOR_REALSTATE_ITEMS:
                getSearchForRealStateItemService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_REALSTATE_ADD_REALSTATE_ITEM:
                getAddRealStateService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_SEND_MESSAGE:
                getSendMessageService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_ADS_VIEWING_LIST:
                getAdsViewingListService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_ADD_IDENTIFICATION_NUMBER:
                getAddIdetificationService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_GET_USER_PLACES:
                // The user places id maps to GetUserPlacesService, the same instance that
                // getListOfPlacesPromotion drives.
                getListOfPlacesPromotionService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_SEND_USER_REPORT_SEND_FEEDBACK:
                // The feedback and complaint services come from static accessors on
                // SettingsController rather than from fields of this manager, so their lifetime is
                // not tied to this instance.
                SettingsController.getFeedbackService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_SEND_USER_REPORT_SEND_COMPLAIN:
                SettingsController.getComplaintService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_PRODUCTS_BUY_ITEM:
                sendBuyItemService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_PRODUCTS_GET_USER_ORDERS:
                sendGetUserOrdersService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_PRODUCTS_ACTION_ON_ORDER:
                sendActionOnOrdersService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_PRODUCTS_GET_ITEM_CATEGORIES:
                getItemCategoryService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_PRODUCTS_REEDEM_VOUCHER:
                // The voucher redeem id maps to ClientOrderService, the same service reedemVoucher
                // sends through.
                sendClientOrderService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_DIRECTION_ROUTE_TRAFFIC:
                // Route traffic listeners attach to the GetRoutTrafficService that
                // getRoutesTraffic uses.
                sendGetRoutTrafficService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_AD_COMMENTS_HISTORY:
                getAdCommentHistoryService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_CHANGE_PROFILE_IMAGE:
                getChangeProfileImageService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_NOTIFICATION_ON_OFF:
                getNotificationOnOffService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_RETRIEVE_ROAD_SEGMENT:
                getRoadSegmentService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_RETRIEVE_ROAD_LIST:
                getRoadListService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_GET_SEGMENTS_NEARBYS:
                // Nearby segment listeners receive results from searchForSegmentsNearbysPlaces.
                getRoadSegmentsNearbysService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_MENU_ITEMS:
                getMenuItemsService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_GET_JOBS_DATA:
                getJobsService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_GET_JOBS_SEARCH:
                getJobsSearchService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_GET_JOBS_DETAILS:
                getJobsDetailsService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_ALL_CITIES:
                // Cities and change-city requests use separate service instances, so a screen
                // needs one registration for each id it listens to.
                getCitiesService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_CHANGE_CITY:
                getChangeCityService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_REGISTERATION_GOOGLE:
                getLoginWithGoogleService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_INVITES_EMAIL:
                getInvitesService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_ORDER_REFERE_CODE:
                getOrderReferenceService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_OFFERS_LIST:
                getOffersService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_OFFERS_CATEGORY:
                getOffersCategoriesService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_HOME_PERSONALIZATION:
                getHomeService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_TOURISTIC_MOOD:
                getTouristicMoodService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_GEOLOCATION:
                getGeoLocationService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_DEFAULT_CITY:
                getDefaultCityService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_SET_MOBILE_TOKEN:
                getSetMobileTokenService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_ADD_FACEBOOK_ACCOUNT:
                getAddFaceBookAccountService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_ADD_Twitter_ACCOUNT:
                getAddTwitterAccountService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_ADD_PHONE_ACCOUNT:
                getAddPhoneNumberService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_ADD_CONTACT_PERSON_ACCOUNT:
                getAddContactPersonService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_ACTIVATE_EMAIL:
                getActivateEmailService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_RESEND_ACTIVATE_CODE:
                getResendActivationCodeService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_ADD_MOBILE:
                getAddMobileService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_VERIFIEY_MOBILE:
                // The mobile verification id attaches to ActivateMobileService, which verifyMobile
                // drives.
                getActivateMobileService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_ACTIVATE_REALSTATE_AD:
                getActivateRealStateAdService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_DEACTIVATE_REALSTATE_AD:
                getDeactivateRealStateAdService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_CANCEL_REALSTATE_AD:
                getCancelRealStateAdService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_DELETE_REALSTATE_AD:
                getDeleteRealStateAdService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_PLACE_REVIEWS:
                getPlaceReviewsService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_PLACE_LIKE_DISLIKE_REVIEW:
                getPlaceLikeReviewService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_PLACE_REPORT_REVIEW:
                getPlaceReportReviewService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_SEARCH_REALESTATE_BY_STRING:
                getSearchTextRealStateItemService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_PLACE_REVIEWS_REPLIES:
                getPlaceReviewRepliesService().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_PLACE_REVIEWS_EDIT:
                // editReview and deleteReview only return their lazily created services, so these
                // two cases just attach listeners.
                editReview().addNotifier(activityTag, serviceListener);
                break;
            case ConstantsApplication.SERVICEID_PLACE_REVIEWS_DELETE:
                deleteReview().addNotifier(activityTag, serviceListener);
                break;
        }
    }

    private GetMiniProfileService mGetMiniProfileService;

    public GetMiniProfileService getMiniProfileService() {
        if (mGetMiniProfileService == null)
            mGetMiniProfileService = new GetMiniProfileService();
        return mGetMiniProfileService;
    }

    private GetUserAdsService mGetUserAdsService;
    private GetUserAdsService getGetUserAdsService() {
        if (mGetUserAdsService == null)
            mGetUserAdsService = new GetUserAdsService();
        return mGetUserAdsService;
    }

    private AddMobileService mAddMobileService;
    private AddMobileService getAddMobileService() {
        if (mAddMobileService == null)
            mAddMobileService = new AddMobileService();
        return mAddMobileService;
    }


    public void unRegister(String activityTag, short methodNameEnum) {
        // Removes the listener stored under activityTag from the service mapped to the id. Ids
        // without a case do nothing. If the service was never created, its getter creates an empty
        // one just to remove nothing from it.
        switch (methodNameEnum) {
            case ConstantsApplication.SERVICEID_CONFIGURATION:
                getConfigurationService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_EMAIL_LOGIN:
                getEmailLoginService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_GET_GUEST_PRIVILEGES:
                getGuestPrivilegesService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_CHANGE_LANGUAGE:
                getChangeLanguageService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_FACEBOOK_LOGIN:
                getFbLoginService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_FORGET_PASSWORD:
                getForgetPasswordService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_REGISTERATION:
                getRegisterationService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_VIEW_BALANCE:
                getViewBalanceService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_VIEW_TRANSACTION_HISTORY:
                getViewTransactionHistoryService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_VIEW_EXPIRATION_PLAN:
                getViewExpirationPlanService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_PRODUCTSANDSERVICES_LIST:
                getItemsListService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_GET_TOP_10_PLACES:
                getMostPopularPlacesService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_GET_FLYER_PLACES:
                getAdsPlacesService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_PLACE_REVIEW:
                getPlaceReviewService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_PLACE_DETAILS:
                getPlaceDetailsService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_PLACE_CHECKIN_SHORT_FRIENDS_LIST:
                getCheckinShortFriendsListService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_GET_FLYER_REALSTATES:
                getGetFlyerRealStateService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_GET_REAL_STATE_ITEM_DETAILS:
                getGetRealStateItemDetailsService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_GET_TOP_10_REALSTATES:
                getGetTop10RealStateService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_MAPROUTES:
                getMapRoutesService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_GIFTSANDBOUNCSES_LIST:
                getListOfGiftsService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_GET_MINI_PROFILE:
                getMiniProfileService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_PLACES_LIST:
                getPlacesListService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_PLACE_RATE:
                getPlaceRateService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_PLACE_GROUPS_ACTIVITIES:
                getActivitiesForGroupsService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_CHANGE_PASSWORD:
                getChangePasswordService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_UPDATE_PASSWORD:
                getUpdatePasswordService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_GET_USER_ADS:
                getGetUserAdsService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_NEWS_TOP:
                getTopNewsService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_NEWS_ALL:
                getNewsAllService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_NOTIFICATIONS_LIST:
                getNotificationsListService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_PLACE_ADD_PLACE:
                getAddPlaceService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_LINK_PLACE:
                getLinkPlaceService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_SEND_USER_PLACE_PROMOTION:
                sendPlacePromotionService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_SEARCH_FOR_PLACES:
                getSearchForPlacesService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_PLACE_LIKE:
                getPlaceLikeService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_GET_PLACE_RATING:
                getPlaceRatingService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_PLACE_CHECKIN:
                getPlaceCheckinService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_PLACE_SUBMIT_REVIEW:
                getSubmitPlaceReviewService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_SEARCH_FOR_REALSTATE_ITEMS:
                getSearchForRealStateItemService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_REALSTATE_ADD_REALSTATE_ITEM:
                getAddRealStateService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_SEND_MESSAGE:
                getSendMessageService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_ADS_VIEWING_LIST:
                getAdsViewingListService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_ADD_IDENTIFICATION_NUMBER:
                getAddIdetificationService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_GET_USER_PLACES:
                getListOfPlacesPromotionService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_SEND_USER_REPORT_SEND_FEEDBACK:
                // These removals go through the same SettingsController static accessors used by
                // register for these ids.
                SettingsController.getFeedbackService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_SEND_USER_REPORT_SEND_COMPLAIN:
                SettingsController.getComplaintService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_PRODUCTS_BUY_ITEM:
                sendBuyItemService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_PRODUCTS_GET_USER_ORDERS:
                sendGetUserOrdersService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_PRODUCTS_ACTION_ON_ORDER:
                sendActionOnOrdersService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_PRODUCTS_GET_ITEM_CATEGORIES:
                getItemCategoryService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_PRODUCTS_REEDEM_VOUCHER:
                sendClientOrderService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_DIRECTION_ROUTE_TRAFFIC:
                sendGetRoutTrafficService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_AD_COMMENTS_HISTORY:
                getAdCommentHistoryService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_CHANGE_PROFILE_IMAGE:
                getChangeProfileImageService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_NOTIFICATION_ON_OFF:
                getNotificationOnOffService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_RETRIEVE_ROAD_SEGMENT:
                getRoadSegmentService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_RETRIEVE_ROAD_LIST:
                getRoadListService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_GET_SEGMENTS_NEARBYS:
                getRoadSegmentsNearbysService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_MENU_ITEMS:
                getMenuItemsService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_GET_JOBS_DATA:
                getJobsService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_GET_JOBS_DETAILS:
                getJobsDetailsService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_GET_JOBS_SEARCH:
                getJobsSearchService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_ALL_CITIES:
                getCitiesService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_CHANGE_CITY:
                getChangeCityService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_REGISTERATION_GOOGLE:
                getLoginWithGoogleService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_INVITES_EMAIL:
                getInvitesService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_ORDER_REFERE_CODE:
                getOrderReferenceService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_OFFERS_LIST:
                getOffersService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_OFFERS_CATEGORY:
                getOffersCategoriesService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_HOME_PERSONALIZATION:
                getHomeService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_TOURISTIC_MOOD:
                getTouristicMoodService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_GEOLOCATION:
                getGeoLocationService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_DEFAULT_CITY:
                getDefaultCityService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_SET_MOBILE_TOKEN:
                getSetMobileTokenService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_ADD_FACEBOOK_ACCOUNT:
                getAddFaceBookAccountService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_ADD_Twitter_ACCOUNT:
                getAddTwitterAccountService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_ADD_PHONE_ACCOUNT:
                getAddPhoneNumberService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_ADD_CONTACT_PERSON_ACCOUNT:
                getAddContactPersonService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_ACTIVATE_EMAIL:
                getActivateEmailService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_RESEND_ACTIVATE_CODE:
                getResendActivationCodeService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_ADD_MOBILE:
                getAddMobileService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_VERIFIEY_MOBILE:
                getActivateMobileService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_ACTIVATE_REALSTATE_AD:
                getActivateRealStateAdService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_DEACTIVATE_REALSTATE_AD:
                getDeactivateRealStateAdService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_CANCEL_REALSTATE_AD:
                getCancelRealStateAdService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_DELETE_REALSTATE_AD:
                getDeleteRealStateAdService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_PLACE_REVIEWS:
                getPlaceReviewsService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_PLACE_LIKE_DISLIKE_REVIEW:
                getPlaceLikeReviewService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_PLACE_REPORT_REVIEW:
                getPlaceReportReviewService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_SEARCH_REALESTATE_BY_STRING:
                getSearchTextRealStateItemService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_PLACE_REVIEWS_REPLIES:
                getPlaceReviewRepliesService().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_PLACE_REVIEWS_EDIT:
                editReview().deleteNotifier(activityTag);
                break;
            case ConstantsApplication.SERVICEID_PLACE_REVIEWS_DELETE:
                deleteReview().deleteNotifier(activityTag);
                break;
        }
    }

    /********
     * Common
     *******/
    private ConfigurationService mConfigurationService;

    /**
     * Shared by configurationAndPrivileges, which calls readConfigFile on it, and by
     * SERVICEID_CONFIGURATION listeners.
     */
    public ConfigurationService getConfigurationService() {
        if (mConfigurationService == null) {
            mConfigurationService = new ConfigurationService();
        }
        return mConfigurationService;
    }

    /***
     * LOGIN WITH FACE BOOK
     ******/
    public void loginWithFacebook(Context context, boolean isSubscription) {
        // Results reach listeners registered under SERVICEID_FACEBOOK_LOGIN, because register and
        // this call use the same lazily created FacebookLoginService.
        getFbLoginService().login(context, isSubscription);
    }

    /**
     * Optional callback manager set through setFacebookCallManger. While it is null,
     * getFacebookCallManger falls back to the login service's own manager.
     */
    private CallbackManager callbackManager;

    /**
     * For example, before any setFacebookCallManger call this returns the login service's manager.
     * After a non-null one is set, that one is returned until it is set back to null.
     */
    public CallbackManager getFacebookCallManger() {
        if (callbackManager != null)
            return callbackManager;
        else
            return getFbLoginService().getCallbackManager();
    }

    /**
     * Comes from AddFaceBookAccountService rather than the login service, so activity results for
     * account linking belong here.
     */
    public CallbackManager getProfileFacebookCallManger() {
        return getAddFaceBookAccountService().getCallbackManager();

    }

    /**
     * Overrides what getFacebookCallManger returns; passing null restores the fallback to the
     * login service's manager.
     */
    public void setFacebookCallManger(CallbackManager callbackManager) {
        this.callbackManager = callbackManager;
    }

    public void postWithFacebook(Context context, Map<String, String> params) {
        // Posts through the same FacebookPostService whose callback manager
        // getFacebookShareCallManger exposes.
        getFacebookPostService().PostStatus(context, params);
    }

    public String facebookShareUrl(Context context, String url, DeeplinkModule deeplinkModule, String id1, String id2) {
        // A non-empty url is returned as given. For a null or empty url, a deeplink is built from
        // deeplinkModule with id1 and id2, or, when there is no module, the configured Facebook
        // page URL is used. For example, an empty url with a null module returns
        // facebook_page_url, which needs ConfigurationFacebook and its items to be loaded.
        if (TextUtils.isEmpty(url)) {
            if (deeplinkModule != null)
                url = DeeplinkHandler.createDeeplink(context, deeplinkModule, id1, id2);
            else
                url = ConfigurationFacebook.getInstance().items.facebook_page_url;
        }
        return url;
    }

    public CallbackManager getFacebookShareCallManger() {
        // This is the callback manager of the service used by postWithFacebook, so share results
        // should be forwarded here.
        return getFacebookPostService().getCallbackManager();
    }

    public void checkinWithFacebook(Map<String, String> params) {
        getFacebookCheckinService().checkinStatus();
    }

    /********
     * LOGIN
     *****/
    public void register(Map<String, Object> params) {
        // The raw cast requires callers to pass a HashMap; any other Map implementation throws
        // ClassCastException at runtime.
        getRegisterationService().register((HashMap) params);
    }


    public void loginWithEmail(Map<String, Object> params, boolean isRemmeber) {
        // The remember flag is passed through to EmailLoginService. isUserRemmberMe later checks
        // stored credentials through UserSetting.
        getEmailLoginService().login(params, isRemmeber);
    }

    public void viewBalance() {
        // Results go to SERVICEID_VIEW_BALANCE listeners on the shared ViewBalanceService.
        getViewBalanceService().viewBalance();
    }

    public void viewTransactionHistory(Map<String, Object> params, String tag) {
        // The tag travels with params to the history service alongside the registered listeners.
        getViewTransactionHistoryService().viewTransactionHistory(params, tag);
    }

    public void viewExpirationPlan(Map<String, Object> params) {
        getViewExpirationPlanService().viewExpirationPlan(params);
    }

    public void forgetPassword(Map<String, Object> params) {
        // Forget-password results reach listeners registered under SERVICEID_FORGET_PASSWORD.
        getForgetPasswordService().forgetPassword(params);
    }

    /*******
     * LOCAL DATABASE
     ********/
    public boolean addItemtoDataBase(Object model) {
        // Routes the object by its runtime type: an Item goes to the favourite items store and a
        // Place to the favourite places store. Any other object, including null, is not stored,
        // and the result stays false.
        boolean isInserted = false;
        if (model instanceof Item) {
            LogUtility.writeInfoLog(TAG, "enter item");
            isInserted = getFavoriteItemsService().addItemToDataBase(model);
        } else if (model instanceof Place) {
            LogUtility.writeInfoLog(TAG, "enter place");
            isInserted = getFavoritePlacesService().addItemToDataBase(model);
        }
        return isInserted;
    }

    public List<?> getItemsFromDataBase() {
        // Returns whatever the favourite items service reads from the local database; the element
        // type is not fixed by this signature.
        return getFavoriteItemsService().getItemsFromDataBase();
    }

    public List<?> getPlacesFromDataBase() {
        // Same as the items list, but read from the favourite places store.
        return getFavoritePlacesService().getItemsFromDataBase();
    }

    public <T> boolean deleteItemFromDataBase(T selecteditem) {
        return getFavoriteItemsService().deleteItemFromDataBase(selecteditem);
    }

    public void getItemsList(HashMap<String, Object> params) {
        // Listeners under SERVICEID_PRODUCTSANDSERVICES_LIST get the results of this call.
        getItemsListService().getItemsList(params);
    }

    public void getItemCateogriesList(HashMap<String, Object> params) {
        // Uses the generic sendRequest of GetItemCategoryService; results reach
        // SERVICEID_PRODUCTS_GET_ITEM_CATEGORIES listeners.
        getItemCategoryService().sendRequest(params);
    }

    public boolean isItemExsitInDataBase(String itemID) {
        // Checks by id against the favourite items store only; places use isPlaceExsitInDataBase.
        return getFavoriteItemsService().isItemExist(itemID);
    }

    public boolean isPlaceExsitInDataBase(String placeId) {
        // Checks by id against the favourite places store filled by addItemtoDataBase with a
        // Place.
        return getFavoritePlacesService().isItemExist(placeId);
    }

    public void getPlacesList(HashMap<String, Object> params) {
        getPlacesListService().getPlacesList(params);
    }

    public void getPlaceRating(Map<String, Object> params) {
        getPlaceRatingService().getPlaceRating(params);
    }

    public void reviewPlace(HashMap<String, Object> params) {
        getPlaceReviewService().reviewPlace(params);
    }

    public void linkPlace(HashMap<String, Object> params) {
        getLinkPlaceService().linkPlace(params);
    }

    public void getRoutes(Map<String, Object> params) {
        getMapRoutesService().getRoutes(params);
    }

    public void getFlyerPlaces() {
        // Takes no parameters; flyer place results go to SERVICEID_GET_FLYER_PLACES listeners.
        getAdsPlacesService().getFlyerPlaces();
    }

    public void getTop10Places(Map<String, Object> params) {
        getMostPopularPlacesService().getTop10Places(params);
    }

    public void searchForPlaces(Map<String, Object> params) {
        getSearchForPlacesService().searchForPlaces(params);
    }

    public void searchForSegmentsNearbysPlaces(int page, long segmentId, long groupId) {
        // Passes the page, segment id and group id straight to
        // RoadSegmentsNearbysService.getRoadSegment; SERVICEID_GET_SEGMENTS_NEARBYS listeners
        // receive the result.
        getRoadSegmentsNearbysService().getRoadSegment(page, segmentId, groupId);
    }

    public void getPlaceDetails(HashMap<String, Object> params) {
        getPlaceDetailsService().getPlaceDetails(params);
    }

    public void likePlace(HashMap<String, Object> params) {
        getPlaceLikeService().likePlace(params);
    }

    public void ratePlace(HashMap<String, Object> params) {
        getPlaceRateService().ratePlace(params);
    }

    public void checkinPlace(HashMap<String, Object> params) {
        getPlaceCheckinService().checkinPlace(params);
    }

    /**
     * Despite the send prefix, its getter only creates or returns the instance; requests go out
     * through getRoutesTraffic.
     */
    private GetRoutTrafficService mGetRoutTrafficService;

    private GetRoutTrafficService sendGetRoutTrafficService() {
        if (mGetRoutTrafficService == null) {
            mGetRoutTrafficService = new GetRoutTrafficService();
        }
        return mGetRoutTrafficService;
    }

    public void getRoutesTraffic(HashMap<String, Object> params) {
        // Traffic results reach listeners registered under SERVICEID_DIRECTION_ROUTE_TRAFFIC.
        sendGetRoutTrafficService().getRouteTraffic(params);
    }

    /**
     * Offers and their categories use separate services, matching the SERVICEID_OFFERS_LIST and
     * SERVICEID_OFFERS_CATEGORY registrations.
     */
    private OffersService offersService;

    public OffersService getOffersService() {
        if (offersService == null) {
            offersService = new OffersService();
        }
        return offersService;
    }

    private OffersCategoriesService offersCategoriesService;

    public OffersCategoriesService getOffersCategoriesService() {
        if (offersCategoriesService == null) {
            offersCategoriesService = new OffersCategoriesService();
        }
        return offersCategoriesService;
    }

    public void getPlaceCheckinShortFriendsList(HashMap<String, Object> params) {
        // Friends-list results go to SERVICEID_PLACE_CHECKIN_SHORT_FRIENDS_LIST listeners.
        getCheckinShortFriendsListService().getPlaceCheckinShortFriendsList(params);
    }

    public void getActivitiesForGroups(HashMap<String, Object> params) {
        getActivitiesForGroupsService().getActivitiesForGroups(params);
    }

    /********
     * SERVICES
     *****/

    private FacebookLoginService mFbLoginService;

    /**
     * Private, so outside code reaches Facebook login only through loginWithFacebook,
     * reloginFaceBookService, getFacebookCallManger and register.
     */
    private FacebookLoginService getFbLoginService() {
        if (mFbLoginService == null) {
            mFbLoginService = new FacebookLoginService();
        }
        return mFbLoginService;
    }

    public void reloginFaceBookService() {
        // Re-runs Facebook login with the access token saved in UserSetting. The token is passed
        // on as read, so isFacebookUserRemmeber tells whether one is stored.
        String token = UserSetting.getInstance().getFbAccessToken();
        // Uses getInstance() rather than this, so after logOut the request goes to the current
        // manager's login service even if called on an old reference.
        getInstance().getFbLoginService().onLoginFaceBook(token);
    }


    private FacebookPostService mFacebookPostService;

    /**
     * Shared by postWithFacebook and getFacebookShareCallManger, which keeps the post and its
     * callback manager on one instance.
     */
    private FacebookPostService getFacebookPostService() {
        if (mFacebookPostService == null) {
            mFacebookPostService = new FacebookPostService();
        }
        return mFacebookPostService;
    }

    private FacebookCheckinService mFacebookCheckinService;

    private FacebookCheckinService getFacebookCheckinService() {
        if (mFacebookCheckinService == null) {
            mFacebookCheckinService = new FacebookCheckinService();
        }
        return mFacebookCheckinService;
    }

    private LoginWithGoogleService mLoginWithGoogleService;

    /**
     * Public, unlike the Facebook login getter; Google login results reach
     * SERVICEID_REGISTERATION_GOOGLE listeners.
     */
    public LoginWithGoogleService getLoginWithGoogleService() {
        if (mLoginWithGoogleService == null) {
            mLoginWithGoogleService = new LoginWithGoogleService();
        }
        return mLoginWithGoogleService;
    }

    private RegisterationService mRegisterationService;

    /**
     * register(Map) and the SERVICEID_REGISTERATION case both reach this one instance.
     */
    private RegisterationService getRegisterationService() {
        if (mRegisterationService == null) {
            mRegisterationService = new RegisterationService();
        }
        return mRegisterationService;
    }

    private EmailLoginService mEmailLoginService;

    /**
     * Public, so callers may also use the email login service directly; it is the same instance
     * that loginWithEmail drives.
     */
    public EmailLoginService getEmailLoginService() {
        if (mEmailLoginService == null) {
            mEmailLoginService = new EmailLoginService();
        }
        return mEmailLoginService;
    }

    private ViewBalanceService mViewBalanceService;

    private ViewBalanceService getViewBalanceService() {
        if (mViewBalanceService == null) {
            mViewBalanceService = new ViewBalanceService();
        }
        return mViewBalanceService;
    }

    private ViewTransactionHistoryService mViewTransactionHistoryService;

    private ViewTransactionHistoryService getViewTransactionHistoryService() {
        if (mViewTransactionHistoryService == null) {
            mViewTransactionHistoryService = new ViewTransactionHistoryService();
        }
        return mViewTransactionHistoryService;
    }

    private ViewExpirationPlanService mViewExpirationPlanService;

    private ViewExpirationPlanService getViewExpirationPlanService() {
        if (mViewExpirationPlanService == null) {
            mViewExpirationPlanService = new ViewExpirationPlanService();
        }
        return mViewExpirationPlanService;
    }

    private ForgetPasswordService mForgetPasswordService;

    private ForgetPasswordService getForgetPasswordService() {
        if (mForgetPasswordService == null) {
            mForgetPasswordService = new ForgetPasswordService();
        }
        return mForgetPasswordService;
    }


    private ItemsListService mItemsListService;

    private ItemsListService getItemsListService() {
        if (mItemsListService == null) {
            mItemsListService = new ItemsListService();
        }
        return mItemsListService;
    }

    private GetItemCategoryService mGetItemCategoryService;

    private GetItemCategoryService getItemCategoryService() {
        if (mGetItemCategoryService == null) {
            mGetItemCategoryService = new GetItemCategoryService();
        }
        return mGetItemCategoryService;
    }

    private FavoriteItemsService mFavoriteItemsService;

    /**
     * Backs adding, listing, deleting and existence checks for favourite Item records in the local
     * database.
     */
    private FavoriteItemsService getFavoriteItemsService() {
        if (mFavoriteItemsService == null) {
            mFavoriteItemsService = new FavoriteItemsService();
        }
        return mFavoriteItemsService;
    }

    private FavoritePlacesService mFavoritePlacesService;

    /**
     * Backs favourite Place records; logOut drops the Place table along with the others.
     */
    private FavoritePlacesService getFavoritePlacesService() {
        if (mFavoritePlacesService == null) {
            mFavoritePlacesService = new FavoritePlacesService();
        }
        return mFavoritePlacesService;
    }

    private PlacesListService mPlacesListService;

    private PlacesListService getPlacesListService() {
        if (mPlacesListService == null) {
            mPlacesListService = new PlacesListService();
        }
        return mPlacesListService;
    }

    private NotificationsListService mNotificationsListService;

    private NotificationsListService getNotificationsListService() {
        if (mNotificationsListService == null) {
            mNotificationsListService = new NotificationsListService();
        }
        return mNotificationsListService;
    }

    private NewsTopService mNewsTopService;

    /**
     * Serves SERVICEID_NEWS_TOP; the full news list has its own service under SERVICEID_NEWS_ALL.
     */
    public NewsTopService getTopNewsService() {
        if (mNewsTopService == null) {
            mNewsTopService = new NewsTopService();
        }
        return mNewsTopService;
    }

    private HomeService mHomeService;

    /**
     * Home, touristic mood, geolocation and default city each keep their own instance, matching
     * their separate service ids in register.
     */
    public HomeService getHomeService() {
        if (mHomeService == null) {
            mHomeService = new HomeService();
        }
        return mHomeService;
    }

    private TouristicMoodService mTouristicMoodService;

    public TouristicMoodService getTouristicMoodService() {
        if (mTouristicMoodService == null) {
            mTouristicMoodService = new TouristicMoodService();
        }
        return mTouristicMoodService;
    }

    private GeoLocationService geoLocationService;

    public GeoLocationService getGeoLocationService() {
        if (geoLocationService == null) {
            geoLocationService = new GeoLocationService();
        }
        return geoLocationService;
    }

    private DefaultCityService mDefaultCityService;

    public DefaultCityService getDefaultCityService() {
        if (mDefaultCityService == null) {
            mDefaultCityService = new DefaultCityService();
        }
        return mDefaultCityService;
    }

    private PlaceLikeReviewService placeLikeReviewService;

    public PlaceLikeReviewService getPlaceLikeReviewService() {
        if (placeLikeReviewService == null) {
            placeLikeReviewService = new PlaceLikeReviewService();
        }
        return placeLikeReviewService;
    }

    private PlaceReportReviewService placeReportReviewService;

    public PlaceReportReviewService getPlaceReportReviewService() {
        if (placeReportReviewService == null) {
            placeReportReviewService = new PlaceReportReviewService();
        }
        return placeReportReviewService;
    }

    /**
     * Holds the PlaceAllReviewsService that getPlaceReviewsService returns for
     * SERVICEID_PLACE_REVIEWS.
     */
    private PlaceAllReviewsService placeReviewReplayService;

    public PlaceAllReviewsService getPlaceReviewsService() {
        if (placeReviewReplayService == null) {
            placeReviewReplayService = new PlaceAllReviewsService();
        }
        return placeReviewReplayService;
    }

    private PlaceReviewRepliesService placeReviewRepliesService;

    public PlaceReviewRepliesService getPlaceReviewRepliesService() {
        if (placeReviewRepliesService == null) {
            placeReviewRepliesService = new PlaceReviewRepliesService();
        }
        return placeReviewRepliesService;
    }


    private PlaceEditReviewService placeEditReviewService;

    /**
     * Only returns the lazily created edit-review service; calling it sends nothing.
     */
    public PlaceEditReviewService editReview() {
        if (placeEditReviewService == null) {
            placeEditReviewService = new PlaceEditReviewService();
        }
        return placeEditReviewService;
    }

    private PlaceDeleteReviewService placeDeleteReviewService;

    /**
     * Like editReview, this only returns the service; deletion happens through calls made on the
     * returned object.
     */
    public PlaceDeleteReviewService deleteReview() {
        if (placeDeleteReviewService == null) {
            placeDeleteReviewService = new PlaceDeleteReviewService();
        }
        return placeDeleteReviewService;
    }

    private SubmitPlaceReviewService submitPlaceReviewService;

    public SubmitPlaceReviewService getSubmitPlaceReviewService() {
        if (submitPlaceReviewService == null) {
            submitPlaceReviewService = new SubmitPlaceReviewService();
        }
        return submitPlaceReviewService;
    }

    private NewsAllService mNewsAllService;

    public NewsAllService getNewsAllService() {
        if (mNewsAllService == null) {
            mNewsAllService = new NewsAllService();
        }
        return mNewsAllService;
    }

    private JobsService jobService;

    /**
     * Jobs data, details and search are three instances, one for each jobs service id.
     */
    public JobsService getJobsService() {
        if (jobService == null) {
            jobService = new JobsService();
        }
        return jobService;
    }

    private JobsDetailsService jobsDetailsService;

    public JobsDetailsService getJobsDetailsService() {
        if (jobsDetailsService == null) {
            jobsDetailsService = new JobsDetailsService();
        }
        return jobsDetailsService;
    }

    private JobsSearchService jobsSearchService;

    public JobsSearchService getJobsSearchService() {
        if (jobsSearchService == null) {
            jobsSearchService = new JobsSearchService();
        }
        return jobsSearchService;
    }

    private GetPlaceRatingService mGetPlaceRatingService;

    private GetPlaceRatingService getPlaceRatingService() {
        if (mGetPlaceRatingService == null) {
            mGetPlaceRatingService = new GetPlaceRatingService();
        }
        return mGetPlaceRatingService;
    }


    private PlaceReviewService mPlaceReviewService;

    private PlaceReviewService getPlaceReviewService() {
        if (mPlaceReviewService == null) {
            mPlaceReviewService = new PlaceReviewService();
        }
        return mPlaceReviewService;
    }

    private LinkPlaceService mLinkPlaceService;

    private LinkPlaceService getLinkPlaceService() {
        if (mLinkPlaceService == null) {
            mLinkPlaceService = new LinkPlaceService();
        }
        return mLinkPlaceService;
    }

    private GetFlyerPlacesService mGetAdsPlacesService;

    private GetFlyerPlacesService getAdsPlacesService() {
        if (mGetAdsPlacesService == null) {
            mGetAdsPlacesService = new GetFlyerPlacesService();
        }
        return mGetAdsPlacesService;
    }

    private GetTop10PlacesService mGetMostPopularPlacesService;

    /**
     * Field and getter are named for popular places, but they hold the top-10 places service used
     * by getTop10Places.
     */
    private GetTop10PlacesService getMostPopularPlacesService() {
        if (mGetMostPopularPlacesService == null) {
            mGetMostPopularPlacesService = new GetTop10PlacesService();
        }
        return mGetMostPopularPlacesService;
    }

    private SearchForPlacesService mSearchForPlacesService;

    private SearchForPlacesService getSearchForPlacesService() {
        if (mSearchForPlacesService == null) {
            mSearchForPlacesService = new SearchForPlacesService();
        }
        return mSearchForPlacesService;
    }

    private RoadSegmentsNearbysService roadSegmentsNearbysService;

    /**
     * Private; reached through searchForSegmentsNearbysPlaces and register.
     */
    private RoadSegmentsNearbysService getRoadSegmentsNearbysService() {
        if (roadSegmentsNearbysService == null) {
            roadSegmentsNearbysService = new RoadSegmentsNearbysService();
        }
        return roadSegmentsNearbysService;
    }

    private PlaceDetailsService mPlaceDetailsService;

    private PlaceDetailsService getPlaceDetailsService() {
        if (mPlaceDetailsService == null) {
            mPlaceDetailsService = new PlaceDetailsService();
        }
        return mPlaceDetailsService;
    }

    private PlaceLikeService mPlaceLikeService;

    private PlaceLikeService getPlaceLikeService() {
        if (mPlaceLikeService == null) {
            mPlaceLikeService = new PlaceLikeService();
        }
        return mPlaceLikeService;
    }


    private PlaceRateService mPlaceRateService;

    private PlaceRateService getPlaceRateService() {
        if (mPlaceRateService == null) {
            mPlaceRateService = new PlaceRateService();
        }
        return mPlaceRateService;
    }

    private PlaceCheckinService mPlaceCheckinService;

    private PlaceCheckinService getPlaceCheckinService() {
        if (mPlaceCheckinService == null) {
            mPlaceCheckinService = new PlaceCheckinService();
        }
        return mPlaceCheckinService;
    }

    private CheckinShortFriendsListService mCheckinShortFriendsListService;

    private CheckinShortFriendsListService getCheckinShortFriendsListService() {
        if (mCheckinShortFriendsListService == null) {
            mCheckinShortFriendsListService = new CheckinShortFriendsListService();
        }
        return mCheckinShortFriendsListService;
    }

    private AddPlaceService mAddPlaceService;

    private AddPlaceService getAddPlaceService() {
        if (mAddPlaceService == null) {
            mAddPlaceService = new AddPlaceService();
        }
        return mAddPlaceService;
    }

    public void addPlace(Map<String, Object> params) {
        // Added-place results go to SERVICEID_PLACE_ADD_PLACE listeners on this same instance.
        getAddPlaceService().addPlace(params);
    }

    private MapRoutesService mMapRoutesService;

    private MapRoutesService getMapRoutesService() {
        if (mMapRoutesService == null) {
            mMapRoutesService = new MapRoutesService();
        }
        return mMapRoutesService;
    }


    private ActivitiesForGroupsService mActivitiesForGroupsService;

    private ActivitiesForGroupsService getActivitiesForGroupsService() {
        if (mActivitiesForGroupsService == null) {
            mActivitiesForGroupsService = new ActivitiesForGroupsService();
        }
        return mActivitiesForGroupsService;
    }

    private AddRealStateService mAddRealStateService;

    /**
     * Public; addRealStateItem and SERVICEID_REALSTATE_ADD_REALSTATE_ITEM listeners share it.
     */
    public AddRealStateService getAddRealStateService() {
        if (mAddRealStateService == null) {
            mAddRealStateService = new AddRealStateService();
        }
        return mAddRealStateService;
    }

    private MenuItemsService mMenuItemsService;

    public MenuItemsService getMenuItemsService() {
        if (mMenuItemsService == null) {
            mMenuItemsService = new MenuItemsService();
        }
        return mMenuItemsService;
    }

    private CitiesService citiesService;

    /**
     * Cities and change-city services are public so screens can call them directly while listening
     * through register.
     */
    public CitiesService getCitiesService() {
        if (citiesService == null) {
            citiesService = new CitiesService();
        }
        return citiesService;
    }

    private ChangeCityService changeCityService;

    public ChangeCityService getChangeCityService() {
        if (changeCityService == null) {
            changeCityService = new ChangeCityService();
        }
        return changeCityService;
    }

    /**
     * Static holder read by getInstance. killAllServices sets it to null, and nothing else here
     * resets it.
     */
    private static ICityManager mICityMngr;

    public void getNotificationsList() {
        // The notifications list takes no parameters; results reach SERVICEID_NOTIFICATIONS_LIST
        // listeners.
        getNotificationsListService().getNotificationsList();
    }

    /**
     * Drops the static reference so getInstance builds a new manager, then runs setup on it. Every
     * service, listener, cached user, privilege set and first-start flag stays behind on the old
     * instance.
     */
    private void killAllServices() {
        mICityMngr = null;
        // The context is read from this old instance while it still has one and handed to the new
        // instance through setup.
        getInstance().setup(getApplicationContext());
    }

    /**
     * Privileges parsed from the system_privileges.txt asset; null until a read succeeds.
     */
    private SystemPrivileges mSystemPrivileges;

    /**
     * If the asset is missing or unreadable, the error is logged and mSystemPrivileges keeps its
     * previous value.
     */
    private void readPrivileges() {
        String jsonResponse = null;
        Gson gson = new Gson();
        try {
            // Assets are opened through the application-level context of the stored context.
            jsonResponse = FileManager.getInstance().readFileFromAssets(getApplicationContext().getApplicationContext(), "system_privileges.txt");
        } catch (FileNotFoundException e) {
            LogUtility.writeErrorLog("IDSManager", "File not found.");
        } catch (IOException e) {
            LogUtility.writeErrorLog("IDSManager", "Error in reading file.");
        }

        if (jsonResponse != null) {
            // Gson maps the JSON onto SystemPrivileges. Malformed JSON makes fromJson throw an
            // unchecked JsonSyntaxException, which is not caught here.
            mSystemPrivileges = gson.fromJson(jsonResponse, SystemPrivileges.class);
        }
    }

    /**
     * While the cache is null, every call tries the asset read again, so a failed read repeats the
     * file access each time.
     */
    public SystemPrivileges getSystemPrivileges() {
        if (mSystemPrivileges == null) {
            readPrivileges();
        }
        return mSystemPrivileges;
    }

    /**
     * Signed-in user, loaded lazily from the UserInfo table and replaced by setUserInfo. logOut
     * leaves it behind on the discarded manager.
     */
    private UserInfo mUserInfo;

    /**
     * Same cached lookup as the no-argument overload below.
     */
    public UserInfo getUserInfo(Context context) {
        if (mUserInfo == null) {
            try {
                // Only the first row is used. An empty table leaves mUserInfo null, so the next
                // call queries the database again.
                List<UserInfo> userInfoList = DatabaseManager.getInstance().getAll(UserInfo.class);
                if (userInfoList != null && userInfoList.size() > 0)
                    mUserInfo = userInfoList.get(0);
            } catch (SQLException e) {
                e.printStackTrace();
                IDSExceptions exception = new IDSExceptions(ExceptionConstants.Sql_Exception, e.getMessage());
                // On a SQL failure, an error message is shown on the current activity through
                // UIManager and null is returned; the caller gets no exception.
                UIManager.getInstance().showError(ErrorUtility.getMessage(UIManager.getInstance().getCurrActivity(), exception));
            }
        }
        return mUserInfo;
    }

    /**
     * Called by isUserAllowed; returns null when no user row exists.
     */
    public UserInfo getUserInfo() {
        if (mUserInfo == null) {
            try {
                List<UserInfo> userInfoList = DatabaseManager.getInstance().getAll(UserInfo.class);
                if (userInfoList != null && userInfoList.size() > 0)
                    mUserInfo = userInfoList.get(0);
            } catch (SQLException e) {
                e.printStackTrace();
                IDSExceptions exception = new IDSExceptions(ExceptionConstants.Sql_Exception, e.getMessage());
                UIManager.getInstance().showError(ErrorUtility.getMessage(UIManager.getInstance().getCurrActivity(), exception));
            }
        }
        return mUserInfo;
    }


    public void setUserInfo(UserInfo userInfo) {
        // The cache is updated before the database, so the in-memory user changes even if the SQL
        // below fails.
        this.mUserInfo = userInfo;
        try {
            // The table is emptied before the insert, so it holds at most this one user and
            // getUserInfo's first-row lookup finds it.
            DatabaseManager.getInstance().clearTable(UserInfo.class);
            DatabaseManager.getInstance().insertIfNotExists(userInfo);
        } catch (SQLException e) {
            // A SQL failure is only printed; the method returns normally.
            e.printStackTrace();
        }
    }


    /**
     * Prefers the cached user's session id and falls back to UserSetting only when no user is
     * cached. For example, with no cached user and no stored session the result is "-1". A cached
     * user whose session id is null also gives "-1" without consulting UserSetting.
     */
    public String getSesionId() {
        String sesionId;
        if (mUserInfo != null)
            sesionId = mUserInfo.getSessionId();
        else
            sesionId = UserSetting.getInstance().getSessionID();
        LogUtility.writeInfoLog(TAG, "ICityManager.getInstance().getSesionId() " + sesionId);

        return sesionId == null ? "-1" : sesionId;
    }

    /**
     * Settings are reset and the local tables dropped while this manager still exists, and only
     * then is the manager replaced, so the new instance starts with no cached user.
     */
    public void logOut() {
        UserSetting.getInstance().rest();
        try {
            // A SQL failure on one drop skips the drops after it, but killAllServices still runs.
            DatabaseManager.getInstance().dropTable(UserInfo.class);
            DatabaseManager.getInstance().dropTable(Point.class);
            DatabaseManager.getInstance().dropTable(Provider.class);
            DatabaseManager.getInstance().dropTable(Item.class);
            DatabaseManager.getInstance().dropTable(Place.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        killAllServices();
    }

    /*******Real Estate***********/
    private GetFlyerRealStateService mGetFlyerRealStateService;

    /**
     * Flyer, top-10, details and search services for real estate are public, so screens may also
     * call them directly.
     */
    public GetFlyerRealStateService getGetFlyerRealStateService() {
        if (mGetFlyerRealStateService == null) {
            mGetFlyerRealStateService = new GetFlyerRealStateService();
        }
        return mGetFlyerRealStateService;
    }

    public void getFlyerRealState() {
        // Flyer real estate results reach SERVICEID_GET_FLYER_REALSTATES listeners.
        getGetFlyerRealStateService().getFlyerRealState();
    }

    private GetTop10RealStateService mGetTop10RealStateService;

    public GetTop10RealStateService getGetTop10RealStateService() {
        if (mGetTop10RealStateService == null) {
            mGetTop10RealStateService = new GetTop10RealStateService();
        }
        return mGetTop10RealStateService;
    }

    public void getTop10RealStates(Map<String, Object> params) {
        // Top-10 real estate results reach SERVICEID_GET_TOP_10_REALSTATES listeners.
        getGetTop10RealStateService().getTop10RealState(params);
    }

    private GetRealStateItemDetailsService mGetRealStateItemDetailsService;

    public GetRealStateItemDetailsService getGetRealStateItemDetailsService() {
        if (mGetRealStateItemDetailsService == null) {
            mGetRealStateItemDetailsService = new GetRealStateItemDetailsService();
        }
        return mGetRealStateItemDetailsService;
    }

    public void getRealStateItemDetails(Map<String, Object> params) {
        // Details results reach SERVICEID_GET_REAL_STATE_ITEM_DETAILS listeners.
        getGetRealStateItemDetailsService().getRealStateItemDetails(params);
    }

    private SearchForRealStateItemService mSearchForRealStateItemService;

    public SearchForRealStateItemService getSearchForRealStateItemService() {
        if (mSearchForRealStateItemService == null) {
            mSearchForRealStateItemService = new SearchForRealStateItemService();
        }
        return mSearchForRealStateItemService;
    }
    /**
     * Text search has its own service, separate from the structured search, and is keyed by
     * SERVICEID_SEARCH_REALESTATE_BY_STRING.
     */
    private SearchTextRealStateItemService searchTextRealStateItemService;

    public SearchTextRealStateItemService getSearchTextRealStateItemService() {
        if (searchTextRealStateItemService == null) {
            searchTextRealStateItemService = new SearchTextRealStateItemService();
        }
        return searchTextRealStateItemService;
    }

    /**
     * Runs the search on a new background thread and returns at once. params is final so the
     * runnable can capture it, and results arrive through SERVICEID_SEARCH_FOR_REALSTATE_ITEMS
     * listeners.
     */
    public void searchForRealStateItems(final Map<String, Object> params) {
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        getSearchForRealStateItemService().searchForRealStateItems(params);
                    }
                }
        ).start();
    }

    private FavoritiesRealStatesService mFavoritiesRealStatesService;

    /**
     * Private; only the existence check below reaches it from outside.
     */
    private FavoritiesRealStatesService getFavoriteRealStateService() {
        if (mFavoritiesRealStatesService == null) {
            mFavoritiesRealStatesService = new FavoritiesRealStatesService();
        }
        return mFavoritiesRealStatesService;
    }

    public boolean isRealStateExsitInDataBase(String realStateId) {
        // Checks by id whether the real estate item is in the local favourites store.
        return getFavoriteRealStateService().isItemExist(realStateId);
    }

    public void addRealStateItem(Map<String, Object> params) {
        // Uses the same instance that getAddRealStateService returns.
        getAddRealStateService().addRealState(params);
    }

    /******USER PROFILE**********/
    public void activateEmail(Map<String, Object> params) {
        // Email activation results go to SERVICEID_ACTIVATE_EMAIL listeners.
        getActivateEmailService().activateEmail(params);
    }

    private ActivateEmailService mActivateEmailService;

    private ActivateEmailService getActivateEmailService() {
        if (mActivateEmailService == null) {
            mActivateEmailService = new ActivateEmailService();
        }
        return mActivateEmailService;
    }


    private ResendActivationCodeService mResendActivationCodeService;

    private ResendActivationCodeService getResendActivationCodeService() {
        if (mResendActivationCodeService == null) {
            mResendActivationCodeService = new ResendActivationCodeService();
        }
        return mResendActivationCodeService;
    }

    public void resendActivationCode() {
        // Takes no parameters; results go to SERVICEID_RESEND_ACTIVATE_CODE listeners.
        getResendActivationCodeService().resendActivationCode();
    }

    public void verifyMobile(Map<String, Object> params) {
        // The verify call is named activateMobile on the service; listeners register under
        // SERVICEID_VERIFIEY_MOBILE.
        getActivateMobileService().activateMobile(params);

    }

    private ActivateMobileService mActivateMobileService;

    private ActivateMobileService getActivateMobileService() {
        if (mActivateMobileService == null) {
            mActivateMobileService = new ActivateMobileService();
        }
        return mActivateMobileService;
    }


    public void addMobile(Map<String, Object> params) {
        // Uses the AddMobileService declared near the top of the class, which SERVICEID_ADD_MOBILE
        // also maps to.
        getAddMobileService().addMobile(params);
    }

    /***********
     * Gifts and promotions
     **********/
    public void getListOfGifts(HashMap<String, Object> params) {
        // Gift list results go to SERVICEID_GIFTSANDBOUNCSES_LIST listeners.
        getListOfGiftsService().getListOfGifts(params);
    }

    public void getListOfPlacesPromotion(HashMap<String, Object> params) {
        // The user places list is requested through GetUserPlacesService.getItemsList.
        getListOfPlacesPromotionService().getItemsList(params);
    }

    public void sendPlacePromotion(HashMap<String, Object> params) {
        // sendPlacePromotion, buyItem, getUserOrders, actionOnOrders and reedemVoucher all use the
        // generic sendRequest of their services.
        sendPlacePromotionService().sendRequest(params);
    }

    public void buyItem(HashMap<String, Object> params) {
        sendBuyItemService().sendRequest(params);
    }

    public void getUserOrders(HashMap<String, Object> params) {
        sendGetUserOrdersService().sendRequest(params);
    }

    public void actionOnOrders(HashMap<String, Object> params) {
        sendActionOnOrdersService().sendRequest(params);
    }

    public void reedemVoucher(HashMap<String, Object> params) {
        // Voucher redemption goes through ClientOrderService under
        // SERVICEID_PRODUCTS_REEDEM_VOUCHER.
        sendClientOrderService().sendRequest(params);
    }

    private SendPlacePromotionService mSendPlacePromotionService;

    private SendPlacePromotionService sendPlacePromotionService() {
        if (mSendPlacePromotionService == null) {
            mSendPlacePromotionService = new SendPlacePromotionService();
        }
        return mSendPlacePromotionService;
    }

    private OrderReferenceService mOrderReferenceService;

    /**
     * Order reference results reach SERVICEID_ORDER_REFERE_CODE listeners.
     */
    public OrderReferenceService getOrderReferenceService() {
        if (mOrderReferenceService == null) {
            mOrderReferenceService = new OrderReferenceService();
        }
        return mOrderReferenceService;
    }

    private BuyItemService mBuyItemService;

    private BuyItemService sendBuyItemService() {
        if (mBuyItemService == null) {
            mBuyItemService = new BuyItemService();
        }
        return mBuyItemService;
    }

    private GetUserOrdersService mGetUserOrdersService;

    private GetUserOrdersService sendGetUserOrdersService() {
        if (mGetUserOrdersService == null) {
            mGetUserOrdersService = new GetUserOrdersService();
        }
        return mGetUserOrdersService;
    }

    private ActionOnOrdersService mActionOnOrdersService;

    private ActionOnOrdersService sendActionOnOrdersService() {
        if (mActionOnOrdersService == null) {
            mActionOnOrdersService = new ActionOnOrdersService();
        }
        return mActionOnOrdersService;
    }

    private ClientOrderService mClientOrderService;

    private ClientOrderService sendClientOrderService() {
        if (mClientOrderService == null) {
            mClientOrderService = new ClientOrderService();
        }
        return mClientOrderService;
    }

    private GetUserPlacesService mPlacesPromotionService;

    private GetUserPlacesService getListOfPlacesPromotionService() {
        if (mPlacesPromotionService == null) {
            mPlacesPromotionService = new GetUserPlacesService();
        }
        return mPlacesPromotionService;
    }

    private ListOfGiftsService mListOfGiftsService;

    private ListOfGiftsService getListOfGiftsService() {
        if (mListOfGiftsService == null) {
            mListOfGiftsService = new ListOfGiftsService();
        }
        return mListOfGiftsService;
    }

    private ChangePasswordService mChangePasswordService;

    private ChangePasswordService getChangePasswordService() {
        if (mChangePasswordService == null) {
            mChangePasswordService = new ChangePasswordService();
        }
        return mChangePasswordService;
    }

    public void changePassword(Map<String, Object> params) {
        // Change password and update password are separate services with separate ids.
        getChangePasswordService().changePassword(params);
    }

    private SendMessageService mSendMessageService;

    private SendMessageService getSendMessageService() {
        if (mSendMessageService == null) {
            mSendMessageService = new SendMessageService();
        }
        return mSendMessageService;
    }

    public void sendMessage(String tag, Map<String, Object> params) {
        // The tag is passed to the message service together with params.
        getSendMessageService().sendMessage(tag, params);
    }


    private UpdatePasswordService mUpdatePasswordService;

    public UpdatePasswordService getUpdatePasswordService() {
        if (mUpdatePasswordService == null) {
            mUpdatePasswordService = new UpdatePasswordService();
        }
        return mUpdatePasswordService;
    }

    public void updatePassword(Map<String, Object> params) {
        // Update password results go to SERVICEID_UPDATE_PASSWORD listeners.
        getUpdatePasswordService().updatePassword(params);
    }

    public void startEmailActivationActivity() {
        // Launches from whatever activity UIManager reports as current, so one must be present
        // when this is called.
        Intent activationActivityIntent = new Intent(UIManager.getInstance().getCurrActivity(), EmailActivationActivity.class);
        UIManager.getInstance().startActivity(UIManager.getInstance().getCurrActivity(), activationActivityIntent);
    }

    public void startMobileVerificationActivity(String currentMobileNum) {
        Intent activationActivityIntent = new Intent(UIManager.getInstance().getCurrActivity(), MobileVerificationActivity.class);
        // The verification screen receives the current number under the extra key
        // "currentMobileNum".
        activationActivityIntent.putExtra("currentMobileNum", currentMobileNum);
        UIManager.getInstance().startActivity(UIManager.getInstance().getCurrActivity(), activationActivityIntent);
    }

    public void getUserAds(String Tag, Map<String, Object> userAdsParam) {
        // The tag is passed through to the user ads service with the request parameters.
        getGetUserAdsService().getUserAds(Tag, userAdsParam);
    }

    private GetGuestPrivilegesService mGetGuestPrivilegesService;

    private GetGuestPrivilegesService getGuestPrivilegesService() {
        if (mGetGuestPrivilegesService == null) {
            mGetGuestPrivilegesService = new GetGuestPrivilegesService();
        }
        return mGetGuestPrivilegesService;
    }

    private InvitesService mInvitesService;

    public InvitesService getInvitesService() {
        if (mInvitesService == null) {
            mInvitesService = new InvitesService();
        }
        return mInvitesService;
    }

    public void getGuestPriviliges() {
        // Guest privilege results reach SERVICEID_GET_GUEST_PRIVILEGES listeners on the current
        // service instance.
        getGuestPrivilegesService().getGuestPriviliges();
    }

    /**
     * Replaces the guest privileges service. Listeners added to the previous instance through
     * register stay with it and no longer get results from getGuestPriviliges.
     */
    public void setmGetGuestPrivilegesService(GetGuestPrivilegesService mGetGuestPrivilegesService) {
        this.mGetGuestPrivilegesService = mGetGuestPrivilegesService;
    }

    public void getAdsViewingList(Map<String, Object> params) {
        getAdsViewingListService().getAdsViewingList(params);
    }

    private GetAdsViewingListService mGetAdsViewingListService;

    private GetAdsViewingListService getAdsViewingListService() {
        if (mGetAdsViewingListService == null) {
            mGetAdsViewingListService = new GetAdsViewingListService();
        }
        return mGetAdsViewingListService;
    }

    private GetAdCommentHistoryService mGetAdCommentHistoryService;

    public GetAdCommentHistoryService getAdCommentHistoryService() {
        if (mGetAdCommentHistoryService == null) {
            mGetAdCommentHistoryService = new GetAdCommentHistoryService();
        }
        return mGetAdCommentHistoryService;
    }

    public void getAdCommentHistory(Map<String, Object> params) {
        // The service method is named getAdCommentsHidtory; results reach
        // SERVICEID_AD_COMMENTS_HISTORY listeners.
        getAdCommentHistoryService().getAdCommentsHidtory(params);

    }

    public void changeProfileImage(String tag, Map<String, Object> params) {
        getChangeProfileImageService().changeProfileImage(tag, params);
    }

    public void changeNotificationOnOff(boolean status) {
        // Passes the on/off flag to the shared notification service.
        getNotificationOnOffService().setNotificationOnOff(status);

    }

    public void addIdentificationNumber(Map<String, Object> params) {
        // Identification results reach SERVICEID_ADD_IDENTIFICATION_NUMBER listeners.
        getAddIdetificationService().addIdentificationNumber(params);
    }

    private AddIdentificationNumberService mAddIdetificationNumber;

    public AddIdentificationNumberService getAddIdetificationService() {
        if (mAddIdetificationNumber == null) {
            mAddIdetificationNumber = new AddIdentificationNumberService();
        }
        return mAddIdetificationNumber;
    }

    /**
     * Returns an ICityException carrying the entry's error id when the cached user's privilege
     * list has an entry whose service id equals serviceId. Otherwise, including when no user is
     * cached, it returns null. For example, with entries for service ids "12" and "30" whose error
     * ids are "5" and "7", serviceId 30 gives an exception with error id 7, and 14 gives null.
     */
    public ICityException isUserAllowed(short serviceId) {
        if (getInstance().getUserInfo() != null) {
            Privalige_obj privligesList[] = getInstance().getUserInfo().getPrivailages();
            for (Privalige_obj privlige : privligesList) {
                // Service and error ids are stored as strings and parsed here; a value that is not
                // a valid short makes parseShort throw NumberFormatException.
                short action_id = Short.parseShort(privlige.getServiceid());
                if (serviceId == action_id) {
                    // Returns on the first match, so only the first matching entry's error id is
                    // used.
                    return new ICityException(null, ExceptionConstants.Privlige_Exception, "Privlige Exception", Short.parseShort(privlige.getErrorid()));
                }
            }
        }
        return null;
    }


    public boolean isUserRemmberMe() {
        // Both a stored email and a stored password are required; either one being null gives
        // false.
        return UserSetting.getInstance().getEmail() != null && UserSetting.getInstance().getPassword() != null;
    }

    public boolean isFacebookUserRemmeber() {
        // Only checks that a Facebook access token is stored, not whether it is still accepted.
        return UserSetting.getInstance().getFbAccessToken() != null;
    }

    public boolean isGoogleUserRemmeber() {
        return UserSetting.getInstance().getGoogleId() != null;
    }

    /**
     * A stored language wins. Without one, the device default decides: "ar" if its display
     * language is the Arabic word for Arabic, "en" otherwise. For example, no stored language on
     * an English-default device gives "en". The fallback is not saved here.
     */
    public String getCurrentLang() {
        String lang = ApplicationSetting.getInstance().getLanguage();
        if (lang == null) {
            if (Locale.getDefault().getDisplayLanguage().equals("العربية"))
                lang = "ar";
            else
                lang = "en";
        }
        return lang;
    }

    public boolean isChangeLanguage(String lang) {
        boolean isChanged = false;
        // For example, with a current language of "en", passing "ar" gives true and passing "en"
        // gives false.
        if (!getCurrentLang().equals(lang))
            isChanged = true;
        return isChanged;
    }

    /**
     * Returns true only when lang differs from the current language, in which case the locale is
     * applied through forcedChangeLang. On every path lang ends up stored in ApplicationSetting.
     * For example, on an English device with no stored language, changeLang with "en" stores "en"
     * and returns false, while "ar" applies the Arabic locale and returns true.
     */
    public boolean changeLang(Context context, String lang) {
        String oldLang = getInstance().getCurrentLang();
        boolean isChanged = false;
        if (!getCurrentLang().equals(lang)) {
            isChanged = forcedChangeLang(context, lang, oldLang);
        } else if (ApplicationSetting.getInstance().getLanguage() == null) {
            ApplicationSetting.getInstance().setLanguage(lang);
        }

        ApplicationSetting.getInstance().setLanguage(lang);
        return isChanged;
    }

    /**
     * Always returns true. Applies the locale to the given context's resources, stores the
     * language, and clears the stored language configuration version in
     * ConfigurationVersionSetting.
     */
    public boolean forcedChangeLang(Context context, String lang, String oldLang) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Configuration conf = context.getResources().getConfiguration();
        Locale locale = new Locale(lang);
        // Changes the context's current Configuration object in place before passing it back with
        // the display metrics.
        conf.locale = locale;
        context.getResources().updateConfiguration(conf, dm);
        ApplicationSetting.getInstance().setLanguage(lang);
        ConfigurationVersionSetting.getInstance().clearLanguageConfiguration();
        return true;
    }

    public void setMobileToken() {
        // Token registration results reach SERVICEID_SET_MOBILE_TOKEN listeners.
        getSetMobileTokenService().setMobileToken();

    }

    private SetMobileTokenService mSetMobileTokenService;

    private SetMobileTokenService getSetMobileTokenService() {
        if (mSetMobileTokenService == null) {
            mSetMobileTokenService = new SetMobileTokenService();
        }
        return mSetMobileTokenService;
    }

    /**
     * Per-instance flag that starts true. Because logOut replaces the manager, it is true again
     * afterwards.
     */
    private boolean isFirstStart = true;

    public boolean isFirsttMain() {
        return isFirstStart;
    }

    public void setFirsttMain(boolean isfirstStart) {
        this.isFirstStart = isfirstStart;
    }

    private String deviceToken;

    public String getDeviceToken() {
        // Reads the token from ApplicationSetting on each call, so a token saved in an earlier run
        // is returned.
        String regID = ApplicationSetting.getInstance().getToken();
        return regID;
    }

    public void setDeviceToken(String regID) {
        deviceToken = regID;
        // Persists the token in ApplicationSetting, where getDeviceToken reads it.
        ApplicationSetting.getInstance().setToken(regID);
    }

    public boolean isDeviceTokenChanged() {
        return false;
    }

    public void addFaceBookAccount(Context context, String tag, boolean isSubscripe) {
        // The context, tag and subscription flag go to AddFaceBookAccountService, whose callback
        // manager getProfileFacebookCallManger exposes.
        getAddFaceBookAccountService().addFaceAccount(context, tag, isSubscripe);

    }

    private AddFaceBookAccountService mAddFaceBookAccountService;

    private AddFaceBookAccountService getAddFaceBookAccountService() {
        if (mAddFaceBookAccountService == null) {
            mAddFaceBookAccountService = new AddFaceBookAccountService();
        }
        return mAddFaceBookAccountService;
    }

    private AddTwitterAccountService mAddTwitterAccountService;

    private AddTwitterAccountService getAddTwitterAccountService() {
        if (mAddTwitterAccountService == null) {
            mAddTwitterAccountService = new AddTwitterAccountService();
        }
        return mAddTwitterAccountService;
    }

    public void addTwitterAccount(String tag, String twitterAccount) {
        // The account is passed as a single string with the tag.
        getAddTwitterAccountService().addTwitterAccount(tag, twitterAccount);
    }

    private AddPhoneNumberService mAddPhoneNumberService;

    private AddPhoneNumberService getAddPhoneNumberService() {
        if (mAddPhoneNumberService == null) {
            mAddPhoneNumberService = new AddPhoneNumberService();
        }
        return mAddPhoneNumberService;
    }

    public void addPhoneNumber(String tag, String params) {
        // The phone number arrives as a string, not a map, unlike most request wrappers here.
        getAddPhoneNumberService().addPhoneNumber(tag, params);
    }

    private AddContactPersonService mAddContactPersonService;

    private AddContactPersonService getAddContactPersonService() {
        if (mAddContactPersonService == null) {
            mAddContactPersonService = new AddContactPersonService();
        }
        return mAddContactPersonService;
    }

    public void addContactPerson(String tag, String params) {
        // The contact person data is passed as a single string along with the tag.
        getAddContactPersonService().addContactPerson(tag, params);
    }

    /**
     * The four ad-state services use fields declared after these getters, which Java allows for
     * instance members.
     */
    public ActivateRealStateAdService getActivateRealStateAdService() {
        if (mActivateRealStateAdService == null) {
            mActivateRealStateAdService = new ActivateRealStateAdService();
        }
        return mActivateRealStateAdService;
    }

    public DeactivateRealStateAdService getDeactivateRealStateAdService() {
        if (mDeactivateRealStateAdService == null) {
            mDeactivateRealStateAdService = new DeactivateRealStateAdService();
        }
        return mDeactivateRealStateAdService;
    }

    public CancelRealStateAdService getCancelRealStateAdService() {
        if (mCancelRealStateAdService == null) {
            mCancelRealStateAdService = new CancelRealStateAdService();
        }
        return mCancelRealStateAdService;
    }

    public DeleteRealStateAdService getDeleteRealStateAdService() {
        if (mDeleteRealStateAdService == null) {
            mDeleteRealStateAdService = new DeleteRealStateAdService();
        }
        return mDeleteRealStateAdService;
    }

    private ActivateRealStateAdService mActivateRealStateAdService;
    private CancelRealStateAdService mCancelRealStateAdService;
    private DeactivateRealStateAdService mDeactivateRealStateAdService;
    private DeleteRealStateAdService mDeleteRealStateAdService;

    private ChangeLanguageService mChangeLanguageService;

    /**
     * Serves SERVICEID_CHANGE_LANGUAGE listeners; changeLang and forcedChangeLang change the
     * language locally and do not call it.
     */
    public ChangeLanguageService getChangeLanguageService() {
        if (mChangeLanguageService == null) {
            mChangeLanguageService = new ChangeLanguageService();
        }
        return mChangeLanguageService;
    }

    public SearchKeyword[] getKeywordsArraySorted(SearchKeyword[] keywords) {
        return keywords;
    }
}
