/*
 * Connects the chat connection held by the VZTChatController singleton with the local contact and
 * message store reached through ContactsDataHelper. Outgoing actions such as adding a contact or
 * sending a message go to the live chat instance first, and their results are then written to the
 * store. Incoming contact lists, presence values and group messages are turned into store inserts,
 * updates or deletes. The class keeps no state of its own, and most methods create a new
 * ContactsDataHelper for each call. Its synchronized methods lock only the object they are called
 * on, and several callers create a fresh instance each time.
 */
package com.selriren.managerchat.controller;

import android.content.Context;
import android.text.TextUtils;

import com.selriren.managerchat.data.VZTChatConstants;
import com.selriren.managerchat.data.datahelper.ContactsDataHelper;
import com.selriren.managerchat.services.VZTChatController;
import com.selriren.managerchat.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.vz.VZTChatContact;
import org.vz.VZTChatInstanceExceptions;
import org.vz.VZTChatMsg;
import org.vz.VZTPresence;

public class VZTRequestController {

    private static final String TAG = VZTRequestController.class.getSimpleName();

    /**
     * Returns false for an empty name or for a code of 1, meaning the server call failed. Code 0
     * means the invite was sent, so the contact is stored as unavailable. Code 2 means it is
     * already stored or no chat instance exists, and that still counts as success.
     */
    public static boolean addNWFcontact(Context context, String displayName, String buddyName) {
        if (TextUtils.isEmpty(buddyName)) {
            LogUtil.e(TAG, "addNWFcontact() userName=" + buddyName);
            return false;
        }

        int code = new VZTRequestController().addNewContact(context, buddyName, displayName);
        if (code == 0) {
            new VZTRequestController().addUsertoDB(context, buddyName, displayName, VZTPresence.Type.unavailable, null, null, 0);
        } else if (code == 1) {
            return false;
        }
        return true;
    }

    /**
     * Adds new Contact and sends invite to chat server
     *
     * @param context
     * @param userId
     * @param nickName
     * @return
     */
    public int addNewContact(Context context, String userId, String nickName) {

        // Returns 0 when the invite was sent, 1 when sending threw one of the caught chat
        // exceptions, and 2 when the contact is already in the store or there is no chat instance.
        // For example, a user already stored gives 2 and makes no server call.
        ContactsDataHelper dataHelper = new ContactsDataHelper();
        VZTChatContact bean = dataHelper.getContactFromDBForUser(context, userId);

        if (bean == null && VZTChatController.getInstance().vztChatInstance != null) {
            try {
                VZTChatController.getInstance().vztChatInstance.vztAddUser(userId, nickName);
                return 0;
            } catch (VZTChatInstanceExceptions.VZTNotLoggedInException e) {
                e.printStackTrace();
            } catch (VZTChatInstanceExceptions.VZTErrorResponseException e) {
                e.printStackTrace();
            } catch (VZTChatInstanceExceptions.VZTNoResponseException e) {
                e.printStackTrace();
            } catch (VZTChatInstanceExceptions.VZTConnectionNotFound e) {
                e.printStackTrace();
            } catch (VZTChatInstanceExceptions.VZTInterruptedException e) {
                e.printStackTrace();
            }
            return 1;
        } else {
            return 2;
        }
    }

    public void addNewGroup(Context context, String roomName, String ownerId, String mucName, List<String> buddyList) {
        // Assumes the chat instance is not null; unlike the send methods, there is no check here.
        VZTChatController.getInstance().vztChatInstance.vztCreateGroup(roomName, ownerId, mucName, buddyList);
    }

    public synchronized void updateMUCParticipants(Context context, String roomName, String mucName, List<String> participants) {
        // A return of -1 means no group row exists for roomName, so a new row is inserted; any
        // other value means the existing row is updated.
        int entry = getGroupEntry(context, roomName);

        if (entry == -1) {
            addMUCToDb(context, roomName, mucName, participants);
        } else {
            new ContactsDataHelper().updateMUCParticipants(context, roomName, mucName, participants);
        }
    }

