// Stand-in for Google Mobile Ads' MobileAds (com.google.android.gms.ads): no ad service here, so
// initialising only logs the app id.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
        Log.i("MobileAds", "initialize (stand-in, no ad service): " + applicationId);
    }
}
