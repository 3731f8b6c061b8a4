/*
 * Each call opens its own DataBaseHelper, built with no adaptor, does one insert, delete or
 * lookup, and then closes it. No connection is therefore held between calls or while an activity
 * under test uses the same file.
 */
package com.syvetor.mygate;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

/** Reads and writes gates in the app's database through DataBaseHelper. */
final class Gates {
	private Gates() {
	}

	/** Adds a gate, copying the shipped database into place first as MainActivity does. */
	static void add(String name, String phone, String latitude, String longitude, String distance) {
		DataBaseHelper db = open();
		// The third and last arguments are fixed, and no test reads them back.
		db.SqlInsertNew(name, phone, "port", latitude, longitude, distance, "");
		db.CloseDataBase(RuntimeEnvironment.getApplication());
	}

	static void delete(int myindex) {
		DataBaseHelper db = open();
		db.SqlDeleteCamera(String.valueOf(myindex));
		db.CloseDataBase(RuntimeEnvironment.getApplication());
	}

	/** The column of the row whose myindex is given, or null when there is no such row. */
	static String field(String column, int myindex) {
		DataBaseHelper db = open();
		String value = db.SqlCameraParam(column, myindex);
		db.CloseDataBase(RuntimeEnvironment.getApplication());
		return value;
	}

	private static DataBaseHelper open() {
		Application app = RuntimeEnvironment.getApplication();
		DataBaseHelper db = new DataBaseHelper((GateListAdaptor) null);
		// This copy matters when a test adds gates before any activity has started and put the
		// shipped database in place.
		db.CopyDataBaseIfNeed(app);
		db.OpenDataBase(app);
		return db;
	}
}