    private synchronized void addMUCToDb(Context context, String roomName, String mucName, List<String> participants) {
        new ContactsDataHelper().addGroupToDb(context, roomName, mucName, participants);
    }

    public void updateMUCToContactTable(Context context, int groupEntry, String groupId, String message, String time) {
        new ContactsDataHelper().updateMUCtToDb(context, groupEntry, groupId, message, time);
    }

    /**
     * Adds new message for chatConversation screen
     *
     * @param context
     * @param userId
     * @param nickName
     * @param body
     * @param packetId
     * @param historyId
     * @param historyDateTime
     * @param isSelf
     * @param seen
     */
    public void addMessagetoDB(Context context, String userId, String nickName, String body, String packetId,
                               String historyId, String historyDateTime, boolean isSelf, boolean seen) {
        new ContactsDataHelper().insertMessageToDbForUser(context, userId, nickName, body, packetId, historyId, historyDateTime, isSelf, seen);
    }

    /**
     * The group row is created or updated before the message is inserted.
     */
    public void addMucMessagetoDB(Context context, String sender, String message, String groupId, String time, boolean isSelf, boolean seen) {
        addOrUpdateMuc(context, message, groupId, time);
        new ContactsDataHelper().insertMucMessageToDbForUser(context, sender, message, groupId, time, isSelf, seen);
    }

    /**
     * The group is looked up by its id and, when missing, stored with
     * participants taken from the live chat instance, which must not be null on that path.
     */
    public void addOrUpdateMuc(Context context, String message, String groupId, String time) {
        // A newly added group is stored with a null room name and the server's participant list,
        // but the message and time are written to the group row only on the update path.
        int entry = getGroupEntry(context, groupId);

        if (entry == -1) {
            LogUtil.d(TAG, " Adding to DB entry:  " + groupId);
            addMUCToDb(context, groupId, null, VZTChatController.getInstance().vztChatInstance.findParticipants(groupId));
        } else {
            updateMUCToContactTable(context, entry, groupId, message, time);
        }
    }

