/*
 * Wraps the shared AnalyticsTrackers base as an app-wide singleton that also starts the Facebook
 * SDK and keeps one AppEventsLogger for it. initialize must run once with the Application before
 * any getInstance call. Screens then use the instance for events and for session start and end,
 * which are passed unchanged to the base class. The two private Facebook helpers each log one
 * event and flush, catching any exception and writing only its message to the info log.
 */
package com.talvotro.ui;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.renronor.icity.R;
import com.renronor.library.engine.analytics.AnalyticsTrackers;
import com.renronor.library.engine.utilities.LogUtility;

public class ICityAnalyticsTrackers extends AnalyticsTrackers {

    /**
     * Set only by initialize. Each call replaces it with a new instance, so a second call
     * initializes the Facebook SDK again and drops the earlier logger.
     */
    private static ICityAnalyticsTrackers sInstance;
    AppEventsLogger loggerFB;

    private ICityAnalyticsTrackers(Application app) {
        super(app);
        // The SDK is initialized before activateApp and newLogger, which both rely on it; the app
        // id comes from the fb_app_id string resource.
        FacebookSdk.sdkInitialize(app);
        AppEventsLogger.activateApp(app, app.getResources().getString(R.string.fb_app_id));
        loggerFB = AppEventsLogger.newLogger(app);
    }

    public static synchronized void initialize(Application app) {
        sInstance = new ICityAnalyticsTrackers(app);
    }

    public static synchronized ICityAnalyticsTrackers getInstance() {
        if (sInstance == null) {
            // Thrown instead of building a default instance, because the constructor needs the
            // Application that only initialize receives.
            throw new IllegalStateException("Call initialize() before getInstance()");
        }
        return sInstance;
    }

    public void onTrackEvent(String category,
                             String sub_section,
                             String action ,
                             String label,
                             String value ){
            super.onTrackEvent(category,sub_section,action,label,value);
    }

    private void onTrackFaceBook(String category, String sub_section, String action, String label, String value) {
        try {
            String logName = category;
            if(sub_section != null){
                logName = logName+":"+sub_section;
            }
             if(action != null){
                 logName = logName+":"+action;
             }
             if(label != null){
                 logName = logName+":"+label;
             }
             // flush sends the queued event right away instead of waiting for the logger's own
             // batching.
             loggerFB.logEvent("fb_mobile_activate_app");
             loggerFB.flush();
        }catch (Exception ex){
            LogUtility.writeInfoLog("AnalyticsTrackers", ex.getMessage());
        }
    }

    public void startSession(Context context, String screenName){
        super.startSession(context,screenName);;
    }

    /**
     * Track End session
     */
    public void endSession(Context context){
        super.endSession(context);
    }

    private void onFacebookLogEvent() {
        try {

            String product_group = "product_group";
            LogUtility.writeInfoLog("AnalyticsTrackers", product_group);

            Bundle parameters = new Bundle();
            parameters.putString("fb_currency", "EGP");
            parameters.putString("fb_content_type", "product_group");
            parameters.putString("fb_content_id", "529900163884420");


            loggerFB.logEvent("fb_mobile_add_to_cart",100.0  ,parameters);
            loggerFB.flush();
        }catch (Exception ex){
            LogUtility.writeInfoLog("AnalyticsTrackers", ex.getMessage());
        }
    }

}
