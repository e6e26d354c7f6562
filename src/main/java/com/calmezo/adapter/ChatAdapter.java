/*
 * Feeds a ListView from a list of ChatMessage objects, inflating one chat row per message, with
 * rows recycled by the list view.
 */
package com.calmezo.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnerix.christmasfakecall.R;

import java.util.List;

public class ChatAdapter extends BaseAdapter {

	private final List<ChatMessage> chatMessages;
	private Activity context;

	public ChatAdapter(Activity context, List<ChatMessage> chatMessages) {
		this.context = context;
		this.chatMessages = chatMessages;
	}

	@Override
	public int getCount() {
		return chatMessages.size();
	}

	@Override
	public ChatMessage getItem(int position) {
		return chatMessages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are, so the gravity, text and date below are set again
		// for every position; otherwise an older message would show through.
		if (convertView == null) {
			convertView = context.getLayoutInflater().inflate(
					R.layout.list_item_chat_message, parent, false);
		}
		ChatMessage chatMessage = getItem(position);
		LinearLayout content = (LinearLayout) convertView
				.findViewById(R.id.content);
		// the user's bubbles on the right, the contact's on the left
		content.setGravity(chatMessage.getIsme() ? Gravity.RIGHT
				: Gravity.LEFT);
		((TextView) convertView.findViewById(R.id.txtMessage))
				.setText(chatMessage.getMessage());
		((TextView) convertView.findViewById(R.id.txtInfo))
				.setText(chatMessage.getDate());
		return convertView;
	}

	/**
	 * Appends to the caller's own list; nothing here calls notifyDataSetChanged, so the caller
	 * must do so for the new row to appear.
	 */
	public void add(ChatMessage message) {
		chatMessages.add(message);
	}
}
