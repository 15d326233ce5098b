/*
 * Reports app analytics to two services: Google Analytics through one lazily created tracker per
 * Target, and Flurry through static FlurryAgent calls. Screen views, exceptions and events all go
 * through getGoogleAnalyticsTracker, which builds the APP tracker on first use from the
 * R.xml.app_tracker configuration and reuses it afterwards. onTrackEvent sends each event to
 * Flurry first and then to Google Analytics, and each service packs sub-section, label and value
 * in its own way. Flurry sessions are opened and closed separately with startSession and
 * endSession.
 */
package com.renronor.library.engine.analytics;

import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.renronor.library.engine.utilities.LogUtility;
import com.idslibrary.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Used to create and maintain {@link Tracker}s and to report events to Google Analytics and Flurry.
 */
public class AnalyticsTrackers {

    protected static final String TAG = "AnalyticsTrackers";

    public enum Target {
        APP
    }

    /**
     * Cache filled by get, so each Target gets at most one tracker for the life of this object.
     */
    private final Map<Target, Tracker> mTrackers = new HashMap<Target, Tracker>();

    // We need context to access analytics tracker.
    private Context mContext;

    /**
     * The APP tracker, held after the first getGoogleAnalyticsTracker call so later calls skip the
     * map lookup.
     */
    private Tracker currentAppTracker;

    /**
     * Keeps the application context of the given context.
     *
     * @param context any context of the app.
     */
    protected AnalyticsTrackers(Context context) {
        // Only the application-wide context is kept, not the one passed in, so this object does
        // not hold on to a shorter-lived component.
        mContext = context.getApplicationContext();
    }

    /**
     * Looks the target up in the cache and builds a tracker only on a miss; because the method is
     * synchronized, two threads asking at once still end up sharing one tracker.
     */
    public synchronized Tracker get(Target target) {
        if (!mTrackers.containsKey(target)) {

            Tracker tracker;
            switch (target) {
                case APP:
                    tracker = GoogleAnalytics.getInstance(mContext).newTracker(R.xml.app_tracker);
                    mTrackers.put(target, tracker);
                    break;

                default:
                    throw new IllegalArgumentException(
                            "Unhandled analytics target " + target);
            }
        }

        return mTrackers.get(target);
    }

    public synchronized Tracker getGoogleAnalyticsTracker() {
        if (currentAppTracker == null)
            currentAppTracker = get(Target.APP);

        return currentAppTracker;
    }

    public void trackScreenView(String screenName) {
        Tracker t = getGoogleAnalyticsTracker();
        // The screen name is set on the tracker itself, so it stays attached to hits sent
        // afterwards until another screen name replaces it.
        t.setScreenName(screenName);
        t.send(new HitBuilders.ScreenViewBuilder().build());
        // Asks Google Analytics to send queued hits now instead of waiting for its periodic
        // dispatch.
        GoogleAnalytics.getInstance(mContext).dispatchLocalHits();
        LogUtility.writeInfoLog(TAG, "trackScreenView : " + screenName);
    }

    /**
     * Flurry
     */

    public void startSession(Context context, String screenName) {
        FlurryAgent.onStartSession(context, screenName);
    }

    public void endSession(Context context) {
        FlurryAgent.onEndSession(context);
    }

    /**
     * Track exception.
     */
    public void trackException(Exception e) {

        // A null exception sends nothing to Google Analytics, but the log line below is still
        // written.
        if (e != null) {
            Tracker t = getGoogleAnalyticsTracker();

            // The hit is always marked non-fatal, and its description is built from the exception
            // plus the current thread's name.
            t.send(new HitBuilders.ExceptionBuilder()
                            .setDescription(
                                    new StandardExceptionParser(mContext, null)
                                            // Context and optional collection of package names
                                            // to be used in reporting the exception.
                                            .getDescription(Thread.currentThread().getName(), // The name of the thread on which the exception occurred.
                                            e)) // The exception.
                            .setFatal(false)
                            .build()
            );
        }
        LogUtility.writeInfoLog(TAG, "trackException : " + e);
    }

    // Sends the event to Flurry and Google Analytics; sub_section, label and value
    // are joined with ":" into the Google Analytics label.
    public void onTrackEvent(String category, String sub_section, String action, String label, String value) {

        LogUtility.writeInfoLog(TAG, "trackEvent : category = " + category +
                " - action = " + action + " - sub_section : " + sub_section
                + " - label : " + label + " - value : " + value);

        onSentToFlurry(category, sub_section, action, label, value);

        Tracker t = getGoogleAnalyticsTracker();
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();

        eventBuilder.setCategory(category);
        eventBuilder.setAction(action);

        // Example: sub_section "home", label "banner" and value "3" give "home:banner:3"; with
        // label null the result is "home:3"; with only value set it is "3"; with all three null no
        // label is set.
        if (label != null) {
            if (value != null)
                label += ":" + value;

            if (sub_section != null) {
                label = sub_section + ":" + label;
            }

            eventBuilder.setLabel(label);
        } else if (sub_section != null) {
            if (value != null)
                sub_section += ":" + value;

            eventBuilder.setLabel(sub_section);

        } else if (value != null)
            eventBuilder.setLabel(String.valueOf(value));

        t.send(eventBuilder.build());
    }


    /**
     * Builds the Flurry parameter map, uses category as the event name and skips null fields; the
     * label becomes a key rather than a value.
     */
    private void onSentToFlurry(String category, String sub_section, String action, String label, String value) {

        Map<String, String > articleParams = new HashMap<String, String>();

        if (sub_section != null)
        articleParams.put("SubSection", sub_section);

        if (action != null)
        articleParams.put("Action", action);

        // Example: label "banner" with value null gives {"banner": ""}, while label null with
        // value "3" gives {"Value": "3"}.
        if (label != null) {
           if (value == null)
           value = "";

            articleParams.put(label, value);
        } else if (value != null)
        articleParams.put("Value", value);

        FlurryAgent.logEvent(category, articleParams);
    }

}
