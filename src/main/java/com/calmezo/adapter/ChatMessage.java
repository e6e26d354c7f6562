/*
 * Data holder for one chat message: whether the user sent it, its text and date string, plus id,
 * user id, name, contact and an image flag. Only the sender flag, text and date are read by
 * ChatAdapter.
 */
package com.calmezo.adapter;

public class ChatMessage {
	private long id;
	private int userId;
	private boolean isMe;
	private boolean isImage;
	private String message;
	private String date;
	private String name;
	private String contact;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public boolean getIsme() {
		return isMe;
	}

	public void setMe(boolean isMe) {
		this.isMe = isMe;
	}

	public void setisImage(boolean isImage) {
		this.isImage = isImage;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setname(String name) {
		this.name = name;
	}

	public void setcontact(String contact) {
		this.contact = contact;
	}
}
