/*
 * Gives each TrackerName one analytics tracker, made on first request and built on the
 * ga_trackingId string, and keeps it for the life of the application object.
 */
package com.nornerex.v2conf;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The application object. Holds one analytics tracker per tracker name, so every screen sends its
 * events through the same tracker.
 */
public class thisApp extends Application {

    /**
     * The trackers the app uses. APP_TRACKER records the events of the app's own screens.
     */
    public enum TrackerName {
        APP_TRACKER
    }

    private HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    /**
     * The tracker for the given name, made on first use and kept for later calls.
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        // The method is synchronized, so two threads can't both make a tracker for the same name.
        if (!mTrackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            // Every name gets the same tracking id; only the cache entry differs.
            Tracker t = analytics.newTracker(getString(R.string.ga_trackingId));
            mTrackers.put(trackerId, t);
        }
        return mTrackers.get(trackerId);
    }
}
