/*
 * Edits one gate record or creates a new one. The screen receives a CameraIndex extra that is
 * either a row key or the marker "999" for a new gate. For an existing gate, onCreate reads the
 * name, phone, latitude, longitude and distance through DataBaseHelper and fills the form. The
 * options menu then saves with an insert or an update, or deletes the row. The GPS button shows a
 * progress dialog and asks LocationManager for GPS fixes, and a fix fills the latitude and
 * longitude fields and dismisses the dialog. Latitude and longitude are stored in the UserName and
 * Password columns, and the distance in Type.
 */
package com.syvetor.mygate;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class EditGate extends Activity implements
		android.widget.AdapterView.OnItemSelectedListener, LocationListener,
		View.OnClickListener {

	TextView TEXT_CameraName, TEXT_Ip, TEXT_UserName, TEXT_Password,
			TEXT_Path, TEXT_Port, TEXT_Gps_lat, TEXT_Gps_long;
	/**
	 * Holds a row key as a string, or the marker "999". onCreate, the menu and saving all branch
	 * on that marker.
	 */
	String CameraIndex;
	String CAMERA_CameraName;
	String CAMERA_Ip;
	String CAMERA_Port;
	String CAMERA_Plugin;
	String CAMERA_Path;
	String GPS_lat;
	String GPS_long;
	/**
	 * Distance text read from the Type column, such as "20". onCreate maps it to a spinner
	 * position.
	 */
	String DistToGate;
	Spinner Spinner_gatedist;
	/**
	 * Last position reported to onItemSelected. Saving reads the spinner's selected item directly
	 * instead.
	 */
	int spinneritem;
	ArrayList GateListArray = new ArrayList();
	ArrayList GateListArrayTemp = new ArrayList();
	private final int MENU_ITEM_0 = 0;
	private final int MENU_ITEM_1 = 1;
	/**
	 * The helper is built when the activity object is created. The database itself is opened again
	 * on each read or write method.
	 */
	DataBaseHelper GateDB = new DataBaseHelper(this);
	/**
	 * Set by startGpsService. The location callbacks dismiss it.
	 */
	ProgressDialog pDialog;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
	    // The launching intent must carry the CameraIndex extra. EditGateSelectScreen sends either
	    // a key read from the database or "999".
	    CameraIndex = getIntent().getExtras().getString("CameraIndex");
	    
		setContentView(R.layout.editcamerascreen2);
		TEXT_CameraName = (TextView) findViewById(R.id.EditGateName);

		TEXT_Ip = (TextView) findViewById(R.id.GatePhone);

		TEXT_Gps_lat = (TextView) findViewById(R.id.EditTex_gps_Lati);
		TEXT_Gps_long = (TextView) findViewById(R.id.EditTex_gps_long);
		Spinner_gatedist = (Spinner) findViewById(R.id.spinner_gatedist);
		Button GpsButton = (Button) findViewById(R.id.button_gpsset);
		GpsButton.setOnClickListener(this);

		// Only an existing gate is loaded. For "999" the form stays empty.
		if (! CameraIndex.contentEquals("999")) {
			// Any exception while loading, such as a null column value reaching toString, is
			// printed, and the form stays partly filled.
			try {

				DBReadCameraInfo();
				TEXT_CameraName.setText(CAMERA_CameraName);
				TEXT_Ip.setText(CAMERA_Ip);
				TEXT_Gps_lat.setText(GPS_lat.toString());
				TEXT_Gps_long.setText(GPS_long.toString());
				// Maps each stored distance to a fixed spinner position, from "5" at 0 to "300" at
				// 10, so "20" selects 2. Any other value leaves the selection unchanged.
				if (DistToGate.contentEquals("5")) {Spinner_gatedist.setSelection(0);}
				if (DistToGate.contentEquals("10")) {Spinner_gatedist.setSelection(1);}
				if (DistToGate.contentEquals("20")) {Spinner_gatedist.setSelection(2);}
				if (DistToGate.contentEquals("30")) {Spinner_gatedist.setSelection(3);}
				if (DistToGate.contentEquals("40")) {Spinner_gatedist.setSelection(4);}
				if (DistToGate.contentEquals("50")) {Spinner_gatedist.setSelection(5);}
				if (DistToGate.contentEquals("60")) {Spinner_gatedist.setSelection(6);}
				if (DistToGate.contentEquals("80")) {Spinner_gatedist.setSelection(7);}
				if (DistToGate.contentEquals("120")) {Spinner_gatedist.setSelection(8);}
				if (DistToGate.contentEquals("200")) {Spinner_gatedist.setSelection(9);}
				if (DistToGate.contentEquals("300")) {Spinner_gatedist.setSelection(10);}
			
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Opens the database and then runs one query per field against the same myindex, and each
	 * query closes the previous cursor. If CameraIndex is not numeric, Integer.valueOf throws a
	 * NumberFormatException, which onCreate catches.
	 */
	public void DBReadCameraInfo() {
		GateDB.OpenDataBase(this);

		CAMERA_Ip = GateDB.SqlCameraParam("Ip", Integer.valueOf(CameraIndex));
		GPS_lat = GateDB.SqlCameraParam("UserName",
				Integer.valueOf(CameraIndex));
		GPS_long = GateDB.SqlCameraParam("Password",
				Integer.valueOf(CameraIndex));
		CAMERA_CameraName = GateDB.SqlCameraParam("CameraName",
				Integer.valueOf(CameraIndex));
		DistToGate = GateDB.SqlCameraParam("Type",
				Integer.valueOf(CameraIndex));
		GateListArrayTemp = GateDB.SqlGetCameraList();
	}

	/**
	 * Port is stored as the literal "port" and path as an empty string. The spinner's selected
	 * text, such as "20", becomes the Type value that onCreate reads back.
	 */
	public void WriteNewToDB() {
		GateDB.OpenDataBase(this);
		GateDB.SqlInsertNew(TEXT_CameraName.getText().toString(), TEXT_Ip
				.getText().toString(), "port", TEXT_Gps_lat.getText()
				.toString(), TEXT_Gps_long.getText().toString(), Spinner_gatedist
				.getSelectedItem().toString(), "");
		Log.d("Syvetor", "NewCamera()");
		
	}

	/**
	 * Unlike the insert, this writes Port as an empty string. The row is chosen by CameraIndex.
	 */
	public void EditGateDB() {
		Log.d("Syvetor", "Start EditCamera(): " + CameraIndex);
				GateDB.OpenDataBase(this);
		GateDB.SqlEditCamera(CameraIndex, TEXT_CameraName.getText().toString(),
				TEXT_Ip.getText().toString(), "", TEXT_Gps_lat.getText()
						.toString(), TEXT_Gps_long.getText().toString(), Spinner_gatedist
						.getSelectedItem().toString(), "");
		Log.d("Syvetor", "EditCamera()");

		
	}

	/**
	 * Removes the row but leaves the screen open, whereas saving calls finish.
	 */
	public void DeleteCamera() {

		GateDB.OpenDataBase(this);
		GateDB.SqlDeleteCamera(CameraIndex);

		
	    
	}

	/**
	 * Sends a GET carrying the user name and password fields as credentials for any host and port
	 * (AuthScope with a null host and -1). Connect and read timeouts are 5000 ms each, and the
	 * response is not read.
	 */
	public void SendHttpCommand(String URL) throws ClientProtocolException,
			IOException {

		final int MAX_HTTP_CONN_TIMEOUT = 5000;
		final int MAX_HTTP_SO_TIMEOUT = 5000;

		// Set timeout
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				MAX_HTTP_CONN_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParameters, MAX_HTTP_SO_TIMEOUT);
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);

		UsernamePasswordCredentials creds = new UsernamePasswordCredentials(
				TEXT_UserName.getText().toString(), TEXT_Password.getText()
						.toString());
		httpClient.getCredentialsProvider().setCredentials(
				new AuthScope(null, -1), creds);

		HttpGet request = new HttpGet(URL);
		httpClient.execute(request);
		Log.d("Syvetor", "SendHttpCommand " + URL);

	}

	

	/**
	 * bitrate 0 sends the 640x480 H264 setting to the address in the phone field, and 1 sends the
	 * 320x240 setting. Any other value sends nothing.
	 */
	public void SendVideoSettings(int bitrate) throws ClientProtocolException,
			IOException {

		Toast.makeText(this,
				"Wait Setting Camera... (you need network connection)",
				Toast.LENGTH_SHORT).show();
		Log.d("Syvetor", "SendVideoSettings " + TEXT_Ip.getText());
		String S_H264_0 = "http://"
				+ TEXT_Ip.getText()
				+ "/cgi-bin/admin/param.cgi?Action=Update&Group=Video&Stream=S2&Resolution=640x480&Compression=5&FPS=5&Codec=H264&DynamicFPS=10";
		String S_H264_1 = "http://"
				+ TEXT_Ip.getText()
				+ "/cgi-bin/admin/param.cgi?Action=Update&Group=Video&Stream=S2&Resolution=320x240&Compression=5&FPS=5&Codec=H264&DynamicFPS=10";

		if (bitrate == 0) {

			SendHttpCommand(S_H264_0);
			Log.d("Syvetor", "SendVideoSettings " + S_H264_0);
		}
		if (bitrate == 1) {

			SendHttpCommand(S_H264_1);
			Log.d("Syvetor", "SendVideoSettings " + S_H264_1);
		}

		// An empty text makes ShowMyDialog build a dialog and cancel it without ever showing it.
		ShowMyDialog("");

	}

	/**
	 * Delete is offered only for an existing gate, so MENU_ITEM_1 never appears for "999".
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		// add() method parameters are: groupId, itemId, order, title
		menu.add(Menu.NONE, MENU_ITEM_0, Menu.NONE, "Save");
		if (! CameraIndex.contentEquals("999")) {
			menu.add(Menu.NONE, MENU_ITEM_1, Menu.NONE, "Delete");
		}	
		return true;
	}

	/**
	 * Save chooses an insert or an update by the "999" marker and then closes the screen.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_ITEM_0:

			if (CameraIndex.contentEquals("999")) {
				WriteNewToDB();
				finish();
			} else {
				EditGateDB();
				finish();
			}
			break;

		case MENU_ITEM_1:

			DeleteCamera();
			break;

		default:
			Log.d("Syvetor", String.valueOf(item.getItemId()));
			break;
		}
		return false;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {

		Log.d("Syvetor", String.valueOf(parent.getId()));

		spinneritem = pos;

	}

	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Keeps no reference to the dialog it creates, so a dialog shown with non-empty text is not
	 * dismissed by any method of this class.
	 */
	public void ShowMyDialog(String Text) {
		ProgressDialog pbarDialog = new ProgressDialog(this);
		pbarDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pbarDialog.setMessage(Text);
		pbarDialog.setProgress(10);

		if (Text.contentEquals("")) {
			pbarDialog.cancel();
		} else {
			pbarDialog.show();
		}
	}



	/**
	 * The dialog is indeterminate and cannot be cancelled, so only a location callback removes it.
	 * Updates are requested with a 25000 ms minimum interval and a 20 m minimum distance, and they
	 * stay registered until onDestroy.
	 */
	private void startGpsService() {
		pDialog = ProgressDialog.show(this, "Reading Gps Data..",
				"Please wait", true, false);
		
		// get a hook to the system service Location
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		lm.requestLocationUpdates(LocationManager.GPS_PROVIDER,
				25000, 20, this);

		Log.i("gps", "Click startGpsService()");
	}

	// gps listener methods
	public void onLocationChanged(Location location) {
		Log.i("gps", "location.getAccuracy() " + location.getAccuracy());

		// Later fixes keep overwriting both fields while updates stay registered.
		TEXT_Gps_lat.setText(""+ location.getLatitude());
		TEXT_Gps_long.setText(""+ location.getLongitude());
		pDialog.dismiss();

	
	}

	/**
	 * pDialog is set only in startGpsService, so these callbacks expect the GPS button to have
	 * been pressed first.
	 */
	public void onProviderDisabled(String provider) {
	      pDialog.dismiss();
	}

	public void onProviderEnabled(String provider) {
	}

	/**
	 * A status change also ends the wait, even when no fix has arrived.
	 */
	public void onStatusChanged(String provider, int status, Bundle extras) {
		  //Hiding Progress Dialog
		  pDialog.dismiss();

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the GPS updates that the GPS button asked for.
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
	}

	/**
	 * onCreate registers this listener only on the GPS button.
	 */
	public void onClick(View item) {
		// simple little select statement used to determine action button was hit
		switch (item.getId()) {

		// as the button is pressed - setup GPS and invoke call to our startup
		// service function
		case R.id.button_gpsset:
			startGpsService();

			break;

		
		}

	}

}
