/*
 * Application subclass whose startup only runs the analytics base class's own onCreate.
 */
package com.renronor.library;

import com.renronor.library.engine.analytics.AnalyticsApplication;

public class IDSApplication extends AnalyticsApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
