/*
 * TextView that, when inflated from XML, replaces its typeface with the seguisym_1.ttf font from
 * the app's assets.
 */
package com.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TypefaceTextView extends TextView {

	public TypefaceTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(Typeface.createFromAsset(context.getAssets(),
				"seguisym_1.ttf"));
	}
}
