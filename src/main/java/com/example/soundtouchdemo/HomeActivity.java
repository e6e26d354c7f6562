/*
 * Home screen of the app. On creation it drops the title image in from above with a bounce, then
 * after a delay plays a loaded animator on the four image buttons. The buttons stay disabled until
 * that animation ends on the SMS button. A click on call, SMS or saved calls starts the matching
 * activity and marks that a home-screen ad should be shown on return, while the settings button
 * opens a custom dialog. The isclicked flag lets only one click through at a time and is set back
 * by onResume or by cancelling the settings dialog.
 */
package com.example.soundtouchdemo;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ais.application.AdApplication;
import com.arthisoftlib.AISCommon;
import com.bribedor.backend.DBHelper;
import com.obnerix.christmasfakecall.R;

@SuppressLint("NewApi")
public class HomeActivity extends JalbeviaActivityCustom implements
		View.OnClickListener {
	ImageView btncall, btnsavedcall, btnsms, imgtitle,btnsettings;
	Activity cntx;
	JalbeviaActivityCustom context;
	/**
	 * Click gate: true means onClick may act; cleared by the first accepted click.
	 */
	boolean isclicked = true;
	DBHelper db;
	AdApplication app;
	/**
	 * Screen size read once in onCreate; only size[0] is used, as the settings dialog width.
	 */
	int[] size;
	/**
	 * Set when one of the three activities is launched, so the next onResume shows the home ad
	 * once.
	 */
	boolean isNeedToShowHomeAd=false;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		context = this;
		cntx = this;
		db = new DBHelper(this);
		app = (AdApplication) getApplication();
		
		size = new AISCommon(this).getScreenSizeInPixels();

		btncall = (ImageView) findViewById(R.id.imgcall);
		btnsavedcall = (ImageView) findViewById(R.id.imgcallsaved);
		btnsms = (ImageView) findViewById(R.id.imgsms);
		imgtitle = (ImageView) findViewById(R.id.imgtitle);
		btnsettings=(ImageView)findViewById(R.id.imgsetting);

		btncall.setOnClickListener(this);
		btnsms.setOnClickListener(this);
		btnsavedcall.setOnClickListener(this);
		btnsettings.setOnClickListener(this);
		
		// All four buttons start disabled so no click reaches onClick before the entrance
		// animation has finished; the animator listener below enables them.
		btncall.setEnabled(false);
		btnsavedcall.setEnabled(false);
		btnsettings.setEnabled(false);
		btnsms.setEnabled(false);

		// A zero-duration animation jumps the title to Y = -1800 px, above the top edge, so the
		// next animator can drop it back to Y = 0.
		ObjectAnimator moveAnim1 = ObjectAnimator.ofFloat(imgtitle, "Y",
				-1800f);
		moveAnim1.setDuration(0);
		moveAnim1.start();

		// Bounces the title from -1800 down to 0 over 3000 ms.
		ObjectAnimator moveAnim = ObjectAnimator.ofFloat(imgtitle, "Y", 0);
		moveAnim.setDuration(3000); // set time duration
		moveAnim.setInterpolator(new BounceInterpolator()); // set bouncing
		moveAnim.start();
		
		// After 2200 ms, while the title is still settling, the same animator resource is inflated
		// four times, once per button, because one ObjectAnimator drives a single target.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				ObjectAnimator animate = (ObjectAnimator) AnimatorInflater
						.loadAnimator(getApplicationContext(),
								R.animator.coinanimation);
				ObjectAnimator animate1 = (ObjectAnimator) AnimatorInflater
						.loadAnimator(getApplicationContext(),
								R.animator.coinanimation);
				
				ObjectAnimator animate2 = (ObjectAnimator) AnimatorInflater
						.loadAnimator(getApplicationContext(),
								R.animator.coinanimation);
				ObjectAnimator animate3 = (ObjectAnimator) AnimatorInflater
						.loadAnimator(getApplicationContext(),
								R.animator.coinanimation);

				animate.setTarget(btncall);
				animate1.setTarget(btnsavedcall);
				animate2.setTarget(btnsettings);
				animate3.setTarget(btnsms);
				
				// Overrides any duration from the resource, so each button animation runs 800 ms
				// per cycle.
				animate.setDuration(800);
				animate1.setDuration(800);
				animate2.setDuration(800);
				animate3.setDuration(800);

				animate.start();
				animate1.start();
				animate2.start();
				animate3.start();
				
				// Only the SMS animator's end re-enables the buttons. All four come from the same
				// resource with the same duration and start together, so this end marks when all
				// have finished, at least 2200 + 800 = 3000 ms after onCreate.
				animate3.addListener(new Animator.AnimatorListener() {
					
					@Override
					public void onAnimationStart(Animator animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animator animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animator animation) {
						btncall.setEnabled(true);
						btnsavedcall.setEnabled(true);
						btnsettings.setEnabled(true);
						btnsms.setEnabled(true);
					}
					
					@Override
					public void onAnimationCancel(Animator animation) {
						
					}
				});
			}
		}, 2200);

		// Plays zoom-in on press and zoom-out on release, and returns false so the event still
		// reaches the click listener and onClick runs.
		btncall.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Animation anm;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					anm = AnimationUtils.loadAnimation(getApplicationContext(),
							R.anim.anim_zoomin);
					btncall.startAnimation(anm);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					anm = AnimationUtils.loadAnimation(getApplicationContext(),
							R.anim.anim_zoomout);
					btncall.startAnimation(anm);
				}
				return false;
			}
		});
		// Same press and release zoom as the call button.
		btnsms.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Animation anm;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					anm = AnimationUtils.loadAnimation(getApplicationContext(),
							R.anim.anim_zoomin);
					btnsms.startAnimation(anm);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					anm = AnimationUtils.loadAnimation(getApplicationContext(),
							R.anim.anim_zoomout);
					btnsms.startAnimation(anm);
				}
				return false;
			}
		});
		// Same press and release zoom as the call button.
		btnsavedcall.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Animation anm;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					anm = AnimationUtils.loadAnimation(getApplicationContext(),
							R.anim.anim_zoomin);
					btnsavedcall.startAnimation(anm);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					anm = AnimationUtils.loadAnimation(getApplicationContext(),
							R.anim.anim_zoomout);
					btnsavedcall.startAnimation(anm);
				}
				return false;
			}
		});
		
		// Same press and release zoom as the call button.
		btnsettings.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Animation anm;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					anm = AnimationUtils.loadAnimation(getApplicationContext(),
							R.anim.anim_zoomin);
					btnsettings.startAnimation(anm);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					anm = AnimationUtils.loadAnimation(getApplicationContext(),
							R.anim.anim_zoomout);
					btnsettings.startAnimation(anm);
				}
				return false;
			}
		});
		
		// Shown once at creation; later showings happen in onResume, and only after a launched
		// activity returns.
		app.showHomeScreenAd(this);
}

	@Override
	public void onBackPressed() {
		// Back is routed through the application object first; the exit confirmation dialog
		// appears only if it invokes this callback.
		app.onBackPressed(cntx, new AdApplication.OnAppBackPressedListener() {
			
			@Override
			public void onAppBackPressed() {
				Constants.showSimpleMessgeDialog(
						context,
						getResources().getString(R.string.attention),
						getResources().getString(R.string.exit_message),
						getResources().getString(R.string.yes),
						getResources().getString(R.string.no), true);
			}
		});
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebinds the ad layout on every resume, including the first one right after onCreate.
		loadAd();
		// Set by onClick when an activity was launched. The ad therefore appears when the user
		// comes back to this screen, and the flag is cleared so it shows once per return.
		if(isNeedToShowHomeAd)
		{
			app.showHomeScreenAd(context);
			isNeedToShowHomeAd=false;
		}
		// Reopens onClick after returning from a launched activity; without this, the first click
		// would keep the buttons inert from then on.
		isclicked = true;
	}

	void loadAd() {
		LinearLayout adLayout = (LinearLayout) findViewById(com.jalbevia.aispromotion.R.id.adLayout);
		app.setAdToLayout(adLayout, this);
		// The loaded result is ignored here.
		app.setOnAdLoadedListener(new AdApplication.AdLoadedListener() {
			@Override
			public void onAdLoaded(boolean isAdLoaded) {
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		// Calls destroy on the shared application object whenever this activity is destroyed.
		if(app!=null)
		{
			app.destroy();
		}
	}

	@Override
	public void onClick(View v) {

		// Gate against double taps. The first click clears isclicked, and further clicks are
		// ignored until onResume or a settings-dialog cancel sets it back.
		if (isclicked) {
			isclicked = false;
			switch (v.getId()) {
			case R.id.imgcall:
				isNeedToShowHomeAd=true;
				startActivity(new Intent(HomeActivity.this, CallActivity.class));
				break;
			case R.id.imgsms:
				isNeedToShowHomeAd=true;
				startActivity(new Intent(HomeActivity.this, SmsActivity.class));
				break;
			case R.id.imgcallsaved:
				isNeedToShowHomeAd=true;
				startActivity(new Intent(HomeActivity.this,
						SavedCallActivity.class));
				break;
			// Settings does not set isNeedToShowHomeAd because no activity is left; the dialog's
			// cancel listener reopens clicks instead. Execution then falls through to default,
			// which only breaks.
			case R.id.imgsetting:
				settingDialog();
			
			default:
				break;
			}
		}
	}
	
	 /**
	  * Builds a title-less dialog from dialog_settings_new and styles its texts with two asset
	  * fonts. It wires three rows to the rate, more-apps and like actions on the application
	  * object, each cancelling the dialog afterwards.
	  */
	 public void settingDialog() {
    		final Dialog dialog = new Dialog(cntx);
    		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    		dialog.setContentView(R.layout.dialog_settings_new);
    		TextView tvsetting =(TextView)dialog.findViewById(R.id.tvsetting);
    		TextView tvmore =(TextView)dialog.findViewById(R.id.tvmore);
    		TextView tvlike =(TextView)dialog.findViewById(R.id.tvlike);
    		TextView tvrate =(TextView)dialog.findViewById(R.id.tvrate);
    		
    		Typeface tf = Typeface.createFromAsset(getAssets(),
    				"SFToontimeBlotch_0.ttf");
    		tvsetting.setTypeface(tf);
    		
    		Typeface tfsub = Typeface.createFromAsset(getAssets(),
    				"seguisym_1.ttf");
    		tvmore.setTypeface(tfsub);
    		tvlike.setTypeface(tfsub);
    		tvrate.setTypeface(tfsub);
    		
    		LinearLayout main = (LinearLayout) dialog
    				.findViewById(R.id.ll_alt_layout);
    		// Any touch reaching the outer layout cancels the dialog; returning false lets the
    		// touch continue to other handlers.
    		main.setOnTouchListener(new View.OnTouchListener() {

    			@Override
    			public boolean onTouch(View v, MotionEvent event) {
    				dialog.cancel();
    				return false;
    			}
    		});

    		LinearLayout RateApp = (LinearLayout) dialog
    				.findViewById(R.id.ll_st_rate);
    		RateApp.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				app.rateApp(cntx);
    				dialog.cancel();
    			}
    		});

    		LinearLayout MoreApp = (LinearLayout) dialog
    				.findViewById(R.id.ll_st_more);
    		MoreApp.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				app.showMoreApps(cntx);
    				dialog.cancel();
    			}
    		});

    		LinearLayout LikeUS = (LinearLayout) dialog.findViewById(R.id.ll_st_like);
    		LikeUS.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				app.likeOnFacebook(cntx);
    				dialog.cancel();
    			}
    		});
    		// Copies the window's current attributes, then overrides the width with size[0] from
    		// onCreate and wraps the height.
    		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
    		lp.copyFrom(dialog.getWindow().getAttributes());
    		lp.width = size[0];
    		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    		// Each close triggered in this method goes through cancel(), so this listener is where
    		// isclicked is restored; a plain dismiss() does not call it.
    		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
    			
    			@Override
    			public void onCancel(DialogInterface dialog) {
    				isclicked =true;
    			}
    		});
    		dialog.show();
    		// The transparent background and the width params are applied to the window after
    		// show().
    		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    		dialog.getWindow().setAttributes(lp);
    	}
	
	
}
