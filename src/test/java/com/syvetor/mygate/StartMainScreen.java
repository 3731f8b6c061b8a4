/*
 * Renders the started main window as the phone would show it. It walks the view tree depth-first
 * to print each shown text, then draws the decor view into a bitmap of its laid-out size and
 * writes that as a PNG. Native graphics mode makes the draw produce real pixels, instead of
 * Robolectric's default drawing that paints nothing.
 */
package com.syvetor.mygate;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts MyGate in Robolectric as a phone would, with one gate in its database: launches
 * MainActivity, prints the texts on the main screen and saves it as target/main-screen.png. Not
 * part of the test run; the README says how to start it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMainScreen {

	@Test
	public void start() throws Exception {
		Gates.add("Home", "0501234567", "32.1", "34.8", "30");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		// The decor view is the whole window, title and content included, so the image shows the
		// full screen.
		View screen = main.getWindow().getDecorView();
		printTexts(screen);
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the stream throws if the target
		// folder does not exist.
		FileOutputStream out = new FileOutputStream("target/main-screen.png");
		// PNG is lossless, so the quality value 100 has no effect on it.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: target/main-screen.png");
	}

	private static void printTexts(View view) {
		// isShown is true only when this view and every ancestor are visible.
		if (view instanceof TextView && view.isShown()) {
			System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		} else if (view.getContentDescription() != null && view.isShown()) {
			System.out.println(view.getClass().getSimpleName() + ": " + view.getContentDescription());
		}
		// Children of a hidden group are still visited, but none of them passes isShown, so they
		// print nothing.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
