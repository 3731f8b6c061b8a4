/*
 * Wraps EasyTracker so MainActivity can report its start, stop and button presses to Google
 * Analytics. Every call goes through the activity passed to the constructor rather than this
 * object, and MainActivity pairs activityStart in onCreate with activityStop in onDestroy.
 */
package com.syvetor.mygate;

import android.app.Activity;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

public class googleAnalyticsHelper extends Activity{

	private Activity act;
	
	public googleAnalyticsHelper(MainActivity mainActivity) {
			act=mainActivity;
	}

	public void Helper_EasyTracker_activityStart(){
		EasyTracker.getInstance(act).activityStart(act);
	}
	
	public void Helper_EasyTracker_activityStop(){
		EasyTracker.getInstance(act).activityStop(act);
	}
	public void Helper_EasyTracker_Event_button(String ButtonLabel){
		// report a button press event to Analytics
		EasyTracker easyTracker = EasyTracker.getInstance(act);
		easyTracker.send(MapBuilder.createEvent("ui_action",     // Event category (required)
                "button_press",  // Event action (required)
                ButtonLabel,           // Event label
                null)            // Event value
    .build());      
	}
	
}
