/*
 * Main screen that shows the gate cards, starts or stops GpsService from a toggle, and opens gates
 * by voice. onCreate prepares the database and views, sets the toggle to match a service that is
 * already running, and registers a receiver for the service's broadcasts so each gate card and the
 * debug line show the latest distance. A spoken phrase comes back through onActivityResult and
 * goes to ReadGateList, which dials every gate whose name matches. onResume refreshes the cards,
 * and onDestroy undoes the receiver, database and tracking work begun in onCreate.
 */
package com.syvetor.mygate;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.Locale;

public class MainActivity extends Activity implements View.OnClickListener {
	/**
	 * Request code for the speech recognizer; onActivityResult handles a result only when it
	 * carries this code together with RESULT_OK.
	 */
	protected static final int REQUEST_OK = 1;
	DataBaseHelper GateDB = new DataBaseHelper(this);
	ArrayList GateListArray = new ArrayList();
	ArrayList GateListArrayTemp = new ArrayList();
	ArrayList GateArrayTemp = new ArrayList();
	ArrayList GateArray = new ArrayList();
	/**
	 * Holds the split of the last entry ReadGateList examined, whose second element that method
	 * returns; a call over an empty list returns whatever the previous call left here.
	 */
	String[] gateNameSplit = new String[] { "", "" };

