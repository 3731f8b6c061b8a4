/*
 * Robolectric tests that drive the gate list, the EditGate form and MainActivity's grid together,
 * checking each New, Save and Delete against the rows read back through Gates. A form is never
 * launched straight from a test. startForm builds it from the intent the list has just started, so
 * the form gets the real extras. The list and grid are read only after a pause and resume, which
 * the tests rely on to show rows written while the form was open. Gates added before a screen
 * starts get myindex 1, 2 and so on, in that order.
 */
package com.syvetor.mygate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EditGateTest {

	/** Chooses the options menu item with this title, as the activity itself builds its menu. */
	private static void choose(Activity activity, String title) {
		// A fresh menu filled by the activity's own onCreateOptionsMenu holds the same items the
		// real options menu would. contentEquals is used because getTitle returns a CharSequence,
		// not a String.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (title.contentEquals(item.getTitle())) {
				activity.onOptionsItemSelected(item);
				return;
			}
		}
		// Fails the test when the title is missing, instead of passing without any click.
		throw new AssertionError("no menu item " + title);
	}

	private static EditGate startForm(Activity from) {
		// Also consumes that intent, so a later getNextStartedActivity on the same activity sees
		// only newer starts.
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(EditGate.class.getName(), started.getComponent().getClassName());
		// setup runs create, start and resume, so the form's fields are already filled when the
		// test reads them.
		return Robolectric.buildActivity(EditGate.class, started).setup().get();
	}

	private static void addHomeAndWork() {
		// Added in this order, Home gets myindex 1 and list position 0, and Work gets myindex 2
		// and position 1.
		Gates.add("Home", "222", "32.1", "34.8", "30");
		Gates.add("Work", "333", "32.2", "34.9", "50");
	}

	/** Taps the gate at this position of the list and opens the form that the tap starts. */
	private static EditGate openListedGate(ActivityController<EditGateSelectScreen> list, int position) {
		// The shadow performs the item click the way a finger tap would, so the list's own click
		// handler starts the form.
		shadowOf(list.get().getListView()).performItemClick(position);
		return startForm(list.get());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void setText(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	private static String listed(ActivityController<EditGateSelectScreen> list) {
		// List items read as myindex-name, for example 1-Home, joined by spaces. An empty list
		// gives an empty string after trim.
		list.pause().resume();
		ListAdapter adapter = list.get().getListAdapter();
		StringBuilder gates = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			gates.append(adapter.getItem(i)).append(' ');
		}
		return gates.toString().trim();
	}

	private static String grid(ActivityController<MainActivity> main) {
		main.pause().resume();
		// Idling runs the work the resume posted on the main thread, so the grid has built its
		// child views before they are counted.
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) main.get().findViewById(R.id.gridView1);
		StringBuilder gates = new StringBuilder();
		for (int i = 0; i < grid.getChildCount(); i++) {
			// Only child views the grid has actually created are counted, which with two gates is
			// all of them.
			gates.append(((TextView) grid.getChildAt(i).findViewById(R.id.grid_item_test)).getText()).append(' ');
		}
		return gates.toString().trim();
	}

	private static ActivityController<EditGateSelectScreen> startList() {
		ActivityController<EditGateSelectScreen> list = Robolectric.buildActivity(EditGateSelectScreen.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	@Test
	public void newGateFormSavesTheGateAndTheListAndGridShowIt() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		ActivityController<EditGateSelectScreen> list = startList();
		choose(list.get(), "New Gate");
		EditGate form = startForm(list.get());
		assertEquals("", text(form, R.id.EditGateName));
		assertEquals("", text(form, R.id.GatePhone));

		setText(form, R.id.EditGateName, "Home");
		setText(form, R.id.GatePhone, "222");
		setText(form, R.id.EditTex_gps_Lati, "32.5");
		setText(form, R.id.EditTex_gps_long, "34.5");
		((Spinner) form.findViewById(R.id.spinner_gatedist)).setSelection(3);
		choose(form, "Save");

		assertTrue(form.isFinishing());
		assertEquals("Home", Gates.field("CameraName", 1));
		assertEquals("222", Gates.field("Ip", 1));
		assertEquals("32.5", Gates.field("UserName", 1));
		assertEquals("34.5", Gates.field("Password", 1));
		// The form's latitude and longitude land in the UserName and Password columns of row 1.
		assertEquals("30", Gates.field("Type", 1));
		assertEquals("1-Home", listed(list));
		assertEquals("1-Home", grid(main));
	}

	@Test
	public void tappingAListedGateOpensItsFilledFormAndSaveWritesThatRowOnly() {
		addHomeAndWork();
		ActivityController<EditGateSelectScreen> list = startList();
		EditGate form = openListedGate(list, 1);

		assertEquals("Work", text(form, R.id.EditGateName));
		assertEquals("333", text(form, R.id.GatePhone));
		assertEquals("32.2", text(form, R.id.EditTex_gps_Lati));
		assertEquals("34.9", text(form, R.id.EditTex_gps_long));
		// The selected spinner item must equal the string "50", so the form selects the stored
		// distance by its text.
		assertEquals("50", ((Spinner) form.findViewById(R.id.spinner_gatedist)).getSelectedItem());

		setText(form, R.id.EditGateName, "Office");
		setText(form, R.id.GatePhone, "444");
		choose(form, "Save");

		assertTrue(form.isFinishing());
		assertEquals("Office", Gates.field("CameraName", 2));
		assertEquals("444", Gates.field("Ip", 2));
		// Row 1 keeps Home and 222, so Save wrote only the row whose form was opened, myindex 2.
		assertEquals("Home", Gates.field("CameraName", 1));
		assertEquals("222", Gates.field("Ip", 1));
		assertEquals("1-Home 2-Office", listed(list));
	}

	@Test
	public void deleteRemovesThatGateOnlyFromTheListAndGrid() {
		addHomeAndWork();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		ActivityController<EditGateSelectScreen> list = startList();
		// Position 0 is Home, at myindex 1.
		EditGate form = openListedGate(list, 0);

		choose(form, "Delete");

		// field gives null for the deleted row.
		assertNull(Gates.field("CameraName", 1));
		assertEquals("Work", Gates.field("CameraName", 2));
		// Work keeps myindex 2 after the delete, so both screens show 2-Work rather than
		// renumbering it to 1.
		assertEquals("2-Work", listed(list));
		assertEquals("2-Work", grid(main));
	}

	@Test
	public void gpsButtonWaitsForTheFirstFixAndFillsThePosition() {
		// No gate has been added, so CameraIndex 999 names no stored row and the form starts with
		// no gate filled in.
		Intent blank = new Intent().putExtra("CameraIndex", "999");
		ActivityController<EditGate> controller = Robolectric.buildActivity(EditGate.class, blank).setup();
		EditGate form = controller.get();
		LocationManager locationManager = (LocationManager) form.getSystemService(Context.LOCATION_SERVICE);

		form.findViewById(R.id.button_gpsset).performClick();
		// The click must have opened this dialog, and it stays showing until a fix arrives.
		Dialog waiting = ShadowDialog.getLatestDialog();
		assertTrue(waiting.isShowing());
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(32.5);
		fix.setLongitude(34.25);
		// The fix reaches every listener registered with the location manager. Idling then runs
		// whatever the form posts to the main thread.
		shadowOf(locationManager).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("32.5", text(form, R.id.EditTex_gps_Lati));
		assertEquals("34.25", text(form, R.id.EditTex_gps_long));
		// The first fix both fills the two fields and closes the waiting dialog.
		assertFalse(waiting.isShowing());

		controller.destroy();
		// Destroying the form must unregister the listener the GPS button registered, leaving no
		// listener behind.
		assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
	}
}
