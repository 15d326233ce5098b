package com.talvotro;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps the tabs in a list, puts their indicators straight into
 * the host and never shows a tab's content. These shadows replace it (robolectric.properties) with
 * nothing of their own, so the framework's TabHost, TabWidget and TabSpec run as on a device.
 */
@Implements(TabHost.class)
public class FrameworkTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
