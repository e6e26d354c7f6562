/*
 * Application subclass that starts the shared ImageLoader when the app starts and gives activities
 * one place to show promotion dialogs and the AdMob banner. loadAisPromotion must run first. When
 * CommanUtils.enableAisPromotion is set, it builds the five dialogs from one PromotionServer.
 * Until then, the show methods do nothing and onBackPressed calls the app listener directly.
 * setAdToLayout places a new banner in a layout and sends its load result to the listener given to
 * setOnAdLoadedListener.
 */
package com.ais.application;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.jalbevia.aispromotion.PromotionServer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obnerix.christmasfakecall.R;
import com.obnerix.dialog.AISAlertDialog2;
import com.obnerix.dialog.AISDialog2;
import com.obnerix.dialog.AISHomeDialog;
import com.obnerix.dialog.AISImageDialog2;
import com.obnerix.dialog.AISInterstitialDialog;
import com.obnerix.dialog.CommanUtils;

public class AdApplication extends Application {
	public static String name, contact, img;

	AISHomeDialog homeDialog;
	AISDialog2 moreAppsDialog;
	AISAlertDialog2 alertDialog;
	AISImageDialog2 imageDialog;
	AISInterstitialDialog interstitialDialog;
	int homeAdTurn = 0;
	AdView adView;
	AdLoadedListener adLoadedListener;

	public interface AdLoadedListener {
		void onAdLoaded(boolean isAdLoaded);
	}

	public interface OnAppBackPressedListener {
		void onAppBackPressed();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(this));
	}

	public void loadAisPromotion(Activity activity) {
		if (CommanUtils.enableAisPromotion) {
			PromotionServer promotion = new PromotionServer();
			homeDialog = new AISHomeDialog(activity, promotion.homeAds);
			moreAppsDialog = new AISDialog2(activity, promotion.bannerImages,
					promotion.bannerStoreLinks, promotion.gameNames,
					promotion.gameLogos, promotion.gameStoreLinks,
					promotion.enjoyMessage);
			alertDialog = new AISAlertDialog2(activity, promotion.alerts);
			imageDialog = new AISImageDialog2(activity, promotion.imageAds);
			interstitialDialog = new AISInterstitialDialog(activity,
					promotion.imageAds);
		}
	}

	// the home ads, the image ad and the alert, one per call, in turn
	public void showHomeScreenAd(Activity activity) {
		// Checking only homeDialog is enough, because the image and alert dialogs are created in
		// the same branch of loadAisPromotion.
		if (homeDialog != null) {
			// This is a post-increment rotation: calls read 0, 1 and 2, then the fourth call reads
			// 3, and 3 % 3 = 0 starts again with the home dialog.
			switch (homeAdTurn++ % 3) {
			case 0:
				homeDialog.showDialog(activity);
				break;
			case 1:
				imageDialog.showDialog(activity);
				break;
			default:
				alertDialog.showDialog(activity);
			}
		}
	}

	public void onBackPressed(Activity activity,
			final OnAppBackPressedListener listener) {
		if (moreAppsDialog == null) {
			listener.onAppBackPressed();
			return;
		}
		// The app listener runs only when the more-apps dialog reports that exiting should go
		// ahead; otherwise nothing calls it.
		AISDialog2.setOnDialogBackPressedListener(new AISDialog2.OnDialogBackPressedListener() {
			@Override
			public void onDialogBackPressed(boolean shouldShowExitDialog) {
				if (shouldShowExitDialog) {
					listener.onAppBackPressed();
				}
			}
		});
		moreAppsDialog.showDialog(activity);
	}

	public void showMoreApps(Activity activity) {
		if (moreAppsDialog != null) {
			// Clears any listener that onBackPressed left behind, so closing the dialog opened
			// here cannot reach the app's exit path.
			AISDialog2.setOnDialogBackPressedListener(null);
			moreAppsDialog.showDialog(activity);
		}
	}

	public void loadInterstitial(Activity activity) {
		if (CommanUtils.enableInterstitial && interstitialDialog != null) {
			interstitialDialog.showDialog(activity);
		}
	}

	public void rateApp(Activity activity) {
		// The market scheme sends the store to this app's own package page.
		CommanUtils.openURL("market://details?id=" + activity.getPackageName(),
				activity);
	}

	public void likeOnFacebook(Activity activity) {
		CommanUtils.openURL(activity.getString(R.string.facebook_page), activity);
	}

	public void setAdToLayout(LinearLayout layout, Activity activity) {
		if (CommanUtils.enableAdmob) {
			// The old banner is destroyed and the layout is emptied first, so repeated calls leave
			// only the new banner in it.
			destroy();
			layout.removeAllViews();
			adView = new AdView(activity);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					// Load results that arrive before a listener is set are dropped.
					if (adLoadedListener != null) {
						adLoadedListener.onAdLoaded(true);
					}
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					Log.e("AdMob", CommanUtils.getErrorReason(errorCode));
					if (adLoadedListener != null) {
						adLoadedListener.onAdLoaded(false);
					}
				}
			});
			layout.addView(adView);
			adView.loadAd(new AdRequest.Builder().build());
		}
	}

	public void setOnAdLoadedListener(AdLoadedListener listener) {
		adLoadedListener = listener;
	}

	public void destroy() {
		if (adView != null) {
			adView.destroy();
			adView = null;
		}
	}
}
