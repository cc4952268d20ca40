/*
 * Application object holding the app's analytics trackers in a map keyed by TrackerName;
 * getTracker is synchronized, so threads asking at once share one instance.
 */
package ik.mobile;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class IkMobileApplication extends Application {

	public enum TrackerName {
		APP_TRACKER
	}

	private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	// One tracker a name, made on first use and kept.
	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			mTrackers.put(trackerId, new Tracker());
		}
		return mTrackers.get(trackerId);
	}
}
