package com.example.soundtouchdemo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

import com.bribedor.backend.DBHelper;
import com.bribedor.backend.User;
import com.obnerix.christmasfakecall.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CallTest {

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	// the device's ringtone, that the call screen plays
	@Before
	public void ringtone() {
		// Robolectric's media player has to be given the length of each source it plays, here 30 s
		// for the default ringtone.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), Settings.System.DEFAULT_RINGTONE_URI),
				new ShadowMediaPlayer.MediaInfo(30000, 0));
	}

	// the photo as the gallery hands it back
	static void pickPhoto(Activity activity) throws Exception {
		// a real 8x8 PNG, so the Uri handed back points at a file that exists.
		File photo = new File(app().getCacheDir(), "photo.png");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		activity.findViewById(R.id.ivimageuser).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tvGallaery).performClick();
		// the result answers the very intent the gallery click started.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(),
				Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
	}

	// with no storage for the photo the camera is not opened
	static void takePhotoWithoutStorage(Activity activity) {
		// unmounted storage is what makes the photo option refuse to open the camera.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		activity.findViewById(R.id.ivimageuser).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tvPhoto).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("SD card not found...", ShadowToast.getTextOfLatestToast());
	}

	static void fill(Activity activity, String name, String phone) {
		((EditText) activity.findViewById(R.id.etname)).setText(name);
		((EditText) activity.findViewById(R.id.etphone)).setText(phone);
	}

	// saves, and returns the delay in seconds of the alarm that the save set
	static long saveAndWait(Activity activity, int button) throws Exception {
		// read before the click, so the delay is counted from just before the save.
		long before = SystemClock.elapsedRealtime();
		// alarms from earlier saves in the same test are taken off below, so the one left is this
		// save's.
		List<ShadowAlarmManager.ScheduledAlarm> set = alarms().getScheduledAlarms();
		activity.findViewById(button).performClick();
		// waits up to 200 x 20 ms = 4 s for the save to finish the screen, running the main
		// looper's posted work on each turn.
		for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(activity.isFinishing());
		// the clock moves a little while the save runs
		assertTrue(SystemClock.elapsedRealtime() - before < 1000);
		List<ShadowAlarmManager.ScheduledAlarm> now = alarms().getScheduledAlarms();
		now.removeAll(set);
		// the delay is cut to whole seconds: a 5 s alarm set 300 ms after before gives 5300 / 1000
		// = 5. The 1 s bound above keeps it from reaching 6.
		return (now.get(0).getTriggerAtMs() - before) / 1000;
	}

	static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
	}

	// the alarm fires: its broadcast reaches the app's receiver, which starts the next screen
	static Intent fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
		// sending the alarm's PendingIntent and idling delivers its broadcast, whose receiver
		// starts the next screen.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf((android.app.Application) app()).getNextStartedActivity();
	}

	static int scheduleCall(String name) throws Exception {
		CallActivity call = Robolectric.buildActivity(CallActivity.class).setup().get();
		fill(call, name, "555-0100");
		pickPhoto(call);
		// a call saved without a custom time rings after 5 s.
		assertEquals(5, saveAndWait(call, R.id.ivsaveuserdetial));
		Intent ring = fire(alarms().getNextScheduledAlarm());
		assertEquals(CallScreenActivity.class.getName(), ring.getComponent().getClassName());
		return ring.getIntExtra("id", 0);
	}

	static CallScreenActivity answer(int id) {
		Intent ring = new Intent(app(), CallScreenActivity.class).putExtra("id", id);
		CallScreenActivity screen = Robolectric.buildActivity(CallScreenActivity.class, ring).setup().get();
		screen.findViewById(R.id.ivaccept).performClick();
		// 65 s pass after the answer, so the talk time comes out as 1 minute 5 seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
		return screen;
	}

	@Test
	public void scheduledCallRingsAndKeepsItsTalkTime() throws Exception {
		int id = scheduleCall("Santa");
		CallScreenActivity screen = answer(id);
		assertEquals("Santa", ((TextView) screen.findViewById(R.id.tvdiaplayname)).getText().toString());
		screen.findViewById(R.id.cancelcall).performClick();
		assertTrue(screen.isFinishing());
		// the talk time is kept as minutes:seconds, with the seconds not padded: 65 s is "1:5".
		assertEquals("1:5", new DBHelper(app()).getUserDetail(id).gettimer());

		SavedCallActivity saved = Robolectric.buildActivity(SavedCallActivity.class).setup().get();
		GridView grid = (GridView) saved.findViewById(R.id.griddetail);
		TextView time = (TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tvgridtime);
		assertEquals("Time: 1:5 min", time.getText().toString());
	}

	// the chosen screen, voice and vibration reach the call screen
	@Test
	public void chosenScreenVoiceAndVibrationRing() throws Exception {
		// the second and third screen choices must reach the ring as screen 2 and 3, hence i + 2.
		int[] radios = { R.id.radioButton2, R.id.radioButton3 };
		for (int i = 0; i < radios.length; i++) {
			CallActivity call = Robolectric.buildActivity(CallActivity.class).setup().get();
			fill(call, "Santa", "555-0100");
			pickPhoto(call);
			call.findViewById(R.id.tvscreen).performClick();
			ShadowDialog.getLatestDialog().findViewById(radios[i]).performClick();
			call.findViewById(R.id.tvgender).performClick();
			// the second voice choice reaches the ring as voice 1.
			ShadowDialog.getLatestDialog().findViewById(R.id.radioButton2).performClick();
			((CheckBox) call.findViewById(R.id.checkvibrate)).setChecked(true);
			saveAndWait(call, R.id.ivsaveuserdetial);
			Intent ring = fire(alarms().getNextScheduledAlarm());
			assertEquals(i + 2, ring.getIntExtra("screen", 0));
			assertEquals(1, ring.getIntExtra("voice", 0));
			CallScreenActivity screen = Robolectric.buildActivity(CallScreenActivity.class, ring).setup().get();
			ShadowVibrator vibrator = shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE));
			assertArrayEquals(new long[] { 100, 200, 100, 300, 400 }, vibrator.getPattern());
			screen.findViewById(R.id.ivaccept).performClick();
			assertFalse(vibrator.isVibrating());
			screen.findViewById(R.id.cancelcall).performClick();
			assertTrue(screen.isFinishing());
		}
	}

	// decline after answering stops the voice and writes the call's own row, also when earlier rows were deleted
	@Test
	public void declineAfterAnswerWritesTheCallsOwnRow() throws Exception {
		int first = scheduleCall("Rudolph");
		int second = scheduleCall("Elf");
		DBHelper db = new DBHelper(app());
		// with the first row gone, the second call must still write to its own row by its id.
		db.deleteUserDetail(first);
		// a microphone that gives speech; its first read waits for the decline
		final CountDownLatch reading = new CountDownLatch(1), declined = new CountDownLatch(1);
		// the first read blocks until the decline, so the recorder is mid-read when the call ends.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			int position = 0;

			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				reading.countDown();
				try {
					// the wait is bounded, so a decline that never comes cannot hang the test.
					declined.await(5, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
				for (int i = 0; i < size; i++, position++) {
					// the first half second of samples is a tone, the rest silence.
					data[offset + i] = (short) (position < SoundTouchRecorder.SAMPLE_RATE / 2
							? SoundTouchRecorderTest.tone(position) * 32767 : 0);
				}
				return size;
			}
		});
		final ByteArrayOutputStream played = new ByteArrayOutputStream();
		ShadowAudioTrack.addAudioDataListener(new ShadowAudioTrack.OnAudioDataWrittenListener() {
			@Override
			public void onAudioDataWritten(AudioTrack track, byte[] data, AudioFormat format) {
				played.write(data, 0, data.length);
			}
		});
		CallScreenActivity screen = answer(second);
		assertTrue(reading.await(5, TimeUnit.SECONDS));
		screen.findViewById(R.id.ivdecline).performClick();
		declined.countDown();
		assertTrue(screen.isFinishing());
		// the recorder stops: nothing of the voice is played after the call
		Thread.sleep(1500);
		assertEquals(0, played.size());
		// only the second call's row is left.
		assertEquals(1, db.getUserDetail().size());
		assertEquals("1:5", db.getUserDetail(second).gettimer());
	}

	@Test
	public void saveRefusesMissingDetails() throws Exception {
		CallActivity call = Robolectric.buildActivity(CallActivity.class).setup().get();
		fill(call, "", "555-0100");
		call.findViewById(R.id.ivsaveuserdetial).performClick();
		assertEquals(call.getString(R.string.correctdetail),
				((EditText) call.findViewById(R.id.etname)).getError().toString());
		assertEquals(call.getString(R.string.addimage), ShadowToast.getTextOfLatestToast());

		fill(call, "Santa", "555-0100");
		pickPhoto(call);
		((EditText) call.findViewById(R.id.etphone)).setText("");
		call.findViewById(R.id.ivsaveuserdetial).performClick();
		assertNotNull(((EditText) call.findViewById(R.id.etphone)).getError());
		// idle, so a finish posted by a refused save would already have shown.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(call.isFinishing());
		assertEquals(0, new DBHelper(app()).getUserDetail().size());
		assertNull(alarms().getNextScheduledAlarm());
	}

	@Test
	public void takePhotoNeedsStorage() {
		takePhotoWithoutStorage(Robolectric.buildActivity(CallActivity.class).setup().get());
	}

	// a call screen that goes away stops its vibration and lets the screen lock go
	@Test
	public void callScreenGoneStopsVibrating() throws Exception {
		int id = scheduleCall("Santa");
		// vibrate 1 turns vibration on for this ring.
		Intent ring = new Intent(app(), CallScreenActivity.class).putExtra("id", id).putExtra("vibrate", 1);
		ActivityController<CallScreenActivity> controller = Robolectric.buildActivity(CallScreenActivity.class, ring).setup();
		ShadowVibrator vibrator = shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE));
		assertTrue(vibrator.isVibrating());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		// the screen is destroyed without decline or cancel.
		controller.destroy();
		assertFalse(vibrator.isVibrating());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	// dragging on past the answer point answers once: the talk time runs from the first answer
	@Test
	public void dragAnswersOnce() throws Exception {
		int id = scheduleCall("Santa");
		int[] handles = { R.id.callslide, R.id.ivaccept };
		// screen 1 is answered by dragging callslide, screen 2 by dragging ivaccept.
		for (int screen = 1; screen <= 2; screen++) {
			Intent ring = new Intent(app(), CallScreenActivity.class).putExtra("id", id).putExtra("screen", screen);
			CallScreenActivity call = Robolectric.buildActivity(CallScreenActivity.class, ring).setup().get();
			View handle = call.findViewById(handles[screen - 1]);
			handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
			for (int i = 0; i < 2; i++) {
				// each move goes far past the answer point, 5 s apart. If the second move answered
				// again, the talk time would restart and read "0:5" instead of "0:10".
				handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10000, 0, 0));
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			}
			call.findViewById(R.id.cancelcall).performClick();
			assertEquals("0:10", new DBHelper(app()).getUserDetail(id).gettimer());
		}
	}
}
