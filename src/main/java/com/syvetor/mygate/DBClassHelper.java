/*
 * A constructor keeps the context, and copyDatabaseFile uses it twice: to open the asset named
 * DB_NAME and to find the matching path from getDatabasePath. The bytes then pass through one 4 KB
 * buffer into the new file.
 */
package com.syvetor.mygate;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the gate database shipped in the assets to the app's database path on first start. An
 * existing database holds the user's gates and is left alone.
 */
public class DBClassHelper {
	private static final String DB_NAME = "ComProCamDB.db";
	private Context ctx;

	public DBClassHelper(Context t) {
		ctx = t;
	}

	public void copyDatabaseFile() throws IOException {
		File dbFile = ctx.getDatabasePath(DB_NAME);
		if (dbFile.exists()) {
			return;
		}
		// On a fresh install the databases folder may not exist yet, and without it the
		// FileOutputStream below would throw.
		dbFile.getParentFile().mkdirs();
		InputStream in = ctx.getAssets().open(DB_NAME);
		OutputStream out = new FileOutputStream(dbFile);
		try {
			byte[] buffer = new byte[4096];
			int length;
			// read returns -1 at the end of the asset, which ends the loop.
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}
		} finally {
			in.close();
			out.close();
		}
		Log.d("mygate", "copyDatabaseFile " + dbFile);
	}
}
