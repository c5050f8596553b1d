/*
 * Reads and writes chat contacts, multi-user groups, messages and login records through the
 * Android ContentResolver, using the URIs and column names from VZTChatProvider and
 * VZTChatConstants. One-to-one contacts and groups are stored under the same contact URIs and told
 * apart by isMucGroup (0 for contacts, 1 for groups). Group members are packed into one
 * groupMembers string with a '|' after each name and split back apart on read. Messages point at
 * their contact row through contactId, so the message insert and read paths first turn a userName
 * into that row's _id and only then touch message rows. Several writes also call notifyChange so
 * observers of the contact URIs can refresh, and the list readers return null when their query
 * yields no rows.
 */
package com.selriren.managerchat.data.datahelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Log;

import com.selriren.managerchat.data.VZTChatConstants;
import com.selriren.managerchat.data.VZTChatProvider;
import com.selriren.managerchat.util.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.vz.VZTChatContact;
import org.vz.VZTChatMsg;

/**
 * Holds no state besides the log tag; every method works only through the ContentResolver of the
 * Context it is given, so any instance can serve any caller.
 */
public class ContactsDataHelper {

    /**
     * Log tag for every LogUtil call here, taken from the simple class name.
     */
    private static final String TAG = ContactsDataHelper.class.getSimpleName();

    /**
     * Private method
     * Builds the content values for each of the given contacts
     */
    private ContentValues[] prepareContentValueForContact (ArrayList<VZTChatContact> vztContactList) {
        // Returns one ContentValues per contact in list order, or null for a null or empty list;
        // both addContactListToDb and updateContactToDb stop when they get null.
        ContentValues[] value;

        if (vztContactList == null || vztContactList.size() == 0) {
            LogUtil.e(TAG, "prepareContentValueForContact() no contacts to prepare contentValues");
            return null;
        }

        int len = vztContactList.size();
        len = vztContactList.size();
        value = new ContentValues[len];

        int count = 0;

        for (VZTChatContact contact : vztContactList) {

            value[count] = new ContentValues();
            // Contacts built here get usergroupId 1, while addGroupToDb writes 0 for group rows.
            value[count].put("usergroupId", 1);
            value[count].put("userName", contact.getName());
            // A null or empty nickname falls back to the user name, so a lookup by nickName in
            // getUserIdFromContact can still find the contact.
            if (TextUtils.isEmpty(contact.getNickName())) {
                value[count].put("nickName", contact.getName());
                LogUtil.d(TAG, " blr nick name at prepare : " +contact.getName());
            }
            else {
                value[count].put("nickName", contact.getNickName());
                LogUtil.d(TAG, " blr nick name at prepare : " +contact.getNickName());
            }
            value[count].put("presenceStatus", contact.getStatus());
            String status = contact.getAvailability();

            // presenceType is only written when availability is non-empty. Otherwise the key is
            // absent, so an update keeps the stored type and an insert leaves the column to the
            // provider.
            if (!TextUtils.isEmpty(status)) {
                switch(VZTChatConstants.PresenceMode.toPresenceEnum(status)) {
                    case MODE_AVAILABLE :
                        value[count].put("presenceType", VZTChatConstants.PresenceMode.MODE_AVAILABLE.getModeValue());
                        break;

                    case MODE_AWAY:
                        value[count].put("presenceType", VZTChatConstants.PresenceMode.MODE_AWAY.getModeValue());
                        break;

                    case MODE_UNAVAILABLE :
                        value[count].put("presenceType", VZTChatConstants.PresenceMode.MODE_UNAVAILABLE.getModeValue());
                        break;
                    case MODE_BUSY:
                        value[count].put("presenceType", VZTChatConstants.PresenceMode.MODE_BUSY.getModeValue());
                        break;
                    case MODE_DND:
                        value[count].put("presenceType", VZTChatConstants.PresenceMode.MODE_DND.getModeValue());
                        break;
                    // Any other PresenceMode value is stored with the available mode value.
                    default:
                        value[count].put("presenceType", VZTChatConstants.PresenceMode.MODE_AVAILABLE.getModeValue());
                        break;
                }
            }

            // Priority 0 and empty imagePath and lastDistance are fixed here. Because
            // updateContactToDb reuses these values, an update also resets these columns for every
            // contact in the list.
            value[count].put("presencePriority", 0);
            value[count].put("imagePath", "");
            value[count].put("lastDistance","");
            // isMucGroup and memberCount come from the contact itself, so the same builder can
            // write group rows as well as one-to-one rows.
            value[count].put("isMucGroup", contact.getIsMuc());
            value[count].put("memberCount", contact.getMemberCount());
            // Each member is followed by '|'. For example, members a and b give "a|b|", which
            // getJoinedGroupsFromDatabase splits back into a and b.
            String grpMembers="";
            for(String member : contact.getMembers()){
                grpMembers=grpMembers+member+"|";
            }
            value[count].put("groupMembers", grpMembers);
            count++;
        }
        return value;
    }

