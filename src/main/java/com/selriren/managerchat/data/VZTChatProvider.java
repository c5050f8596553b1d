/*
 * Exposes the chat database through a content provider. onCreate opens the database and registers
 * the paths. Each of query, insert, update, delete and bulkInsert matches the URI to a code and
 * picks a table by it. One writable database is opened lazily under a static lock and reused.
 * Inserting a message without a name, or updating a contact's nick name, also rewrites the contact
 * name stored on that contact's messages.
 */
package com.selriren.managerchat.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.text.TextUtils;

import com.selriren.managerchat.data.VZTChatConstants.Contact;
import com.selriren.managerchat.data.VZTChatConstants.Login;
import com.selriren.managerchat.data.VZTChatConstants.Message;
import com.selriren.managerchat.util.LogUtil;

public class VZTChatProvider extends ContentProvider {

	private static final String TAG = VZTChatProvider.class.getSimpleName();

	private static final String AUTHORITY = "com.selriren.managerchat.authority";

	private static final int CONTACT = 1;

	private static final int CONTACTS = 2;

	private static final int MESSAGE = 3;

	private static final int MESSAGES = 4;

	private static final int RECENT_CONTACTS = 5;

	private static final int UNREAD_COUNT = 6;

	private static final int LOGIN = 7;

	private static final int ALL_CONTACT = 8;

	/**
	 * Guards the lazy open in getDatabase so that two threads don't each build a helper and open
	 * the database.
	 */
	private static final Object sDbLockObj = new Object();

