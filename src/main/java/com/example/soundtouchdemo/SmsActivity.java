/*
 * Builds an Android screen where the user sets up a scheduled message notification. The user gives
 * a sender name and phone (typed or taken from a contact), a photo (from the contact, the gallery
 * or the camera), a delay (a preset button or a time picker) and one or more message lines.
 * Pressing save checks these inputs, then a background task writes the photo to app-private
 * storage, stores the messages and a contact row in DBHelper under the shared id, and sets an
 * alarm. After the delay the alarm delivers a notification carrying the first stored message. The
 * fields id, time, bm, image and chatHistory are filled by the click and result handlers and read
 * by the save task.
 */
package com.example.soundtouchdemo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.ais.application.AdApplication;
import com.arthisoftlib.AISCommon;
import com.calmezo.adapter.ChatAdapter;
import com.calmezo.adapter.ChatMessage;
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
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SmsActivity extends JalbeviaActivityCustom implements
		View.OnClickListener {

	/**
	 * Request codes for startActivityForResult; onActivityResult tells the contact, gallery and
	 * camera results apart by these three distinct values.
	 */
	private int PICK_CONTACT = 123;
	private int GALLERY_PICK = 1, CAMERA_PICK = 2;

	ImageView ivcontact, ivaddmsg, ivsaveusermsg, ivcustomtime;
	SelectableRoundedImageView ivimageuser;
	EditText etname, etphone, etmsg;
	ListView listUsertext;
	TextView tvcustometimeshow;

	AdApplication app;
	JalbeviaActivityCustom context;

	int id;

	Bitmap bm;
	String imageUri, encodedImage;

	int[] size;

	ImageView buttonSec5, buttonSec10, buttonSec30, buttonMin1, buttonMin5,
			buttonMin10, buttonMin30, buttonHr1;

	int vibrate = 0, screen = 1;

	TextView labelSec5, labelSec10, labelSec30, labelMin1, labelMin5,
			labelMin10, labelMin30, labelHr1;

	View vbtn; // selected button
	TextView vtext; // lable of above selected button

	/**
	 * Delay in seconds before the notification fires. It starts at 5, matching the preset selected
	 * in onCreate, and the preset buttons and the time picker overwrite it.
	 */
	int time = 5;

	/**
	 * Texts of the messages added so far; this list, not the adapter, is what the save task writes
	 * to the database.
	 */
	ArrayList<String> chatHistory;
	ChatAdapter adapter;

	/**
	 * Running id for ChatMessage objects shown in the list, incremented once per added message.
	 */
	int msgid = 0;

	Toast toast = null;

	/**
	 * Image loading options for gallery and camera results; RGB_565 stores 2 bytes per pixel
	 * instead of 4 and IN_SAMPLE_POWER_OF_2 downsamples by powers of two, so large photos take
	 * less memory.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.showImageOnLoading(R.drawable.loading)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	DBHelper db;
	/**
	 * image turns true only once a photo bitmap is loaded and is required for saving; datanull
	 * collects validation failures during one save press.
	 */
	boolean image = false, datanull = false, timeset = true;

	int counter=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms);
		db = new DBHelper(this);
		context = this;
		this.app = (AdApplication) getApplication();
		this.size = new AISCommon(this).getScreenSizeInPixels();

		ivcontact = (ImageView) findViewById(R.id.ivcontact);
		ivaddmsg = (ImageView) findViewById(R.id.ivaddmsg);
		ivsaveusermsg = (ImageView) findViewById(R.id.ivsaveusermsg);
		ivcustomtime = (ImageView) findViewById(R.id.ivcustomtime);
		ivimageuser = (SelectableRoundedImageView) findViewById(R.id.ivimageuser);

		ivimageuser.setScaleType(ImageView.ScaleType.CENTER_CROP);

		etname = (EditText) findViewById(R.id.etname);
		etphone = (EditText) findViewById(R.id.etphone);
		etmsg = (EditText) findViewById(R.id.etmsg);

		listUsertext = (ListView) findViewById(R.id.listUsertext);

		// The new entry's id is one past the userId of the last stored message, or 1 when none
		// exist; for example, if the last row has userId 4 the id is 5. The same id keys the
		// messages, the contact row and both PendingIntents.
		int size = db.getAllMsg().size();

		if (size == 0) {

			this.id = 1;
		} else {
			this.id = (int) db.getAllMsg().get(size - 1).getuserId() + 1;
		}
		Log.e("ID", "" + id);

		tvcustometimeshow = (TextView) findViewById(R.id.tvcustometimeshow);

		buttonSec5 = (ImageView) findViewById(R.id.btnsec5);
		buttonSec10 = (ImageView) findViewById(R.id.btnsec10);
		buttonSec30 = (ImageView) findViewById(R.id.btnsec30);
		buttonMin1 = (ImageView) findViewById(R.id.btnmin1);
		buttonMin5 = (ImageView) findViewById(R.id.btnmin5);
		buttonMin10 = (ImageView) findViewById(R.id.btnmin10);
		buttonMin30 = (ImageView) findViewById(R.id.btnmin30);
		buttonHr1 = (ImageView) findViewById(R.id.btnhr1);

		// The 5-second preset starts out as the selected button, matching the initial value of
		// time.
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

		chatHistory = new ArrayList<String>();
		adapter = new ChatAdapter(this, new ArrayList<ChatMessage>());

		listUsertext.setAdapter(adapter);

		/* on click listener */
		ivcontact.setOnClickListener(this);
		ivaddmsg.setOnClickListener(this);
		ivsaveusermsg.setOnClickListener(this);
		ivcustomtime.setOnClickListener(this);
		ivimageuser.setOnClickListener(this);

		buttonSec5.setOnClickListener(this);
		buttonSec10.setOnClickListener(this);
		buttonSec30.setOnClickListener(this);
		buttonMin1.setOnClickListener(this);
		buttonMin5.setOnClickListener(this);
		buttonMin10.setOnClickListener(this);
		buttonMin30.setOnClickListener(this);
		buttonHr1.setOnClickListener(this);

		// The same asset font is loaded once and shared by all eight preset labels.
		Typeface tvf = Typeface.createFromAsset(getAssets(),
				"seguisym_1.ttf");
		labelSec5.setTypeface(tvf);
		labelSec10.setTypeface(tvf);
		labelSec30.setTypeface(tvf);
		labelMin1.setTypeface(tvf);
		labelMin5.setTypeface(tvf);
		labelMin10.setTypeface(tvf);
		labelMin30.setTypeface(tvf);
		labelHr1.setTypeface(tvf);

	}

	/**
	 * Places an ad in the layout's ad container; it runs from onResume, so it repeats each time
	 * the screen returns to the foreground.
	 */
	void loadAd() {
		LinearLayout adLayout = (LinearLayout) findViewById(com.jalbevia.aispromotion.R.id.adLayout);
		app.setAdToLayout(adLayout, this);
		app.setOnAdLoadedListener(new AdApplication.AdLoadedListener() {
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

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; the eight preset cases share one pattern that sets
		// the time in seconds and moves the red highlight.
		switch (v.getId()) {

		case R.id.ivimageuser:
			getimagedialog();

			break;

		case R.id.ivcontact:

			Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);

			startActivityForResult(intent, PICK_CONTACT);

			break;

		case R.id.btnsec5:

			// Recolors only when a different preset is chosen: the old label goes back to white
			// and this one turns red. vtext can be null after a custom time was picked, so the
			// reset is skipped then.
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
			tvcustometimeshow.setText(time + " "
					+ getResources().getString(R.string.sec));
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
			// The label shows minutes, so 60 seconds becomes "1" before the minute unit.
			tvcustometimeshow.setText(time / 60 + " "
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
			tvcustometimeshow.setText(time / 60 + " "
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
			tvcustometimeshow.setText(time / 60 + " "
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
			time = 1800;
			tvcustometimeshow.setText(time / 60 + " "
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
			time = 3600;
			tvcustometimeshow.setText(time / 3600 + " : 00"
					+ getResources().getString(R.string.hour));
			timeset = true;
			break;

		case R.id.ivcustomtime:

			// The picker opens at the current time, and the same Calendar is read again in the
			// callback as the starting point of the delay.
			final Calendar mcurrentTime = Calendar.getInstance();
			int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
			int minute = mcurrentTime.get(Calendar.MINUTE);
			Log.e("Hour n Minute", hour + ":" + minute);
			TimePickerDialog mTimePicker;
			mTimePicker = new TimePickerDialog(this,
					new TimePickerDialog.OnTimeSetListener() {

						@Override
						public void onTimeSet(TimePicker view, int hourOfDay,
								int minute) {

							// Computes seconds from now to the picked clock time, wrapping to the
							// next day if needed. For example, at 14:20 a pick of 16:05 gives
							// 2*3600 + (5-20)*60 = 6300; a pick of 14:30 gives 600; a pick of
							// 10:30 gives (10-14+24)*3600 + 10*60 = 72600; picking 14:20 itself
							// gives 24*3600 = 86400.
							if (hourOfDay > mcurrentTime
									.get(Calendar.HOUR_OF_DAY)) {
								time = ((hourOfDay - mcurrentTime
										.get(Calendar.HOUR_OF_DAY)) * 3600)
										+ ((minute - mcurrentTime
												.get(Calendar.MINUTE)) * 60);

							} else {
								if (minute > mcurrentTime.get(Calendar.MINUTE)) {

									if (hourOfDay == mcurrentTime
											.get(Calendar.HOUR_OF_DAY)) {
										time = ((hourOfDay - mcurrentTime
												.get(Calendar.HOUR_OF_DAY)) * 3600)
												+ ((minute - mcurrentTime
														.get(Calendar.MINUTE)) * 60);
									} else {
										time = ((hourOfDay
												- mcurrentTime
														.get(Calendar.HOUR_OF_DAY) + 24) * 3600)
												+ ((minute - mcurrentTime
														.get(Calendar.MINUTE)) * 60);
									}

								} else {
									time = ((hourOfDay
											- mcurrentTime
													.get(Calendar.HOUR_OF_DAY) + 24) * 3600)
											+ ((minute - mcurrentTime
													.get(Calendar.MINUTE)) * 60);
								}

							}

							// A custom time clears the preset selection, so the next preset press
							// always counts as a change and highlights its label.
							if (vtext != null) {

								vtext.setTextColor(Color.WHITE);

							}

							vbtn = null;
							vtext = null;

							// Writes the delay as hours and minutes; with time 6300 the first
							// branch shows 6300/3600 = 1 and 6300%3600/60 = 45.
							if (hourOfDay > mcurrentTime
									.get(Calendar.HOUR_OF_DAY)) {

								tvcustometimeshow.setText(time / 3600 + " : "
										+ time % 3600 / 60 + " "
										+ getResources().getString(R.string.min));
							} else {
								if (minute > mcurrentTime.get(Calendar.MINUTE)) {
									if (hourOfDay == mcurrentTime
											.get(Calendar.HOUR_OF_DAY)) {
										tvcustometimeshow.setText((hourOfDay - mcurrentTime
												.get(Calendar.HOUR_OF_DAY))
												+ " : "
												+ (minute - mcurrentTime
														.get(Calendar.MINUTE))
												+ " "
												+ getResources().getString(R.string.hour));
									} else {
										tvcustometimeshow.setText((hourOfDay - mcurrentTime
												.get(Calendar.HOUR_OF_DAY) + 24)
												+ " : "
												+ (minute - mcurrentTime
														.get(Calendar.MINUTE))
												+ " "
												+ getResources().getString(R.string.hour));
									}
								} else {
									tvcustometimeshow.setText(time / 3600 + " : "
											+ time % 3600 / 60 + " "
											+ getResources().getString(R.string.hour));
								}
							}

							Log.e("Time", "In Seconds : " + time + "\n Hour : "
									+ time / 60.0f);
						}
					}, hour, minute, true);
			mTimePicker.setTitle(getResources().getString(R.string.time));
			mTimePicker.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {

				}
			});
			mTimePicker.show();
			break;

		case R.id.ivaddmsg:

			// Blank input is ignored; otherwise the text is shown as the user's own bubble with
			// the current date and time, then kept in chatHistory and the input is cleared.
			if (!TextUtils.isEmpty(etmsg.getText().toString())) {

				ChatMessage msg = new ChatMessage();
				msg.setId(msgid++);

				msg.setMe(true);
				msg.setMessage(etmsg.getText().toString());
				msg.setDate(DateFormat.getDateTimeInstance()
						.format(new Date()));
				msg.setisImage(false);

				displayMessage(msg);

				chatHistory.add(etmsg.getText().toString());
				etmsg.setText("");

				counter++;
				
				
			}

			break;

		case R.id.ivsaveusermsg:
			// Every check runs even after one fails, so all missing inputs get flagged in a single
			// press.
			if (etname.getText().toString().equals("")) {
				datanull=true;
				etname.setError(getResources().getString(R.string.correctdetail));
				Log.e("ETNAME", "NULL");
			}
			if (etphone.getText().toString().equals("")) {
				datanull=true;
				etphone.setError(getResources().getString(R.string.correctdetail));
				Log.e("ETPHONE", "NULL");
			}
			if (!image) {
				datanull=true;
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.addimage), Toast.LENGTH_SHORT)
				.show();
				Log.e("Image", "NULL");
			}
			if (!timeset) {
				datanull=true;
				 Log.e("Timer", "Not Set");
			}
			if (chatHistory.size() == 0) {
				datanull=true;
				etmsg.setError(getResources().getString(R.string.addmsg));
				Log.e("ChatHidstory : ", "" + chatHistory.size());
			}
			// The flag is reset before leaving, so the next press validates from scratch; only
			// when every check passed does the save task start.
			if (datanull) {
				datanull=false;
				break;
			} else {
				adddata();

				break;
			}
		}
	}

	/**
	 * Saves the entry off the main thread while a progress dialog blocks the screen, then closes
	 * the activity once the work is done.
	 */
	public class savetointernal extends AsyncTask<Void, Void, Void> {
		ProgressDialog progressbardialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressbardialog = ProgressDialog.show(SmsActivity.this,
					getResources().getString(R.string.attention),
					getResources().getString(R.string.PlzWait));
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The photo must be written first, because its file path is stored in the contact row
			// inserted below.
			encodedImage = saveToInternalSorage(bm);
			for (int i = 0; i < chatHistory.size(); i++) {

				// Every message line goes under the same id, in the order the lines were added.
				db.insertMsg(id, chatHistory.get(i));

				Log.e("Msg Data", id + chatHistory.get(i));
			}
				
			db.insertContact("UserDetailSms", etname.getText().toString(),etphone.getText().toString(), encodedImage, "No Record", 0, time, 0L, 0, 0);

			// The notification text is the first message read back for this id, and it fires time
			// seconds from now.
			scheduleNotification(
					getNotification(db.getMsgchat(id).get(0)), time);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (progressbardialog.isShowing())
				progressbardialog.dismiss();
			// Runs on the main thread after doInBackground, so the dialog is dismissed before the
			// activity closes.
			finish();

		}

	}

	public void adddata() {

		new savetointernal().execute();
	}

	/**
	 * Shows a full-width bottom choice between camera and gallery; both choices start an activity
	 * for result and close the dialog.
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
		Typeface tfsub = Typeface.createFromAsset(getAssets(),
				"seguisym_1.ttf");
		tvphoto.setTypeface(tfsub);
		tvchoosegallery.setTypeface(tfsub);

		LinearLayout main = (LinearLayout) dialog
				.findViewById(R.id.ll_alt_layout);
		// Touching the outer layout cancels the dialog.
		main.setOnTouchListener(new View.OnTouchListener() {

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

				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes into the temp file's URI; without storage no file exists and
				// the camera is not started.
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

		// Copies the window's current attributes and widens them to the first value of the screen
		// size array; they are applied after show().
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = size[0];
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

			}
		});

		dialog.show();

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().setAttributes(lp);

	}

	// null when there is no storage for the photo
	private Uri getTempUri() {
		File file = getTempFile();
		return file == null ? null : Uri.fromFile(file);
	}

	/**
	 * Uses one fixed file in external storage root, so every capture overwrites the previous one.
	 * createNewFile returns false when the file already exists, and the File is returned in that
	 * case and also after an IOException.
	 */
	private File getTempFile() {
		File file = null;
		if (isSDCARDMounted()) {

			file = new File(Environment.getExternalStorageDirectory(),
					"temp_abc.png");
			try {
				if (file.createNewFile()) {
					Log.e("MainActivity",
							"File created succesfully...");
				}
			} catch (IOException e) {

				Toast.makeText(this, "File I/O issue occured",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, "SD card not found...", Toast.LENGTH_SHORT)
					.show();
		}
		return file;
	}

	private boolean isSDCARDMounted() {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED))
			return true;
		return false;
	}

	/**
	 * The id serves as both the extra and the request code, so PendingIntents of different entries
	 * stay separate; FLAG_UPDATE_CURRENT only refreshes extras for the same id. The delay is
	 * measured from boot time and can wake the device, e.g. time 300 fires 300000 ms from now; the
	 * largest picker value, 86400, gives 86400000 ms, which still fits an int.
	 */
	private void scheduleNotification(Notification notification, int time) {
		/* Set Alarm */
		Intent notificationIntent = new Intent(SmsActivity.this,
				AlarmManagerBroadcastReceiverSms.class);
		notificationIntent.putExtra(
				AlarmManagerBroadcastReceiverSms.NOTIFICATION_ID, id);
		notificationIntent.putExtra(
				AlarmManagerBroadcastReceiverSms.NOTIFICATION, notification);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				SmsActivity.this, id, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + (time * 1000), pendingIntent);
	}

	@SuppressLint("NewApi")
	private Notification getNotification(String content) {

		// For Starting App Using Notification
		Intent intent = new Intent(SmsActivity.this, ChatActivity.class);
		intent.putExtra("id", id);
		PendingIntent pIntent = PendingIntent.getActivity(
				SmsActivity.this, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Notification.Builder builder = new Notification.Builder(this);

		builder.setContentTitle(etname.getText().toString());
		builder.setContentText(content);
		builder.setSound(RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		builder.setContentIntent(pIntent);
		builder.setAutoCancel(true);

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			builder.setColor(Color.parseColor("#c9b579"));
			builder.setSmallIcon(R.drawable.sms_icon_marsh);
		} else  {
			builder.setSmallIcon(R.drawable.sms_icon);
		}

		return builder.build();
	}

	/**
	 * Adds the bubble, refreshes the list and scrolls so the newest message is visible.
	 */
	public void displayMessage(ChatMessage message) {
		adapter.add(message);
		adapter.notifyDataSetChanged();
		scroll();
	}

	private void scroll() {
		listUsertext.setSelection(listUsertext.getCount() - 1);
	}

	@Override
	public void onBackPressed() {
		Constants.showSimpleMessgeDialog(context,
				getResources().getString(R.string.attention),
				getResources().getString(R.string.AlertMessage),
				getResources().getString(R.string.yes),
				getResources().getString(R.string.no), true);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {

			if (requestCode == PICK_CONTACT) {

				// Any result other than RESULT_OK, including a cancelled picker, is ignored
				// entirely.
				Uri contactData = data.getData();

				Cursor c = managedQuery(contactData, null, null, null, null);
				if (c.moveToFirst()) {

					// This local id is the contact's row id and shadows the entry id field; it
					// only filters the phone query.
					String id = c.getString(c
							.getColumnIndexOrThrow(ContactsContract.Contacts._ID));

					String hasPhone = c
							.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

					// Name, number and photo are filled in only for contacts that have a phone
					// number; the first phone row found is used.
					if (hasPhone.equalsIgnoreCase("1")) {
						Cursor phones = getContentResolver().query(
								ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								null,
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID
										+ " = " + id, null, null);

						phones.moveToFirst();
						String cNumber = phones
								.getString(phones
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						phones.close();

						String nameContact = c.getString(c
								.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));

						String imagepath = c
								.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.PHOTO_URI));

						try {
							if (imagepath != null) {
								InputStream is = getContentResolver()
										.openInputStream(
												Uri.parse(imagepath));
								if (is != null) {
									bm = BitmapFactory.decodeStream(is);
									is.close();

								}
							} else {
								// A contact without a photo shows the default picture, but bm is
								// cleared and image stays false, so saving still asks for a photo.
								bm = BitmapFactory.decodeResource(
										getResources(), R.drawable.user_photo);
								ivimageuser.setImageBitmap(bm);
								image = false;
								bm = null;

							}

						} catch (IOException e) {

							e.printStackTrace();
						}

						if (bm != null) {
							ivimageuser.setImageBitmap(bm);
							image = true;
						}

						etname.setText(nameContact);
						etphone.setText(cNumber);
					}
				}
			} else if (requestCode == GALLERY_PICK) {

				// The bitmap is decoded synchronously on the main thread with the reduced-memory
				// options.
				imageUri = data.getData().toString();

				bm = ImageLoader.getInstance().loadImageSync(imageUri, options);
				if (bm != null) {
					ivimageuser.setImageBitmap(bm);
					image = true;

				}
			} else if (requestCode == CAMERA_PICK) {

				// The camera wrote into the fixed temp file, so its URI is rebuilt here rather
				// than read from the result data.
				imageUri = getTempUri().toString();

				bm = ImageLoader.getInstance().loadImageSync(imageUri, options);

				if (bm != null) {
					ivimageuser.setImageBitmap(bm);
					image = true;

				}
				// Both cache entries for the temp URI are dropped because every capture reuses
				// that URI; otherwise the next capture would load the old cached image.
				MemoryCacheUtils.removeFromCache(imageUri, ImageLoader
						.getInstance().getMemoryCache());
				DiskCacheUtils.removeFromCache(imageUri, ImageLoader
						.getInstance().getDiscCache());

			}
		}

	}

	/**
	 * Writes the bitmap as PNG into the app-private imageDir under a name carrying the current
	 * millisecond time, so each save gets its own file. PNG is lossless, so the quality value of
	 * 100 has no effect. The path is returned even if writing failed.
	 */
	private String saveToInternalSorage(Bitmap bitmapImage) {
		ContextWrapper cw = new ContextWrapper(getApplicationContext());
		File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
		File mypath = new File(directory, "fackcall-"
				+ System.currentTimeMillis() + ".png");

		try (FileOutputStream fos = new FileOutputStream(mypath)) {
			// Use the compress method on the BitMap object to write image to
			// the OutputStream
			bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("Path: ", mypath.getAbsolutePath());
		return mypath.getAbsolutePath();
	}

}
