/*
 * Lists the stored gates and opens EditGate, either for a tapped gate or for a new one. onCreate
 * binds the list adapter to GateListArray. onResume clears the list and refills it from the
 * database each time the screen returns, so changes made in EditGate show once that screen closes.
 * A tapped row's text is split at '-' to recover its key, and the menu sends "999" for a new gate.
 */
package com.syvetor.mygate;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class EditGateSelectScreen extends ListActivity implements android.view.View.OnFocusChangeListener,
ViewTreeObserver.OnGlobalFocusChangeListener {
	ArrayAdapter<String> MyList;
	ArrayList GateListArray = new ArrayList();
	ArrayList GateListArrayTemp = new ArrayList();
	private final int MENU_ITEM_0 = 0;
	private final int MENU_ITEM_1 = 1;
	DataBaseHelper GateDB = new DataBaseHelper(this);
	
	
	
public void onCreate(Bundle icicle) {
	super.onCreate(icicle);

	setContentView(R.layout.gatelistarray);
	
	// set data
	MyList = new ArrayAdapter(this,android.R.layout.simple_list_item_1,GateListArray);
	setListAdapter(MyList);
		
    Log.d("Syvetor", " onCreate()");
}

/**
 * Opens the database before it queries, so the handle that onListItemClick later uses is the one
 * opened here during onResume.
 */
public void ReadGateList() {

	Log.d("Syvetor", " ReadGateList()");

	GateDB.OpenDataBase(this);
	GateListArrayTemp = GateDB.SqlGetCameraList();
	for (int r = 0; r < GateListArrayTemp.size(); r++) {
				GateListArray.add(GateListArrayTemp.get(r));
			}
	
}

protected void onListItemClick(ListView l, View v, int position, long id) {
	// get data from clicked row
	super.onListItemClick(l, v, position, id);
	Object o = this.getListAdapter().getItem(position);
	String keyword = o.toString();
	
	
	// create a new activity and put data in extras
	Intent EditGateIntent = new Intent(this,EditGate.class);
	
	// For example, "3-Home" gives "3" as element 0. Only element 0 is used.
	String[] CameraIndex=keyword.split("-");
	// Passes the myindex value read back for that key as the CameraIndex extra.
	EditGateIntent.putExtra("CameraIndex",GateDB.SqlCameraParam("myindex",Integer.valueOf(CameraIndex[0]))) ;
	 startActivity(EditGateIntent);

}


public boolean onCreateOptionsMenu(Menu menu) {
	// add() method parameters are: groupId, itemId, order, title
	menu.add(Menu.NONE, MENU_ITEM_0, Menu.NONE, "New Gate");

	return true;
}
public boolean onOptionsItemSelected(MenuItem item) {
	switch (item.getItemId()) {
	case MENU_ITEM_0:

		Intent EditGateIntent = new Intent(this,EditGate.class);
		
		// The marker that EditGate treats as a new gate.
		EditGateIntent.putExtra("CameraIndex","999") ;
	
		 startActivity(EditGateIntent);
		
		
		break;

	}
	return false;
}
protected void onResume (){

	super.onResume();
	Log.d("Syvetor", " onResume()");
	// Clearing through the adapter also empties GateListArray, because the adapter was built on
	// that list. The appends in ReadGateList therefore do not duplicate rows.
	MyList.clear();
	
	ReadGateList();
	MyList.notifyDataSetChanged();
}

public void onFocusChange(View v, boolean hasFocus) {
	Log.d("Syvetor", " onFocusChange");
	
}

@Override
public void onGlobalFocusChanged(View oldFocus, View newFocus) {
	Log.d("Syvetor", " onFocusChange");
	
}

}
