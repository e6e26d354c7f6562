/*
 * Splash screen. It shows the splash layout and asks the application object to load its promotion.
 * After 3000 ms on a background thread it starts HomeActivity and finishes itself, unless this
 * activity was destroyed meanwhile.
 */
package com.example.soundtouchdemo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ais.application.AdApplication;
import com.obnerix.christmasfakecall.R;

@SuppressLint({ "NewApi", "Override" })
public class MainActivity extends JalbeviaActivityCustom {
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitysplash);
		
		((AdApplication)getApplication()).loadAisPromotion(this);
		Thread background = new Thread() {
			public void run() {
				try {
					sleep(3000);
					Intent i = new Intent(MainActivity.this,
							HomeActivity.class);
					if (!isDestroyed()) {
						startActivity(i);
						finish();
					}
				} catch (Exception e) {
					Log.e("Got The Error", e.toString());
				}
			}
		};
		background.start();
	}
	
	// Back is ignored, so the splash cannot be left before the timer hands off.
	@Override
	public void onBackPressed() {
		
	}
	
}