    public boolean sendMessage(String message, String userID, String nickname, Context mContext, boolean seen) {
        if (VZTChatController.getInstance().vztChatInstance != null) {
            try {
                // The id returned by the send becomes the stored packet id, and the message is
                // saved as sent by this user with no history fields. It is stored only if the send
                // did not throw.
                String id = VZTChatController.getInstance().vztChatInstance.vztSendMessage(message, userID);
                new VZTRequestController().addMessagetoDB(mContext, userID, nickname, message, id, null, null, true, seen);
                return true;
            } catch (VZTChatInstanceExceptions.VZTConnectionNotFound vztConnectionNotFound) {
                vztConnectionNotFound.printStackTrace();
                return false;
            } catch (VZTChatInstanceExceptions.VZTNotLoggedInException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public boolean sendMessageToMuc(Context mContext, String nickname, String roomName, String message, boolean seen) {
        if (VZTChatController.getInstance().vztChatInstance != null) {
            // The message is stored right after the send with a null time, and through
            // addMucMessagetoDB this also creates the group row if it is missing.
            VZTChatController.getInstance().vztChatInstance.vztSendGroupMessage(roomName, message);
            new VZTRequestController().addMucMessagetoDB(mContext, nickname, message, roomName, null, true, seen);
            LogUtil.d(TAG, "sendMucMessage()");
            return true;
        }

        return false;
    }

    public void setPresence(VZTPresence.Type presenceType, VZTPresence.Mode mode) {
        // Assumes the chat instance is not null; there is no check here.
        VZTChatController.getInstance().vztChatInstance.vztSetPresence(presenceType, mode);
    }

    /**
     * Checking the group entry or contact entry
     *
     * @param nickName
     * @return true or false, true if it is a group and False
     * if it is not a group
     */

    public boolean isGroup(Context context, String nickName) {
        return new ContactsDataHelper().isGroup(context, nickName);
    }

    /**
     * USER contact related to db and insert contact, get contact, delete contact and check contact is available to db.
     *
     * @param context
     * @param userName
     * @return
     */
    public VZTChatContact getContactFromDBForUser(Context context, String userName) {
        return new ContactsDataHelper().getContactFromDBForUser(context, userName);
    }

    public void deleteContactfromDB(Context context, String userName) {
        new ContactsDataHelper().deleteContactFromDb(context, userName);
    }

    /**
     * Add new contact to database
     *
     * @param context
     * @param userName
     * @param nickName
     * @param presenceModeType
     * @param presenceMode
     * @param priority
     */
    public void addUsertoDB(Context context, String userName, String nickName, VZTPresence.Type presenceModeType, VZTPresence.Mode presenceMode, String statusMessage, int priority) {
        // An unavailable type always maps to MODE_UNAVAILABLE, whatever the mode. Any other type
        // with a null mode maps to MODE_AVAILABLE, and chat, available and unlisted modes also map
        // to available. For example, type available with mode dnd gives MODE_DND.
        VZTChatConstants.PresenceMode mode = VZTChatConstants.PresenceMode.MODE_UNAVAILABLE;
        if (presenceModeType != VZTPresence.Type.unavailable) {
            if (presenceMode != null) {
                switch (presenceMode) {
                    case chat:
                        mode = VZTChatConstants.PresenceMode.MODE_AVAILABLE;
                        break;
                    case away:
                        mode = VZTChatConstants.PresenceMode.MODE_AWAY;
                        break;
                    case dnd:
                        mode = VZTChatConstants.PresenceMode.MODE_DND;
                        break;
                    case busy:
                        mode = VZTChatConstants.PresenceMode.MODE_BUSY;
                        break;
                    case available:
                        mode = VZTChatConstants.PresenceMode.MODE_AVAILABLE;
                        break;
                    default:
                        mode = VZTChatConstants.PresenceMode.MODE_AVAILABLE;
                }
            } else {
                mode = VZTChatConstants.PresenceMode.MODE_AVAILABLE;
            }
        }
        ContactsDataHelper dataHelper = new ContactsDataHelper();
        // An existing contact is changed only when its stored nickname is null, and then the
        // nickname is set to the user name. Otherwise the stored row is left as it is.
        VZTChatContact existingContact = dataHelper.getContactFromDBForUser(context, userName);
        if (existingContact == null) {
            new ContactsDataHelper().addContactToDb(context, userName, nickName, mode, statusMessage, priority);
            LogUtil.e(TAG, "addUsertoDB add   nickname : " + nickName);
        } else if (existingContact.getNickName() == null) {
            new ContactsDataHelper().updatecontactNickNameToDB(context, userName, userName);
            LogUtil.e(TAG, "addUsertoDB update  nickname : " + nickName);
        }
    }

    /**
     * Update contact to database
     *
     * @param context
     * @param presenceModeType
     * @param presenceMode
     * @param priority
     */
    public void updatecontactToDB(Context context, String userName, VZTPresence.Type presenceModeType, VZTPresence.Mode presenceMode, String statusMessage, int priority) {
        // Uses the same type and mode mapping as addUsertoDB, but always writes the numeric mode
        // value to an existing row.
        VZTChatConstants.PresenceMode mode = VZTChatConstants.PresenceMode.MODE_UNAVAILABLE;
        if (presenceModeType != VZTPresence.Type.unavailable) {
            if (presenceMode != null) {
                switch (presenceMode) {
                    case chat:
                        mode = VZTChatConstants.PresenceMode.MODE_AVAILABLE;
                        break;
                    case away:
                        mode = VZTChatConstants.PresenceMode.MODE_AWAY;
                        break;
                    case dnd:
                        mode = VZTChatConstants.PresenceMode.MODE_DND;
                        break;
                    case busy:
                        mode = VZTChatConstants.PresenceMode.MODE_BUSY;
                        break;
                    case available:
                        mode = VZTChatConstants.PresenceMode.MODE_AVAILABLE;
                        break;
                    default:
                        mode = VZTChatConstants.PresenceMode.MODE_AVAILABLE;
                }
            } else {
                mode = VZTChatConstants.PresenceMode.MODE_AVAILABLE;
            }
        }

        new ContactsDataHelper().updatecontactToDB(context, userName, mode.getModeValue(), statusMessage, priority);
    }

    public void updatecontactToDB(Context context, String userName, String nickName) {
        new ContactsDataHelper().updatecontactToDB(context, userName, nickName);
    }

    /**
     * Update chat message to UNSEEN message count to database. and get unseen msg count from DB.
     *
     * @param context
     * @param userName
     */
    public void updateUnseenCount(Context context, String userName) {
        new ContactsDataHelper().updateUnseenMessageCountForUserToDB(context, userName);
    }

    public int getUnseenMessageCount(Context context, String userName) {
        return new ContactsDataHelper().getUnseenMessageCount(context, userName);
    }

    /**
     * Addressbook and contact details
     */

    public ArrayList<VZTChatContact> getContactListfromDB(Context context) {
        return new ContactsDataHelper().getContactListFromDatabase(context);
    }

    public void addContactListtoDB(Context context, ArrayList<VZTChatContact> list) {
        // Each list stays null when nothing falls into it, and null is passed to the helper in
        // that case.
        ArrayList<VZTChatContact> updateContactList = null;
        ArrayList<VZTChatContact> oldContactList = getContactListfromDB(context);
        ArrayList<VZTChatContact> deleteContactList = null;
        ArrayList<VZTChatContact> newContactList = null;
        if (oldContactList != null) {
            // Compares each stored contact with the incoming list by name, ignoring case. A match
            // moves the incoming entry into the update set and removes it from list, which
            // modifies the caller's list. Whatever is left in list afterwards is added as new. For
            // example, stored [a, b, c] and incoming [B, d] give: update B, delete a and c, add d.
            for (VZTChatContact contact : oldContactList) {
                String name = contact.getName();
                Boolean available = true;
                Boolean isChange = false;
                int arrayLength = 0;
                for (int i = 0; i < list.size() && available; i++) {
                    VZTChatContact newContact = list.get(i);
                    arrayLength++;
                    if (newContact.getName().equalsIgnoreCase(name)) {
                        if (updateContactList == null) {
                            updateContactList = new ArrayList<>();
                        }
                        updateContactList.add(newContact);
                        list.remove(newContact);
                        available = false;
                        // isChange marks that this match emptied the list, so the check after the
                        // loop does not also delete a contact that was just updated.
                        if (list.size() == 0) {
                            isChange = true;
                        }
                        break;
                    } else if (list.size() == arrayLength) {
                        if (deleteContactList == null) {
                            deleteContactList = new ArrayList<>();
                        }
                        deleteContactList.add(contact);
                    }
                }
                // Once the incoming list is empty, whether it started empty or every entry was
                // matched, each remaining stored contact is deleted.
                if (list.size() == 0 && !isChange) {
                    if (deleteContactList == null) {
                        deleteContactList = new ArrayList<>();
                    }
                    deleteContactList.add(contact);
                }
            }
        }

        if (list.size() != 0) {
            newContactList = new ArrayList<>(list);
        }
        new ContactsDataHelper().addContactListToDb(context, newContactList);
        new ContactsDataHelper().updateContactToDb(context, updateContactList);
        new ContactsDataHelper().deleteContactFromDb(context, deleteContactList);
    }

    /**
     * Conversion details for chat
     *
     * @param context
     * @param userName
     * @return
     */

    public ArrayList<VZTChatMsg> getMessagesOfContactFromDB(Context context, String userName) {
        return new ContactsDataHelper().getMessagesFromDbForUser(context, userName);
    }

    public String getNickNameFromContact( Context context,String userName){
        return new ContactsDataHelper().getNickNameFromContact(context, userName);
    }

    public String getUserNameFromContact(Context context, int cId) {
        return new ContactsDataHelper().getUserNameFromContact(context, cId);
    }

    /**
     * Callers treat -1 as meaning no group row exists for the given name.
     */
    public int getGroupEntry(Context context, String userName) {
        return new ContactsDataHelper().getGroupEntry(context, userName);
    }
}
