package com.syvetor.mygate;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Background service that checks each GPS fix against every gate in the database. When a gate is
 * near, it shows a notification, beeps, blocks further dialing for 20 s and calls that gate's
 * number 5 s later.
 */
public class GpsService extends Service implements LocationListener {
	ArrayList GateListArray = new ArrayList();
	ArrayList GateListArrayTemp = new ArrayList();
	/**
	 * Distances are in meters. Each gate record overwrites this value from its Type column, so it
	 * holds the last gate's value, not only the default of 30.
	 */
	static int DISTTOGATEOPEN = 30; // if Dist is less than this open gate.
	DataBaseHelper GateDB = new DataBaseHelper(this);
	String GPS_lat;
	String GPS_long;

	public static final String BROADCAST_ACTION = "com.syvetor.mygate.gpsdisplayevent";
	/**
	 * One Intent gathers the extras; each broadcast sends a copy of it as it stands.
	 */
	Intent intent = new Intent(BROADCAST_ACTION);
	
	Timer Dialtimer = new Timer();
	/**
	 * True for 20 s after any dial. While true, no gate can be dialed, not only the one just
	 * called.
	 */
	boolean disableDial = false;
	
	public double lastdist=0;
	// set when a gate was dialed, cleared again once we are far enough from it
	public boolean wolkbackFlag[] = new boolean [14];
	
	String DBGPS_lat;
	String DBGPS_long;
	String DBGateName;
	String DBGateDist;
	String DBNumber;
		
	int count=0;
	LocationManager lm;
	MyLocationListener locationListener;

	Location dest; // my gate location
	
	public Handler Dailhandler = new Handler();// delays the outgoing call

	@Override
	public IBinder onBind(Intent intent) {
		Log.d("gps", "startGpsService()");
		return null;
	}
	
	/*
	 * start gps service: open the database and register this service with
	 * the GPS provider for location updates.
	 */
	private void startGpsService() {
		GateDB.OpenDataBase(this);
		count = GateDB.SqlParamGetCount();

		lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		locationListener = new MyLocationListener();
		// Updates come at most every 2000 ms and only after a move of 5 m. onDestroy removes this
		// same listener.
		lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 5, this);

