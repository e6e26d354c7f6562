/*
 * Wraps a Context to read the display size in pixels, returned as a two-element array with the
 * width first.
 */
package com.arthisoftlib;

import android.content.Context;
import android.util.DisplayMetrics;

public class AISCommon {

	Context context;

	public AISCommon(Context context) {
		this.context = context;
	}

	public int[] getScreenSizeInPixels() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new int[] { metrics.widthPixels, metrics.heightPixels };
	}
}
