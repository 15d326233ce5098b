/*
 * Sets up the app once per process. attachBaseContext installs MultiDex first. onCreate then
 * starts the Facebook SDK and app-event logging and calls setup. setup registers the analytics
 * trackers, prepares the ICityManager singleton and then checks the stored version state. When the
 * version has changed, the stored configuration versions and city settings are cleared. On first
 * launch the version is recorded and the first-time flag is turned off.
 */
package com.talvotro;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.talvotro.common.storage.ApplicationSetting;
import com.talvotro.common.storage.CitySetting;
import com.talvotro.common.storage.ConfigurationVersionSetting;
import com.talvotro.model.ICityManager;
import com.talvotro.ui.ICityAnalyticsTrackers;
import com.renronor.library.IDSApplication;
import com.renronor.library.engine.analytics.AnalyticsTrackers;
import com.renronor.library.engine.utilities.LogUtility;

public class ICityApplication extends IDSApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        FacebookSdk.sdkInitialize(this.getApplicationContext());
        AppEventsLogger.activateApp(this);
        setup(getApplicationContext());
    }

    private void setup(final Context context) {
        // The cast works only if the application context is this ICityApplication instance. Any
        // other Context throws ClassCastException here, and that happens outside the try in
        // checkApplicationVersion.
        initialize((ICityApplication) context);
        ICityManager.getInstance().setup(context);
        checkApplicationVersion(context);
    }

    private void initialize(final Application application) {
        ICityAnalyticsTrackers.initialize(application);
        ICityAnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
    }

    private void checkApplicationVersion(Context context) {
        try {
            boolean isFirstTime;
            int versionNumber = ApplicationSetting.getVersionCode(context);
            // The first-time flag is read before the update branch writes the version, so it holds
            // the state from before this launch.
            isFirstTime = ApplicationSetting.getInstance().isFirstTimeOPenApp();
            // An update wipes every stored configuration version and resets city settings, so
            // fresh configuration has to be fetched afterwards.
            if (ApplicationSetting.getInstance().isUpdateVersion(context)) {
                ConfigurationVersionSetting.getInstance().clearAllValues();
                ApplicationSetting.getInstance().setAppVersion(context);
                CitySetting.getInstance().rest();
            } else LogUtility.writeInfoLog("APPlication", "versionNumber  Not update: " + versionNumber);
            // On first launch the version is written again even if the update branch above already
            // wrote it; both calls store the same current version.
            if (isFirstTime) {
                ApplicationSetting.getInstance().setAppVersion(context);
                ApplicationSetting.getInstance().setFirstTimeOpenApp(false);
            }
            LogUtility.writeInfoLog("APPlication", "versionNumber : " + versionNumber);
            LogUtility.writeInfoLog("APPlication", "isFirstTime : " + isFirstTime);
        } catch (Exception ex) {
            LogUtility.writeInfoLog("APPlication", " : " + ex.getMessage());
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so that classes in secondary dex files
        // can load once startup code runs.
        MultiDex.install(this);
    }

    private class Config {
        public final static boolean DEVELOPER_MODE = false;
    }
}