    /**
     * API
     * gets the contact list from database
     */
    public ArrayList<VZTChatContact> getContactListFromDatabase(Context context) {
        // Reads every row under the contact URI and keeps only those with isMucGroup 0. It returns
        // null for a null context or a query with no rows, and an empty list when rows exist but
        // all of them are groups.
        LogUtil.d(TAG, "getContactsFromDatabase()");
        if (context == null) {
            LogUtil.e(TAG, "getContactsFromDatabase(). null context");
            return null;
        }
        Cursor cursor = context.getContentResolver().query(VZTChatConstants.Contact.CONTENT_URI, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {

            LogUtil.d(TAG, "getContactsFromDatabase() : cursor.count=" + cursor.getCount());

            ArrayList<VZTChatContact> contactList = new ArrayList<VZTChatContact>();
            VZTChatContact contact;

            do {
                int isMucGroup = cursor.getInt(cursor.getColumnIndex("isMucGroup"));
                if (isMucGroup == 0) {
                    contact = new VZTChatContact();
                    String userName = cursor.getString(cursor.getColumnIndex("userName"));
                    contact.setName(userName);
                    String nickName = cursor.getString(cursor.getColumnIndex("nickName"));
                    // A null nickName column, which the nickname-only updatecontactToDB can write,
                    // is reported as the user name.
                    if (nickName != null) {
                        contact.setNickName(nickName);
                    } else {
                        contact.setNickName(userName);
                    }
                    contact.setImage(cursor.getString(cursor.getColumnIndex("imagePath")));
                    contact.setStatus(cursor.getString(cursor.getColumnIndex("presenceStatus")));
                    // presenceType is stored as an int and is turned back into the availability
                    // string form by PresenceMode.toPresenceString.
                    contact.setAvailability(VZTChatConstants.PresenceMode.toPresenceString(cursor.getInt(cursor.getColumnIndex("presenceType"))));
                    contact.setRecentMessage(cursor.getString(cursor.getColumnIndex("lastMessage")));
                    contactList.add(contact);
                }
            } while (cursor.moveToNext());
            cursor.close();
            return contactList;
        }
        return null;
    }

    public ArrayList<VZTChatContact> getJoinedGroupsFromDatabase(Context context) {

        // The mirror of getContactListFromDatabase: same query, but it keeps only rows with
        // isMucGroup 1 and rebuilds each group's name, member count and member list.
        LogUtil.d(TAG, "getJoinedGroupsFromDatabase()");
        if (context == null) {
            LogUtil.e(TAG, "getJoinedGroupsFromDatabase(). null context");
            return null;
        }
        Cursor cursor = context.getContentResolver().query(VZTChatConstants.Contact.CONTENT_URI, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {

            LogUtil.d(TAG, "getContactsFromDatabase() : cursor.count=" + cursor.getCount());

            ArrayList<VZTChatContact> contactList = new ArrayList<VZTChatContact>();
            VZTChatContact contact;


            do {
                int isMucGroup = cursor.getInt(cursor.getColumnIndex("isMucGroup"));
                if (isMucGroup == 1) {
                    contact = new VZTChatContact();
                    contact.setName(cursor.getString(cursor.getColumnIndex("userName")));
                    int memberCount = cursor.getInt(cursor.getColumnIndex("memberCount"));
                    contact.setMemberCount(memberCount);
                    List<String> grpMembers = new ArrayList<>();
                    String grpMembersFromDB="";
                    grpMembersFromDB=cursor.getString(cursor.getColumnIndex("groupMembers"));
                    // members are stored separated by a literal '|'
                    String[] grpMemberArray = grpMembersFromDB.split("\\|");
                    // Both bounds matter. "a|b|" splits to [a, b] because split drops trailing
                    // empty strings, so a memberCount of 3 still stops after 2. An empty string
                    // splits to one empty element, which a memberCount of 0 keeps out of the list.
                    for (int i=0;i<memberCount && i<grpMemberArray.length;i++)
                        grpMembers.add(grpMemberArray[i]);
                    contact.setMembers(grpMembers);
                    contactList.add(contact);
                }
            } while (cursor.moveToNext());
            cursor.close();
            return contactList;
        }
        return null;
    }


    /**
     * API
     * gets the nick name of the given user name from database
     */
    public String getNickNameFromContact(Context context, String userName) {
        // sqlEscapeString wraps the name in single quotes and doubles any inner quote, so a'b
        // becomes 'a''b'. Only the first matching row's nickName is returned, and null when no row
        // matches.
        Cursor cursor = context.getContentResolver().query(VZTChatConstants.Contact.CONTENT_URI, null, "userName = "+ DatabaseUtils.sqlEscapeString(userName), null, null);
        if (cursor!=null && cursor.getCount()>0) {
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndex("nickName"));
        }
        return null;
    }

    public String getUserIdFromContact(Context context, String nickName) {
        // Reverse of getNickNameFromContact: matches on nickName and returns userName. When
        // several rows share a nickname, the first row the provider returns wins.
        Cursor cursor = context.getContentResolver().query(VZTChatConstants.Contact.CONTENT_URI, null, "nickName = "+ DatabaseUtils.sqlEscapeString(nickName), null, null);
        if (cursor!=null && cursor.getCount()>0) {
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndex("userName"));
        }
        return null;
    }

