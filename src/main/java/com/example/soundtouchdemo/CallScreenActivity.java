/*
 * Shows a simulated incoming call. The "screen" extra picks one of three layouts, and the "id"
 * extra is looked up in DBHelper's user list to show that user's name, contact and image. While
 * ringing, the activity plays the default ringtone, may vibrate, and holds a wake lock. Accepting,
 * by tap or by dragging past a threshold, stops the ringing, starts a chronometer and starts
 * SoundTouchRecorder recording; its playback-stop callback restarts recording until the stop flag
 * is set. Ending an accepted call saves the elapsed minutes:seconds to the "timer" column for that
 * user, then finishes; onDestroy stops ringing, vibration, recording and playback.
 */
package com.example.soundtouchdemo;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.custom.TypefaceTextView;
import com.example.soundtouchdemo.SoundTouchRecorder.onstopplaying;
import com.bribedor.backend.DBHelper;
import com.obnerix.christmasfakecall.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CallScreenActivity extends JalbeviaActivityCustom implements
		OnClickListener {

	static {
		// Runs once when the class is initialised, so the native library is loaded before onCreate
		// builds the SoundTouchRecorder.
		System.loadLibrary("_pitchandroid_soundtouch_jni_gyp");
	}

	TypefaceTextView tvname, tvcontact;
	/**
	 * Offset between the dragged view's x and the finger's raw x at ACTION_DOWN; on move the view
	 * goes to rawX + dX, so it keeps the point where it was grabbed.
	 */
	private int dX;
	/**
	 * Raw-x thresholds set at ACTION_DOWN; a move past one of them clicks accept or decline. The
	 * screen 2 listeners both write getrecX.
	 */
	private int getdecX, getrecX;
	private int dY;
	/**
	 * The dragged view's x at ACTION_DOWN, where it springs back to on ACTION_UP.
	 */
	private int CurX;
	ImageView ivrecarrow;
	ImageView ivdisplayimg;
	ImageView callslide;
	Vibrator vibrator;
	DBHelper db;
	/**
	 * Holds the user id from the intent until the lookup in onCreate replaces it with that user's
	 * position in getUserDetail().
	 */
	int id;
	/**
	 * Keeps the intent's user id, because the timer update uses the database id, not the list
	 * position.
	 */
	int idorig;
	int vibrate;
	MediaPlayer mediaPlayer;
	String filepath;
	int voice;
	/**
	 * Stays true when no user matches, so the activity finishes at once and onDestroy skips
	 * objects that were never set up.
	 */
	boolean noid = true;
	private SoundTouchRecorder soundTouchRec;
	float volume, freq;
	float maxVolume, valuepitch, actVolume;
	AudioManager audioManager;
	GestureDetector gdt;
	LinearLayout callreceivelay;
	PowerManager.WakeLock wakeLock;
	ImageView cancelcall;
	/**
	 * Set on accept. Drag handlers check it so repeated move events do not accept twice, and
	 * decline saves the timer only when it is set.
	 */
	boolean callaccept = false;
	Chronometer timer;
	boolean threadstart = false;
	JalbeviaActivityCustom context;
	RelativeLayout laybtn;
	Ringtone ringtone;
	int screen;
	ImageView reject, receive;
	Handler handler = new Handler();
	public static boolean ifstarted = false;
	/**
	 * Set when the call ends; the playback-stop callback reads it to avoid restarting recording.
	 */
	boolean stop = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A missing extra defaults to layout 1.
		screen = getIntent().getIntExtra("screen", 1);
		if (screen == 1) {
			setContentView(R.layout.screen1);
		} else if (screen == 2)
			setContentView(R.layout.screen2);
		else if (screen == 3)
			setContentView(R.layout.screen3);
		soundTouchRec = new SoundTouchRecorder(this);

		db = new DBHelper(this);
		mediaPlayer = new MediaPlayer();
		context = this;
		id = getIntent().getIntExtra("id", 0);
		idorig = id;
		vibrate = getIntent().getIntExtra("vibrate", 0);
		voice = getIntent().getIntExtra("voice", 0);

		Log.e("Vibrate", vibrate + "");
		Log.e("Screen", screen + "");

		Log.e("ID", id + "");
		Log.e("Voice", voice + "");

		tvname = (TypefaceTextView) findViewById(R.id.tvdiaplayname);
		tvcontact = (TypefaceTextView) findViewById(R.id.tvdiaplaycontact);

		ivdisplayimg = (ImageView) findViewById(R.id.ivcallimage);
		ivdisplayimg.setScaleType(ScaleType.CENTER_CROP);
		callreceivelay = (LinearLayout) findViewById(R.id.callreceivelay);
		cancelcall = (ImageView) findViewById(R.id.cancelcall);

		receive = (ImageView) findViewById(R.id.ivaccept);
		reject = (ImageView) findViewById(R.id.ivdecline);
		// Layout 1 has one slide handle; the accept and decline icons stay hidden until the handle
		// is touched.
		if (screen == 1) {
			laybtn = (RelativeLayout) findViewById(R.id.laybtn);
			callslide = (ImageView) findViewById(R.id.callslide);
			reject.setVisibility(View.INVISIBLE);
			receive.setVisibility(View.INVISIBLE);

			Animation animation = new AlphaAnimation(1, .5f); // Change alpha
																// from fully
																// visible to
																// half
																// transparent
			animation.setDuration(500); // duration - half a second
			animation.setInterpolator(new LinearInterpolator()); // do not
																	// alter
																	// animation
																	// rate
			animation.setRepeatCount(Animation.INFINITE); // Repeat animation
															// infinitely
			animation.setRepeatMode(Animation.REVERSE); // Reverse animation at
														// the end so the button
														// will fade back in
			ImageView ivcircle = (ImageView) findViewById(R.id.ivcircle);
			ivcircle.startAnimation(animation);
			callslide.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					final int X = (int) event.getRawX();
					final int Y = (int) event.getRawY();
					@SuppressWarnings("unused")
					boolean drag = true;

					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						dX = (int) (v.getX() - X);
						// The handle's own y is stored and reused on every move, so the drag is
						// horizontal only.
						dY = (int) (v.getY());
						CurX = (int) (v.getX());
						Log.e("X and Y:", CurX + ":" + dY);

						getrecX = (int) (receive.getX());
						// Decline fires when the finger goes left of reject's x plus one button
						// width. Example: reject at x 40, btnwidthpix 60 at 320 dpi gives 120 px,
						// so getdecX is 160.
						getdecX = (int) (reject.getX() + convertDpToPixel(
								getResources().getInteger(R.integer.btnwidthpix),
								context));
						receive.setVisibility(View.VISIBLE);
						reject.setVisibility(View.VISIBLE);

					}

					else if (event.getAction() == MotionEvent.ACTION_MOVE) {

						// Duration 0 makes the handle follow the finger without lag.
						callslide.animate().x(event.getRawX() + dX).y(dY)
								.setDuration(0).start();
						// Crossing receive's left edge accepts; callaccept stops later move events
						// from clicking accept again, and the slider row is hidden.
						if (event.getRawX() > getrecX && !callaccept) {
							receive.performClick();
							laybtn.setVisibility(View.INVISIBLE);

						} else if (event.getRawX() < getdecX) {
							reject.performClick();

						}
					} else if (event.getAction() == MotionEvent.ACTION_UP) {

						Log.e("CurX", CurX + "");

						// drag is always true, so the handle always snaps back to CurX over 20 ms.
						if (drag)

							callslide.animate().x(CurX).y(dY).setDuration(20)
									.start();

					}

					// Consuming ACTION_DOWN is what delivers the following MOVE and UP events to
					// this listener.
					return true;
				}
			});
		} else if (screen == 2) {
			ImageView ivendarrow = (ImageView) findViewById(R.id.ivendarrow);
			// One animation object is shared by both arrows, so they pulse in step.
			Animation animationleft = new AlphaAnimation(1, .5f);
			animationleft.setDuration(500);
			animationleft.setInterpolator(new LinearInterpolator());
			animationleft.setRepeatCount(Animation.INFINITE);
			animationleft.setRepeatMode(Animation.REVERSE);

			ivendarrow.startAnimation(animationleft);
			((ImageView) findViewById(R.id.ivrecarrow)).startAnimation(animationleft);
			receive.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					final int X = (int) event.getRawX();
					final int Y = (int) event.getRawY();
					@SuppressWarnings("unused")
					boolean drag = true;
					if (event.getAction() == MotionEvent.ACTION_DOWN) {

						dX = (int) (v.getX() - X);
						CurX = (int) (v.getX());
						dY = (int) (v.getY());
						Log.e("Call side Y", event.getY() + "");

						// Accept needs a rightward drag of two button widths. Example: button at x
						// 100, 60 dp at 320 dpi is 120 px, times 2 is 240, so getrecX is 340.
						getrecX = (int) (v.getX() + convertDpToPixel(
								getResources().getInteger(R.integer.btnwidthpix),
								context) * 2);
						Log.e("Value of GetX and CurrX", getrecX + ":" + CurX);

					}

					else if (event.getAction() == MotionEvent.ACTION_MOVE) {

						receive.animate().x(event.getRawX() + dX).y(dY)
								.setDuration(0).start();
						if (event.getRawX() > getrecX && !callaccept) {
							receive.performClick();
						}
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						if (drag)
							receive.animate().x(CurX).y(dY).setDuration(20)
									.start();

					}

					return true;
				}
			});

			reject.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					final int X = (int) event.getRawX();
					final int Y = (int) event.getRawY();
					@SuppressWarnings("unused")
					boolean drag = true;

					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						dX = (int) (v.getX() - X);
						CurX = (int) (reject.getX());
						dY = (int) (v.getY());
						Log.e("Call side Y", event.getY() + "");

						// Decline fires once the finger passes one button width to the left of
						// where the button started.
						getrecX = (int) (v.getX() - convertDpToPixel(
								getResources().getInteger(R.integer.btnwidthpix),
								context));
						Log.e("Value of GetX and CurrX", getrecX + ":" + CurX);

					}

					else if (event.getAction() == MotionEvent.ACTION_MOVE) {

						reject.animate().x(event.getRawX() + dX).y(dY)
								.setDuration(0).start();
						if (event.getRawX() < getrecX) {
							reject.performClick();
						}
					} else if (event.getAction() == MotionEvent.ACTION_UP) {

						if (drag)
							reject.animate().x(CurX).y(dY).setDuration(20)
									.start();

					}

					return true;
				}

			});
		} else if (screen == 3) {
			laybtn = (RelativeLayout) findViewById(R.id.laybtn);
			Animation animation = new AlphaAnimation(1, .5f); // Change alpha
			// from fully
			// visible to
			// half transparent
			animation.setDuration(500); // duration - half a second
			animation.setInterpolator(new LinearInterpolator()); // do not
			// alter
			// animation
			// rate
			animation.setRepeatCount(Animation.INFINITE); // Repeat animation
			// infinitely
			animation.setRepeatMode(Animation.REVERSE); // Reverse animation at
			// the end so the button
			// will fade back in

			receive.startAnimation(animation);
			// In layout 3 the buttons only pulse; calls are answered through onClick taps.
			reject.startAnimation(animation);
		}

		timer = (Chronometer) findViewById(R.id.chronometer1);
		// The chronometer and the in-call controls stay hidden until the call is accepted.
		timer.setVisibility(View.INVISIBLE);
		callreceivelay.setVisibility(View.INVISIBLE);

		// Linear search that turns the user id into a list position; the first match wins.
		// Example: user ids [7, 3, 9] with intent id 3 give id 1.
		for (int i = 0; i < db.getUserDetail().size(); i++) {
			if (id == db.getUserDetail().get(i).getuserId()) {
				id = i;
				noid = false;
				break;
			}
		}
		if (noid) {
			// With no matching user nothing else is set up; onDestroy relies on noid to skip the
			// ringtone, vibrator and recorder.
			finish();
		} else {

			vibrator = (Vibrator) context
					.getSystemService(Context.VIBRATOR_SERVICE);
			if (vibrate == 1)
				vibrator.vibrate(new long[] { 100, 200, 100, 300, 400 }, 0);

			if (voice == 1) {
				// voice 1 sets a pitch of 9.6 on the recorder before any recording starts.
				soundTouchRec.setpitch(9.6f);

			}

			Log.e("ID and data Size", id + ":" + db.getUserDetail().size());

			ImageLoader.getInstance().displayImage(
					"file://" + db.getUserDetail().get(id).getimg(),
					ivdisplayimg);
			tvname.setText(db.getUserDetail().get(id).getname());
			tvcontact.setText(db.getUserDetail().get(id).getcontact());

			Uri notification = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
			ringtone = RingtoneManager.getRingtone(getApplicationContext(),
					notification);
			// Rings until accept, decline, end call or onDestroy stops it.
			ringtone.play();

			receive.setOnClickListener(CallScreenActivity.this);
			reject.setOnClickListener(CallScreenActivity.this);
			cancelcall.setOnClickListener(CallScreenActivity.this);
			// After each playback the recorder calls stop(); starting a new recording forms a
			// record-and-play loop that ends once the call ends.
			soundTouchRec.setonstoplistner(new onstopplaying() {
				@Override
				public void stop() {
					// Keep recording again after each playback unless the call was ended
					if (!CallScreenActivity.this.stop) {
						soundTouchRec.startRecord();
						ifstarted = true;
						Log.e("Stoped Play Recording ", "Call Screen");
					}

				}
			});
			if (wakeLock != null) {
				wakeLock.release();
			}
			PowerManager man = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// ACQUIRE_CAUSES_WAKEUP turns the screen on as the lock is taken; the lock is released
			// in onDestroy or on back press.
			wakeLock = man.newWakeLock(
					PowerManager.FULL_WAKE_LOCK
							| PowerManager.ACQUIRE_CAUSES_WAKEUP
							| PowerManager.ON_AFTER_RELEASE, "NightStands");
			wakeLock.acquire();

		}
	}

	@Override
	public void onAttachedToWindow() {
		// These flags let the call screen turn the display on and show over the lock screen.
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

		super.onAttachedToWindow();
	}

	public static float convertDpToPixel(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// DENSITY_DEFAULT is 160, so 60 dp at 480 dpi gives 60 × 3 = 180 px.
		return dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	// the ringing, the voice, the screen lock and the player end with the screen
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only when a user was found were the ringtone and vibrator created.
		if (!noid) {
			// stop is set before the recorder stops, so the playback-stop callback does not start
			// a new recording.
			stop = true;
			ringtone.stop();
			vibrator.cancel();
			soundTouchRec.stopRecorder();
			soundTouchRec.stopPlay();
		}
		if (wakeLock != null) {
			wakeLock.release();
		}
		wakeLock = null;
		mediaPlayer.release();
	}

	@Override
	public void onBackPressed() {
		if (wakeLock != null) {
			wakeLock.release();
		}
		// Nulling the lock stops onDestroy from releasing it a second time.
		wakeLock = null;
	}

	@Override
	public void onClick(View view) {

		// Handles real taps and also the performClick calls made by the drag listeners.
		switch (view.getId()) {
		case R.id.ivaccept:

			ringtone.stop();
			timer.setVisibility(View.VISIBLE);
			timer.setBase(SystemClock.elapsedRealtime());
			timer.start();
			if (screen == 3)
				laybtn.setVisibility(View.INVISIBLE);

			if (vibrate == 1)
				vibrator.cancel();
			callreceivelay.setVisibility(View.VISIBLE);
			ifstarted = true;

			// From here the stop callback keeps recording going after each playback.
			soundTouchRec.startRecord();
			callaccept = true;
			break;

		case R.id.ivdecline:
			ringtone.stop();
			if (screen == 3)
				laybtn.setVisibility(View.INVISIBLE);
			if (vibrate == 1)
				vibrator.cancel();

			// Only an accepted call has a duration to save.
			if (callaccept) {
				stop = true;
				callaccept = false;
				timer.stop();
				soundTouchRec.stopRecorder();

				soundTouchRec.stopPlay();

				// Example: 125,400 ms gives hours 0, minutes 2, seconds 5, saved as "2:5"; hours
				// are left out and seconds are not zero-padded.
				float ftimer = SystemClock.elapsedRealtime()
						- timer.getBase();
				int hours = (int) (ftimer / 3600000);
				int minutes = (int) (ftimer - hours * 3600000) / 60000;
				int seconds = (int) (ftimer - hours * 3600000 - minutes * 60000) / 1000;
				String stringtimer = minutes + ":" + seconds;
				// Saved under idorig, the user's database id, not the list position held in id.
				db.updateUserDetail("UserDetail", new String[] { "timer" },
						new String[] { stringtimer }, idorig);
			}

			this.finishAndHide();
			break;
		// The in-call end button; like decline, but it leaves the vibrator and slider row alone.
		case R.id.cancelcall:
			ringtone.stop();
			if (callaccept) {
				stop = true;
				callaccept = false;
				timer.stop();
				soundTouchRec.stopRecorder();

				soundTouchRec.stopPlay();

				float ftimer = SystemClock.elapsedRealtime()
						- timer.getBase();
				int hours = (int) (ftimer / 3600000);
				int minutes = (int) (ftimer - hours * 3600000) / 60000;
				int seconds = (int) (ftimer - hours * 3600000 - minutes * 60000) / 1000;
				String stringtimer = minutes + ":" + seconds;
				db.updateUserDetail("UserDetail", new String[] { "timer" },
						new String[] { stringtimer }, idorig);
				Log.e("Timer Updated and Id", stringtimer + ":" + idorig);

			}
			this.finishAndHide();
			break;
		}
	}

	private void finishAndHide() {
		// finish() leads to onDestroy, which stops ringing, vibration and audio and releases the
		// wake lock.
		finish();
	}
}
