package com.renronor.library.engine.analytics;

import android.app.Application;

/**
 * Application base of the library. The trackers themselves are built by the app through
 * AnalyticsTrackers once its own setup has run.
 */
public class AnalyticsApplication extends Application {
}
