/*
 * Stand-in for Google Analytics v3's EasyTracker, which no registry serves. It sends nothing
 * anywhere: it logs each activity start, stop and hit with its fields.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class EasyTracker {
	private static EasyTracker instance;

	/**
	 * The context goes unused here, while the real EasyTracker reads its analytics.xml settings
	 * through it.
	 */
	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	public void activityStart(Activity activity) {
		Log.i("EasyTracker", "activityStart " + activity.getClass().getName());
	}

	public void activityStop(Activity activity) {
		Log.i("EasyTracker", "activityStop " + activity.getClass().getName());
	}

	public void send(Map<String, String> hit) {
		Log.i("EasyTracker", "send " + hit);
	}
}
