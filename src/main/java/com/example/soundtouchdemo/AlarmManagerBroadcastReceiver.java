/*
 * Turns an incoming broadcast into a call screen: the four integer extras id, vibrate, screen and
 * voice are copied onto a new intent that starts CallScreenActivity.
 */
package com.example.soundtouchdemo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class AlarmManagerBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		Bundle b = intent.getExtras();
		// getInt returns 0 for any key the broadcast did not carry.
		int id = b.getInt("id");
		int vibrate = b.getInt("vibrate");
		int screen = b.getInt("screen");
		int voice = b.getInt("voice");
		Intent i = new Intent(context, CallScreenActivity.class);
		// A receiver's context belongs to no activity task, so startActivity needs the new-task
		// flag here.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("id",id);
		i.putExtra("vibrate",vibrate);
		i.putExtra("screen",screen);
		i.putExtra("voice",voice);
		context.startActivity(i);

	}

}
