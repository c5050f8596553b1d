/*
 * Carries a list of ChatMessage objects through an Android Parcel. writeToParcel stores the
 * message count, then each message's body and sender as two strings. The Parcel constructor,
 * reached through CREATOR, rebuilds the list in the same order.
 */
package com.selriren.managerchat.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ChatMessageList implements Parcelable{
	private ArrayList<ChatMessage> messages = new ArrayList<>();

	public ChatMessageList()
	{

	}

	public ChatMessageList(Parcel in) 
	{
		readFromParcel(in);
	}

	/**
	 * Reads must follow writeToParcel's order exactly (count, then body before from for each
	 * message), or the fields land in the wrong properties; clearing first drops any messages
	 * already held.
	 */
	private void readFromParcel(Parcel in)
	{
		messages.clear();
		int messageCount = in.readInt();
		for(int i=0; i<messageCount; i++)
		{
			ChatMessage message = new ChatMessage();
			message.setBody(in.readString());
			message.setFrom(in.readString());
			messages.add(message);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public ArrayList<ChatMessage> getMessages()
	{
		return messages;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		int count = messages.size();
		dest.writeInt(count);
		for(int i=0; i<count; i++)
		{
			ChatMessage message = messages.get(i);
			dest.writeString(message.getBody());
			dest.writeString(message.getFrom());
		}
	}

	public static final Parcelable.Creator<ChatMessageList> CREATOR = new Parcelable.Creator<ChatMessageList>() 
	{
		@Override
		public ChatMessageList createFromParcel(Parcel in) 
		{
			return new ChatMessageList(in);
		}

		@Override
		public ChatMessageList[] newArray(int size) {
			return null;
		}
	};
}