	/**
	 * The URI matcher.
	 */
	private static final UriMatcher sUriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);

	/**
	 * The content URI for this table.
	 */
	public static final Uri CONTENT_URI = VZTChatConstants.URI;

	public static final Uri URI_LOGIN = Uri.parse(CONTENT_URI + "/login");

	public static final Uri URI_CONTACT = Uri.parse(CONTENT_URI + "/contact");

	public static final Uri URI_CONTACT_SINGLE = Uri.parse(CONTENT_URI
			+ "/contact/single");

	public static final Uri URI_CONTACT_RECENT = Uri.parse(CONTENT_URI
			+ "/contact/recent");

	public static final Uri URI_MESSAGE = Uri
			.parse(CONTENT_URI + "/message");

	public static final Uri URI_MESSAGE_FOR_USER = Uri.parse(CONTENT_URI
			+ "/message/new");

	public static final Uri URI_UNREAD_COUNT = Uri.parse(CONTENT_URI
			+ "/message/unread");

	/**
	 * ContactObserver compares change URIs against this exact value.
	 */
	public static final Uri URI_CONTACT_DETAILS = Uri.parse(CONTENT_URI
			+ "/allcontacts");

	private SQLiteDatabase db;

	/**
	 * Find match for the given URI
	 * 
	 * @param uri
	 *            to match
	 * @return int match found or {@link UriMatcher#NO_MATCH} if not found
	 */
	private static int findMatch(Uri uri) {
		// An unregistered path falls through every switch below. query then returns null, insert
		// returns the URI, update returns 0 and delete returns -1, and none of them touches a
		// table.
		int match = sUriMatcher.match(uri);
		LogUtil.d(TAG, "Uri = " + uri + " match=" + match);
		return match;
	}

	/**
	 * Lazy load the database
	 */
	private SQLiteDatabase getDatabase() {
		synchronized (sDbLockObj) {
			// Opened once and then kept. On first open of a new file, getWritableDatabase runs
			// DatabaseHelper.onCreate, which creates the tables and triggers.
			if (db == null) {
				DatabaseHelper dbHelper = new DatabaseHelper(getContext());
				db = dbHelper.getWritableDatabase();
			}
			return db;
		}
	}

	/**
	 * Initialize URIs
	 */
	private void initUris() {
		// The switches in every method key on these codes, so a new path needs a code here and a
		// case in each method that should serve it.
		sUriMatcher.addURI(AUTHORITY, "contact", CONTACTS);

		sUriMatcher.addURI(AUTHORITY, "contact/single", CONTACT);

		sUriMatcher.addURI(AUTHORITY, "contact/recent", RECENT_CONTACTS);

		sUriMatcher.addURI(AUTHORITY, "message", MESSAGES);

		sUriMatcher.addURI(AUTHORITY, "message/new", MESSAGE);

		sUriMatcher.addURI(AUTHORITY, "message/unread", UNREAD_COUNT);

		sUriMatcher.addURI(AUTHORITY, "login/", LOGIN);

		sUriMatcher.addURI(AUTHORITY, "allcontacts", ALL_CONTACT);
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] contentvalues) {

		int eMatch = findMatch(uri);
		LogUtil.d(TAG, "bulkInsert() match=" + eMatch + " uri=" + uri);

		// Only contact URIs are accepted. Any other path returns 0 before the null check, so null
		// values on a message URI give 0, not -1.
		if (eMatch != CONTACTS && eMatch != ALL_CONTACT) {
			return 0;
		}
		int result = 0;
		if (contentvalues == null) {
			LogUtil.d(TAG, "bulkInsert() contentvalues=null");
			return -1;
		}
		try {
			// The whole batch runs in one transaction. insert reports a failed row, e.g. a
			// duplicate userName, as -1 rather than throwing, so that row is just not counted. An
			// SQLiteException thrown elsewhere skips setTransactionSuccessful, and endTransaction
			// then rolls back the batch, yet the count so far is still returned.
			getDatabase().beginTransaction();
			for (ContentValues contentValue : contentvalues) {
				LogUtil.d(TAG, "Kim User Status >>>>>>>>>" +contentValue.getAsString(Contact.COL_PRESENCE_STATUS));
				// userName is passed as the null-column hack, so an empty ContentValues inserts a
				// row with only a null userName.
				long rowId = getDatabase().insert(Contact.TABLE_NAME,
						Contact.COL_USER_NAME, contentValue);
				if (rowId > 0) {
					result++;
				}
			}
			getDatabase().setTransactionSuccessful();
		} catch (SQLiteException e) {
			LogUtil.d(TAG, "bulkInsert() " + e.getMessage());
			e.printStackTrace();
		} finally {
			getDatabase().endTransaction();
		}
		return result;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int eMatch = findMatch(uri);
		LogUtil.d(TAG, "insert() match=" + eMatch + " uri=" + uri);

		switch (eMatch) {
		case CONTACT:
		case CONTACTS:
			// Each deleted contact fires the BEFORE DELETE trigger, which removes its messages
			// too. A null selection deletes every contact and every message linked to one.
			this.getDatabase()
					.delete(Contact.TABLE_NAME, selection, selectionArgs);
			break;
		// The same selection runs on Contacts and then on Login. It must name only columns both
		// tables have, such as userName, or be null; otherwise the first delete throws.
		case LOGIN:
			this.getDatabase().delete(Contact.TABLE_NAME, selection,
					selectionArgs);
			this.getDatabase()
					.delete(Login.TABLE_NAME, selection, selectionArgs);
			break;
		}
		// The counts returned by delete are discarded, so callers always get -1.
		return -1;
	}

	@Override
	public String getType(Uri uri) {
		// The message/unread path has no case here, so it returns null like an unknown URI.
		switch (sUriMatcher.match(uri)) {
		case CONTACTS:
			return ("vnd.android.cursor.dir");

		case CONTACT:
			return ("vnd.android.cursor.item");

		case ALL_CONTACT:
			return ("vnd.android.cursor.dir");

		case MESSAGES:
			return ("vnd.android.cursor.dir");

		case MESSAGE:
			return ("vnd.android.cursor.item");

		case RECENT_CONTACTS:
			return ("vnd.android.cursor.dir");

		case LOGIN:
			return ("vnd.android.cursor.item");

		default:
			return (null);
		}

	}

	@Override
	/**
	 * Inserts into the table chosen by the URI.
	 * A message inserted without a contact name gets the contact's nick name
	 * written into the message table.
	 */
	public Uri insert(Uri url, ContentValues initialValues) {
		int eMatch = findMatch(url);
		LogUtil.d(TAG, "insert() match=" + eMatch + " uri=" + url);
		switch (eMatch) {
		case CONTACT:
		case ALL_CONTACT:
			this.getDatabase().insert(Contact.TABLE_NAME, Contact.COL_ID,
					initialValues);
			break;
		case MESSAGE:
			// Uses replace, not insert. A message whose messageID or historyId already exists
			// replaces that row, and the insert triggers fire for the new row, so a replaced
			// unread message adds to the unseen count again.
			this.getDatabase().replace(Message.TABLE_NAME,
					Message.COL_CONTACT_ID, initialValues);
			// getAsInteger is unboxed into an int, so values without contactId throw a
			// NullPointerException here, after the message row is already written.
			int contactId = initialValues.getAsInteger(Message.COL_CONTACT_ID);
			String where = Contact.COL_ID + " = " + contactId;
			Cursor cursor = this.getDatabase().query(Contact.TABLE_NAME, null,
					where, null, null, null, null);
			String value = initialValues
					.getAsString(Message.COL_CONTACT_NAME);
			// E.g. a message for contact 5 inserted with an empty contactName writes contact 5's
			// nickName into contactName on all of its messages, not only the new one.
			if (cursor != null && cursor.moveToFirst()
					&& TextUtils.isEmpty(value)) {
				LogUtil.d(TAG,
						"Inserting message results in updating nickName in contact");
				value = cursor.getString(cursor
						.getColumnIndex(Contact.COL_NICK_NAME));
				where = Message.COL_CONTACT_ID + " = "
						+ cursor.getInt(cursor.getColumnIndex(Contact.COL_ID));
				ContentValues values = new ContentValues();
				values.put(Message.COL_CONTACT_NAME, value);
				this.getDatabase().update(Message.TABLE_NAME, values, where,
						null);
			}
			cursor.close();
			break;
		case LOGIN:
			this.getDatabase().insert(Login.TABLE_NAME, Login.COL_ID,
					initialValues);
			break;
		}
		// The request URI is returned unchanged, not a URI for the new row, and the insert results
		// are never checked.
		return url;
	}

	@Override
	public boolean onCreate() {
		getDatabase();
		// The matcher is static, so the paths registered here serve every instance, and URIs match
		// only once a provider has been created.
		initUris();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] proj, String selection,
			String[] selectionArgs, String sortOrder) {

		Cursor cursor = null;

		int eMatch = findMatch(uri);

		LogUtil.d(TAG, "query() match=" + eMatch + " uri=" + uri);

		switch (eMatch) {
		case CONTACT:
			cursor = getDatabase().query(Contact.TABLE_NAME, proj, selection,
					selectionArgs, null, null, sortOrder);
			break;

		case CONTACTS:
			cursor = getDatabase().query(Contact.TABLE_NAME, proj, selection,
					selectionArgs, null, null, sortOrder);
			break;

		case ALL_CONTACT:
			cursor = getDatabase().query(Contact.TABLE_NAME, proj, selection,
					selectionArgs, null, null, sortOrder);
			break;

		case MESSAGES:
			// The caller's sortOrder is ignored here; rows always come back in ascending timestamp
			// order.
			cursor = getDatabase().query(Message.TABLE_NAME, proj, selection,
					selectionArgs, null, null, Message.COL_TIMESTAMP);
			break;

		case RECENT_CONTACTS:

			cursor = getDatabase().query(Contact.TABLE_NAME, proj, selection,
					selectionArgs, null, null, sortOrder);
			break;

		// The caller's selection is replaced, but selectionArgs are still bound. Since the new
		// selection has no ? placeholders, any non-null args make the query throw, so callers pass
		// null.
		case UNREAD_COUNT:
			// Only get the unread messages
			cursor = getDatabase().query(Message.TABLE_NAME, proj,
					Message.COL_FLAG_RECEIVE_STATUS + "=0", selectionArgs,
					null, null, sortOrder);
			break;

		case LOGIN:

			cursor = getDatabase().query(Login.TABLE_NAME, proj, selection,
					selectionArgs, null, null, sortOrder);
			break;

		}
		// Any change under the authority reloads the loaders that hold a cursor from here.
		if (cursor != null) {
			cursor.setNotificationUri(getContext().getContentResolver(), CONTENT_URI);
		}
		return cursor;
	}
	
	/**
	 * If the updated values hold a nick name, the nick name is updated in the message table.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int eMatch = findMatch(uri);
		LogUtil.d(TAG, "update() match=" + eMatch + " uri=" + uri);
		// Only the single-contact path updates anything. Every other path, including contact and
		// allcontacts, changes nothing, and all paths return 0.
		if (eMatch == CONTACT) {
			this.getDatabase()
					.update(Contact.TABLE_NAME, values, selection, selectionArgs);
			String value = values.getAsString(Contact.COL_NICK_NAME);
			String where = selection;
			// The selection runs again after the update, so if it tests a column the update just
			// changed, e.g. the old nickName, it finds no row and the messages keep the old name.
			Cursor cursor = this.getDatabase().query(Contact.TABLE_NAME, null,
					where, selectionArgs, null, null, null);
			// Only the first matching contact's messages get the new name, even when the selection
			// matched several contacts.
			if (cursor != null && cursor.moveToFirst()
					&& !TextUtils.isEmpty(value)) {
				LogUtil.d(TAG,
						" Nick Name updated !! Update in Message table");
				ContentValues colValues = new ContentValues();
				colValues.put(Message.COL_CONTACT_NAME, value);
				where = Message.COL_CONTACT_ID
						+ " = "
						+ cursor.getInt(cursor
								.getColumnIndex(Contact.COL_ID));
				this.getDatabase().update(Message.TABLE_NAME, colValues, where,
						null);
			}
			cursor.close();

		}
		return 0;
	}
}
