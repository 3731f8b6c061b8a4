package com.syvetor.mygate;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

/** Puts gates into the app's database through DataBaseHelper, copying the shipped database first. */
final class Gates {
	private Gates() {
	}

	static void add(String name, String phone, String latitude, String longitude, String distance) {
		Application app = RuntimeEnvironment.getApplication();
		DataBaseHelper db = new DataBaseHelper((GateListAdaptor) null);
		db.CopyDataBaseIfNeed(app);
		db.OpenDataBase(app);
		db.SqlInsertNew(name, phone, "port", latitude, longitude, distance, "");
		db.CloseDataBase(app);
	}
}
