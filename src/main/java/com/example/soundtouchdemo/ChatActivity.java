/*
 * Runs a chat with one contact, whose id comes from the launching intent and is matched against
 * the rows of DBHelper.getAllMsg() for name, phone and image. Rows already stored for this chat
 * are put back into the list first, and they advance the msgid and next counters, so a reopened
 * chat carries on from where it was. After that the contact's scheduled texts come one at a time:
 * the first when the chat has none yet, and each later one after a non-empty reply. insertChat
 * stores every message as soon as it is added, and delivering the last scheduled text records the
 * chat as completed.
 */
package com.example.soundtouchdemo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bribedor.backend.DBHelper;
import com.bribedor.backend.User;
import com.calmezo.adapter.ChatAdapter;
import com.calmezo.adapter.ChatMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnerix.christmasfakecall.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ChatActivity extends JalbeviaActivityCustom {
	DBHelper db;
	/**
	 * id is 0 when the intent has no "id" extra; msgid is the id for the next stored message and
	 * counts every message shown so far; next indexes messages and equals the number of contact
	 * messages already shown.
	 */
	int id, msgid = 0, next = 0;
	String name, phone, img;
	ArrayList<String> messages;
	ChatAdapter adapter;
	ListView listchat;
	EditText etchat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		db = new DBHelper(this);
		id = getIntent().getIntExtra("id", 0);
		// When several rows share the id, the last one wins; when none does, name, phone and img
		// stay null.
		for (User user : db.getAllMsg()) {
			if (user.getuserId() == id) {
				name = user.getname();
				phone = user.getcontact();
				img = user.getimg();
			}
		}
		((TextView) findViewById(R.id.tvchatname)).setText(name);
		ImageLoader.getInstance().displayImage("file://" + img,
				(ImageView) findViewById(R.id.ivchatimage));
		listchat = (ListView) findViewById(R.id.listchat);
		etchat = (EditText) findViewById(R.id.etchat);
		adapter = new ChatAdapter(this, new ArrayList<ChatMessage>());
		listchat.setAdapter(adapter);
		messages = db.getMsgchat(id);
		// a chat opened again goes on from what it already holds
		for (ChatMessage held : db.getUserChat(id)) {
			adapter.add(held);
			// Counting held messages here makes new ids follow them, e.g. ids 0 and 1 held means
			// the next message gets 2; next only counts the contact's messages, so none of them is
			// delivered twice.
			msgid++;
			if (!held.getIsme())
				next++;
		}
		findViewById(R.id.ivsend).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String reply = etchat.getText().toString();
						// An empty box does nothing, so only a non-empty reply releases the
						// contact's next message.
						if (!TextUtils.isEmpty(reply)) {
							etchat.setText("");
							addMessage(true, reply);
							receiveNext();
						}
					}
				});
		// Only a chat that holds no contact message receives the first one when it opens; a
		// reopened chat waits for a reply instead.
		if (next == 0)
			receiveNext();
	}

	// the contact's next scheduled message; the chat is kept once the last has arrived
	void receiveNext() {
		if (next < messages.size()) {
			addMessage(false, messages.get(next++));
			// With two scheduled texts, the first arrives on open (next becomes 1) and the second
			// after the first reply (next becomes 2, equal to the size), which triggers the
			// completion calls.
			if (next == messages.size()) {
				db.insertUserChatCompleted(id, name, phone, img);
				db.deleteUserMsg(id);
			}
		}
	}

	void addMessage(boolean me, String text) {
		ChatMessage msg = new ChatMessage();
		// The post-increment numbers messages 0, 1, 2 and so on in display order, replies and
		// contact messages alike.
		msg.setId(msgid++);
		msg.setMe(me);
		msg.setMessage(text);
		msg.setDate(DateFormat.getDateTimeInstance().format(new Date()));
		adapter.add(msg);
		adapter.notifyDataSetChanged();
		listchat.setSelection(adapter.getCount() - 1);
		// The message is stored right away with me as 1 or 0, so a recreated activity can replay
		// it.
		db.insertChat(id, name, phone, (int) msg.getId(), me ? 1 : 0, text,
				msg.getDate(), 0);
	}
}
