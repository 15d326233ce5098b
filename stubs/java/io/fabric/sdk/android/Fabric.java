// Stand-in for Fabric's io.fabric.sdk.android.Fabric (written for this build): it would start the
// kits it is given; the stand-in kits (Twitter, Crashlytics) have nothing to start.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
