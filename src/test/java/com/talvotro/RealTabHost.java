package com.talvotro;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the platform's own TabHost run: Robolectric's default shadow of it only lays the tab
 * indicators on the host and never shows a tab's content (the profile and wallet tabs).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** The same for its tab specs, which the default shadow keeps to itself. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
