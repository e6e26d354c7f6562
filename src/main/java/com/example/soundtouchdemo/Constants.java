/*
 * Shows a two-button alert over a JalbeviaActivityCustom. The positive button dismisses it and,
 * when finish is true, also finishes the activity; the negative button only dismisses it.
 */
package com.example.soundtouchdemo;

import android.app.AlertDialog;
import android.content.DialogInterface;

public class Constants {

	public static void showSimpleMessgeDialog(
			final JalbeviaActivityCustom activity, String title,
			String message, String yes, String no, final boolean finish) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (finish) {
					activity.finish();
				}
			}
		});
		builder.setNegativeButton(no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}
}
