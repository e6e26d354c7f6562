/*
 * Pairs a promotional bitmap with the package name and store link it belongs to; the constructor
 * sets all three and the getters read them.
 */
package com.obnerix.dialog;

import android.graphics.Bitmap;

public class Image {
	Bitmap adImageBitmap;
	String adImagePackageName;
	String adImageStoreLink;

	public Image(Bitmap imageBitmap, String packageName, String storeLink) {
		this.adImageBitmap = imageBitmap;
		this.adImagePackageName = packageName;
		this.adImageStoreLink = storeLink;
	}

	public Bitmap getImageBitmap() {
		return adImageBitmap;
	}

	public String getPackageName() {
		return adImagePackageName;
	}

	public String getImageStoreLink() {
		return adImageStoreLink;
	}

}
