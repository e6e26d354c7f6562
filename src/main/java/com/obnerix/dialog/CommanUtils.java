/*
 * Static helpers and switches for the promotion and ad code. They cover feature flags and
 * interstitial pacing values, a check for one fixed store package, plain text file reading and
 * writing, an uppercase MD5 device hash for ad testing, text for ad error codes, and opening a URL
 * from an activity. All state sits in public static fields, so a change is seen across the whole
 * process.
 */
package com.obnerix.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.android.gms.ads.AdRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.Locale;

public class CommanUtils {

	/**
	 * The interval is in milliseconds: 40 * 1000 = 40000.
	 */
	public static int INTERSTITIAL_INTERVAL_IN_MILLISECONDS = 40 * 1000;//40 seconds
	public static boolean enableTimerInterstitialAd = false;
	
	public static int INTERSTITIAL_INTERVAL_IN_NUMBER_OF_CLICKS = 5;
	public static boolean enableCountOnClickInterstitialAd = false;
	
	public static boolean enableInterstitial = true;

	public static boolean isDesignedForFamily = false;
	public static boolean enableAdmob = true;
	public static boolean enableAisPromotion = true;
	public static boolean enableScaling = true;
	public static boolean enableInApp = false;
	public static boolean enableAdColony = false;
	public static boolean enableLocalNotification = false;
	public static boolean enableAisTesting = false;


	public static final boolean isAisStoreInstalled(Context context) {
		PackageManager pm = context.getPackageManager();
		boolean app_installed = false;
		try {
			// getApplicationInfo throws when the package is not installed, and any exception is
			// treated as not installed.
			pm.getApplicationInfo("com.obnerix.obnerixStore", 0);
			app_installed = true;
		} catch (Exception e) {
			app_installed = false;
		}
		return app_installed;
	}
	
	/**
	 * Reads the file as UTF-8 and joins its lines with the line breaks dropped, so a file holding
	 * "a", a newline, then "b" yields "ab". If opening or reading fails, the method returns the
	 * text read so far, which is empty when the file cannot be opened.
	 */
	public static String readDataFromFile(File myFile) {
		String ret = "";
		BufferedReader reader = null;
		try {
			InputStream inputStream = new FileInputStream(myFile);
			reader = new BufferedReader(new InputStreamReader(inputStream,
					"UTF-8"));
			String mLine = reader.readLine();
			while (mLine != null) {
				ret += mLine;
				mLine = reader.readLine();
			}

		} catch (IOException e) {

		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		return ret;
	}

	public static void storeDataToFile(File myFile,String data) {
		// Replaces any existing content. The bytes use the platform default charset, and write
		// errors are ignored.
		try (FileOutputStream fOut = new FileOutputStream(myFile)) {
			fOut.write(data.getBytes());
		} catch (IOException e) {
		}
	} 

	
	/**
	 * Returns the ANDROID_ID hashed with MD5 as 32 uppercase hex digits. It returns an empty
	 * string when the store package is absent or any step throws.
	 */
	public static final String getTestDeviceId(Context context) {
		String deviceId = android.provider.Settings.Secure.getString(
				context.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
		String testDeviceId = "";
		try {
			PackageManager pm = context.getPackageManager();
			
			// throws if the store app is not installed
			pm.getApplicationInfo("com.obnerix.obnerixStore", 0);
			
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(deviceId.getBytes());
			byte[] byteData = md.digest();

			// convert the byte to hex format method
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < byteData.length; i++) {
				// Masking with 0xff maps a negative byte into 0 to 255, and the padding keeps two
				// digits per byte: a byte of 10 gives "a", which is padded to "0a".
				String hex = Integer.toHexString(0xff & byteData[i]);
				while (hex.length() < 2)
					hex = "0" + hex;

				sb.append(hex);
			}

			testDeviceId = sb.toString().toUpperCase(Locale.getDefault());
		} catch (Exception e) {
		}
		return testDeviceId;

	}

	
	public static String getErrorReason(int errorCode) {
		String errorReason = "";
		// Any code other than the four listed gives an empty string.
		switch (errorCode) {
		case AdRequest.ERROR_CODE_INTERNAL_ERROR:
			errorReason = "Internal error";
			break;
		case AdRequest.ERROR_CODE_INVALID_REQUEST:
			errorReason = "Invalid request";
			break;
		case AdRequest.ERROR_CODE_NETWORK_ERROR:
			errorReason = "Network Error";
			break;
		case AdRequest.ERROR_CODE_NO_FILL:
			errorReason = "No fill";
			break;
		}
		return errorReason;
	}

	public static void openURL(final String url,final Context context) {
		// The context must be an Activity or the cast throws. The intent is started on the UI
		// thread, and a failure there, such as no app able to open the URL, is only printed.
		Activity activity = (Activity) context;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					context.startActivity(i);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}


}
