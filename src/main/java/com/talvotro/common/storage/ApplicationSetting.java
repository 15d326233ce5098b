/*
 * Keeps app-wide preferences and version-tracking values in the shared StorageManager, with one
 * string key per value. It exposes them through a lazily created shared instance. Version tracking
 * compares the code the package manager reports with the last code saved under the stored key.
 * setAppVersion saves the installed code when the first-open flag reads true or when the installed
 * code is higher. Getters read storage on every call, so this object caches none of the values.
 */
package com.talvotro.common.storage;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.talvotro.model.ICityManager;
import com.renronor.library.engine.datamodel.storage.StorageManager;
import com.renronor.library.engine.utilities.LogUtility;

public class ApplicationSetting {
    private final static String LANGUAGE = "language";
    private final static String TOKEN = "token";
    /**
     * Backing field for getInstance, created on the first call and reused afterwards.
     */
    private static ApplicationSetting applicationSetting;

    /**
     * Public key names for callers to use; nothing in this class reads them itself.
     */
    public final String APPLICATION_LAUNCH_TIMES_RATE = "rta_launch_times_rate";
    public final String APPLICATION_OPT_OUT_RATE = "rta_opt_out_rate";
    public final String APPLICATION_LAUNCH_TIMES_UPDATE_MARKETING = "rta_launch_times_update_marketing";
    public final String APPLICATION_OPT_OUT_UPDATE_MARKETING = "rta_opt_out_update_marketing";
    public final String APPLICATION_LAUNCH_TIMES_UPDATE_BLOCK = "rta_launch_times_update_block";
    public final String APPLICATION_OPT_OUT_UPDATE_BLOCK = "rta_opt_out_update_block";
    private final String APPLICATION_VERSION_CODE = "app_version_code";
    private final String APPLICATION_ISFIRSTTIMEOPENAPP = "isFirstTimeOpenApp";

    private final String APPLICATION_USER_AGE = "ap_user_age";
    private final String APPLICATION_USER_GENDER = "ap_user_gender";

    public ApplicationSetting() {

    }

    public static ApplicationSetting getInstance() {
        if (applicationSetting == null) {
            applicationSetting = new ApplicationSetting();
        }
        return applicationSetting;
    }


    /**
     * Reads the installed version from the package manager. It stays 0 when the package manager is
     * null, and falls back to a fixed positive code when the lookup throws.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                versionCode = packageInfo.versionCode;
            }
        } catch (Exception e) {
            versionCode = 20011;
            LogUtility.writeInfoLog("APPlication", "  Exception : " + e.getMessage());
        }

        LogUtility.writeInfoLog("APPlication", "  versionCode : " + versionCode);
        return versionCode;
    }

    /**
     * Returns the code last saved by setVersionCode, not the installed one.
     */
    public int getVersionCode() {
        int oldCode = StorageManager.getInstance().getInteger(APPLICATION_VERSION_CODE);
        LogUtility.writeInfoLog("APPlication", "versionNumber  old Code: " + oldCode);
        return oldCode;
    }

    public boolean isFirstTimeOPenApp() {
        // Passes true as the fallback value, so the flag reads as a first open until
        // setFirstTimeOpenApp stores false.
        return StorageManager.getInstance().getBoolean(APPLICATION_ISFIRSTTIMEOPENAPP, true);
    }

    public String getLanguage() {
        return StorageManager.getInstance().getString(LANGUAGE);
    }

    public void setLanguage(String value) {
        StorageManager.getInstance().putString(LANGUAGE, value);
    }

    public String getToken() {
        return StorageManager.getInstance().getString(TOKEN);
    }

    public void setToken(String value) {
        StorageManager.getInstance().putString(TOKEN, value);
    }

    public int getAge() {
        return StorageManager.getInstance().getInteger(APPLICATION_USER_AGE, 0);
    }

    public void setAge(int value) {
        StorageManager.getInstance().putInteger(APPLICATION_USER_AGE, value);
    }

    public String getGender() {
        return StorageManager.getInstance().getString(APPLICATION_USER_GENDER);
    }

    public void setGender(String value) {
        StorageManager.getInstance().putString(APPLICATION_USER_GENDER, value);
    }

    /**
     * Uses the application context for the installed-version lookup.
     */
    public void setVersionCode() {
        // Persists the installed code, looked up through the application context, as the baseline
        // for later isUpdateVersion checks.
        StorageManager.getInstance().putInteger(APPLICATION_VERSION_CODE, getVersionCode(ICityManager.getInstance().getApplicationContext()));
    }

    public void setFirstTimeOpenApp(boolean value) {
        StorageManager.getInstance().putBoolean(APPLICATION_ISFIRSTTIMEOPENAPP, value);
    }

    public void setAppVersion(Context context) {
        // Refreshes the stored baseline only on a first open or after an upgrade; otherwise the
        // saved code is left as it is.
        if (isFirstTimeOPenApp() || isUpdateVersion(context)) {
            ApplicationSetting.getInstance().getVersionCode();
            setVersionCode();
        }
    }

    public boolean isUpdateVersion(Context context) {
        boolean isUpdate = false;
        int verCode = getVersionCode(context);
        int verCodeSh = ApplicationSetting.getInstance().getVersionCode();
        // Only a strictly higher installed code counts. Installed 15 against stored 14 gives true,
        // while 15 against 15 gives false, as does 0 from a null package manager.
        if (verCode > 0 && verCode > verCodeSh) {
            isUpdate = true;
        }
        return isUpdate;
    }
}
