/*
 * Builds one row view per stored gate, showing its list label, a gate image and a distance text,
 * and places a call to the gate's number when a row is tapped. The constructor opens the database
 * and loads the labels. getView reads each row's number by position and stores it as the view's
 * tag for onClick. SetInfoText fills the distance text for one position, and updategui reloads the
 * labels, and both trigger a redraw.
 */
package com.syvetor.mygate;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class GateListAdaptor extends BaseAdapter implements View.OnClickListener {
	private Context mContext;
	private LayoutInflater layoutInflater;
	DataBaseHelper GateDB = new DataBaseHelper(this);
	ArrayList GateListArray = new ArrayList();
	ArrayList GateListArrayTemp = new ArrayList();
	private int _pos = 0;
	/**
	 * Last view built by getView. SetGateColor recolours this view.
	 */
	View MyView;
	TextView tx_info;
	int GatesNumber;
	ImageView iv;
	public Integer[] mThumbIds = { R.drawable.ic_launcher };
	/**
	 * Distance text for each list position, filled by SetInfoText. It accepts positions 0 to 99,
	 * and an entry that was never set is null.
	 */
	String[] infotext = new String[100];

	/**
	 * Opens the database first, because the list query in ReadGateList uses the open handle.
	 */
	public GateListAdaptor(Context c) {
		mContext = c;
		GateDB.OpenDataBase(mContext);
		ReadGateList();
	}

	public int getCount() {
		return GateListArrayTemp.size();

	}

	public Object getItem(int position) {
		return mThumbIds[position];
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Inflates a new row on every call without using convertView, and each call runs one database
	 * query for that row's number.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		layoutInflater = LayoutInflater.from(mContext);
		MyView = layoutInflater.inflate(R.layout.griditems, null);

		TextView tv = (TextView) MyView.findViewById(R.id.grid_item_test);
		tx_info = (TextView) MyView.findViewById(R.id.grid_itam_info);
		tv.setText(GateListArray.get(position).toString());
		iv = (ImageView) MyView.findViewById(R.id.grid_item_image);
		iv.setImageResource(R.drawable.cargate);
		MyView.setOnClickListener(this);

		// The number of the row shown at this position; SqlParamByPos reads the rows in list order.
		MyView.setTag(GateDB.SqlParamByPos("Ip", position));
		Log.d("getView", "getview : " + _pos + ":" + position + ":" + infotext);
		tx_info.setText(infotext[position]);

		return MyView;

	}

	/**
	 * Appends without clearing, so a reload must clear GateListArray first, as updategui does.
	 * GatesNumber ends as the last index, for example 2 for three gates, and keeps its old value
	 * when the list is empty.
	 */
	public void ReadGateList() {
		Log.d("Syvetor", " ReadGateList()");
		GateListArrayTemp = GateDB.SqlGetCameraList();
		for (int r = 0; r < GateListArrayTemp.size(); r++) {
			GateListArray.add(GateListArrayTemp.get(r));
			Log.d("Syvetor", GateListArrayTemp.get(r).toString());
			GatesNumber = r;

		}
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		// Rows are recognised by their layout id, and the tag is the number that getView set.
		case R.id.GridItem:

			call(view.getTag().toString());

			break;
		}

	}

	/**
	 * Builds a tel: URI from the tag, so "123" becomes "tel:123". Only a missing activity to
	 * handle the call is caught.
	 */
	private void call(String number) {
		try {

			Intent callIntent = new Intent(Intent.ACTION_CALL);

			callIntent.setData(Uri.parse("tel:" + number));
			mContext.startActivity(callIntent);
		} catch (ActivityNotFoundException e) {
			Log.e("helloandroid dialing example", "Call failed");
		}

	}

	/**
	 * pos must be between 0 and 99. For example, "35" at pos 1 makes row 1 show "Gate Dist: 35m".
	 */
	public void SetInfoText(String _infotext, int pos) {

		infotext[pos] = "Gate Dist: " + _infotext + "m";
		Log.d("Gatelistadaptor", infotext + " : " + _pos);
		notifyDataSetChanged();

	}

		/**
		 * Clears before reloading, so each row appears only once after the reload.
		 */
		public void updategui() {
		GateListArray.clear();
		ReadGateList();

		notifyDataSetChanged();
	}

	public void SetGateColor(int pos) {
		Log.d("Gatelistadaptor", "SetGateColor");
		
		MyView.setBackgroundColor(Color.RED);
		notifyDataSetChanged();
	}


	

}
