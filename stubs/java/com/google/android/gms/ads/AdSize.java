// Stand-in for Google Mobile Ads' AdSize: the banner sizes an AdView can ask for.
package com.google.android.gms.ads;

public final class AdSize {
    /** As wide as the screen, with a height that fits it. */
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
