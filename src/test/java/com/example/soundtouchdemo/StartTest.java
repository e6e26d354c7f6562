/*
 * Runs the app's start: the splash screen is polled in real time until it has started Home and is
 * finishing. Home is then built from that same intent and, after four seconds of main-looper time,
 * its four buttons must be enabled.
 */
package com.example.soundtouchdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import com.obnerix.christmasfakecall.R;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	// The app's start: the splash ends after 3 s in the HomeActivity, whose four buttons come to life.
	@Test
	public void splashEndsOnHome() throws Exception {
		MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(splash);
		Intent next = null;
		// the splash's thread starts Home, then finishes
		for (int i = 0; i < 100 && (next == null || !splash.isFinishing()); i++) {
			Thread.sleep(100);
			if (next == null)
				next = shadow.getNextStartedActivity();
		}
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		// Runs four seconds of Home's delayed main-thread work before the buttons are checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		for (int id : new int[] { R.id.imgcall, R.id.imgsms, R.id.imgcallsaved, R.id.imgsetting }) {
			assertTrue(home.findViewById(id).isEnabled());
		}
		System.out.println("Reached: " + home.getClass().getSimpleName());
	}
}
