/*
 * Shows image ads from a list of Image entries in turn, one per showDialog call, in the same
 * layout used for single image ads. The caller's instance keeps a rotating index that starts at
 * -1. showDialog advances it with wrap-around, copies it into a fresh instance in temp and shows
 * that instance, whose onCreate loads the entry at that index. Tapping the image opens its store
 * link and closes the dialog, and the close button only closes it; both pass false to the static
 * listener, while back passes true. The image view is resized after layout to the first entry's
 * aspect ratio.
 */
package com.obnerix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.jalbevia.aispromotion.R;
import com.arthisoftlib.AISCommon;

import java.util.ArrayList;

public class AISInterstitialDialog extends Dialog {
	static OnBackPressedListener listener; // Interface
	
	private ImageButton closeAdBtn;
	
	ArrayList<Image> interstitialAdList;
	String imageStoreLink;
	/**
	 * -1 means nothing has been shown yet; the first showDialog call moves it to 0.
	 */
	int indexToShow = -1, imageWidth, imageHeight;
	public Context context;
	
	ImageView adImage;
	AISInterstitialDialog temp;
	
	public AISInterstitialDialog(Context context, ArrayList<Image> imageAdList) {
		super(context);
		this.context = context;
		this.interstitialAdList = imageAdList;
		// Every ad is sized by the first bitmap's width and height; an empty list or a null bitmap
		// at index 0 throws here.
		imageWidth = imageAdList.get(0).getImageBitmap().getWidth();
		imageHeight = imageAdList.get(0).getImageBitmap().getHeight();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// to set the animation for showing the pop ups
		getWindow().getAttributes().windowAnimations = R.style.ImageAnimation;
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		
		setContentView(R.layout.ais_dialog_image);

		adImage = (ImageView) findViewById(R.id.adImage);
		adImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(Intent.ACTION_VIEW, 
				    Uri.parse(imageStoreLink)));
				dismissDialog(false);
			}
		});

		closeAdBtn = (ImageButton) findViewById(R.id.closeAdBtn);
		closeAdBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog(false);
			}
		});

		AISCommon common = new AISCommon(context);
		int[] size = common.getScreenSizeInPixels();

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(getWindow().getAttributes());

		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.height = size[1] - size[1] / 20;
		} else {
			lp.width = size[0] - size[0] / 50;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		}
		
		// Runs after layout, when the view size is known. Landscape keeps the view height and sets
		// width = imageWidth * height / imageHeight; portrait keeps the width and sets height =
		// imageHeight * width / imageWidth. A 1080x1920 first image in portrait with a 1000 px
		// view width gives 1920*1000/1080 = 1777 after integer truncation.
		adImage.post(new Runnable() {
		    public void run() {
		        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
		        	int height = adImage.getHeight();
					
					int width = (imageWidth * height) / imageHeight;
					
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adImage.getLayoutParams();
					params.width = width;
					params.height = height;
					adImage.setLayoutParams(params);
		        } else {		        	
		        int width = adImage.getWidth();
				
				int height = (imageHeight * width) / imageWidth;
				
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adImage.getLayoutParams();
				params.width = width;
				params.height = height;
				adImage.setLayoutParams(params);
				
		        }
		            
		            adImage.setScaleType(ImageView.ScaleType.FIT_XY);
		    }
		});
		
		// Loads the entry chosen by showDialog; the guard skips loading when the list is empty.
		if(interstitialAdList!=null && interstitialAdList.size()>0)
			setupImageDialog(indexToShow);
		getWindow().setAttributes(lp);
		setCancelable(false);
	}
	
	void setupImageDialog(int position) {
		imageStoreLink = interstitialAdList.get(position).getImageStoreLink();
		adImage.setImageBitmap(interstitialAdList.get(position).getImageBitmap());
	}

	boolean getStatus() {
		// False only for a non-null, empty list.
		return interstitialAdList == null || interstitialAdList.size() != 0;
	}

	public boolean showDialog(Context context) {
		if (temp == null || !temp.isShowing()) {
			temp = new AISInterstitialDialog(context, interstitialAdList);
			// Round-robin over the list: with 3 ads, successive calls show 0, 1, 2, then 0 again.
			indexToShow += 1;
			if(indexToShow==interstitialAdList.size())
				indexToShow=0;
			// The new instance gets the same index, so its onCreate loads that entry.
			temp.indexToShow = indexToShow;
			// Before show() adImage is still null, so this call can fail after setting
			// imageStoreLink; the catch drops that, and onCreate repeats the load.
			try {
				temp.setupImageDialog(indexToShow);
			} catch (Exception e) {
			}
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

	/**
	 * Notifies the listener before dismissing, so it runs while the dialog is still showing.
	 */
	void dismissDialog(boolean shouldShowExitDialog) {
		if (listener != null){ // If developer has set interface
			listener.onBackPressed(shouldShowExitDialog); // Fire the custom action
		}
		dismiss();
	}

	public static void setOnBackPressedListener(
			OnBackPressedListener onBackPressedListener) {
		listener = onBackPressedListener;
	}

	// Custom interface to set back button functionality of dialogs.
	public interface OnBackPressedListener {
		public void onBackPressed(boolean shouldShowExitDialog);
	}
}
