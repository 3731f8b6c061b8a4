/*
 * Tests MainActivity's own paths: copying the database on first start, the gate grid, tapping a
 * gate, voice dialing, the settings button, the GPS toggle, and showing distances from GpsService
 * fixes. Calls are checked through the intents the activity starts. Voice results are handed back
 * through receiveResult, as a recognizer would return them. Gates are added through Gates before
 * the activity starts, or before a pause and resume that reloads the grid.
 */
package com.syvetor.mygate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static MainActivity startMain() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Idling lets the grid create its child views before a test reads or clicks them.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Home (222) and Work (333) stay, at myindex 2 and 3. */
	private static MainActivity startMainWithTheFirstOfThreeGatesDeleted() {
		Gates.add("Old", "111", "0", "0", "30");
		Gates.add("Home", "222", "0", "0", "30");
		Gates.add("Work", "333", "0", "0", "30");
		// After this delete, grid positions 0 and 1 hold myindex 2 and 3, so dialing has to follow
		// the row rather than the position.
		Gates.delete(1);
		return startMain();
	}

	private static TextView gridText(MainActivity main, int position, int id) {
		GridView grid = (GridView) main.findViewById(R.id.gridView1);
		return (TextView) grid.getChildAt(position).findViewById(id);
	}

	private static String calledNumber(Activity activity) {
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// For tel:333 the scheme-specific part is 333.
		return call.getData().getSchemeSpecificPart();
	}

	/** Presses the voice button and answers the started recognizer with the spoken text. */
	private static void speak(MainActivity main, String text) {
		main.findViewById(R.id.imageButton_voice).performClick();
		// Consumes the recognizer intent, so a later getNextStartedActivity sees only the call.
		Intent recognizer = shadowOf(main).getNextStartedActivity();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.getAction());
		assertEquals(RecognizerIntent.LANGUAGE_MODEL_FREE_FORM, recognizer.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL));
		Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<String>(Arrays.asList(text)));
		// Delivers RESULT_OK with a results list of exactly one string, as if the recognizer had
		// heard that text.
		shadowOf(main).receiveResult(recognizer, Activity.RESULT_OK, result);
	}

	@Test
	public void firstStartCopiesTheDatabaseAndTheGridShowsEveryGate() {
		Context app = RuntimeEnvironment.getApplication();
		// No database exists before the first start, so the file must come from MainActivity's
		// copy.
		assertFalse(app.getDatabasePath("ComProCamDB.db").exists());
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		assertTrue(app.getDatabasePath("ComProCamDB.db").exists());

		Gates.add("Home", "0501234567", "32.1", "34.8", "30");
		Gates.add("Work", "0507654321", "32.2", "34.9", "50");
		// The gates were added after the grid was built. Pausing and resuming is what the test
		// relies on to reload the grid from them.
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();

		GridView grid = (GridView) main.findViewById(R.id.gridView1);
		// One grid child per gate, labelled myindex-name in the order the gates were added.
		assertEquals(2, grid.getChildCount());
		assertEquals("1-Home", gridText(main, 0, R.id.grid_item_test).getText().toString());
		assertEquals("2-Work", gridText(main, 1, R.id.grid_item_test).getText().toString());
		ImageView image = (ImageView) grid.getChildAt(0).findViewById(R.id.grid_item_image);
		// Every gate cell is expected to show the cargate drawable.
		assertEquals(R.drawable.cargate, shadowOf(image.getDrawable()).getCreatedFromResId());
		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle());
	}

	@Test
	public void tappingAGateDialsThatGateAfterADeletion() {
		MainActivity main = startMainWithTheFirstOfThreeGatesDeleted();
		GridView grid = (GridView) main.findViewById(R.id.gridView1);

		grid.getChildAt(0).performClick();
		// The first cell holds Home at myindex 2, and its number 222 is dialed.
		assertEquals("222", calledNumber(main));
		grid.getChildAt(1).performClick();
		assertEquals("333", calledNumber(main));
	}

	@Test
	public void voiceCommandsDialTheNamedGateEachTime() {
		MainActivity main = startMainWithTheFirstOfThreeGatesDeleted();

		speak(main, "Work");
		assertEquals("333", calledNumber(main));
		// The debug line shows the recognized text.
		assertEquals("Work", ((TextView) main.findViewById(R.id.textView_debug)).getText().toString());
		speak(main, "Home");
		assertEquals("222", calledNumber(main));
		speak(main, "Work");
		assertEquals("333", calledNumber(main));
	}

	@Test
	public void voiceResultThatNamesNoGateDialsNothing() {
		Gates.add("Home", "222", "0", "0", "30");
		MainActivity main = startMain();

		// "home" differs from Home only in case and is still not matched, so voice matching is
		// case-sensitive.
		speak(main, "home");
		speak(main, "Garden");
		// speak already consumed both recognizer intents, so null here means no call was started
		// for either result.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void settingsButtonOpensTheListOfGates() {
		Gates.add("Home", "222", "0", "0", "30");
		Gates.add("Work", "333", "0", "0", "30");
		MainActivity main = startMain();

		main.findViewById(R.id.button_setting).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(EditGateSelectScreen.class.getName(), started.getComponent().getClassName());
		EditGateSelectScreen list = Robolectric.buildActivity(EditGateSelectScreen.class, started).setup().get();
		ListView view = list.getListView();
		assertEquals(2, view.getAdapter().getCount());
		assertEquals("1-Home", view.getAdapter().getItem(0));
		assertEquals("2-Work", view.getAdapter().getItem(1));
	}

	@Test
	public void gpsToggleStartsAndStopsGpsService() {
		Context app = RuntimeEnvironment.getApplication();
		LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// With the GPS provider off, turning the toggle on must first open the location settings
		// and then start the service.
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		MainActivity main = startMain();
		ToggleButton toggle = (ToggleButton) main.findViewById(R.id.toggleButtonGps);
		assertFalse(toggle.isChecked());

		toggle.performClick();
		// The settings intent comes first, then the service start.
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
		assertEquals(GpsService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
		toggle.performClick();
		assertEquals(GpsService.class.getName(), shadowOf(main).getNextStoppedService().getComponent().getClassName());

		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, GpsService.class);
		// Faking GpsService as running makes a newly started MainActivity show the toggle on, so
		// the activity reads its state from the running services.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setServices(Collections.singletonList(running));
		assertTrue(((ToggleButton) startMain().findViewById(R.id.toggleButtonGps)).isChecked());

		ServiceController<GpsService> gps = Robolectric.buildService(GpsService.class).create();
		// Creating the service alone registers it as its own location listener.
		assertTrue(shadowOf(locationManager).getLocationUpdateListeners().contains(gps.get()));
		gps.destroy();
		assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
		// destroy removes the listener and also leaves the service's database handle null.
		assertNull(gps.get().GateDB.db);
	}

	@Test
	public void eachGpsFixShowsEveryGatesDistanceUnderItsOwnGate() {
		Gates.add("Home", "222", "32.0", "34.0", "30");
		Gates.add("Work", "333", "32.01", "34.0", "30");
		MainActivity main = startMain();
		// Creating the service is enough for it to receive the fix below, with no start command.
		Robolectric.buildService(GpsService.class).create();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.9);
		fix.setLongitude(34.0);
		fix.setAccuracy(8);
		fix.setSpeed(1);

		shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();

		// The fix is about 11 km from Home and 12 km from Work. The debug line shows the distance
		// to Work, the last gate, with accuracy and speed. The expected values use distanceTo, so
		// the float text matches exactly.
		assertEquals("Dist: " + fix.distanceTo(gate(32.01, 34.0)) + " | Acc: 8.0 | Spd: 1.0",
				((TextView) main.findViewById(R.id.textView_debug)).getText().toString());
		// Each grid cell shows the distance to its own gate, in metres.
		assertEquals("Gate Dist: " + fix.distanceTo(gate(32.0, 34.0)) + "m",
				gridText(main, 0, R.id.grid_itam_info).getText().toString());
		assertEquals("Gate Dist: " + fix.distanceTo(gate(32.01, 34.0)) + "m",
				gridText(main, 1, R.id.grid_itam_info).getText().toString());
	}

	private static Location gate(double latitude, double longitude) {
		Location gate = new Location("DBLocation");
		gate.setLatitude(latitude);
		gate.setLongitude(longitude);
		return gate;
	}
}
