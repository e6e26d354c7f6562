/*
 * Holds the text, colours and store link for one promotional alert, taking every value through the
 * constructor and exposing it through getters. The constructor also records whether the required
 * values were all supplied, and getStatus reports that result so callers can tell whether the
 * alert is usable.
 */
package com.obnerix.dialog;

public class Alert {

	/**
	 * Holds the result of the constructor's null check and is read through getStatus.
	 */
	boolean isAlertDataAccurate = false;
	String alertGameName;
	String alertGamePackageName;
	String alertButtonColor;
	String alertButtonTextColor;
	String alertButtonText;
	String alertHeaderColor;
	String alertHeaderTextColor;
	String alertBackgroundColor;
	String alertBackgroundTextColor;
	String alertMessage;
	String alertStoreUrl;

	public Alert(String gameName, String gamePackageName, String buttonColor,
			String buttonTextColor, String buttonText, String headerColor,
			String headerTextColor, String backgroundColor,
			String backgroundTextColor, String alertMessage, String storeUrl) {

		// Status is true only when all ten values other than gamePackageName are non-null. A null
		// package name alone still gives true, while a null message, for example, gives false.
		if (gameName == null || buttonColor == null || buttonTextColor == null
				|| buttonText == null || headerColor == null
				|| headerTextColor == null || backgroundColor == null
				|| backgroundTextColor == null || alertMessage == null
				|| storeUrl == null) {
			isAlertDataAccurate = false;
		} else {
			isAlertDataAccurate = true;
		}

		// Values are stored even when the check fails, so getters can return null; check getStatus
		// before using them.
		this.alertGameName = gameName;
		this.alertGamePackageName = gamePackageName;
		this.alertButtonColor = buttonColor;
		this.alertButtonTextColor = buttonTextColor;
		this.alertButtonText = buttonText;
		this.alertHeaderColor = headerColor;
		this.alertHeaderTextColor = headerTextColor;
		this.alertBackgroundColor = backgroundColor;
		this.alertBackgroundTextColor = backgroundTextColor;
		this.alertMessage = alertMessage;
		this.alertStoreUrl = storeUrl;
	}

	boolean getStatus() {
		return isAlertDataAccurate;
	}

	String getAlertGameName() {
		return alertGameName;
	}

	String getAlertGamePackageName() {
		return alertGamePackageName;
	}

	String getAlertButtonColor() {
		return alertButtonColor;
	}

	String getAlertButtonTextColor() {
		return alertButtonTextColor;
	}

	String getAlertButtonText() {
		return alertButtonText;
	}

	String getAlertHeaderColor() {
		return alertHeaderColor;
	}

	String getAlertHeaderTextColor() {
		return alertHeaderTextColor;
	}

	String getAlertBackgroundColor() {
		return alertBackgroundColor;
	}

	String getAlertBackgroundTextColor() {
		return alertBackgroundTextColor;
	}

	String getAlertMessage() {
		return alertMessage;
	}

	public String getAlertStoreUrl() {
		return alertStoreUrl;
	}

}
