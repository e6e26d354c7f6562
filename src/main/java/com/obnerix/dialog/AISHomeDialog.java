/*
 * Shows a list of HomeAd entries in a titleless dialog sized to the screen, with a close button
 * and a list background taken from the first entry's header color. The caller's instance keeps the
 * data, and showDialog creates and shows a new instance in temp unless that one is still visible.
 * getStatus tells whether there is anything to show. Close and back both go through dismissDialog,
 * which notifies the static listener with false or true and then dismisses.
 */
package com.obnerix.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;

import com.jalbevia.aispromotion.R;
import com.arthisoftlib.AISCommon;

import java.util.ArrayList;

public class AISHomeDialog extends Dialog {
	static OnHomeDialogBackPressedListener listener; // Interface
	
	static ImageButton close;
	
	private ListView gameGrid;
	
	public Context context;
	ArrayList<HomeAd> homeDataList;
	AISHomeDialog temp;

	public AISHomeDialog(Context context, ArrayList<HomeAd> homeDataList){
		super(context);
		this.context = context;
		this.homeDataList = homeDataList;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// To remove the Title of the Dialog Box
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// to set the animation for showing the pop ups
		getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
		getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.ais_dialog_home);
		setCancelable(false);
		
		close = (ImageButton) findViewById(R.id.closeAdBtn);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog(false);
			}
		});
		
		gameGrid = (ListView) findViewById(R.id.homeGridview);
		// The try covers an empty list and any color string Color.parseColor rejects; either way
		// the list keeps the background from its layout.
		try {
			gameGrid.setBackgroundColor(Color.parseColor(homeDataList.get(0).headerColor));
		} catch (Exception e) {
		}
		
		// Requires context to be an Activity, or the cast throws.
		HomeAdapter adapter = new HomeAdapter((Activity) context, homeDataList);
		gameGrid.setAdapter(adapter);
		
		AISCommon common = new AISCommon(context);
		int[] size = common.getScreenSizeInPixels();
		
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(getWindow().getAttributes());
		
		// In landscape the width is a third larger than size[1] rather than a share of size[0]:
		// size[1] = 1080 gives 1080 + 360 = 1440 wide and 1026 high. Portrait uses 98% of size[0]
		// and 90% of size[1].
		if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			lp.width = size[1] + size[1]/3;
			lp.height = size[1] - size[1]/20;
		} else {
			lp.width = size[0] - size[0]/50;
			lp.height = size[1] - size[1]/10;
		}
		
		getWindow().setAttributes(lp);
	}

	public boolean showDialog(Context context){
		// Returns false while the instance from the previous call is still showing.
		if (temp == null || !temp.isShowing()) {
			temp = new AISHomeDialog(context, homeDataList);
			temp.show();
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public void onBackPressed() {
		dismissDialog(true);
	}
	
	void dismissDialog(boolean shouldShowExitDialog){
		if(listener!=null) // If developer has set interface
			listener.onHomeDialogBackPressed(shouldShowExitDialog); // Fire the custom action
		dismiss();
	}
	
	public static void setOnHomeDialogBackPressedListener(OnHomeDialogBackPressedListener onHomeDialogBackPressedListener) {
		listener = onHomeDialogBackPressedListener;
	}
	// Custom interface to set back button functionality of dialogs.
	public interface OnHomeDialogBackPressedListener {
		public void onHomeDialogBackPressed(boolean shouldShowExitDialog);
	}
	
	/**
	 * True only for a non-null, non-empty list.
	 */
	public boolean getStatus(){
		return homeDataList!=null && homeDataList.size()!=0;
	}
}
