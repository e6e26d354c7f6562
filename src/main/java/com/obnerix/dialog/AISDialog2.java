/*
 * Shows a more-apps dialog with an auto-advancing banner pager above a grid of games, sized to a
 * share of the screen. The caller's instance holds the lists, and showDialog builds and shows a
 * fresh instance in temp. The pager, grid, close button and CountDownTimer are static, so each
 * construction replaces myTimer and each onCreate replaces pager. As a result, the timer started
 * by showDialog is the one made by temp's constructor, and it drives the pager inflated last.
 * dismissDialog notifies the static listener, dismisses the dialog and cancels that timer.
 */
package com.obnerix.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbevia.aispromotion.R;
import com.arthisoftlib.AISCommon;

import java.util.ArrayList;

public class AISDialog2 extends Dialog {
	static OnDialogBackPressedListener listener; // Interface
	
	TextView enjoyView;
	
	static GridView gameGrid;
	static ImageButton close;
	public static ArrayList<Integer> orderByList;
	private static CountDownTimer myTimer;
	static ViewPager pager;

	public Context context;
	ArrayList<String> bannerImageList, bannerStoreLink;
	ArrayList<String> gameStoreLink, gameNameList, gameLogoList;
	String enjoyMessage;
	AISDialog2 temp;

	public AISDialog2(Context context, ArrayList<String> bannerList, ArrayList<String> bannerStoreLink,
			ArrayList<String> gameNameList, ArrayList<String> gameLogoList,
			ArrayList<String> gameStoreLink, String enjoyMessage) {
		super(context);
		this.context = context;
		this.bannerStoreLink = bannerStoreLink;
		this.bannerImageList = bannerList;
		this.gameStoreLink = gameStoreLink;
		this.gameNameList = gameNameList;
		this.gameLogoList = gameLogoList;
		this.enjoyMessage = enjoyMessage;
		
		// Does nothing per tick and acts only on finish: it moves the pager one page on, wraps
		// from the last banner back to 0, and restarts itself, so banners rotate every 3 s until
		// cancelled. With 3 banners the pages go 0, 1, 2, 0.
		myTimer = new CountDownTimer(3000, 1000) {
			public void onTick(long millisUntilFinished) {
			}

			public void onFinish() {
				if (pager.getCurrentItem() == bannerImageList.size() - 1) {
					pager.setCurrentItem(0);
				} else {
					pager.setCurrentItem(pager.getCurrentItem() + 1);
				}
				myTimer.start();
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// To remove the Title of the Dialog Box
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// to set the animation for showing the pop ups
		getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
		getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		// requestWindowFeature has to run before content is set, which is why it comes ahead of
		// super.onCreate and setContentView.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ais_dialog_more);
		setCancelable(false);
		
		enjoyView = (TextView) findViewById(R.id.enjoyView);
		enjoyView.setText(context.getString(R.string.enjoy_more_apps));
		
		close = (ImageButton) findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog(false);
			}
		});
		
		pager = (ViewPager) findViewById(R.id.pager);
		gameGrid = (GridView) findViewById(R.id.gameGrid);
		
		// The cast requires context to be an Activity; any other Context throws ClassCastException
		// here.
		GridAdapter2 gadapter = new GridAdapter2((Activity) context,
				gameNameList, gameLogoList, gameStoreLink);
		gameGrid.setAdapter(gadapter);
		
		// Without banners the pager is hidden, yet it still receives an adapter below.
		if(bannerImageList==null || bannerImageList.size()==0){
			pager.setVisibility(View.GONE);
		}
		
		ViewPagerAdapter2 adapter = new ViewPagerAdapter2(context,null,
				bannerImageList, bannerStoreLink);
		pager.setAdapter(adapter);
		
		AISCommon common = new AISCommon(context);
		int[] size = common.getScreenSizeInPixels();
		
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(getWindow().getAttributes());
		
		// Landscape keeps 90% of size[0] and 95% of size[1] with three grid columns; portrait
		// keeps 98% and 90% with two. With size {1920, 1080} in landscape, the window is 1728 by
		// 1026.
		if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			lp.width = size[0] - size[0]/10;
			lp.height = size[1] - size[1]/20;
			
			gameGrid.setNumColumns(3);
		} else {
			lp.width = size[0] - size[0]/50;
			lp.height = size[1] - size[1]/10;
			
			gameGrid.setNumColumns(2);
		}
		
		// The banner strip fills the width and is 22% of the computed window width as tall: 1728 *
		// 0.22 = 380.16, which truncates to 380 px.
		LinearLayout.LayoutParams params =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (lp.width*0.22));
		
		pager.setLayoutParams(params);
		
		// The copied attributes still carry the animation and background set earlier, so applying
		// them only changes the size.
		getWindow().setAttributes(lp);
	}

	public boolean showDialog(Context context){
		if (temp == null || !temp.isShowing()) {
			temp = new AISDialog2(context, bannerImageList, bannerStoreLink, gameNameList, gameLogoList, gameStoreLink, enjoyMessage);
			// myTimer now refers to the timer built by the constructor just above, so starting it
			// here ties the rotation to the new dialog.
			myTimer.start();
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
			listener.onDialogBackPressed(shouldShowExitDialog); // Fire the custom action
		dismiss();
		
		// The static timer is cancelled after the listener runs and the dialog is dismissed, which
		// stops the rotation for the latest dialog.
		myTimer.cancel();
	}
	
	public static void setOnDialogBackPressedListener(OnDialogBackPressedListener onDialogBackPressedListener) {
		listener = onDialogBackPressedListener;
	}
	
	// Custom interface to set back button functionality of dialogs.
		public interface OnDialogBackPressedListener {
			public void onDialogBackPressed(boolean shouldShowExitDialog);
		}
}
