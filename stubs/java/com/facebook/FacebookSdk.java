// Stand-in for the Facebook SDK's FacebookSdk (written for this build; the SDK can't be had here).
// There is nothing to set up: the stand-in signs in the user set up on this machine by system
// properties (see login.LoginManager) and talks to no server.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
    }

    /** The stand-in keeps no logging behaviours, so there is nothing to clear. */
    public static void clearLoggingBehaviors() {
    }
}
