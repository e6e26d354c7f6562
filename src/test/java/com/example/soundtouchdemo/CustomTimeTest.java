/*
 * Checks that the call and SMS screens turn a clock time chosen in the time picker into an alarm
 * delay counted from now. Before each test the default time zone is replaced by one in which the
 * local time is 10:20, so every expected delay is a fixed number; the old zone is put back after
 * the test. pick fills a screen through the CallTest helpers, picks the time, checks the countdown
 * shown and returns what saveAndWait reports.
 */
package com.example.soundtouchdemo;

import static com.example.soundtouchdemo.CallTest.fill;
import static com.example.soundtouchdemo.CallTest.pickPhoto;
import static com.example.soundtouchdemo.CallTest.saveAndWait;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.obnerix.christmasfakecall.R;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CustomTimeTest {
	final TimeZone zone = TimeZone.getDefault();

	// a time zone in which it is now 10:20, well inside the minute
	@Before
	public void tenTwenty() throws Exception {
		// If the minute rolled over between fixing the zone and saving, every delay would be off
		// by 60 seconds, so the setup waits while the second is past 50.
		while (Calendar.getInstance().get(Calendar.SECOND) > 50) {
			Thread.sleep(500);
		}
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// Minutes from the current UTC time to 10:20, e.g. UTC 23:50 gives 620 - 1430 = -810.
		int offset = (10 * 60 + 20) - (utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE));
		// Folds the offset into -720..719: -810 becomes (-810 + 2160) % 1440 - 720 = 630, i.e.
		// +10:30, and 23:50 UTC plus 10:30 is 10:20.
		offset = (offset + 24 * 60 + 720) % (24 * 60) - 720;
		// Builds an id such as "GMT+10:30" or "GMT-04:05" from the sign and the absolute hours and
		// minutes.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d",
				offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	// picks hour:minute on the screen's clock and returns the delay, in seconds, that reaches the alarm
	static long pick(Class<? extends Activity> screen, int save, int hour, int minute, String shown) throws Exception {
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		fill(activity, "Santa", "555-0100");
		pickPhoto(activity);
		// An SMS cannot be saved without at least one message, so one is added before the time is
		// picked.
		if (screen == SmsActivity.class) {
			((EditText) activity.findViewById(R.id.etmsg)).setText("Ho ho ho");
			activity.findViewById(R.id.ivaddmsg).performClick();
		}
		activity.findViewById(R.id.ivcustomtime).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		String text = ((TextView) activity.findViewById(R.id.tvcustometimeshow)).getText().toString();
		// Only the start of the label is compared, e.g. "0 : 45" for 11:05 picked at 10:20.
		assertEquals(shown, text.substring(0, shown.length()));
		return saveAndWait(activity, save);
	}

	@Test
	public void delayIsTheTimeFromNowToThePickedClockTime() throws Exception {
		Class<?>[] screens = { CallActivity.class, SmsActivity.class };
		int[] saves = { R.id.ivsaveuserdetial, R.id.ivsaveusermsg };
		// Each case runs on both screens, each screen using its own save button; from 10:20, 9:05
		// is tomorrow, 22 h 45 min = 23 h - 15 min away.
		for (int i = 0; i < screens.length; i++) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> screen = (Class<? extends Activity>) screens[i];
			// a later hour
			assertEquals(45 * 60, pick(screen, saves[i], 11, 5, "0 : 45"));
			// the same hour and a later minute
			assertEquals(30 * 60, pick(screen, saves[i], 10, 50, "0 : 30"));
			// an earlier hour and a later minute: tomorrow
			assertEquals(23 * 3600 + 30 * 60, pick(screen, saves[i], 9, 50, "23 : 30"));
			// an earlier time: tomorrow
			assertEquals(23 * 3600 - 15 * 60, pick(screen, saves[i], 9, 5, "22 : 45"));
		}
	}
}
