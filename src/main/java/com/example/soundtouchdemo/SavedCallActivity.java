/*
 * Saved-items screen: a grid backed by ImageAdapter shows either saved call entries or saved SMS
 * entries, switched by two tab buttons. The call flag records which list is showing. Each button
 * reloads only when its tab is not already active, and it recolours the tabs red for active and
 * white for inactive. On each resume the ad layout is rebound, and if the static notify flag is
 * set the active list is reloaded.
 */
package com.example.soundtouchdemo;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ais.application.AdApplication;
import com.calmezo.adapter.ImageAdapter;
import com.bribedor.backend.DBHelper;
import com.bribedor.backend.User;
import com.obnerix.christmasfakecall.R;

import java.util.ArrayList;

public class SavedCallActivity extends JalbeviaActivityCustom {

	/**
	 * True while the call list is shown, false for SMS; it starts true to match the addCallDetail
	 * call in onCreate.
	 */
	boolean call = true;
	JalbeviaActivityCustom context;
	Button button1, button2;
	AdApplication app;
	ImageAdapter adp;
	GridView gridDetail;
	ImageView ivback;
	ArrayList<User> user;
	DBHelper db;
	/**
	 * Static, so it can be set without an instance of this activity; onResume reloads the grid
	 * while it is true.
	 */
	public static boolean notify = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_callsa);

		context = this;
		db = new DBHelper(context);
		app = (AdApplication) getApplication();

		user = new ArrayList<User>();

		button1 = (Button) findViewById(R.id.button1);
		button2 = (Button) findViewById(R.id.button2);
		ivback = (ImageView) findViewById(R.id.ivback);
		Typeface tvf = Typeface.createFromAsset(getAssets(),
				"seguisym_1.ttf");
		TextView tvsavedgallery = (TextView) findViewById(R.id.tvsavedgallery);
		tvsavedgallery.setTypeface(tvf);
		Typeface tvfbtn = Typeface.createFromAsset(getAssets(),
				"seguisym_1.ttf");
		button1.setTypeface(tvfbtn);
		button2.setTypeface(tvfbtn);
		gridDetail = (GridView) findViewById(R.id.griddetail);
		// The column count comes from an integer resource. The adapter is filled with call entries
		// before it is attached, so the grid opens on the call tab.
		adp = new ImageAdapter(this, user, getResources().getInteger(
				R.integer.column));
		adp.addCallDetail();
		gridDetail.setAdapter(adp);
		
		
		button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Does nothing if the call tab is already active, so the same list is not
				// reloaded.
				if (!call) {
					button1.setTextColor(Color.parseColor("#ff0000"));
					button2.setTextColor(Color.WHITE);
					adp.addCallDetail();
					adp.notifyDataSetChanged();
					call = true;
				}
			}
		});

		// Returns false so the click listener above still runs after the zoom animation starts.
		button1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Animation anm;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					anm = AnimationUtils.loadAnimation(getApplicationContext(),
							R.anim.anim_zoomin);
					button1.startAnimation(anm);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					anm = AnimationUtils.loadAnimation(getApplicationContext(),
							R.anim.anim_zoomout);
					button1.startAnimation(anm);
				}
				return false;
			}
		});
		button2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Acts only when the call tab is active; the flag flips before the SMS entries are
				// loaded and the grid refreshed.
				if (call) {
					button2.setTextColor(Color.parseColor("#ff0000"));
					button1.setTextColor(Color.WHITE);
					call = false;
					adp.addsmsDetail();
					adp.notifyDataSetChanged();
				}
			}
		});

		button2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Animation anm;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					anm = AnimationUtils.loadAnimation(getApplicationContext(),
							R.anim.anim_zoomin);
					button2.startAnimation(anm);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					anm = AnimationUtils.loadAnimation(getApplicationContext(),
							R.anim.anim_zoomout);
					button2.startAnimation(anm);
				}
				return false;
			}
		});

		ivback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same as the system back key, since this activity's onBackPressed only defers to
				// the default.
				onBackPressed();

			}
		});
		ivback.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Animation anm;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					anm = AnimationUtils.loadAnimation(getApplicationContext(),
							R.anim.anim_zoomin);
					ivback.startAnimation(anm);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					anm = AnimationUtils.loadAnimation(getApplicationContext(),
							R.anim.anim_zoomout);
					ivback.startAnimation(anm);
				}
				return false;
			}
		});

	}

	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
	}
	
	/**
	 * Called on each resume; the loaded callback is left empty.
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
		// notify is not cleared here, so while it stays true every resume reloads whichever list
		// is active, chosen by the call flag.
		if (notify) {
			if (call) {
				adp.addCallDetail();
			} else {
				adp.addsmsDetail();
			}
			adp.notifyDataSetChanged();

		}
	}
}
