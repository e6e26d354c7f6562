/*
 * Robolectric tests for HomeActivity: each of the three main buttons starts its screen, the
 * settings button opens the settings dialog, and Back asks for confirmation before the screen
 * finishes.
 */
package com.example.soundtouchdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.obnerix.christmasfakecall.R;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void buttonsOpenTheirScreens() {
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = controller.get();
		// Runs four seconds of delayed main-thread work on the new home screen before any button
		// is clicked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		int[] buttons = { R.id.imgcall, R.id.imgsms, R.id.imgcallsaved };
		Class<?>[] screens = { CallActivity.class, SmsActivity.class, SavedCallActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each loop pass sees only
			// the screen its own click started.
			assertEquals(screens[i].getName(),
					shadowOf(home).getNextStartedActivity().getComponent().getClassName());
			// Pausing and resuming puts the home screen back in front before the next button is
			// clicked.
			controller.pause().resume();
		}
		home.findViewById(R.id.imgsetting).performClick();
		Dialog settings = ShadowDialog.getLatestDialog();
		assertTrue(settings.isShowing());
		// The settings dialog is recognised by the "Settings" text in its title view.
		assertEquals("Settings", ((TextView) settings.findViewById(R.id.tvsetting)).getText().toString());
	}

	@Test
	public void backAsksBeforeExit() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.onBackPressed();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.exit_message),
				shadowOf(exit).getMessage().toString());
		// The negative answer only closes the dialog; idling the looper lets that dismissal run
		// before the checks.
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(exit.isShowing());
		assertFalse(home.isFinishing());

		home.onBackPressed();
		// A second Back shows a new dialog, and its positive answer makes the home screen finish.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
	}
}