		Log.i("gps", "Service startGpsService()");
	}
	
	
	// Called by the system when the service is first created
	@Override
	public void onCreate() {
		Log.i("gps", "Service onCreate");
		startGpsService();
	}

	// Called by the system every time a client explicitly
	// starts the service by calling
	// android.content.Context.startService
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("gps", "Service onCommandStart");
		startGpsService();
		return START_STICKY;
	}

	// Called by the system to notify a Service that it is no longer used and
	// is being removed
	@Override
	public void onDestroy() {
		Log.i("gps", "Service Stop");

		GateDB.CloseDataBase(this);
		// The database is closed before updates stop, so a late fix would reopen it in
		// DBGpsCompare.
		lm.removeUpdates(this);
		// A dial still waiting is dropped, and the timer's thread ends.
		Dialtimer.cancel();
		Dailhandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onLocationChanged(Location loc) {
		// Called when a new location is found by the device. Lets have a look
		// at it...

		String longitude = "";
		String latitude = "";

		// Any failure while comparing is caught here, so one bad record does not stop later fixes.
		try {
			longitude = "" + loc.getLongitude();
			Log.d("gps", longitude);
			latitude = "" + loc.getLatitude();
			Log.d("gps", latitude);
			DBGpsCompare(longitude, latitude, loc);
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	private void DisplayGpsInfo(String longitude, String latitude, Location loc,
			int pos) {
		Log.d("gps", "entered DisplayLoggingInfo"); // me checking that the
															// function is
															// called

		// here I will send GPS Signals Gates what I found and display Gui
		try {
			intent.putExtra("longitude", longitude);
			intent.putExtra("latitude", latitude);
			intent.putExtra("provider", loc.getProvider());
			intent.putExtra("Accuracy", String.valueOf(loc.getAccuracy()));
			intent.putExtra("speed", String.valueOf(loc.getSpeed()));
			intent.putExtra("pos", String.valueOf(pos));
			this.sendBroadcast(new Intent(intent));
		} catch (Exception e) {
			notifiy(3,"DisplayGpsInfo error", 0, 100);
			
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the number of gates checked. Both thresholds grow with speed in m/s. With 30 m at 5
	 * m/s, a gate dials below 37 m and resets beyond 40 m. The 3 m gap stops a position near the
	 * edge from flipping the flag on each fix.
	 */
	public int DBGpsCompare(String longitude, String latitude, Location loc) {

		double startLatitude, startLongitude; // my needed place
		// Indexed by gate position; wolkbackFlag grows to the gate count and keeps its flags.
		float DistToGate[];

		GateDB.OpenDataBase(this);
		float GpsSpeed=loc.getSpeed();
		count = GateDB.SqlParamGetCount();
		DistToGate = new float[count];
		if (wolkbackFlag.length < count) {wolkbackFlag = Arrays.copyOf(wolkbackFlag, count);}
			for (int pos=0; pos< count; pos++){
	
			try {
				// read the gate record from the database

				DBGateName = GateDB.SqlParamByPos("CameraName",pos);
				// Latitude, longitude, phone number and trigger distance come from the columns
				// UserName, Password, Ip and Type.
				DBGPS_lat = GateDB.SqlParamByPos("UserName",pos);
				DBGPS_long = GateDB.SqlParamByPos("Password",pos);
				DBNumber = GateDB.SqlParamByPos("Ip",pos);
				DBGateDist = GateDB.SqlParamByPos("Type",pos);

			} catch (Exception e2) {
				Log.d("GPservice", "DBGpsCompare Error4");
				e2.printStackTrace();
			}
			// set default values
			if (DBGateDist != null){
				// An empty or non-numeric Type keeps the distance in force, as a missing one does.
				try {
					DISTTOGATEOPEN = Integer.parseInt(DBGateDist);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			// A missing coordinate becomes -1. A coordinate that cannot be parsed becomes 0 in the
			// catch below.
			if (DBGPS_lat==null){DBGPS_lat="-1";}
			if (DBGPS_long==null){DBGPS_long="-1";}
			
			try {
				startLatitude = Double.parseDouble(DBGPS_lat);
				startLongitude = Double.parseDouble(DBGPS_long);
			} catch (NumberFormatException e) {
				startLatitude = 0d;
				startLongitude = 0d;
				Log.d("GPservice", "DBGpsCompare Error3");
				e.printStackTrace();
			}

			try {
				dest = new Location("DBLocation");

				dest.setLatitude(startLatitude);
				dest.setLongitude(startLongitude);
								
				DistToGate[pos] = loc.distanceTo(dest);
				
							  				
			} catch (Exception e) {
				Log.d("GPservice", "DBGpsCompare Error1");
				e.printStackTrace();
			}
			try {
								
			// if GatePass notify Ok
				if ((DistToGate[pos] > (DISTTOGATEOPEN+2*GpsSpeed))  && wolkbackFlag[pos])  {
					  wolkbackFlag[pos] = false;
					  notifiy(DistToGate[pos], "GoBack OK", 0, 100);
				}
				Log.d("gps", DBGateName+" ,DistToGate[pos]: "+String.valueOf(DistToGate[pos])+" distance to open : "+DISTTOGATEOPEN);
				// Needs all three: close enough, no dial in the last 20 s, and the flag cleared
				// since this gate's last dial.
				if ((DistToGate[pos] < (DISTTOGATEOPEN+2*GpsSpeed-3)) && !(disableDial) && !wolkbackFlag[pos]){		
					lastdist = DistToGate[pos];
					
					// if close then block dialing for 20 seconds
						
					notifiy(DistToGate[pos],DBGateName, 1, 100); // this is the GetName send just one refresh intended for the notification bar
					SoundAlart();
					
					TimerTask DialT = new UpdateDisableDial();
					// The flag is cleared on the Timer's own thread, not the main thread.
					Dialtimer.schedule(DialT, 20000); 
					disableDial = true;
						
					 // Stops the same gate from dialing again on every fix until the device moves
					 // past the reset distance.
					 wolkbackFlag[pos]=true;
										 
					 callStart(DBNumber);
				}
		
			} catch (Exception e) {
				Log.d("GPservice", "DBGpsCompare Error2");
				e.printStackTrace();
			}
			// Must be set on the shared intent before DisplayGpsInfo broadcasts it.
			intent.putExtra("distanceTo", String.valueOf(DistToGate[pos]));
			DisplayGpsInfo(longitude,latitude,loc,pos);
		}
		return count;
	}

	/**
	 * The call runs 5 s later on the thread that created the service.
	 */
	private void callStart(final String number) {
		Dailhandler.postDelayed(new Runnable() {

			public void run() {
				call(number);
			}
		}, 5000);
	}

	/**
	 * GateNumber is the notification id. Every caller passes 100, so each notification replaces
	 * the last. Only flag 1 adds sound and vibration.
	 */
	public void notifiy(float DistToGate, String GateName, int flag, int GateNumber) {

		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager nm = (NotificationManager) getSystemService(ns);

		int icon = R.drawable.cargate;
		CharSequence tickerText = "MyGate Auto Gps Open";
		long when = System.currentTimeMillis();

		Notification notification = new Notification(icon, tickerText, when);
		if (flag==1){
			notification.defaults|= Notification.DEFAULT_SOUND;
			notification.defaults|= Notification.DEFAULT_VIBRATE;	
		}
		try {
			CharSequence contentTitle = "Gate: '" + GateName
					+ "' Start Dail...";
			CharSequence contentText = "-> Press to cancel AutoOpen Gate<- ";

			Intent notificationIntent = new Intent(this, MainActivity.class);
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
					notificationIntent, 0);

			notification.setLatestEventInfo(this, contentTitle,
					contentText,
					contentIntent);

			nm.notify(GateNumber, notification);
		
			Log.d("gps", "notifiy() ");
		} catch (Exception e) {
			Log.d("GPservice", "notifiy Error");
			e.printStackTrace();
		}
	
	}

	class UpdateDisableDial extends TimerTask{
         public void run() {
        	 disableDial = false;	 
          }
       }
	
	/**
	 * Blocks the calling thread for about 1.5 s, three times 500 ms. Each startTone replaces the
	 * tone before it.
	 */
	public void SoundAlart(){
		 ToneGenerator tg = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
		 tg.startTone(ToneGenerator.TONE_CDMA_ABBR_ALERT);

		 for(int r=1;r<4;r++){		 
			 tg.startTone(ToneGenerator.TONE_PROP_BEEP2); 
			 try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				Log.d("GPservice", "SoundAlart Error");
				e.printStackTrace();
			} 
				 
			}
		 tg.release();
	}

	
	public void call(String number) {
		try {
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			// Needed because startActivity is called from a Service, not an Activity.
			callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
			callIntent.setData(Uri.parse("tel:" + number));
			startActivity(callIntent);
			SoundAlart();
			
		} catch (ActivityNotFoundException ex) {
			Log.e("helloandroid dialing example", "Call failed");
		}
	}
	


}
