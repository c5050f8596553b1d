/*
 * Holds the provider authority and base content URI, a presence-mode enum that maps between
 * numeric codes and names, and the table and column names used to build SQL. Each nested class
 * pairs a table name with a content URI under the base URI and the column names of that table. The
 * presence lookups always return a mode: an unknown code or name is logged and treated as
 * available.
 */
package com.selriren.managerchat.data;

import android.net.Uri;

import com.selriren.managerchat.util.LogUtil;

public class VZTChatConstants {

	private static final String TAG = VZTChatConstants.class.getSimpleName();
	public final static String AUTHORITY = "com.selriren.managerchat.authority";
	public static final Uri URI = Uri.parse("content://" + AUTHORITY);


	/**
	 * Each mode pairs an int code with a lowercase name; lookups can go by either.
	 */
	public static enum PresenceMode {
		MODE_UNAVAILABLE(0, "unavailable"), //$NON-NLS-1$
		MODE_AVAILABLE(1, "online"), //$NON-NLS-1$
		MODE_AWAY(2, "away"), //$NON-NLS-1$
		MODE_BUSY(3, "busy"), //$NON-NLS-1$
		MODE_DND(4, "dnd"); //$NON-NLS-1$


		private int value;
		private String modeString;

		PresenceMode(int value, String modeString) {
			this.value = value;
			this.modeString = modeString;
		}

		/**
		 * Scans the five modes in order; e.g. 3 gives MODE_BUSY, while 9 logs an error and gives
		 * MODE_AVAILABLE.
		 */
		public static PresenceMode toPresenceEnum(int mode) {
			for (PresenceMode presenceMode : PresenceMode.values()) {
				if (presenceMode.value == mode) {
					return presenceMode;
				}
			}
			LogUtil.e(TAG, "PresenceMode: undefined mode for value=" + mode + //$NON-NLS-1$
					". Assuming MODE_AVAILABLE"); //$NON-NLS-1$
			return MODE_AVAILABLE;
		}

		/**
		 * The match ignores case, so "Away" finds MODE_AWAY. A null or unknown name matches
		 * nothing and falls back to MODE_AVAILABLE.
		 */
		public static PresenceMode toPresenceEnum(String mode) {
			for (PresenceMode presenceMode : PresenceMode.values()) {
				if (presenceMode.modeString.equalsIgnoreCase(mode)) {
					return presenceMode;
				}
			}
			LogUtil.e(TAG, "PresenceMode: undefined mode for value=" + mode + //$NON-NLS-1$
					". Assuming MODE_AVAILABLE"); //$NON-NLS-1$
			return MODE_AVAILABLE;
		}

		/**
		 * Uses the same fallback as the int lookup, so an unknown code such as -1 returns
		 * "online".
		 */
		public static String toPresenceString(int mode) {
			for (PresenceMode presenceMode : PresenceMode.values()) {
				if (presenceMode.value == mode) {
					return presenceMode.modeString;
				}
			}
			LogUtil.e(TAG, "PresenceMode: undefined mode for value=" + mode + //$NON-NLS-1$
					". Assuming MODE_AVAILABLE"); //$NON-NLS-1$
			return MODE_AVAILABLE.modeString;
		}

		public String getModeString() {
			return modeString;
		}

		public int getModeValue() {
			return value;
		}

	}
	/**
	 * Login table information
	 */
	public static class Login {
		public static final String TABLE_NAME = "Login";

		public static final Uri CONTENT_URI = Uri.parse(URI.toString()
				+ "/login");

		public static final String COL_ID = "_id";

		public static final String COL_USER_NAME = "userName";

		public static final String COL_LOGIN_TIME = "loginTime";

	}

	/**
	 * Every contact represents a chat contact.
	 */
	public static class Contact {
		public static final String TABLE_NAME = "Contacts";

		public static final Uri CONTENT_URI = Uri.parse(URI.toString()
				+ "/contact");

		/**
		 * Named _id, the row-id column that Android cursor adapters require.
		 */
		public static final String COL_ID = "_id";

		public static final String COL_USERGROUP_ID = "usergroupId";

		public static final String COL_USER_NAME = "userName";

		public static final String COL_NICK_NAME = "nickName";

		public static final String COL_PRESENCE_STATUS = "presenceStatus";

		public static final String COL_PRESENCE_TYPE = "presenceType";

		public static final String COL_PRESENCE_MODE = "presenceMode";

		public static final String COL_PRESENCE_PRIORITY = "presencePriority";

		public static final String COL_IMAGE_PATH = "imagePath";

		/**
		 * Written by the message insert trigger from the new message's msgPreview.
		 */
		public static final String COL_LAST_MESSAGE = "lastMessage";

		public static final String COL_LAST_DISTANCE = "lastDistance";

		/**
		 * Written by the same trigger from the new message's timestamp.
		 */
		public static final String COL_LAST_TIME = "lastTime";

		/**
		 * Incremented by the insert trigger for each message stored with receive status 0.
		 */
		public static final String COL_UNSEEN_MESSAGES = "unseenMessages";

		public static final String COL_IS_MUC_GROUP = "isMucGroup";

		public static final String COL_GROUP_MEMBER_COUNT = "memberCount";

		public static final String COL_GROUP_MEMBER_IDS = "groupMembers";
	}

	/**
	 * Every message represents a chat message.
	 */
	public static class Message {
		public static final String TABLE_NAME = "Message";

		public static final Uri CONTENT_URI = Uri.parse(URI.toString()
				+ "/message");

		public static final String COL_ID = "_id";

		public static final String COL_TIMESTAMP = "timestamp";

		public static final String COL_FLAG_SELF = "flagSelf";

		public static final String COL_CONTACT_NAME = "contactName";

		/**
		 * Holds a Contacts _id. The triggers and the provider's nick-name copying match on it.
		 */
		public static final String COL_CONTACT_ID = "contactId";

		public static final String COL_GROUP_MEMBER_NAME = "groupMemberName";

		public static final String COL_MESSAGE_TEXT = "messageText";

		public static final String COL_FLAG_ATT = "flagAttachment";

		public static final String COL_FLAG_SEND_STATUS = "flagSendStatus";

		/**
		 * The value 0 marks a message as unread, both for the unseen-count trigger and for the
		 * provider's unread query.
		 */
		public static final String COL_FLAG_RECEIVE_STATUS = "flagReceiveStatus";

		public static final String COL_MSG_PREVIEW = "msgPreview";

		public static final String COL_MSG_URL = "msgURL";

		public static final String COL_MIME_TYPE = "mimeType";

		public static final String COL_MSG_LOCAL_PATH = "msgLocalPath";

		public static final String COL_MSG_ID = "messageID";

		public static final String COL_HISTORY_ID = "historyId";
	}
}
