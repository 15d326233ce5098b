// Stand-in for the Crashlytics kit (written for this build): crash reporting to that service is
// not rebuilt here, so the kit reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
