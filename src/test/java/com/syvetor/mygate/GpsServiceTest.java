/*
 * Tests GpsService's dialing near a gate by feeding fixes through the simulated location manager.
 * Each test then watches three things: the notification with id 100, the played tones and the call
 * intents the application starts. Before each test, one gate, Home, is added at 32.0, 34.0 with
 * distance 30, and the service is created but not started. Main-looper idle time stands in for the
 * delay before a call is placed.
 */
package com.syvetor.mygate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToneGenerator;

@RunWith(RobolectricTestRunner.class)
public class GpsServiceTest {
	private Application app;
	private NotificationManager notifications;
	private ServiceController<GpsService> gps;
	private GpsService service;
	/**
	 * Counts the fixes sent so far, so each new fix gets a later elapsed time.
	 */
	private long fixes;

	@Before
	public void startServiceNearOneGate() {
		app = RuntimeEnvironment.getApplication();
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Gates.add("Home", "222", "32.0", "34.0", "30");
		gps = Robolectric.buildService(GpsService.class).create();
		service = gps.get();
	}

	/** A fix this many meters north of the gate, standing still, 3 s after the one before. */
	private void fix(double metersNorth) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		// ++fixes makes the first fix 3 s, the second 6 s, and so on.
		fix.setElapsedRealtimeNanos(++fixes * 3000000000L);
		// One degree of latitude is about 111195 m on a sphere of the Earth's mean radius, so
		// metersNorth 5 gives 32.0 + 0.000045, which distanceTo measures as about 5 m.
		fix.setLatitude(32.0 + metersNorth / 111195.0);
		fix.setLongitude(34.0);
		fix.setAccuracy(5);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String postedTitle() {
		Notification posted = shadowOf(notifications).getNotification(100);
		// Clearing after each read means the next call sees only what was posted since. It returns
		// null when nothing was posted.
		notifications.cancelAll();
		return posted == null ? null : posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
	}

	@Test
	public void nearGateNotifiesBeepsAndDialsItFiveSecondsLaterOnce() {
		fix(5);
		assertEquals("Gate: 'Home' Start Dail...", postedTitle());
		assertFalse(ShadowToneGenerator.getPlayedTones().isEmpty());
		// Four seconds after the 5 m fix, no call has started yet; the fifth second below starts
		// it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertNull(shadowOf(app).getNextStartedActivity());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:222", call.getDataString());

		// A second fix at 12 m is still within 30 m. It must neither post nor dial again.
		fix(12);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(postedTitle());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void aGateRedialsOnlyAfterThePhoneHasMovedBeyondItsDistance() {
		fix(5);
		assertEquals("Gate: 'Home' Start Dail...", postedTitle());
		// Runs the service's UpdateDisableDial task at once, instead of waiting for it on the
		// looper.
		service.new UpdateDisableDial().run();

		fix(12);
		assertNull(postedTitle());
		fix(28);
		assertNull(postedTitle());
		fix(100);
		// 12 m and 28 m stay within the 30 m distance and post nothing. Only the 100 m fix, beyond
		// it, posts the GoBack OK title, after which 5 m posts Home again.
		assertEquals("Gate: 'GoBack OK' Start Dail...", postedTitle());
		fix(5);
		assertEquals("Gate: 'Home' Start Dail...", postedTitle());
		// disableDial is set again after the new Home dial.
		assertTrue(service.disableDial);
	}

	@Test
	public void stoppingTheServiceDropsTheWaitingDial() {
		fix(5);
		// Destroyed within the 5 s wait, so no call must be started when the delay passes.
		gps.destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void theFifteenthGateDialsBehindAGateWithNoDistance() {
		Gates.add("Shed", "111", "0", "0", "");
		for (int gate = 3; gate <= 14; gate++) {
			Gates.add("Far" + gate, "111", "0", "0", "30");
		}
		// Shed, myindex 2, has an empty distance, and gates 3 to 14 sit at 0, 0, far from the fix.
		// Farm, myindex 15, lies exactly at the 1000 m fix, so its number 333 is expected to be
		// dialed despite both.
		Gates.add("Farm", "333", String.valueOf(32.0 + 1000 / 111195.0), "34.0", "30");
		fix(1000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("tel:333", shadowOf(app).getNextStartedActivity().getDataString());
	}
}
