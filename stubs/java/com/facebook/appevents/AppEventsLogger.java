// Stand-in for the Facebook SDK's AppEventsLogger (written for this build): app events are
// analytics, which are not rebuilt here, so nothing is recorded or sent.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

public class AppEventsLogger {

    public static void activateApp(Context context) {
    }

    public static void activateApp(Context context, String applicationId) {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
    }

    public void flush() {
    }
}
