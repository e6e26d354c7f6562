/*
 * Shows a promotion alert picked at random from a list of Alert entries, styling the title,
 * message and two buttons from that entry's colors and texts. The instance a caller builds acts as
 * a holder: showDialog creates a second instance in temp, picks its pos and shows it. That
 * instance's onCreate then inflates the layout, wires the buttons and applies setupDialog(pos).
 * Every close path goes through dismissDialog, which first notifies the one static listener shared
 * by all instances, passing true for the back key and false for either button.
 */
package com.obnerix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbevia.aispromotion.R;

import java.util.ArrayList;
import java.util.Random;

public class AISAlertDialog2 extends Dialog {
	/**
	 * Static, so the listener set through setOnAlertBackPressedListener also serves the instances
	 * created by showDialog.
	 */
	private static OnAlertBackPressedListener onBackPressedListener; // Interface
	
	TextView alertTitle, alertDesc, alertOk, alertCancel;
	LinearLayout alertLayout;
	String storeUrl;
	ArrayList<Alert> alertList;
	int pos;
	AISAlertDialog2 temp;
	
	public Context context;

	public AISAlertDialog2(Context context, ArrayList<Alert> alertList) {
		super(context, R.style.dialog_theme);
		this.context = context;
		this.alertList = alertList;
		for(Alert alert : alertList){
			Log.e("alert", "Alert:"+alert.getAlertGamePackageName());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().getAttributes().windowAnimations = R.style.AlertAnimation;
		getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		setContentView(R.layout.ais_dialog_alert);
		setCancelable(false);
		
		alertLayout = (LinearLayout) findViewById(R.id.alertLayout);
		alertTitle = (TextView) findViewById(R.id.alertTitle);
		alertDesc = (TextView) findViewById(R.id.alertDesc);
		alertOk = (TextView) findViewById(R.id.alertOk);
		alertCancel = (TextView) findViewById(R.id.alertCancel);
		
		alertOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog(false);
				// The store link opens 600 ms after the dismiss, on a Handler tied to the thread
				// that handled the click; storeUrl was set by setupDialog for the entry on screen.
				new Handler().postDelayed(new Runnable(){
					@Override
					public void run() {
						 context.startActivity(new Intent(Intent.ACTION_VIEW, 
								    Uri.parse(storeUrl)));
					}
				},600);
			}
		});
		
		alertCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog(false);
			}
		});
		
		setupDialog(pos);
	}
	
	public boolean showDialog(Context context){
		// Returns false and shows nothing while the dialog created by the previous call is still
		// visible.
		if(temp==null || !temp.isShowing()){
			try {
				// On the first call temp is null, so this log line throws; the catch lets creation
				// go on.
				Log.e("alert", "Alert: inside "+temp+" "+temp.isShowing());
			} catch (Exception e) {
				e.printStackTrace();
			}
			temp = new AISAlertDialog2(context, alertList);
			// Picks an index in [0, size); an empty list makes nextInt throw
			// IllegalArgumentException.
			temp.pos = new Random().nextInt(alertList.size());
			// The views are only looked up in onCreate, so this early call can stop at the first
			// view access after storeUrl is set; onCreate applies the same pos again once the
			// layout exists.
			try {
				temp.setupDialog(temp.pos);
			} catch (Exception e) {}
			temp.show();
			return true;
		} else{
			return false;
		}
	}
	
	void setupDialog(int position){
		Alert alert = alertList.get(position);
		// A null entry or one whose status is false leaves the views as laid out and storeUrl
		// unchanged.
		if (alert != null && alert.getStatus()) {
			storeUrl = alert.getAlertStoreUrl();
			alertLayout.setBackgroundColor(Color.parseColor(alert.getAlertBackgroundColor()));
			alertTitle.setBackgroundColor(Color.parseColor(alert.getAlertHeaderColor()));
			alertTitle.setTextColor(Color.parseColor(alert.getAlertHeaderTextColor()));
			alertTitle.setText(alert.getAlertGameName());
			
			alertDesc.setTextColor(Color.parseColor("#123456"));
			alertDesc.setText(alert.getAlertMessage());
			alertOk.setTextColor(Color.parseColor(alert.getAlertButtonTextColor()));
			alertOk.setBackgroundColor(Color.parseColor(alert.getAlertButtonColor()));
			
			String strOk=null;
			String strCancel=null;
			
			// Button text is two comma-separated parts: the part containing "0" becomes the cancel
			// label and the other becomes the OK label, each cut at its first underscore. For
			// "Later_0,Install_1" cancel is "Later" and OK is "Install". If both parts contain "0"
			// the second check wins, if neither does both stay null, and fewer than two parts
			// falls back to "Ok" and "Cancel".
			String str [] = alert.getAlertButtonText().split(",");
			try {
				
				if(str[0].contains("0")){
					strCancel = str[0].split("_")[0];
					strOk = str[1].split("_")[0];
				}
				
				if(str[1].contains("0")){
					strCancel = str[1].split("_")[0];
					strOk = str[0].split("_")[0];
				}
				
			} catch (Exception e) {
				strOk = "Ok";
				strCancel = "Cancel";
			}

			alertOk.setText(strOk);
			
			alertCancel.setTextColor(Color.parseColor(alert.getAlertButtonTextColor()));
			alertCancel.setBackgroundColor(Color.parseColor(alert.getAlertButtonColor()));
			alertCancel.setText(strCancel);
		}
	}

	@Override
	public void onBackPressed() {
		dismissDialog(true);
	}
	
	void dismissDialog(boolean shouldShowExitDialog){
		if(onBackPressedListener!=null) // If developer has set interface
			onBackPressedListener.onAlertBackPressed(shouldShowExitDialog); // Fire the custom action
        dismiss();
	}
	
	public static void setOnAlertBackPressedListener(OnAlertBackPressedListener onAlertBackPressedListener) {
		onBackPressedListener = onAlertBackPressedListener;
	}

	// Custom interface to set back button functionality of dialogs.
	public interface OnAlertBackPressedListener {
		public void onAlertBackPressed(boolean shouldShowExitDialog);
	}
}
