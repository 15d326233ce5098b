package com.renronor.library.engine.utilities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Hands a phone number, address or link to the app that handles it. When no app can, only a log
 * line is written.
 */
public class ExternalAppUtility {
    private static final String TAG = "ExternalAppUtility";

    private ExternalAppUtility(){}

    public static void dialPhoneNumber(Context context, String phoneNumber) {
        startActivity(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)), false);
    }

    public static void openEmail(Context context, String email) {
        startActivity(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)), false);
    }

    public static void openUrl(Context context, String url) {
        openUrl(context, url, false);
    }

    /**
     * With newTask the page opens in its own task, so leaving it does not come back through the
     * app's back stack.
     */
    public static void openUrl(Context context, String url, boolean newTask) {
        startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)), newTask);
    }

    /**
     * The page url opens in the Facebook app when it is installed, otherwise in the browser.
     */
    public static void openFaceBookPage(Context context, String pageUrl) {
        if (isAppInstalled(context, "com.facebook.katana")) {
            openUrl(context, "fb://facewebmodal/f?href=" + pageUrl);
        } else {
            openUrl(context, pageUrl);
        }
    }

    /**
     * Takes the screen name; the Twitter app shows it when installed, otherwise the browser.
     */
    public static void openTwitterPage(Context context, String screenName) {
        if (isAppInstalled(context, "com.twitter.android")) {
            openUrl(context, "twitter://user?screen_name=" + screenName);
        } else {
            openUrl(context, "https://twitter.com/" + screenName);
        }
    }

    private static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static void startActivity(Context context, Intent intent, boolean newTask) {
        // A context that is not an activity can only start one in a new task.
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtility.writeErrorLog(TAG, "No app for " + intent.getData());
        }
    }
}
