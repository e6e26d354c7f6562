/*
 * End-to-end tests of the fake SMS. SmsActivity schedules two messages, the fired alarm posts a
 * notification, and its content intent opens ChatActivity, where replies release the scheduled
 * texts. The finished chat then shows under saved chats, can be viewed in ChatDisplay and can be
 * deleted after a confirmation. The helpers scheduleSms, playChat and savedChats chain these
 * steps, using the shared CallTest helpers for filling screens, alarms and the application.
 */
package com.example.soundtouchdemo;

import static com.example.soundtouchdemo.CallTest.alarms;
import static com.example.soundtouchdemo.CallTest.app;
import static com.example.soundtouchdemo.CallTest.fill;
import static com.example.soundtouchdemo.CallTest.fire;
import static com.example.soundtouchdemo.CallTest.pickPhoto;
import static com.example.soundtouchdemo.CallTest.saveAndWait;
import static com.example.soundtouchdemo.CallTest.takePhotoWithoutStorage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import com.bribedor.backend.DBHelper;
import com.obnerix.christmasfakecall.R;

@RunWith(RobolectricTestRunner.class)
public class SmsTest {

	static void type(android.app.Activity activity, int field, String text) {
		((EditText) activity.findViewById(field)).setText(text);
	}

	// schedules "Ho ho ho" and "Are you there?", fires the alarm and returns the notification
	static Notification scheduleSms() throws Exception {
		SmsActivity sms = Robolectric.buildActivity(SmsActivity.class).setup().get();
		fill(sms, "Santa", "555-0100");
		pickPhoto(sms);
		for (String message : new String[] { "Ho ho ho", "Are you there?" }) {
			type(sms, R.id.etmsg, message);
			sms.findViewById(R.id.ivaddmsg).performClick();
		}
		// Both typed messages must be listed before saving.
		assertEquals(2, ((ListView) sms.findViewById(R.id.listUsertext)).getAdapter().getCount());
		// saveAndWait gives the delay in seconds; with no custom time picked it is 5.
		assertEquals(5, saveAndWait(sms, R.id.ivsaveusermsg));
		// The scheduled alarm is fired directly instead of waiting for it.
		fire(alarms().getNextScheduledAlarm());
		NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(manager).size());
		return shadowOf(manager).getAllNotifications().get(0);
	}

	static void playChat(Notification notification) throws Exception {
		// Sending the pending intent starts the chat; the started intent is read from the
		// application's shadow.
		notification.contentIntent.send();
		Intent open = shadowOf((android.app.Application) app()).getNextStartedActivity();
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
		ListView list = (ListView) chat.findViewById(R.id.listchat);
		// Opening a new chat shows only the first scheduled message.
		assertEquals(1, list.getAdapter().getCount());
		chat.findViewById(R.id.ivsend).performClick();
		// A click with an empty box adds nothing.
		assertEquals(1, list.getAdapter().getCount());
		type(chat, R.id.etchat, "Hi Santa");
		chat.findViewById(R.id.ivsend).performClick();
		// The reply plus the second and last scheduled message make 3, which completes the chat.
		assertEquals(3, list.getAdapter().getCount());
	}

	static SavedCallActivity savedChats() {
		SavedCallActivity saved = Robolectric.buildActivity(SavedCallActivity.class).setup().get();
		// Clicking button2 is how these tests reach the saved chats grid.
		saved.findViewById(R.id.button2).performClick();
		return saved;
	}

	@Test
	public void smsArrivesAndIsKeptUnderSavedChats() throws Exception {
		Notification notification = scheduleSms();
		assertEquals("Santa", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Ho ho ho", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		playChat(notification);
		DBHelper db = new DBHelper(app());
		// The contact is row id 1; its scheduled messages are gone and one completed chat is
		// stored.
		assertEquals(0, db.getMsgchat(1).size());
		assertEquals(1, db.getUserchatCompleted().size());

		SavedCallActivity saved = savedChats();
		GridView grid = (GridView) saved.findViewById(R.id.griddetail);
		assertEquals(1, grid.getAdapter().getCount());
		// Clicking the row's gridlay starts ChatDisplay; that intent is passed on to build it.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.gridlay).performClick();
		Intent show = shadowOf(saved).getNextStartedActivity();
		ChatDisplay display = Robolectric.buildActivity(ChatDisplay.class, show).setup().get();
		assertEquals("Santa", ((TextView) display.findViewById(R.id.tvchatname)).getText().toString());
		ListView list = (ListView) display.findViewById(R.id.listchat);
		assertEquals(3, list.getAdapter().getCount());
		// The order is the contact's first text, the reply at index 1, then the contact's second
		// text.
		TextView reply = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.txtMessage);
		assertEquals("Hi Santa", reply.getText().toString());
	}

	@Test
	public void deleteAfterConfirmation() throws Exception {
		playChat(scheduleSms());
		SavedCallActivity saved = savedChats();
		GridView grid = (GridView) saved.findViewById(R.id.griddetail);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.ivdelete).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// Declining keeps the row.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(1, grid.getAdapter().getCount());

		grid.getAdapter().getView(0, null, grid).findViewById(R.id.ivdelete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the work posted by the confirmation run before the counts are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, grid.getAdapter().getCount());
		DBHelper db = new DBHelper(app());
		// The completed chat, its stored messages and the contact row are all removed.
		assertEquals(0, db.getUserchatCompleted().size());
		assertEquals(0, db.getUserChat(1).size());
		assertEquals(0, db.getAllMsg().size());
	}

	@Test
	public void saveRefusesAnSmsWithoutMessages() throws Exception {
		SmsActivity sms = Robolectric.buildActivity(SmsActivity.class).setup().get();
		fill(sms, "Santa", "555-0100");
		pickPhoto(sms);
		sms.findViewById(R.id.ivsaveusermsg).performClick();
		// Saving with no message sets the addmsg error on the message box, stores nothing and
		// schedules no alarm.
		assertEquals(sms.getString(R.string.addmsg),
				((EditText) sms.findViewById(R.id.etmsg)).getError().toString());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(sms.isFinishing());
		assertEquals(0, new DBHelper(app()).getAllMsg().size());
		assertNull(alarms().getNextScheduledAlarm());
	}

	@Test
	public void takePhotoNeedsStorage() {
		takePhotoWithoutStorage(Robolectric.buildActivity(SmsActivity.class).setup().get());
	}

	// a chat opened again goes on from where it was, each message kept once
	@Test
	public void reopenedChatGoesOn() throws Exception {
		scheduleSms().contentIntent.send();
		Intent open = shadowOf((android.app.Application) app()).getNextStartedActivity();
		ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, open).setup();
		// Recreating replays the one held message; since it came from the contact, next is 1 and
		// nothing is delivered again.
		controller.recreate();
		ChatActivity chat = controller.get();
		ListView list = (ListView) chat.findViewById(R.id.listchat);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, new DBHelper(app()).getUserChat(1).size());
		type(chat, R.id.etchat, "Hi Santa");
		chat.findViewById(R.id.ivsend).performClick();
		assertEquals(3, list.getAdapter().getCount());
		// The reply and the second text are each stored once, giving 3 rows.
		assertEquals(3, new DBHelper(app()).getUserChat(1).size());
	}
}
