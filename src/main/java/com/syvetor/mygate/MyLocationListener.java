/*
 * Only onLocationChanged is written here, and the fix is never stored or passed on, so no owner
 * gets anything back from this listener.
 */
package com.syvetor.mygate;

import android.location.Location;
import android.location.LocationListener;
import android.util.Log;

/**
 * Location listener that logs each fix it is given.
 */
public class MyLocationListener implements LocationListener {

	public void onLocationChanged(Location loc) {
		Log.d("gps", "MyLocationListener " + loc.getLatitude() + "," + loc.getLongitude());
	}
}
