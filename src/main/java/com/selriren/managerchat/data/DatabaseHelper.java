/*
 * Creates and opens the chat SQLite database. onCreate builds the contacts and message tables,
 * then three triggers that keep contacts in step with messages. Inserting a message copies its
 * preview and timestamp onto its contact and, when its receive status is 0, raises the contact's
 * unseen count. Deleting a contact first deletes the messages linked to it. getData runs any SQL
 * string and returns the result cursor next to a one-row status cursor.
 */
package com.selriren.managerchat.data;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.selriren.managerchat.data.VZTChatConstants.Contact;
import com.selriren.managerchat.data.VZTChatConstants.Login;
import com.selriren.managerchat.data.VZTChatConstants.Message;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "nwfchatdata.db";
	/**
	 * Runs before each contact row is deleted and removes every message whose contactId equals
	 * that contact's _id; e.g. deleting contact 7 removes all messages with contactId 7.
	 */
	private static final String TRIGGER_MESSAGE_DELETE_CONTACT = "CREATE TRIGGER trig_message_delete_contact BEFORE DELETE ON "
			+ Contact.TABLE_NAME
			+ " for each row BEGIN DELETE FROM "
			+ Message.TABLE_NAME
			+ " where "
			+ Message.COL_CONTACT_ID
			+ " = " + "OLD." + Contact.COL_ID + "; END";
	/**
	 * The columns lastMessage, lastTime, _id, msgPreview and timestamp are spelled out literally
	 * here, so they must stay equal to the matching Contact and Message constants.
	 */
	private static final String TRIGGER_UPDATE_RECENT = "CREATE TRIGGER trig_recentMsg_insert AFTER INSERT ON "
			+ Message.TABLE_NAME
			+ " BEGIN UPDATE "
			+ Contact.TABLE_NAME
			+ " SET lastMessage = new.msgPreview, lastTime = new.timestamp where _id = new."
			+ Message.COL_CONTACT_ID + "; END";
	/**
	 * A message inserted with a NULL receive status fails the = 0 test, as does status 1, so
	 * neither is counted. E.g. two rows inserted with status 0 for contact 3 raise its count from
	 * 0 to 2.
	 */
	public static final String TRIGGER_UNSEEN_COUNT_INSERT = "CREATE TRIGGER trig_unread_count_insert_message AFTER INSERT ON "
			+ Message.TABLE_NAME
			+ "  FOR EACH ROW "
			+ " when NEW."
			+ Message.COL_FLAG_RECEIVE_STATUS
			+ " = 0"
			+ " BEGIN "
			+ "UPDATE "
			+ Contact.TABLE_NAME
			+ " SET "
			+ Contact.COL_UNSEEN_MESSAGES
			+ " = "
			+ Contact.COL_UNSEEN_MESSAGES
			+ " + 1"
			+ " where "
			+ "_id = NEW."
			+ Message.COL_CONTACT_ID + "; END";

	/**
	 * userName is UNIQUE, so a second login row with the same name fails to insert.
	 */
	public static String CREATE_LOGIN_TABLE = "CREATE TABLE " + Login.TABLE_NAME
			+ " (" + Login.COL_ID + "  INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ Login.COL_USER_NAME + " VARCHAR UNIQUE , "
			+ Login.COL_LOGIN_TIME + " INTEGER DEFAULT 0 );";

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * The counters and lastTime default to 0, not NULL, so the unseen trigger's count + 1 starts
	 * from a number; a NULL start would stay NULL.
	 */
	private void createContactsTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + Contact.TABLE_NAME + " ("
				+ Contact.COL_ID + "  INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ Contact.COL_USERGROUP_ID + " INTEGER, " + Contact.COL_USER_NAME
				+ " VARCHAR(255) UNIQUE, " 
				+ Contact.COL_NICK_NAME
				+ " VARCHAR(255), "
				+ Contact.COL_PRESENCE_STATUS + " VARCHAR(255), "
				+ Contact.COL_PRESENCE_TYPE + " INTEGER, "
				+ Contact.COL_PRESENCE_MODE + " INTEGER, "
				+ Contact.COL_PRESENCE_PRIORITY + " INTEGER, "
				+ Contact.COL_IMAGE_PATH + " VARCHAR(255), "
				+ Contact.COL_LAST_MESSAGE + " VARCHAR(255), "
				+ Contact.COL_LAST_DISTANCE + " VARCHAR(255), "
				+ Contact.COL_LAST_TIME + " INTEGER DEFAULT 0, "
				+ Contact.COL_UNSEEN_MESSAGES + " INTEGER  DEFAULT 0, "
				+ Contact.COL_IS_MUC_GROUP + " INTEGER DEFAULT 0, "
				+ Contact.COL_GROUP_MEMBER_COUNT + " INTEGER DEFAULT 0, "
				+ Contact.COL_GROUP_MEMBER_IDS + " VARCHAR "
				+ " );");
	}

	private void createLoginTable(SQLiteDatabase db) {
		db.execSQL(CREATE_LOGIN_TABLE);
	}

	/**
	 * messageID and historyId are UNIQUE, but SQLite still allows many rows where they are NULL.
	 * contactId holds a Contacts _id, and all three triggers join on it.
	 */
	private void createMessageTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + Message.TABLE_NAME + " ("
				+ Message.COL_ID + "  INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ Message.COL_TIMESTAMP + " INTEGER, " + Message.COL_FLAG_SELF
				+ " INTEGER, " + Message.COL_CONTACT_NAME
				+ " VARCHAR(255), " 
				+ Message.COL_CONTACT_ID
				+ " INTEGER, "
				+ Message.COL_GROUP_MEMBER_NAME + " VARCHAR(255), "
				+ Message.COL_MESSAGE_TEXT + " VARCHAR(255), "
				+ Message.COL_FLAG_ATT + " INTEGER, "
				+ Message.COL_FLAG_SEND_STATUS + " INTEGER, "
				+ Message.COL_FLAG_RECEIVE_STATUS + " INTEGER, "
				+ Message.COL_MIME_TYPE + " VARCHAR(255), "
				+ Message.COL_MSG_PREVIEW + " VARCHAR(255), "
				+ Message.COL_MSG_URL + " VARCHAR(255), "
				+ Message.COL_MSG_ID + " VARCHAR(255) UNIQUE, "
				+ Message.COL_MSG_LOCAL_PATH + " VARCHAR(255), "
				+ Message.COL_HISTORY_ID + " VARCHAR UNIQUE"
				+ " );");
	}

	/**
	 * Returns a two-slot list. Slot 0 holds the result cursor moved to its first row, or null if
	 * the query failed or returned no rows. Slot 1 always holds a one-column status cursor with
	 * "Success" or the exception message.
	 */
	public ArrayList<Cursor> getData(String Query) {
		SQLiteDatabase sqlDB = this.getWritableDatabase();
		String[] columns = new String[] { "mesage" };
		ArrayList<Cursor> alc = new ArrayList<Cursor>(2);
		MatrixCursor statusCursor = new MatrixCursor(columns);
		// Both slots are pre-filled because the constructor's capacity of 2 creates no elements,
		// and set(0) or set(1) on an empty list would throw.
		alc.add(null);
		alc.add(null);

		try {
			String maxQuery = Query;
			// The string runs exactly as given, with no bind arguments.
			Cursor resultCursor = sqlDB.rawQuery(maxQuery, null);
			statusCursor.addRow(new Object[] { "Success" });
			alc.set(1, statusCursor);
			// A zero-row result is dropped, so callers get null in slot 0, not an empty cursor.
			if (null != resultCursor && resultCursor.getCount() > 0) {
				alc.set(0, resultCursor);
				resultCursor.moveToFirst();
			}
			return alc;
		} catch (SQLException sqlEx) {
			Log.d("printing exception", sqlEx.getMessage());
			statusCursor.addRow(new Object[] { "" + sqlEx.getMessage() });
			alc.set(1, statusCursor);
			return alc;
		} catch (Exception ex) {

			Log.d("printing exception", ex.getMessage());
			statusCursor.addRow(new Object[] { "" + ex.getMessage() });
			alc.set(1, statusCursor);
			return alc;
		}
	}

	/**
	 * The tables are created first because each trigger is declared ON one of them, and that table
	 * must already exist.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		createContactsTable(db);
		createMessageTable(db);
		db.execSQL(TRIGGER_UPDATE_RECENT);
		db.execSQL(TRIGGER_UNSEEN_COUNT_INSERT);
		db.execSQL(TRIGGER_MESSAGE_DELETE_CONTACT);
	}

	/**
	 * DATABASE_VERSION is 1 and this body is empty, so raising the version would leave an existing
	 * schema as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
