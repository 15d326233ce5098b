// Stand-in for Google Analytics' Tracker: hits are logged with the current screen name and go
// nowhere else.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private String screenName;

    Tracker() {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.d(GoogleAnalytics.TAG, "hit (not sent) screen=" + screenName + " " + hit);
    }
}
