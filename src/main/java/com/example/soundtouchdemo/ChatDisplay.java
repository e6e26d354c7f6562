/*
 * Read-only chat screen for one user, chosen by the integer "id" extra, which is 0 when absent. It
 * fills the header from the matching user in getUserchatCompleted and lists that user's messages
 * from getUserChat through ChatAdapter. It also hides the text box and send button.
 */
package com.example.soundtouchdemo;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bribedor.backend.DBHelper;
import com.bribedor.backend.User;
import com.calmezo.adapter.ChatAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnerix.christmasfakecall.R;

public class ChatDisplay extends JalbeviaActivityCustom {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		DBHelper db = new DBHelper(this);
		int id = getIntent().getIntExtra("id", 0);
		// Each matching user is applied, so with duplicates the last one wins; with no match, the
		// header keeps its layout defaults.
		for (User user : db.getUserchatCompleted()) {
			if (user.getuserId() == id) {
				((TextView) findViewById(R.id.tvchatname)).setText(user
						.getname());
				ImageLoader.getInstance().displayImage(
						"file://" + user.getimg(),
						(ImageView) findViewById(R.id.ivchatimage));
			}
		}
		((ListView) findViewById(R.id.listchat)).setAdapter(new ChatAdapter(
				this, db.getUserChat(id)));
		findViewById(R.id.etchat).setVisibility(View.GONE);
		findViewById(R.id.ivsend).setVisibility(View.GONE);
	}
}
