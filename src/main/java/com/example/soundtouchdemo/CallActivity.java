/*
 * Schedules one fake incoming call. The user enters a caller name, number and photo by typing or
 * by picking from contacts, the gallery or the camera, then chooses a voice, a screen style,
 * vibration and a delay, and saves. onClick, the three dialogs and onActivityResult all write the
 * same shared fields: time, voice, screen, image and bm. On save, onClick checks that a name, a
 * number and a photo are present, then starts savetointernal. That task writes the photo to
 * app-private storage, inserts a database row, sets an AlarmManager broadcast for time seconds
 * later, and finishes the activity.
 */
package com.example.soundtouchdemo;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.ais.application.AdApplication;
import com.ais.application.AdApplication.AdLoadedListener;
import com.arthisoftlib.AISCommon;
import com.custom.TypefaceTextView;
import com.bribedor.backend.DBHelper;
import com.obnerix.christmasfakecall.R;
import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

public class CallActivity extends JalbeviaActivityCustom implements
		OnClickListener {
	/**
	 * Bitmap currently shown as the caller photo; savetointernal writes it to storage, so it must
	 * be non-null whenever image is true.
	 */
	Bitmap bm;
	/**
	 * Next user id, computed in onCreate from the last stored row; here it is only logged.
	 */
	int id;
	DBHelper db;
	EditText etname, etphone;
	SelectableRoundedImageView ivimageuser;
	ImageView ivcontact, ivcustomtime, buttonSec5, buttonSec10, buttonSec30,
			buttonMin1, buttonMin5, buttonMin10, buttonMin30, buttonHr1,
			ivsaveuserdetial;
	TextView tvcustometimeshow, labelSec5, labelSec10, labelSec30, labelMin1,
			labelMin5, labelMin10, labelMin30, labelHr1, vtext;
	/**
	 * vbtn and vtext are the preset button and label currently highlighted; both become null after
	 * a custom time is picked, so the next preset tap always repaints.
	 */
	View vbtn;
	CheckBox checkVibrate;
	/**
	 * 1 when the vibrate box is checked at save time, else 0; it goes into the database row and
	 * the alarm extras.
	 */
	int vibrate = 0;
	/**
	 * Request codes that let onActivityResult tell which picker returned.
	 */
	private int PICK_CONTACT = 123, GALLERY_PICK = 1, CAMERA_PICK = 2;
	RadioButton r1, r2, r3;
	TypefaceTextView tvgender, tvscreen;
	JalbeviaActivityCustom context;
	String encodedImage = null;
	/**
	 * time is the delay in seconds before the alarm fires, default 5 to match vbtn = buttonSec5.
	 * voice (0 or 1) and screen (1 to 3) are the values stored and sent with the alarm, while
	 * voiceid and screenid restore the radio selection when a dialog reopens.
	 */
	int screen = 1, voice = 0, time = 5, screenid = 1, voiceid = 1;
	/**
	 * Screen size in pixels from AISCommon; size[0] is used to set the dialog widths.
	 */
	int[] size;
	/**
	 * True only once a real photo is shown; save refuses to proceed without it.
	 */
	boolean image = false;
	String imageUri;
	/**
	 * datanull gathers validation failures during one save click and is reset afterwards.
	 */
	boolean timeset = true, datanull = false;
	/**
	 * IN_SAMPLE_POWER_OF_2 downsampling and RGB_565 (2 bytes per pixel instead of 4 for ARGB_8888)
	 * keep gallery and camera photos small in memory, and EXIF orientation is honoured.
	 */
	DisplayImageOptions options;
	AdApplication app;

	/**
	 * Binds the views, routes clicks to onClick, computes the next id, applies any handed-over
	 * caller data, sets fonts and starts loading an interstitial.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call);
		context = this;
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.showImageOnLoading(R.drawable.loading)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		db = new DBHelper(this);
		app = (AdApplication) getApplication();
		tvcustometimeshow = (TextView) findViewById(R.id.tvcustometimeshow);
		buttonSec5 = (ImageView) findViewById(R.id.btnsec5);
		buttonSec10 = (ImageView) findViewById(R.id.btnsec10);
		buttonSec30 = (ImageView) findViewById(R.id.btnsec30);
		buttonMin1 = (ImageView) findViewById(R.id.btnmin1);
		buttonMin5 = (ImageView) findViewById(R.id.btnmin5);
		buttonMin10 = (ImageView) findViewById(R.id.btnmin10);
		buttonMin30 = (ImageView) findViewById(R.id.btnmin30);
		buttonHr1 = (ImageView) findViewById(R.id.btnhr1);
		vbtn = buttonSec5;
		labelSec5 = (TextView) findViewById(R.id.tv1);
		labelSec10 = (TextView) findViewById(R.id.tv2);
		labelSec30 = (TextView) findViewById(R.id.tv3);
		labelMin1 = (TextView) findViewById(R.id.tv4);
		labelMin5 = (TextView) findViewById(R.id.tv5);
		labelMin10 = (TextView) findViewById(R.id.tv6);
		labelMin30 = (TextView) findViewById(R.id.tv7);
		labelHr1 = (TextView) findViewById(R.id.tv8);
		vtext = labelSec5;
		ivcontact = (ImageView) findViewById(R.id.ivcontact);
		ivcustomtime = (ImageView) findViewById(R.id.ivcustomtime);
		ivimageuser = (SelectableRoundedImageView) findViewById(R.id.ivimageuser);
		ivimageuser.setScaleType(ScaleType.CENTER_CROP);
		ivsaveuserdetial = (ImageView) findViewById(R.id.ivsaveuserdetial);
		etname = (EditText) findViewById(R.id.etname);
		etphone = (EditText) findViewById(R.id.etphone);
		tvgender = (TypefaceTextView) findViewById(R.id.tvgender);
		tvscreen = (TypefaceTextView) findViewById(R.id.tvscreen);
		checkVibrate = (CheckBox) findViewById(R.id.checkvibrate);
		// Vibrates for 500 ms as a preview when the box is checked; unchecking does nothing, and
		// the saved value is read from isChecked only at save time.
		checkVibrate.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					Vibrator v = (Vibrator) context
							.getSystemService(Context.VIBRATOR_SERVICE);
					v.vibrate(500);
				}
			}
		});
		AISCommon common = new AISCommon(this);
		size = common.getScreenSizeInPixels();
		// This local size shadows the field array for the rest of the method; the field was
		// already assigned just above. The next id is the last row's userId plus one, for example
		// last row 7 gives 8, and an empty table gives 1.
		int size = db.getUserDetail().size();
		if (size == 0) {
			id = 1;
		} else {
			id = (int) db.getUserDetail().get(size - 1).getuserId() + 1;
		}
		Log.e("ID", id + "");
		ivcontact.setOnClickListener(this);
		ivcustomtime.setOnClickListener(this);
		ivimageuser.setOnClickListener(this);
		ivsaveuserdetial.setOnClickListener(this);
		tvgender.setOnClickListener(this);
		tvscreen.setOnClickListener(this);
		buttonSec5.setOnClickListener(this);
		buttonSec10.setOnClickListener(this);
		buttonSec30.setOnClickListener(this);
		buttonMin1.setOnClickListener(this);
		buttonMin5.setOnClickListener(this);
		buttonMin10.setOnClickListener(this);
		buttonMin30.setOnClickListener(this);
		buttonHr1.setOnClickListener(this);
		if (AdApplication.name != null && AdApplication.contact != null
				&& AdApplication.img != null) {
			etname.setText(AdApplication.name);
			etphone.setText(AdApplication.contact);
			encodedImage = AdApplication.img;
			bm = ImageLoader.getInstance().loadImageSync(
					"file://" + encodedImage);
			ivimageuser.setImageBitmap(bm);
			image = true;
			AdApplication.name = null;
			AdApplication.contact = null;
			AdApplication.img = null;
		}
		Typeface tf = Typeface.createFromAsset(getAssets(), "seguisym_1.ttf");
		etname.setTypeface(tf);
		etphone.setTypeface(tf);
		Typeface tvf = Typeface
				.createFromAsset(getAssets(), "seguisym_1.ttf");
		labelSec5.setTypeface(tvf);
		labelSec10.setTypeface(tvf);
		labelSec30.setTypeface(tvf);
		labelMin1.setTypeface(tvf);
		labelMin5.setTypeface(tvf);
		labelMin10.setTypeface(tvf);
		labelMin30.setTypeface(tvf);
		labelHr1.setTypeface(tvf);
		app.loadInterstitial(this);
	}

	/**
	 * Puts a banner into adLayout and ignores the load result. It is called from onResume, so each
	 * return to the foreground requests the banner again.
	 */
	void loadAd() {
		LinearLayout adLayout = (LinearLayout) findViewById(com.jalbevia.aispromotion.R.id.adLayout);
		app.setAdToLayout(adLayout, this);
		app.setOnAdLoadedListener(new AdLoadedListener() {
			@Override
			public void onAdLoaded(boolean isAdLoaded) {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadAd();
	}

	/**
	 * Single dispatcher for every clickable view. Each preset case turns the previous label white,
	 * paints its own label red, records both, then sets time in seconds and shows it.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivimageuser:
			getimagedialog();
			break;
		case R.id.ivcontact:
			Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
					Contacts.CONTENT_URI);
			startActivityForResult(contactPickerIntent, PICK_CONTACT);
			break;
		case R.id.btnsec5:
			// The identity check skips the repaint when the same preset is tapped twice; time and
			// the text are still reset.
			if (vbtn != buttonSec5) {
				if (vtext != null) {
					vtext.setTextColor(Color.WHITE);
				}
				labelSec5.setTextColor(Color.parseColor("#ff0000"));
				vtext = labelSec5;
				vbtn = buttonSec5;
			}
			time = 5;
			tvcustometimeshow.setText(time + " "
					+ getResources().getString(R.string.sec));
			timeset = true;
			break;
		case R.id.btnsec10:
			if (vbtn != buttonSec10) {
				if (vtext != null) {
					vtext.setTextColor(Color.WHITE);
				}
				labelSec10.setTextColor(Color.parseColor("#ff0000"));
				vtext = labelSec10;
				vbtn = buttonSec10;
			}
			time = 10;
			tvcustometimeshow.setText(time + " "
					+ getResources().getString(R.string.sec));
			timeset = true;
			break;
		case R.id.btnsec30:
			if (vbtn != buttonSec30) {
				if (vtext != null) {
					vtext.setTextColor(Color.WHITE);
				}
				labelSec30.setTextColor(Color.parseColor("#ff0000"));
				vtext = labelSec30;
				vbtn = buttonSec30;
			}
			time = 30;
			tvcustometimeshow.setText(time + " sec");
			timeset = true;
			break;
		case R.id.btnmin1:
			if (vbtn != buttonMin1) {
				if (vtext != null) {
					vtext.setTextColor(Color.WHITE);
				}
				labelMin1.setTextColor(Color.parseColor("#ff0000"));
				vtext = labelMin1;
				vbtn = buttonMin1;
			}
			time = 60;
			// 60 / 60 gives 1, shown with the R.string.min text.
			tvcustometimeshow.setText((time / 60) + " "
					+ getResources().getString(R.string.min));
			timeset = true;
			break;
		case R.id.btnmin5:
			if (vbtn != buttonMin5) {
				if (vtext != null) {
					vtext.setTextColor(Color.WHITE);
				}
				labelMin5.setTextColor(Color.parseColor("#ff0000"));
				vtext = labelMin5;
				vbtn = buttonMin5;
			}
			time = 300;
			tvcustometimeshow.setText((time / 60) + " "
					+ getResources().getString(R.string.min));
			timeset = true;
			break;
		case R.id.btnmin10:
			if (vbtn != buttonMin10) {
				if (vtext != null) {
					vtext.setTextColor(Color.WHITE);
				}
				labelMin10.setTextColor(Color.parseColor("#ff0000"));
				vtext = labelMin10;
				vbtn = buttonMin10;
			}
			time = 600;
			tvcustometimeshow.setText((time / 60) + " "
					+ getResources().getString(R.string.min));
			timeset = true;
			break;
		case R.id.btnmin30:
			if (vbtn != buttonMin30) {
				if (vtext != null) {
					vtext.setTextColor(Color.WHITE);
				}
				labelMin30.setTextColor(Color.parseColor("#ff0000"));
				vtext = labelMin30;
				vbtn = buttonMin30;
			}
			time = (60 * 30);
			tvcustometimeshow.setText((time / 60) + " "
					+ getResources().getString(R.string.min));
			timeset = true;
			break;
		case R.id.btnhr1:
			if (vbtn != buttonHr1) {
				if (vtext != null) {
					vtext.setTextColor(Color.WHITE);
				}
				labelHr1.setTextColor(Color.parseColor("#ff0000"));
				vtext = labelHr1;
				vbtn = buttonHr1;
			}
			time = (60 * 60);
			// 3600 / 3600 gives 1, shown as "1 : 00" followed by the hour string.
			tvcustometimeshow.setText((time / 3600) + " : 00 "
					+ getResources().getString(R.string.hour));
			timeset = true;
			break;
		case R.id.ivcustomtime:
			// The current time is captured when the picker opens, so the delay is measured from
			// that moment, not from when the user confirms.
			final Calendar mcurrentTime = Calendar.getInstance();
			int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
			int minute = mcurrentTime.get(Calendar.MINUTE);
			Log.e("Hour n Minute", hour + ":" + minute);
			TimePickerDialog mTimePicker;
			mTimePicker = new TimePickerDialog(this,
					new TimePickerDialog.OnTimeSetListener() {

						@Override
						public void onTimeSet(TimePicker timePicker,
								int selectedHour, int selectedMinute) {
							Log.e("HourseOfDay", selectedHour + "");
							Log.e("Minute", selectedMinute + "");
							Log.e("CurrentHourOfDay",
									mcurrentTime.get(Calendar.HOUR_OF_DAY) + "");
							Log.e("CurrentMinute",
									mcurrentTime.get(Calendar.MINUTE) + "");
							// Delay in seconds to the next occurrence of the chosen clock time. A
							// later hour uses the difference directly: now 10:40, chosen 12:15,
							// gives 2*3600 - 25*60 = 5700. The same hour with a later minute gives
							// 10:40 to 10:50 = 600. An earlier hour with a later minute wraps by
							// 24 hours: 10:40 to 8:50 gives 22*3600 + 600 = 79800. Any other case
							// also wraps: 10:40 to 10:30 gives 85800, and exactly 10:40 gives
							// 86400.
							if (selectedHour > mcurrentTime
									.get(Calendar.HOUR_OF_DAY)) {
								time = (selectedHour - mcurrentTime
										.get(Calendar.HOUR_OF_DAY))
										* 3600
										+ (selectedMinute - mcurrentTime
												.get(Calendar.MINUTE)) * 60;
							} else if (selectedMinute > mcurrentTime
									.get(Calendar.MINUTE)) {
								if (selectedHour == mcurrentTime
										.get(Calendar.HOUR_OF_DAY))
									time = (selectedHour - mcurrentTime
											.get(Calendar.HOUR_OF_DAY))
											* 3600
											+ (selectedMinute - mcurrentTime
													.get(Calendar.MINUTE)) * 60;
								else
									time = ((selectedHour - mcurrentTime
											.get(Calendar.HOUR_OF_DAY)) + 24)
											* 3600
											+ (selectedMinute - mcurrentTime
													.get(Calendar.MINUTE)) * 60;
							} else {
								time = ((selectedHour - mcurrentTime
										.get(Calendar.HOUR_OF_DAY)) + 24)
										* 3600
										+ (selectedMinute - mcurrentTime
												.get(Calendar.MINUTE)) * 60;
							}
							// A custom time deselects any preset and clears vbtn and vtext, so any
							// preset tap afterwards repaints.
							if (vtext != null) {
								vtext.setTextColor(Color.WHITE);
							}
							vbtn = null;
							vtext = null;
							// The text follows the same branches. 5700 shows "1 : 35". The
							// same-hour and earlier-hour-with-later-minute cases print the raw
							// hour and minute differences, such as "0 : 10" or "22 : 10". The last
							// branch is derived from time, so 85800 shows "23 : 50".
							if (selectedHour > mcurrentTime
									.get(Calendar.HOUR_OF_DAY)) {
								tvcustometimeshow.setText(time / 3600
										+ " : "
										+ time % 3600 / 60
										+ " "
										+ getResources().getString(
												R.string.min));
							} else if (selectedMinute > mcurrentTime
									.get(Calendar.MINUTE)) {
								if (selectedHour == mcurrentTime
										.get(Calendar.HOUR_OF_DAY))
									tvcustometimeshow.setText((selectedHour - mcurrentTime
											.get(Calendar.HOUR_OF_DAY))
											+ " : "
											+ (selectedMinute - mcurrentTime
													.get(Calendar.MINUTE))
											+ " "
											+ getResources().getString(
													R.string.hour));
								else
									tvcustometimeshow.setText(((selectedHour - mcurrentTime
											.get(Calendar.HOUR_OF_DAY)) + 24)
											+ " : "
											+ (selectedMinute - mcurrentTime
													.get(Calendar.MINUTE))
											+ " "
											+ getResources().getString(
													R.string.hour));
							} else {
								tvcustometimeshow.setText(time / 3600
										+ " : "
										+ time % 3600 / 60
										+ " "
										+ getResources().getString(
												R.string.hour));
							}
							Log.e("Time", "In Seconds : " + time + "\n Hour : "
									+ (time / 60.f));

						}
					}, hour, minute, true);
			mTimePicker.setTitle(getResources().getString(R.string.time));
			mTimePicker.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {

				}
			});
			mTimePicker.show();
			break;
		case R.id.tvgender:
			voicedialog();
			break;
		case R.id.tvscreen:
			screendialog();
			break;
		case R.id.ivsaveuserdetial:
			// Captures the checkbox state now so the background task stores what was checked at
			// the moment of saving.
			if (checkVibrate.isChecked()) {
				vibrate = 1;
			} else {
				vibrate = 0;
			}
			// Each check runs on its own, so every missing field is flagged in one click. datanull
			// is reset when any check fails, so the next attempt starts clean.
			if (etname.getText().toString().equals("")) {
				datanull = true;
				etname.setError(getResources().getString(R.string.correctdetail));
				Log.e("ETNAME", "NULL");
			}
			if (etphone.getText().toString().equals("")) {
				datanull = true;
				etphone.setError(getResources().getString(R.string.correctdetail));
				Log.e("ETPHONE", "NULL");
			}
			if (!image) {
				datanull = true;
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.addimage),
						Toast.LENGTH_SHORT).show();
				Log.e("Image", "NULL");
			}
			if (!datanull) {
				adddata();
			} else {
				datanull = false;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Runs the save and scheduling off the main thread.
	 */
	public void adddata() {
		new savetointernal().execute();
	}

	/**
	 * Tapping a row calls performClick on its radio, so both routes share one listener. That
	 * listener stores voice and voiceid, unchecks the other radio and closes the dialog. r1 and r2
	 * are fields shared with screendialog, and each dialog rebinds them.
	 */
	public void voicedialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.activity_voice);
		LinearLayout laynormal = (LinearLayout) dialog
				.findViewById(R.id.laynormal);
		LinearLayout layanimated = (LinearLayout) dialog
				.findViewById(R.id.layanimated);
		r1 = (RadioButton) dialog.findViewById(R.id.radioButton1);
		r2 = (RadioButton) dialog.findViewById(R.id.radioButton2);
		if (voiceid == 1) {
			r1.setChecked(true);
		} else if (voiceid == 2) {
			r2.setChecked(true);
		}
		laynormal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				voice = 0;
				r1.performClick();
			}
		});
		layanimated.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				voice = 1;
				r2.performClick();
			}
		});
		r1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				voice = 0;
				voiceid = 1;
				r2.setChecked(false);
				 dialog.cancel();
			}
		});
		r2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				voice = 1;
				voiceid = 2;
				r1.setChecked(false);
				 dialog.cancel();
			}
		});
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		// Three quarters of the screen width, for example 1080 px gives 810 px.
		lp.width = ((size[0] - (size[0] / 4)));
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		dialog.show();
		// The transparent background and the size are applied to the dialog window after show().
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().setAttributes(lp);
	}

	/**
	 * Offers gallery or camera. A touch on the outer layout cancels the dialog, and returning
	 * false leaves that touch unconsumed.
	 */
	public void getimagedialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_image_new);
		TextView tvaddphoto = (TextView) dialog.findViewById(R.id.tvaddphoto);
		TextView tvphoto = (TextView) dialog.findViewById(R.id.tvphoto);
		TextView tvchoosegallery = (TextView) dialog
				.findViewById(R.id.tvchoosegallery);
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"SFToontimeBlotch_0.ttf");
		tvaddphoto.setTypeface(tf);
		Typeface tfsub = Typeface
				.createFromAsset(getAssets(), "seguisym_1.ttf");
		tvphoto.setTypeface(tfsub);
		tvchoosegallery.setTypeface(tfsub);
		LinearLayout main = (LinearLayout) dialog
				.findViewById(R.id.ll_alt_layout);
		main.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dialog.cancel();
				return false;
			}
		});
		LinearLayout laytakephoto = (LinearLayout) dialog
				.findViewById(R.id.tvPhoto);
		LinearLayout layopecamera = (LinearLayout) dialog
				.findViewById(R.id.tvGallaery);
		ImageView imgback = (ImageView) dialog.findViewById(R.id.ivback);
		layopecamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent galleryIntent = new Intent(Intent.ACTION_PICK);
				galleryIntent.setType("image/*");
				startActivityForResult(galleryIntent, GALLERY_PICK);
				dialog.cancel();
			}
		});
		laytakephoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes to a fixed temp file; with no external storage the intent is
				// not started, but the dialog still closes.
				Uri photo = getTempUri();
				if (photo != null) {
					intent.putExtra(MediaStore.EXTRA_OUTPUT, photo);
					startActivityForResult(intent, CAMERA_PICK);
				}
				dialog.cancel();
			}
		});
		imgback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = (size[0]);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		dialog.show();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().setAttributes(lp);
	}

	/**
	 * Works like voicedialog with three options; screen and screenid always receive the same 1 to
	 * 3 value.
	 */
	public void screendialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.activity_screen);
		r1 = (RadioButton) dialog.findViewById(R.id.radioButton1);
		r2 = (RadioButton) dialog.findViewById(R.id.radioButton2);
		r3 = (RadioButton) dialog.findViewById(R.id.radioButton3);
		if (screenid == 1) {
			r1.setChecked(true);
		} else if (screenid == 2) {
			r2.setChecked(true);
		} else if (screenid == 3) {
			r3.setChecked(true);
		}
		LinearLayout layscreen1 = (LinearLayout) dialog
				.findViewById(R.id.layscreen1);
		LinearLayout layscreen2 = (LinearLayout) dialog
				.findViewById(R.id.layscreen2);
		LinearLayout layscreen3 = (LinearLayout) dialog
				.findViewById(R.id.layscreen3);
		layscreen1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				r1.performClick();
			}
		});
		layscreen2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				r2.performClick();
			}
		});
		layscreen3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				r3.performClick();
			}
		});
		r1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				screen = 1;
				screenid = 1;
				r2.setChecked(false);
				r3.setChecked(false);
				dialog.cancel();
			}
		});
		r2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				screen = 2;
				screenid = 2;
				r1.setChecked(false);
				r3.setChecked(false);
				dialog.cancel();
			}
		});
		r3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				screen = 3;
				screenid = 3;
				r2.setChecked(false);
				r1.setChecked(false);
				dialog.cancel();
			}
		});
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = ((size[0] - (size[0] / 4)));
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		dialog.show();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().setAttributes(lp);
	}
	/**
	 * super is not called, so Back does not close the activity here; it shows a dialog through
	 * Constants with the attention title, the alert message, yes and no labels and a true flag.
	 */
	public void onBackPressed() {
		Constants.showSimpleMessgeDialog(context, getResources().getString(R.string.attention), getResources().getString(R.string.AlertMessage), getResources().getString(R.string.yes), getResources().getString(R.string.no), true);
	};

	/**
	 * Only RESULT_OK is handled; a cancelled picker leaves every field unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Reads the picked contact's _ID and HAS_PHONE_NUMBER. Only a contact whose value is
			// "1" fills the form, using the first phone row whose CONTACT_ID matches.
			if (requestCode == PICK_CONTACT) {
				Uri contactData = data.getData();
				Cursor c = managedQuery(contactData, null, null, null, null);
				if (c.moveToFirst()) {
					String idcnt = c.getString(c
							.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
					String hasphone = c
							.getString(c
									.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
					if (hasphone.equalsIgnoreCase("1")) {
						Cursor phones = getContentResolver()
								.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
										null,
										ContactsContract.CommonDataKinds.Phone.CONTACT_ID
												+ " = ?", new String[] { idcnt }, null);
						phones.moveToFirst();
						String cNumber = phones
								.getString(phones
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						phones.close();
						String nameContact = c
								.getString(c
										.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
						String imagepath = c
								.getString(c
										.getColumnIndexOrThrow(ContactsContract.Contacts.PHOTO_URI));
						// With a photo URI the stream is decoded. Without one, the default
						// drawable is shown but image is set false and bm null, so save still asks
						// for a photo.
						try {
							if (imagepath != null) {
								InputStream is = getContentResolver()
										.openInputStream(Uri.parse(imagepath));
								if (is != null) {
									bm = BitmapFactory.decodeStream(is);
									is.close();
								}
							} else {
								bm = BitmapFactory.decodeResource(getResources(),
										R.drawable.user_photo);
								ivimageuser.setImageBitmap(bm);
								image = false;
								bm = null;
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
						// image becomes true only when a bitmap was decoded; a failed decode
						// leaves the flag as it was.
						if (bm != null) {
							ivimageuser.setImageBitmap(bm);
							image = true;
						}
						etname.setText(nameContact);
						etphone.setText(cNumber);
					}
				}
			} else if (requestCode == GALLERY_PICK) {
				// The gallery URI is loaded synchronously with options; a null result keeps the
				// previous photo.
				imageUri = data.getData().toString();
				bm = ImageLoader.getInstance().loadImageSync(imageUri, options);
				if (bm != null) {
					ivimageuser.setImageBitmap(bm);
					image = true;
				}
			} else if (requestCode == CAMERA_PICK) {
				// Reads the same temp path that was passed as EXTRA_OUTPUT. Because that path is
				// reused for every capture, its entries are removed from the memory and disk
				// caches after loading, so the next capture is not served from cache.
				imageUri = getTempUri().toString();
				bm = ImageLoader.getInstance().loadImageSync(imageUri, options);
				if (bm != null) {
					ivimageuser.setImageBitmap(bm);
					image = true;
				}
				MemoryCacheUtils.removeFromCache(imageUri, ImageLoader
						.getInstance().getMemoryCache());
				DiskCacheUtils.removeFromCache(imageUri, ImageLoader
						.getInstance().getDiscCache());
			}
		}
	}

	/**
	 * Writes a PNG with a timestamped name into the app-private imageDir, so each save makes a new
	 * file; the absolute path becomes the image value in the database. Exceptions are only
	 * printed, and the path is returned either way.
	 */
	private String saveToInternalSorage(Bitmap bitmapImage) {
		ContextWrapper cw = new ContextWrapper(getApplicationContext());
		File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
		File mypath = new File(directory, "fackcall-"
				+ System.currentTimeMillis() + ".png");
		try (FileOutputStream fos = new FileOutputStream(mypath)) {
			bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("Path: ", mypath.getAbsolutePath());
		return mypath.getAbsolutePath();
	}

	// null when there is no storage for the photo
	private Uri getTempUri() {
		File file = getTempFile();
		return file == null ? null : Uri.fromFile(file);
	}

	/**
	 * Uses a fixed name in the external storage root. createNewFile returns false when the file
	 * already exists, and the file is then reused. An I/O error shows a toast but still returns
	 * the file; null is returned only when storage is not mounted.
	 */
	private File getTempFile() {
		if (isSDCARDMounted()) {
			File f = new File(Environment.getExternalStorageDirectory(),
					"temp_abc.png");
			try {
				if (f.createNewFile()) {
					Log.e("MainActivity", "File created succesfully...");
				}
			} catch (IOException e) {
				Toast.makeText(this, "File I/O issue occured",
						Toast.LENGTH_LONG).show();
			}
			return f;
		} else {
			Toast.makeText(this, "SD card not found...",
					Toast.LENGTH_SHORT).show();
			return null;
		}
	}

	/**
	 * True only for MEDIA_MOUNTED, so read-only media counts as unavailable.
	 */
	private boolean isSDCARDMounted() {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED))
			return true;
		return false;
	}

	/**
	 * Shows a progress dialog on the UI thread, saves and schedules in doInBackground, then
	 * dismisses the dialog and finishes in onPostExecute.
	 */
	public class savetointernal extends AsyncTask<Void, Void, Void> {
		ProgressDialog progressbardialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressbardialog = ProgressDialog.show(context,
					context.getResources()
							.getString(R.string.attention), context
							.getResources().getString(R.string.PlzWait));
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Replaces encodedImage, including any handed-in path, with the path of the newly
			// saved PNG.
			encodedImage = saveToInternalSorage(bm);
			db.insertContact("UserDetail", etname.getText().toString(),
					etphone.getText().toString(), encodedImage, "No Record",
					voice, time, 0L, vibrate, screen);
			Context context = getApplicationContext();
			Intent alarmIntent = new Intent(context,
					AlarmManagerBroadcastReceiver.class);
			// Reads back the last row's userId and treats it as the row just inserted. It is used
			// both as an extra and as the PendingIntent request code, so each saved call gets its
			// own pending intent instead of FLAG_UPDATE_CURRENT overwriting the extras of an
			// earlier one.
			int userid = (int) db.getUserDetail()
					.get(db.getUserDetail().size() - 1).getuserId();
			Log.e("UserId : ", "" + userid);
			alarmIntent.putExtra("id", userid);
			alarmIntent.putExtra("voice", voice);
			alarmIntent.putExtra("vibrate", vibrate);
			alarmIntent.putExtra("screen", screen);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
					userid, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			// ELAPSED_REALTIME_WAKEUP counts from boot, so changing the wall clock does not shift
			// it, and it wakes the device; time 300 fires 300000 ms later.
			manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
					SystemClock.elapsedRealtime() + (time * 1000),
					pendingIntent);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (progressbardialog.isShowing()) {
				progressbardialog.dismiss();
			}
			// Sets the static notify flag on SavedCallActivity before this activity finishes.
			SavedCallActivity.notify = true;
			finish();
		}
	}
}
