// Stand-in for Flurry's FlurryAgent (written for this build; served versions lack
// onStartSession(Context, String)): analytics are not rebuilt here, so nothing is recorded or sent.
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public final class FlurryAgent {

    private FlurryAgent() {
    }

    public static void onStartSession(Context context, String apiKey) {
    }

    public static void onEndSession(Context context) {
    }

    public static void logEvent(String eventName, Map<String, String> parameters) {
    }
}
