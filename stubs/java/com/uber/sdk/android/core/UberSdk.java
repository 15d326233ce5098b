// Stand-in for the Uber rides SDK's UberSdk (written for this build; the SDK can't be had here).
// The stand-in's ride button talks to no server, so there is nothing to set up.
package com.uber.sdk.android.core;

import com.uber.sdk.rides.client.SessionConfiguration;

public final class UberSdk {

    private UberSdk() {
    }

    public static void initialize(SessionConfiguration configuration) {
    }
}
