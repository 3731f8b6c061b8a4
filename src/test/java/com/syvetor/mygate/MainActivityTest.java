package com.syvetor.mygate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void mainScreenShowsEveryGateInTheGrid() {
		Gates.add("Home", "0501234567", "32.1", "34.8", "30");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		GridView grid = (GridView) main.findViewById(R.id.gridView1);
		assertEquals(1, grid.getChildCount());
		TextView name = (TextView) grid.getChildAt(0).findViewById(R.id.grid_item_test);
		assertEquals("1-Home", name.getText().toString());
	}
}