	TextView Text_Debug;
	ImageButton VoiceButton;
	ToggleButton ToggleButtonGps;
	Button bt_setting;
	Intent intent;
	GateListAdaptor _GateListAdaptor;
	/**
	 * Must equal GpsService.BROADCAST_ACTION, because the receiver is registered for this action
	 * string alone.
	 */
	public static final String BROADCAST_ACTION = "com.syvetor.mygate.gpsdisplayevent";
	googleAnalyticsHelper _googleAnalyticsHelper = new googleAnalyticsHelper(this);
	
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			try {
				// Each broadcast from GpsService carries one gate's distance plus the fix's
				// accuracy and speed, so the debug line shows whichever gate was reported last.
				String DebugText = "Dist: "+intent.getStringExtra("distanceTo")+" | "+"Acc: "+intent.getStringExtra("Accuracy")+" | "+"Spd: "+intent.getStringExtra("speed");
				Text_Debug.setText(DebugText);
				// pos is the gate's index in the order GpsService reads the database; a missing
				// pos makes parseInt throw after the debug text is already set, and the catch
				// leaves the card unchanged.
				_GateListAdaptor
						.SetInfoText(intent.getStringExtra("distanceTo"),Integer.parseInt(intent.getStringExtra("pos")));	
				
				Log.d("Mainactivity broadcastReceiver", (intent.getStringExtra("distanceTo")+":"+Integer.parseInt(intent.getStringExtra("pos"))));
				
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_googleAnalyticsHelper.Helper_EasyTracker_activityStart();
		
		 getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setContentView(R.layout.activity_main);
		
		GateDB.CopyDataBaseIfNeed(this);
		GateDB.OpenDataBase(this);

		bt_setting = (Button) findViewById(R.id.button_setting);
		Text_Debug = (TextView) findViewById(R.id.textView_debug);
		ToggleButtonGps = (ToggleButton) findViewById(R.id.toggleButtonGps);
		VoiceButton = (ImageButton) findViewById(R.id.imageButton_voice);
		VoiceButton.setOnClickListener(this);
		ToggleButtonGps.setOnClickListener(this);
		bt_setting.setOnClickListener(this);
		
		// set the button correct pos if service is on
		if (isMyServiceRunning()) {
			// toggle() flips the checked state, so when the activity is recreated while the
			// service runs, the button shows on.
			ToggleButtonGps.toggle();
		}

		// Set the Gate list Adaptor Come From GateListRead.getView
		GridView gridView = (GridView) findViewById(R.id.gridView1);
		_GateListAdaptor = new GateListAdaptor(this); // init the adaptor when
														// set is done init all
														// the GateCards.
		gridView.setAdapter(_GateListAdaptor);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				Toast.makeText(getBaseContext(),
						"pic" + (position + 1) + " selected", Toast.LENGTH_SHORT)
						.show();

			}
		});

		// register BroadcastReceiver to get messages from the services.
		registerReceiver(broadcastReceiver, new IntentFilter(
				BROADCAST_ACTION));

		// intent used to start and stop the service
		intent = new Intent(MainActivity.this, GpsService.class);
		
	}

	/**
	 * Entries are split on "-", and the part after the first dash must equal the spoken text
	 * exactly, case included. "1-Home" matches "Home". Every match dials. The database is opened
	 * for each command and closed afterwards.
	 */
	public String ReadGateList(String GateName_tmp) {
		Log.d("MyGateMain", " ReadGateList()");

		GateDB.OpenDataBase(this);
		GateListArrayTemp = GateDB.SqlGetCameraList();
		int GatesNumber;

		// Each pass also appends the entry to GateListArray, which is never cleared, so it grows
		// by the whole list on every voice command.
		for (GatesNumber = 0; GatesNumber < GateListArrayTemp.size(); GatesNumber++) {
			GateListArray.add(GateListArrayTemp.get(GatesNumber));
			Log.d("mygate ", GateListArrayTemp.get(GatesNumber).toString());

			// TextUtils.split splits at every dash, so "1-Front-Gate" yields three parts and only
			// "Front" is compared with the spoken text.
			gateNameSplit = TextUtils.split(
					GateListArrayTemp.get(GatesNumber).toString(), "-");
			
			// An entry with no dash gives a one-element array and reading index 1 throws; that
			// ends the loop and the method before CloseDataBase, and onActivityResult catches it.
			Log.d("mygate sp:",gateNameSplit[1]+":"+GateName_tmp);
			// if found then start call

			if (GateName_tmp.contentEquals(gateNameSplit[1])) {
				Log.d("MyGateMain", "OK");
				// Get Phone Number
				String Number = GateDB.SqlParamByPos("Ip", GatesNumber);
				call(Number);
			}
		}
		GateDB.CloseDataBase(this);
		// return detected and updated string
		return gateNameSplit[1];
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imageButton_voice:
			Log.d("mygate", "Voice Start;");

			Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			i.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
					RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			i.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
			try {
				// Without a speech recognizer this throws ActivityNotFoundException, which the
				// catch turns into a toast.
				startActivityForResult(i, REQUEST_OK);
			} catch (Exception e) {
				Toast.makeText(this,
						"Error initializing speech to text engine.",
						Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.button_setting:
			_googleAnalyticsHelper.Helper_EasyTracker_Event_button("button_setting");
			// Single Gate config
			Intent EditGateSelectIntent = new Intent(MainActivity.this,
					EditGateSelectScreen.class);
			startActivity(EditGateSelectIntent);

			break;
		case R.id.toggleButtonGps:
			// isChecked already reflects the state after the click; CheckEnableGPS only opens the
			// settings screen without waiting, so the service starts at once whether or not GPS is
			// on.
			if (ToggleButtonGps.isChecked()) {
				_googleAnalyticsHelper.Helper_EasyTracker_Event_button("toggleButtonGps");
				CheckEnableGPS();
				startService(intent); // this is for the GPS background
				Log.d("gps", "startGpsService() startService(intent);");
			} else {
				System.out.println("Unchecked");
				stopService(intent);
				System.out.println("checked");
			}
			break;
		}
	}

	// Calling function
	private void call(String number) {
		try {
			// Started from an Activity, so unlike GpsService.call no FLAG_ACTIVITY_NEW_TASK is
			// set.
			Intent callIntent = new Intent(Intent.ACTION_CALL);

			callIntent.setData(Uri.parse("tel:" + number));
			startActivity(callIntent);
		} catch (ActivityNotFoundException ex) {
			Log.e("helloandroid dialing example", "Call failed");
		}
	}

	private boolean isMyServiceRunning() {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Scans every running service, with Integer.MAX_VALUE as the limit, and matches on the
		// fully qualified class name of GpsService.
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (GpsService.class.getName().equals(
					service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	private void CheckEnableGPS() {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		boolean enabled = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);

		if (!enabled) {
			// open the location settings so the user can enable GPS
			Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			startActivity(intent);

		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_OK && resultCode == RESULT_OK) {
			try {
				ArrayList<String> thingsYouSaid = data
						.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				// Only the first recognition result, the recognizer's best guess, is used.
				Text_Debug.setText(thingsYouSaid.get(0));
				// now search the db for the word said then if found check the
				// phone number in the Objects
				ReadGateList(thingsYouSaid.get(0));
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void onDestroy() {
		// The GPS service is not stopped here; it keeps running until the toggle stops it.
		super.onDestroy();
		GateDB.CloseDataBase(this);
		unregisterReceiver(broadcastReceiver);
		_googleAnalyticsHelper.Helper_EasyTracker_activityStop();
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to the foreground, including after the settings screen opened by
		// button_setting, so the adapter can pick up edited gates.
		_GateListAdaptor.updategui();
	}

	 
}
