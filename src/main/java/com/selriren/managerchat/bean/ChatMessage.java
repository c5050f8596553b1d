/*
 * Carries one chat message through a Parcel so it can ride in an Intent extra or in fragment
 * arguments, as the "from_notification" start of the chat does. writeToParcel and the private
 * Parcel constructor must handle the fields in the same order: body, from, nickName, then isSelf.
 */
package com.selriren.managerchat.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One chat message handed between screens, e.g. from the notification to the chat screen: body,
 * sender's user name and nickname, and whether this user sent it.
 */
public class ChatMessage implements Parcelable {
    private String body;
    private String from;
    private String nickName;
    private boolean isSelf;

    public ChatMessage() {
    }

    /**
     * Fields are read back in exactly the order writeToParcel writes them; reading out of order
     * would put one string into another field.
     */
    private ChatMessage(Parcel in) {
        body = in.readString();
        from = in.readString();
        nickName = in.readString();
        // isSelf travels as an int of 1 or 0, and any value other than 1 reads back as false.
        isSelf = in.readInt() == 1;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setIsSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(body);
        dest.writeString(from);
        dest.writeString(nickName);
        dest.writeInt(isSelf ? 1 : 0);
    }

    /**
     * Android finds CREATOR by name to rebuild a ChatMessage from a Parcel, so it must stay
     * public, static and final.
     */
    public static final Parcelable.Creator<ChatMessage> CREATOR = new Parcelable.Creator<ChatMessage>() {
        @Override
        public ChatMessage createFromParcel(Parcel in) {
            return new ChatMessage(in);
        }

        @Override
        public ChatMessage[] newArray(int size) {
            return new ChatMessage[size];
        }
    };
}