    /**
     * API
     * gets the nick name of the contact with the given id
     */
    public String getUserNameFromContact(Context context, int id) {
        // Matches on the row's _id and returns that row's nickName column, or null when no row has
        // this id.
        Cursor cursor = context.getContentResolver().query(VZTChatConstants.Contact.CONTENT_URI, null, "_id = "+ id, null, null);
        if (cursor!=null && cursor.getCount()>0) {
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndex("nickName"));
        }
        return null;
    }


    /**
     * API
     * adds the given contact array to database
     */
    public void addContactListToDb (Context context, ArrayList<VZTChatContact> vztContactList) {

        // A null list is caught here and an empty list by the null check below, so bulkInsert is
        // only reached with at least one row.
        if (context == null || vztContactList == null) {
            LogUtil.e(TAG, "addContactListToDb(). null context");
            return;
        }

        // A null or empty list gives null values here; that case is logged and nothing is
        // inserted.
        ContentValues[] values = prepareContentValueForContact(vztContactList);

        if(values == null) {
            LogUtil.d(TAG, "addContactListToDb() values= null");
            return;
        }

        // bulkInsert returns the number of rows the provider reports as inserted, and it is only
        // logged.
        int processed_items = context.getContentResolver().bulkInsert(VZTChatConstants.Contact.CONTENT_URI, values);

        LogUtil.d(TAG, "addContactListToDb(). insertCount=" + processed_items);
    }

    /**
     * API
     * adds a contact to database
     */
    public void addContactToDb (Context context, String userName, String nickName, final VZTChatConstants.PresenceMode presenceType, String status, int priority) {

        // presenceType must be non-null because its mode value is read unconditionally below;
        // userName is the key that the other lookups match on.
        if (context == null || userName == null) {
            LogUtil.e(TAG, "addContactToDb(). null context");
            return;
        }
        ContentValues values = new ContentValues();
        values.put("userName", userName);
        // The nickname falls back to the user name, as prepareContentValueForContact does for
        // empty nicknames.
        if (nickName == null) {
            values.put("nickName", userName);
        } else {
            values.put("nickName", nickName);
        }

        values.put("imagePath", "");
        values.put("presencePriority", priority);
        values.put("presenceType", presenceType.getModeValue());
        // A null status is stored as an empty string rather than left out.
        values.put("presenceStatus", (status == null) ? "" : status);
        values.put("usergroupId", 1);

        try {
            LogUtil.d("BLR Single contact add nickname  ", values.getAsString("nickName"));
            // The insert goes to the single-contact URI, then the contact-details URI is notified.
            // Only SQLiteException is caught, so other failures reach the caller.
            context.getContentResolver().insert(VZTChatProvider.URI_CONTACT_SINGLE, values);
            context.getContentResolver().notifyChange(VZTChatProvider.URI_CONTACT_DETAILS, null);
        } catch (SQLiteException e) {
            LogUtil.e(TAG, "blr addContactToDb(). unable to add contact to database for userName = " + userName);
        }
    }

    /**
     * API
     * adds a group to database
     */
    public void addGroupToDb (Context context, String grpId, String grpSubject, List<String> grpMembersList) {

        String grpMembers="";
        if (context == null || grpId == null) {
            LogUtil.e(TAG, "addGroupToDb(). null context or grpName ");
            return;
        }

        // grpMembersList must be non-null. Members are joined in the same "a|b|" form that
        // getJoinedGroupsFromDatabase splits.
        for(String member:grpMembersList){
            grpMembers=grpMembers+member+"|";
        }

        ContentValues values = new ContentValues();
        // usergroupId 0 with isMucGroup 1 marks the row as a group; isGroup,
        // getJoinedGroupsFromDatabase and getUnseenMessageCount all filter on isMucGroup.
        values.put("usergroupId", 0);
        values.put("userName", grpId);
        values.put("nickName", grpSubject);
        values.put("isMucGroup", 1);
        // memberCount equals the number of joined entries, which is the bound the reader's split
        // loop uses.
        values.put("memberCount", grpMembersList.size());
        values.put("groupMembers",grpMembers);

        try {

            // Unlike addContactToDb, no notifyChange follows this insert.
            context.getContentResolver().insert(VZTChatProvider.URI_CONTACT_SINGLE, values);
        } catch (SQLiteException e) {
            LogUtil.e(TAG, "addContactToDb(). unable to add contact to database for grpName = " + grpSubject);
        }
    }

    /**
     * API
     * updates the contact in database for given list of VZTChatContact
     */
    public void updateContactToDb (Context context, ArrayList<VZTChatContact> vztContactList) {

        if (context == null || vztContactList == null) {
            LogUtil.e(TAG, "updateContactToDb(). null ");
            return;
        }

        // Reuses the insert builder, so every prepared column, including reset ones such as
        // imagePath and presencePriority, is written over the matched row.
        ContentValues[] values = prepareContentValueForContact(vztContactList);
        if (values == null) {
            return;
        }


        // Each contact is updated on its own, keyed by userName. A failing row is logged and the
        // loop goes on, and a change notification is sent after each row.
        for (ContentValues val : values) {
            try {
                // The user name is bound as a selection argument here instead of being escaped
                // into the text as in the lookup methods.
                String where = "userName = ?";
                String userNameValue = val.getAsString("userName");
                LogUtil.d("BLR in DB ", val.getAsString("nickName"));
                String[] userNameArray = new String[] {userNameValue};
                context.getContentResolver().update(VZTChatProvider.URI_CONTACT_SINGLE, val, where, userNameArray);
                context.getContentResolver().notifyChange(VZTChatConstants.Contact.CONTENT_URI, null);
            } catch (SQLiteException e) {
                LogUtil.e(TAG, "blr updateContactToDb(). unable to update a contact from database for userName = " +val.getAsString("userName"));
            }
        }
    }

    /**
     * Sets only nickName for the row with this userName. A null nickName is written as null, which
     * getContactListFromDatabase then reports as the user name.
     */
    public void updatecontactToDB (Context context, String userName, String nickName) {

        if (TextUtils.isEmpty(userName)) {
            LogUtil.e(TAG, "userName is empty");
            return;
        }

        ContentValues values =  new ContentValues();

        values.put("nickName", nickName);

        try {
			String where = "userName = ?";
            String[] userNameArray = new String [] {userName};
            // Both the contact list URI and the contact-details URI are notified so views of
            // either refresh.
            context.getContentResolver().update(VZTChatProvider.URI_CONTACT_SINGLE, values, where, userNameArray );
            context.getContentResolver().notifyChange(VZTChatConstants.Contact.CONTENT_URI, null);
			context.getContentResolver().notifyChange(VZTChatProvider.URI_CONTACT_DETAILS, null);
		} catch (SQLiteException e) {
			LogUtil.e(TAG, "blr updateContactToDb(). unable to update a contact from database for userName = " + userName);
		}
    }

    /**
     * API
     * updates the contact in database for given Presence
     */
    public void updatecontactToDB (Context context, String userName, int availability, String status, int priority) {

        if (TextUtils.isEmpty(userName)) {
            LogUtil.e(TAG, "userName is empty");
            return;
        }

        ContentValues values = new ContentValues();
        // availability is stored as given, with no mapping through PresenceMode, and the priority
        // is always overwritten.
        values.put("presenceType", availability);
        values.put("presencePriority", priority);
        // An empty or null status leaves the stored presenceStatus unchanged instead of clearing
        // it.
        if (!TextUtils.isEmpty(status)) {
            values.put("presenceStatus", status);
        }

        try {
            String where = "userName = ?";
            LogUtil.d("BLR in DB ",  "update single contact");
            String[] userNameArray = new String [] {userName};
            context.getContentResolver().update(VZTChatProvider.URI_CONTACT_SINGLE, values, where, userNameArray);
            // This overload notifies VZTChatProvider.CONTENT_URI and the contact-details URI,
            // unlike the nickname overload, which notifies the contact list URI.
            context.getContentResolver().notifyChange(VZTChatProvider.CONTENT_URI, null);
            context.getContentResolver().notifyChange(VZTChatProvider.URI_CONTACT_DETAILS, null);
        } catch (SQLiteException e) {
            LogUtil.e(TAG, "blr updateContactToDb(). unable to update a contact from database for userName = " + userName);
        }
    }

    /**
     * API
     * deletes the contact information from database for given username
     */
    public void deleteContactFromDb(Context context, String userName) {
        if (context == null || userName == null) {
            LogUtil.e(TAG, "deleteContactFromDb(). null ");
            return;
        }
        try {
            // The name is escaped into the selection text, so the selection arguments are null.
            String where = "userName=" + DatabaseUtils.sqlEscapeString(userName);
            context.getContentResolver().delete(VZTChatProvider.URI_CONTACT_SINGLE, where, null);
        } catch (SQLiteException e) {
            LogUtil.e(TAG, "deleteContactFromDb(). unable to delete contact from database for userName = " + userName);
        }
    }

    /**
     * API
     * deletes the contact information from database for given list of VZTChatContact
     */
    public void deleteContactFromDb (Context context, ArrayList<VZTChatContact> vztContactList) {

        if (context == null || vztContactList == null) {
            LogUtil.e(TAG, "deleteContactFromDb(). null ");
            return;
        }

        // Delegates each contact to the single-name delete, which catches its own SQLiteException,
        // so one failed delete does not stop the rest.
        for (final VZTChatContact contact : vztContactList) {
            try {
                ContactsDataHelper.this.deleteContactFromDb(context, contact.getName());
            } catch (SQLiteException e) {
                LogUtil.e(TAG, "deleteContactFromDb(). unable to delete a contact from database for userName = " + contact.getName());
            }
        }
    }

    /**
     * API
     * gets the contact information from database for given id
     */
    public VZTChatContact getContactFromDBForId(Context context, int id) {

        VZTChatContact contactObj = null;

        // Ids of zero or below are treated as invalid and return null without a query.
        if (context == null || id <= 0) {
            LogUtil.d(TAG, "invalid request for getContactFromDBForId id=" + id);
            return null;
        }

        String where = "_id=" + id;
        Cursor cursor = context.getContentResolver()
                .query(VZTChatProvider.URI_CONTACT_SINGLE, null, where, null, null);
        // Only the first matching row is read. The image and recent message are not filled in,
        // unlike in getContactListFromDatabase. The cursor is closed in finally even if a read
        // throws.
        if (cursor != null && cursor.moveToFirst()) {
            try {
                contactObj = new VZTChatContact();
                contactObj.setName(cursor.getString(cursor.getColumnIndex("userName")));
                contactObj.setNickName(cursor.getString(cursor.getColumnIndex("nickName")));
                contactObj.setAvailability(VZTChatConstants.PresenceMode.
                        toPresenceString(cursor.getInt(cursor.getColumnIndex
                                ("presenceType"))));
                contactObj.setPriority(cursor.getInt(cursor.getColumnIndex(
                        "presencePriority")));
                contactObj.setStatus(cursor.getString(cursor.getColumnIndex
                        ("presenceStatus")));
            } catch (SQLiteException e) {
                LogUtil.e(TAG, "SQLiteException");
            } finally {
                if (!cursor.isClosed())
                    cursor.close();
            }
        }
        return contactObj;
    }

    public VZTChatContact getContactFromDBForUser (Context context, String userName) {

        VZTChatContact contactObj = null;

        if (context == null || TextUtils.isEmpty(userName)) {
            LogUtil.d(TAG,"username is empty");
            return null;
        }

        String where = "userName=" + DatabaseUtils.sqlEscapeString(userName);
        Cursor cursor = context.getContentResolver().
                query(VZTChatProvider.URI_CONTACT_SINGLE, null, where, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            try {
                contactObj = new VZTChatContact();
                // The name comes from the argument rather than the column; the escaped equality
                // match makes them the same value.
                contactObj.setName(userName);
                contactObj.setNickName(cursor.getString(cursor.getColumnIndex("nickName")));
                contactObj.setAvailability(VZTChatConstants.PresenceMode.
                        toPresenceString(cursor.getInt(cursor.getColumnIndex
                                ("presenceType"))));
                contactObj.setPriority(cursor.getInt(cursor.getColumnIndex(
                        "presencePriority")));
                contactObj.setStatus(cursor.getString(cursor.getColumnIndex
                        ("presenceStatus")));
            } catch (SQLiteException e) {
                LogUtil.e(TAG, "SQLiteException");
            } finally {
                if (!cursor.isClosed())
                    cursor.close();
            }
        }

        return contactObj;
    }

    /**
     * API
     * inserts new message received to database for given username
     */
    public void insertMessageToDbForUser(Context context, String username, String nickName, String message, String messageId, String historyId, String histroyDateTime, boolean isSelf, boolean seen) {

        if (context == null || username == null || message == null) {
            LogUtil.e(TAG, "insertMessageToDbForUser() cannot insert message. invalid arguments");
            return;
        }
        // The message path first needs the contact row's _id, since messages are linked to
        // contacts by contactId and not by name.
        String where = "userName=" + DatabaseUtils.sqlEscapeString(username);
        Cursor cursor = context.getContentResolver()
                .query(VZTChatProvider.URI_CONTACT, null, where, null, null);
        long contactId = -1L;

        if (cursor != null && cursor.moveToFirst()) {
            contactId = cursor.getInt(cursor.getColumnIndex("_id"));
            cursor.close();
        }

        // No row, or an id of zero or below, means an unknown sender. The sender is added as
        // unavailable with priority 0 and an empty status, then looked up again.
        if(contactId <= 0) {
            LogUtil.d(TAG, "insertMessageToDbForUser() message from a new contact is received. adding to db");
            //add userName to db
            addContactToDb(context, username, nickName, VZTChatConstants.PresenceMode.MODE_UNAVAILABLE, null, 0);

            //check if user is added to db
            cursor = context.getContentResolver()
                    .query(VZTChatProvider.URI_CONTACT, null, where, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                contactId = cursor.getInt(cursor.getColumnIndex("_id"));
                cursor.close();
            }

            // If the added contact still cannot be found, the message is dropped rather than
            // stored without a contact.
            if(contactId <= 0) {
                LogUtil.e(TAG, "insertMessageToDbForUser() message from a new contact is received but unablt to add user to db");
                return;
            }
        }

        ContentValues values = new ContentValues();
        // messageID is only set when one is given, so getMessagesFromDbForUser may read it back as
        // null.
        if (!TextUtils.isEmpty(messageId))
            values.put("messageID", messageId);

        if(TextUtils.isEmpty(histroyDateTime)) {
            values.put("timestamp", System.currentTimeMillis());
        }
        else{
            // history time is given in UTC with milliseconds
            try {
                Log.e(TAG,"history date time : "+histroyDateTime);
                // The pattern expects year-month-day, then hours:minutes:seconds.milliseconds,
                // read as UTC, and date.getTime() gives epoch milliseconds.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date date = dateFormat.parse(histroyDateTime);
                Log.e(TAG,"Calender - Time in milliseconds : " + date.getTime());
                values.put("timestamp",date.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        LogUtil.d(TAG, "Contact Id while adding message : " + contactId);

        if (isSelf) {
            // Own messages get flagSelf 1 and flagSendStatus 0, and no receive status is written
            // for them.
            values.put("flagSelf", 1);
            values.put("flagSendStatus", 0);
        }
        else {
            values.put("flagSelf", 0);
            // 2 marks a received message as seen; only 0 raises the contact's unseen count.
            values.put("flagReceiveStatus", (seen) ? 2 : 0);
        }

        // historyId may be null. For one-to-one messages contactName holds the nickname passed in,
        // not the user name.
        values.put("historyId",historyId);
        values.put("contactName", nickName);
        values.put("contactId", contactId);
        values.put("messageText", message);
        values.put("msgPreview", message);
        values.put("flagAttachment", 0);
        values.put("mimeType", "");
        values.put("msgURL", "");
        values.put("msgLocalPath", "");

        // After the insert, the contact list URI is notified rather than a message URI, so contact
        // list views can refresh.
        context.getContentResolver().insert(VZTChatProvider.URI_MESSAGE_FOR_USER, values);
        context.getContentResolver().notifyChange(VZTChatConstants.Contact.CONTENT_URI, null);

    }

    /**
     * Unlike the one-to-one case, a group with no contact row is never added here; the message is
     * just dropped.
     */
    public void insertMucMessageToDbForUser(Context context, String sender, String message, String groupId, String histroyDateTime, boolean isSelf, boolean seen) {

        if (context == null || sender == null || message == null) {
            LogUtil.e(TAG, "insertMessageToDbForUser() cannot insert message. invalid arguments");
            return;
        }

        LogUtil.d(TAG,"insertMucMessageToDbForUser:  "+ groupId +" message : " + message);

        // String.valueOf turns a null groupId into the text "null", so the lookup matches a row
        // with that literal name instead of throwing.
        String where = "userName=" + DatabaseUtils.sqlEscapeString(String.valueOf(groupId));
        // The group row is found by its id in userName, the same way a one-to-one contact is
        // found.
        Cursor cursor = context.getContentResolver()
                .query(VZTChatProvider.URI_CONTACT, null, where, null, null);
        long contactId = -1L;

        if (cursor != null && cursor.moveToFirst()) {
            contactId = cursor.getInt(cursor.getColumnIndex("_id"));
            cursor.close();
        }

        if(contactId <= 0) {
            LogUtil.e(TAG, "insertMessageToDbForUser() message from a new contact is received.");
            return;
        }

        ContentValues values = new ContentValues();

        if(TextUtils.isEmpty(histroyDateTime)) {
            values.put("timestamp", System.currentTimeMillis());
        }
        else{
            try {

                // This pattern has no milliseconds and sets no time zone, so the text is read in
                // the device's default zone.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                Date date = dateFormat.parse(histroyDateTime);
                // The Calendar round trip yields the same milliseconds as date.getTime(). On a
                // parse failure no timestamp is stored, as in the one-to-one path.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                Log.e(TAG,"Calender - Time in milliseconds : " + calendar.getTimeInMillis());
                values.put("timestamp",calendar.getTimeInMillis());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // The self and seen flags are set exactly as for one-to-one messages.
        if (isSelf) {
            values.put("flagSelf", 1);
            values.put("flagSendStatus", 0);
        }
        else {
            values.put("flagSelf", 0);
            values.put("flagReceiveStatus", (seen) ? 2 : 0);
        }

        // For group messages contactName holds the sender and groupMemberName holds the group.
        values.put("contactName", sender);
        values.put("groupMemberName", groupId);
        values.put("contactId", contactId);
        values.put("messageText", message);
        values.put("msgPreview", message);

        // No messageID, historyId or attachment columns are written for group messages.
        context.getContentResolver().insert(VZTChatProvider.URI_MESSAGE_FOR_USER, values);
        context.getContentResolver().notifyChange(VZTChatConstants.Contact.CONTENT_URI, null);

    }

    /**
     * API
     * resets the unseen message count of the given user
     */
    public void updateUnseenMessageCountForUserToDB(Context context, String userName) {

        // context is not null-checked here, only the user name.
        if (TextUtils.isEmpty(userName)) {
            LogUtil.e(TAG,"userName is empty");
            return;
        }

        ContentValues values = new ContentValues();
        values.put("unseenMessages", 0);

        try {
            // Sets unseenMessages to 0 on the matching contact row and then notifies the contact
            // list URI.
            String where = "userName=" + DatabaseUtils.sqlEscapeString(userName);
            context.getContentResolver().update(VZTChatProvider.URI_CONTACT_SINGLE, values, where, null);
            context.getContentResolver().notifyChange(VZTChatConstants.Contact.CONTENT_URI, null);
        } catch (SQLiteException e) {
            LogUtil.e(TAG, "updateContactToDb(). unable to update a contact from database for userName = ");
        }
    }


    /**
     * API
     * gets messages belonging to given username
     */
    public ArrayList<VZTChatMsg> getMessagesFromDbForUser(Context context, String userName) {

        // Two steps: turn userName into the contact row's _id, then read that id's messages. Both
        // a missing user and a user with no messages return null rather than an empty list.
        if (context == null || userName == null) {
            LogUtil.e(TAG, "getMessagesFromDbForUser() cannot get message. invalid arguments");
            return null;
        }
        String where = "userName=" + DatabaseUtils.sqlEscapeString(userName);
        Cursor cursor = context.getContentResolver()
                .query(VZTChatProvider.URI_CONTACT_SINGLE, null, where, null, null);
        long contactId = -1L;

        if (cursor != null && cursor.moveToFirst()) {
            contactId = cursor.getInt(cursor.getColumnIndex("_id"));
            cursor.close();
        }

        if(contactId <= 0) {
            LogUtil.e(TAG, "getMessagesFromDbForUser() user not found in database");
            return null;
        }

        where = "contactId=" + contactId;
        // Sorting by timestamp DESC puts the newest message first in the returned list.
        cursor = context.getContentResolver()
                .query(VZTChatProvider.URI_MESSAGE, null, where, null, "timestamp DESC");

        if(cursor == null || !cursor.moveToFirst()) {
            return null;
        }
        else {
            ArrayList<VZTChatMsg> messageList = new ArrayList<>();
            do {
                VZTChatMsg message;
                // A row that throws SQLiteException is logged and skipped, so the list may have
                // fewer entries than the cursor.
                try {
                    long date = cursor.getLong(cursor.getColumnIndex("timestamp"));
                    message = new VZTChatMsg(date);
                    message.setBody(cursor.getString(cursor.getColumnIndex("messageText")));
                    message.setFrom(cursor.getString(cursor.getColumnIndex("contactName")));
                    message.setMessageID(cursor.getString(cursor.getColumnIndex("messageID")));

                    // Any non-zero flagSelf counts as sent by this user.
                    int isSelf = cursor.getInt(cursor.getColumnIndex("flagSelf"));
                    if (isSelf == 0) {
                        message.setIsSelf(false);
                    } else {
                        message.setIsSelf(true);
                    }

                    // contactId is stored as a number but read back as a string for setmId.
                    String id = cursor.getString(cursor.getColumnIndex("contactId"));
                    message.setmId(id);

                    String hid = cursor.getString(cursor.getColumnIndex("historyId"));
                    message.setHistroyID(hid);

                    messageList.add(message);
                } catch (SQLiteException e) {
                    LogUtil.e(TAG, "getMessagesFromDbForUser() unable to get this Message from datbase. moving to next Message");
                    e.printStackTrace();
                }

            } while (cursor.moveToNext());

            if (!cursor.isClosed())
                cursor.close();

            return messageList;
        }

    }


    /**
     * API
     * inserts login details to database for preserving the login for given id
     */
    public void insertLoginDetails(Context context, String username){

        // Adds one login row holding only the user name; getLoginDetails later checks that a row
        // for the name exists.
        ContentValues values = new ContentValues();
        values.put("userName", username);

        context.getContentResolver().insert(VZTChatProvider.URI_LOGIN, values);
    }

    /**
     * API
     * checks whether login details are stored in database for the given user
     */
    public boolean getLoginDetails(Context context, String username){
        if (context == null || TextUtils.isEmpty(username)) {
            LogUtil.d(TAG,"username is empty");
            return false;
        }

        String where = "userName=" + DatabaseUtils.sqlEscapeString(username);
        Cursor cursor = context.getContentResolver().
                query(VZTChatProvider.URI_LOGIN, null, where, null, null);

        // True when at least one login row matches the user name, however many were inserted.
        return cursor!= null && cursor.getCount() > 0;
    }

    public boolean isGroup(Context context, String groupName) {
        LogUtil.d(TAG, "getGroupEntry()");
        if (context == null) {
            LogUtil.e(TAG, "getGroupEntry(). null context");
            return false;
        }
        // String.valueOf turns a null name into the text "null". The isMucGroup = 1 filter makes a
        // one-to-one contact with the same name return false.
        String where = "userName=" + DatabaseUtils.sqlEscapeString(String.valueOf(groupName)) + " AND isMucGroup = 1 ";

        Cursor cursor = context.getContentResolver().query(VZTChatProvider.URI_CONTACT_SINGLE, null, where, null, null);

        if (cursor != null && cursor.getCount() >= 1) {
            cursor.close();
            return true;
        }
        else return false;
    }

    public int getGroupEntry(Context context, String groupID) {
        LogUtil.d(TAG, "getGroupEntry()");
        if (context == null) {
            LogUtil.e(TAG, "getGroupEntry(). null context");
            return -1;
        }
        // Unlike isGroup, this does not filter on isMucGroup, so it returns the _id of whatever
        // row has this userName first, or -1 when none does.
        String where = "userName=" + DatabaseUtils.sqlEscapeString(String.valueOf(groupID));

        Cursor cursor = context.getContentResolver().query(VZTChatProvider.URI_CONTACT_SINGLE, null, where, null, null);

        if (cursor != null && cursor.getCount() >= 1) {
            cursor.moveToFirst();
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            cursor.close();
            return id;
        }
        else return -1;
    }

    /**
     * Updates one row by _id, such as an id from getGroupEntry, with the latest message, its time
     * and the group id as userName.
     */
    public void updateMUCtToDb (Context context, int id, String groupId, String latestMessage, String latestTime) {

        if (context == null) {
            LogUtil.e(TAG, "updateMUCtToDb(). null ");
            return;
        }

        ContentValues values =  new ContentValues();

        try {
            if (TextUtils.isEmpty(latestTime)) {
                values.put("lastTime", System.currentTimeMillis());
            } else {
                try {
                    // Same parse as group messages: no milliseconds and the default time zone. On
                    // a ParseException, lastTime is left out and the other columns are still
                    // updated.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date last_message_time = dateFormat.parse(latestTime);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(last_message_time);
                    Log.e(TAG, "Calender - Time in milliseconds : " + calendar.getTimeInMillis());
                    values.put("lastTime", calendar.getTimeInMillis());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            String where = "_id = " + id;
            values.put("userName", groupId);
            values.put("lastMessage", latestMessage);
            // No change notification is sent after this update.
            context.getContentResolver().update(VZTChatProvider.URI_CONTACT_SINGLE, values, where, null );
        } catch (SQLiteException e) {
            LogUtil.e(TAG, "updateContactToDb(). unable to update a contact from database for userName = " );
        }
    }

    public int getUnseenMessageCount(Context context, String userName) {
        // The isMucGroup = 0 filter means a group name always gives 0, as does an unknown user.
        Cursor cursor = context.getContentResolver().query(VZTChatConstants.Contact.CONTENT_URI, null, "userName = "+ DatabaseUtils.sqlEscapeString(String.valueOf(userName)) + " AND isMucGroup = 0 ", null, null);
        if (cursor!=null && cursor.getCount()>0) {
            cursor.moveToFirst();
            return cursor.getInt(cursor.getColumnIndex("unseenMessages"));
        }
        return 0;
    }

    public void updateMUCParticipants(Context context, String grpId, String grpSubject, List<String> grpMembersList) {

        if (context == null) {
            LogUtil.e(TAG, "updateMUCtToDb(). null ");
            return;
        }
        String grpMembers="";
        // grpMembersList must be non-null. The new list replaces the stored members entirely, in
        // the same "a|b|" form.
        for(String member:grpMembersList){
            grpMembers=grpMembers+member+"|";
        }

        ContentValues values =  new ContentValues();

        try {
            String grpIdString = "userName=" + DatabaseUtils.sqlEscapeString(String.valueOf(grpId));
            values.put("userName", grpId);
            // The group subject is kept when the new one is empty, while members and count are
            // always overwritten.
            if(!TextUtils.isEmpty(grpSubject))
                values.put("nickName", grpSubject);
            values.put("groupMembers",grpMembers);
            values.put("memberCount",grpMembersList.size());
            context.getContentResolver().update(VZTChatProvider.URI_CONTACT_SINGLE, values, grpIdString, null );
            // Notifies VZTChatProvider.CONTENT_URI, as the presence update does.
            context.getContentResolver().notifyChange(VZTChatProvider.CONTENT_URI, null);
        } catch (SQLiteException e) {
            LogUtil.e(TAG, "updateContactToDb(). unable to update a contact from database for userName = " );
        }
    }

    public void updatecontactNickNameToDB (Context context, String userName, String nickName) {

        if (TextUtils.isEmpty(userName)) {
            LogUtil.e(TAG, "userName is empty");
            return;
        }

        ContentValues values =  new ContentValues();

        // An empty or null nickname makes this a no-op, unlike the nickname overload of
        // updatecontactToDB, which would write null. No change notification is sent.
        if (!TextUtils.isEmpty(nickName)) {
            values.put("nickName", nickName);


            try {
                String where = "userName=" + DatabaseUtils.sqlEscapeString(userName);
                LogUtil.d("BLR in DB ", "update single contact");
                context.getContentResolver().update(VZTChatProvider.URI_CONTACT_SINGLE, values, where, null);
            } catch (SQLiteException e) {
                LogUtil.e(TAG, " blr updatecontactNickNameToDB(). unable to update a contact from database for userName = " + userName);
            }
        }
    }
}
