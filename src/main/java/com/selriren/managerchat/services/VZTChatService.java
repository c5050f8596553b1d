/*
 * Runs the chat session as an Android service. onStartCommand takes the user's credentials from
 * the start intent and clears the stored contacts when a different user starts. A LoginThread then
 * builds the chat instance for the current environment, logs in, and copies roster, joined groups
 * and unseen history into the local database. Listeners attached before login turn connection
 * events into local broadcasts and store incoming one-to-one and group messages, pushing each to
 * the open conversation screen or raising a notification. Driver lookups for unnamed contacts
 * return through onResponse, and removing the task logs out, saves the logout time for the next
 * login, and stops the service.
 */
package com.selriren.managerchat.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.verizontelematics.networkfleet.manager.R;
import com.selriren.managerchat.activity.ChatBaseActivity;
import com.selriren.managerchat.bean.ChatMessage;
import com.selriren.managerchat.controller.VZTRequestController;
import com.selriren.managerchat.data.VZTChatProvider;
import com.selriren.managerchat.data.datahelper.ContactsDataHelper;
import com.selriren.managerchat.interfaces.MgsFragmentListener;
import com.selriren.managerchat.interfaces.MgsFragmentNameListener;
import com.selriren.managerchat.interfaces.PresenceUpdateListener;
import com.selriren.managerchat.util.LogUtil;
import com.selriren.nwf.manager.Application.NwfApplication;
import com.selriren.nwf.networklib.Interfaces.NwfErrorListener;
import com.selriren.nwf.networklib.Responses.nwf.Driver;
import com.selriren.nwf.networklib.Responses.nwf.NwfError;

import app.api.ApiFeatures;
import app.api.ApiUrls;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.RequestHeaders;

import org.jivesoftware.smack.history.HistoryIQ;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.vz.VZTAllMsgListener;
import org.vz.VZTChatContact;
import org.vz.VZTChatInstance;
import org.vz.VZTChatInstanceExceptions;
import org.vz.VZTConnectionListener;
import org.vz.VZTMUCChatListener;
import org.vz.VZTMgsDeliveryReceipt;
import org.vz.VZTPresence;
import org.vz.VZTRosterUpdateListener;

import prefs.Preferences;

import api.request.ServiceRequest;

public class VZTChatService extends Service implements Response.Listener, NwfErrorListener {
    /**
     * Every incoming-message notification uses this one ID, so a new message replaces the
     * notification already shown instead of adding another.
     */
    public static int INCOMING_MESSAGE_NOTIFICATION_ID = 1250;
    /**
     * Name of the private preferences file that holds "NAME", the last user ID to log in, and
     * "TIME", the last logout time in milliseconds.
     */
    public static final String MY_LOGIN_PREFERENCE = "myLoginPref";
    /**
     * Channel that generateNotification creates on Android 8 and later and posts every chat
     * notification to.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "chat_messages";
    /**
     * Read in onCreate; initVZTChat passes it to the chat instance as "android-" followed by this
     * value.
     */
    private String android_id;
    private NwfApplication application;
    private String TAG = getClass().getSimpleName();
    private VZTChatController mVZTChatController;
    private ContactsDataHelper dataHelper;
    private PresenceUpdateListener mPresenceUpdateListener;
    private DeliveryReceiptManager mDeliveryReceiptManager;
    private MgsFragmentListener mgsFragmentListener;
    /**
     * Static so that the static generateNotification can set it; onDestroy and onTaskRemoved
     * cancel every notification of the app through it.
     */
    private static NotificationManager notificationManager;
    private MgsFragmentNameListener mgsFragmentNameListener;
    private Intent intent;
    /**
     * The five credential fields are filled from the start intent in onStartCommand and read by
     * initVZTChat on the login thread; any missing extra leaves its field null.
     */
    private String userName = null;
    private String token = null;
    private String firstName = null;
    private String lastName = null;
    private String userID = null;
    /**
     * Made in onCreate around this service and returned from onBind.
     */
    private XMPPServiceBinder binder = null;
    /**
     * ID of the conversation or group open on screen, or "" when none is open; set through the
     * MgsFragmentNameListener registered in initListeners.
     */
    private String fragmentName = "";
    /**
     * Reassigned by several methods, each time to the MY_LOGIN_PREFERENCE file.
     */
    private SharedPreferences mSharedPreferences;

    /**
     * Bound clients get the binder made in onCreate and reach this service through its getService.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Only prepares the shared objects: the controller singleton, the binder, the notification
     * manager and ANDROID_ID. Login does not start until onStartCommand.
     */
    @Override
    public void onCreate() {
        // Lifts every StrictMode check for the main thread that runs onCreate, so disk and network
        // calls made on it are not reported.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        mVZTChatController = VZTChatController.getInstance();
        dataHelper = new ContactsDataHelper();
        binder = new XMPPServiceBinder(this);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        application = (NwfApplication) this.getApplicationContext();
        android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        super.onCreate();
    }

    /**
     * Cancels all notifications of the app; logout is done in onTaskRemoved, not here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
        LogUtil.d(TAG, "onDestroy service blr.................!");

    }

    /**
     * Failed driver lookups are only logged, so the contact keeps whatever name it had.
     */
    @Override
    public void onErrorResponse(NwfError error) {
        LogUtil.e("BLR responces error ", error.toString());
    }

    /**
     * Handles the replies to the DRIVER requests sent from getRosters and the roster listener.
     * Only a Driver with both names is used: first "Ann", last "Lee", ID 42 adds user "42" named
     * "Ann Lee" to the roster and writes that name to contact "42" in the database. If vztAddUser
     * throws, the database update is skipped and only the stack trace is printed.
     */
    @Override
    public void onResponse(Object response) {
        if (response instanceof Driver) {
            Driver driver = (Driver) response;
            if ((driver.getFirstName() != null) && (driver.getLastName() != null)) {
                String name = driver.getFirstName() + " " + driver.getLastName();
                int id = driver.getId();
                LogUtil.d(TAG, "onResponse >> " + name + " >> ID >>" + id);
                try {
                    mVZTChatController.vztChatInstance.vztAddUser(String.valueOf(id), name);
                    new VZTRequestController().updatecontactToDB(getApplicationContext(),
                            String.valueOf(id), name);
                } catch (VZTChatInstanceExceptions.VZTInterruptedException |
                        VZTChatInstanceExceptions.VZTNotLoggedInException |
                        VZTChatInstanceExceptions.VZTErrorResponseException |
                        VZTChatInstanceExceptions.VZTConnectionNotFound |
                        VZTChatInstanceExceptions.VZTNoResponseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each start also enables chat notifications and starts a new LoginThread, so every call
     * builds and logs in a fresh chat instance.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // After the system kills and restarts the service, the last intent is delivered again
        // (START_REDELIVER_INTENT below), so its credentials are read afresh.
        if (intent != null) {
            userName = intent.getStringExtra("userName");
            token = intent.getStringExtra("token");
            userID = intent.getStringExtra("USERID");
            firstName = intent.getStringExtra("FIRSTNAME");
            lastName = intent.getStringExtra("LASTNAME");
            LogUtil.d("BLR details ", userID + userName + firstName + lastName);
        }
        // Chat notifications are on while the chat runs; logout turns them off.
        Preferences.getInstance().putBoolean(Preferences.PrefKey.IS_CHAT_NOTIFICATION, true);
        mSharedPreferences = getApplicationContext().getSharedPreferences(MY_LOGIN_PREFERENCE, MODE_PRIVATE);
        // "NAME" holds the user ID saved by getJoinedRooms at the last login; with none saved,
        // nothing is deleted. The check is case-insensitive, so "Driver7" and "driver7" count as
        // the same user, and a null userID counts as a different one.
        if (mSharedPreferences.contains("NAME")) {
            String previousUserName = mSharedPreferences.getString("NAME", null);
            if (previousUserName != null) {
                if (!previousUserName.equalsIgnoreCase(userID)) {
                    // A different user logged in: drop the stored contacts
                    getApplicationContext().getContentResolver().delete(VZTChatProvider.URI_CONTACT, null, null);
                }
            }
        }
        LogUtil.e(TAG, "onStartCommand");
        // Login and the first sync run on their own thread instead of the main thread that calls
        // onStartCommand.
        new LoginThread().start();
        // START_REDELIVER_INTENT asks the system to restart the service after it is killed with
        // the intent that started it, so the restart logs in as the same user.
        return START_REDELIVER_INTENT;
    }


    /**
     * Builds the chat instance from userID, the display name "first last", the token, an
     * environment host and the device resource, and stores it in the VZTChatController singleton,
     * where the other callbacks read it. String concatenation turns a missing name into "null",
     * e.g. "null Lee". Steps then run in a fixed order: listeners, login, roster, joined groups,
     * unseen history, roster listener. Any of the caught exceptions skips the remaining steps and
     * only prints a stack trace.
     */
    private void initVZTChat() {
        // PROD and STAGE each have their own host; every other environment uses the nightly host.
        if (NwfApplication.environment == ApiUrls.ApiEnvironment.PROD) {
            mVZTChatController.vztChatInstance = new org.vz.VZTChatInstance(userID,
                    firstName + " " + lastName, token,
                    "chat.messaging.example",
                    "android-" + android_id);
        } else if (NwfApplication.environment == ApiUrls.ApiEnvironment.STAGE) {
            mVZTChatController.vztChatInstance = new org.vz.VZTChatInstance(userID,
                    firstName + " " + lastName, token,
                    "chat-stage.messaging.example",
                    "android-" + android_id);
        } else {
            mVZTChatController.vztChatInstance = new org.vz.VZTChatInstance(userID,
                    firstName + " " + lastName, token,
                    "chat-nightly.messaging.example",
                    "android-" + android_id);
        }
        try {
            // Listeners are attached before login so they are already in place when the history
            // requests of the later steps are made.
            initListeners();
            mVZTChatController.vztChatInstance.vztLogin();
            LogUtil.e(TAG, "initVZTChat");
            getRosters();
            getJoinedRooms();
            getUnseenMessageCount();
            // Added after the first roster copy, so only later roster changes come through the
            // listener.
            startRosterListener();
        } catch (VZTChatInstanceExceptions.VZTSocketException | VZTChatInstanceExceptions.VZTAlreadyLoggedInException |
                VZTChatInstanceExceptions.VZTConnectionNotFound | VZTChatInstanceExceptions.VZTInvalidUsernameAndPassword |
                VZTChatInstanceExceptions.VZTServerNotFound e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the whole roster to the database, then, for each contact, asks for one history
     * message before the present. Each contact with no nickname also gets a DRIVER request keyed
     * by its name, whose reply arrives in onResponse or onErrorResponse. A caught exception stops
     * the loop at that contact.
     */
    private void getRosters() {
        try {
            Collection<VZTChatContact> vztChatContacts = VZTChatController.getInstance().vztChatInstance.
                    vztGetRoster();
            new VZTRequestController().addContactListtoDB(getApplicationContext(), new ArrayList<>(vztChatContacts));

            for (VZTChatContact contact : vztChatContacts) {
                VZTChatController.getInstance().vztChatInstance.vztGetHistory(null,1, HistoryIQ.Condition.before,contact.getName());
                if (TextUtils.isEmpty(contact.getNickName())) {
                    // Contact has no nickname yet: request the driver details to get one
                    ApiFeatures.Feature feature = ApiFeatures.Feature.DRIVER;
                    Map<String, String> headers = RequestHeaders.get();
                    ServiceRequest request = new ServiceRequest(feature, headers, null, contact.getName(), this, this);
                    request.send();
                }
            }
        } catch (VZTChatInstanceExceptions.VZTNotLoggedInException | VZTChatInstanceExceptions.VZTConnectionNotFound e) {
            e.printStackTrace();
        }

    }

    /**
     * Works out the time passed to vztGetJoinedGroups: the saved logout "TIME" when no user is
     * saved or the saved user is this one, else 0. Example: user "12" logs out at time T; if "12"
     * logs in next, T is passed; if "34" logs in, 0 is passed. It then saves this user as "NAME"
     * and writes each joined group's name, nickname and members to the database.
     */
    private void getJoinedRooms() {
        mSharedPreferences = getApplicationContext().getSharedPreferences(MY_LOGIN_PREFERENCE, MODE_PRIVATE);
        long lastLoggedTime = 0;
        long currentLoginTime = mSharedPreferences.getLong("TIME", 0);
        String previousUser = mSharedPreferences.getString("NAME", null);
        // The stored logout time only applies when the same user logs in again
        if (previousUser == null || previousUser.equalsIgnoreCase(userID)) {
            lastLoggedTime = currentLoginTime;
        }
        android.content.SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("NAME", userID);
        // commit writes synchronously, so the new "NAME" is on disk for the check in the next
        // onStartCommand.
        editor.commit();
        List<VZTChatContact> joined = mVZTChatController.vztChatInstance.vztGetJoinedGroups(lastLoggedTime);
        for (VZTChatContact contact : joined) {
            new VZTRequestController().updateMUCParticipants(getApplicationContext(), contact.getName(),
                    contact.getNickName(), contact.getMembers());
        }
    }

    /**
     * Asks for as many history messages as each contact has unseen: a contact with 3 unseen gets
     * vztGetHistory with a count of 3; contacts at 0 or below are skipped. A missing connection
     * ends the loop.
     */
    private void getUnseenMessageCount() {
        List<VZTChatContact> unseenMsgList = mVZTChatController.vztChatInstance.vztGetUnseenCount();
        try {
            for (VZTChatContact contact : unseenMsgList) {
                if (contact.getUnseenMgsCount() > 0) {
                    VZTChatController.getInstance().vztChatInstance.vztGetHistory(null,contact.getUnseenMgsCount(), HistoryIQ.Condition.before,contact.getName());

                }

            }
        } catch (VZTChatInstanceExceptions.VZTConnectionNotFound vztConnectionNotFound) {
            vztConnectionNotFound.printStackTrace();
        }
    }

    /**
     * Inner, non-static thread, so initVZTChat reads this service's credential fields.
     */
    public class LoginThread extends Thread {
        @Override
        public void run() {
            initVZTChat();
        }
    }


    /**
     * Keeps the contact table in step with roster changes reported by the chat instance.
     */
    private void startRosterListener() {
        mVZTChatController.vztChatInstance.vztAddRosterUpdateListener(new VZTRosterUpdateListener() {
            @Override
            public void vztEntriesAdded(String name, String alternateName, VZTPresence.Type type, VZTPresence.Mode mode, String statusMessage, int priority) {
                LogUtil.e(TAG, "vztEntriesAdded >>> " + alternateName);
                if (alternateName == null) {
                    ApiFeatures.Feature feature = ApiFeatures.Feature.DRIVER;
                    Map<String, String> headers = RequestHeaders.get();
                    ServiceRequest request = new ServiceRequest(feature, headers, null, name, VZTChatService.this, VZTChatService.this);
                    request.send();
                    // This local TAG hides the field and only labels the log line with the branch
                    // taken.
                    String TAG = "BLR user already exist ";
                    ContactsDataHelper dataHelper = new ContactsDataHelper();
                    if (dataHelper.getContactFromDBForUser(getApplicationContext(), name) == null) {
                        new VZTRequestController().addUsertoDB(getApplicationContext(), name, null, type, mode, statusMessage, priority);
                        TAG = "BLR add username";
                    }
                    LogUtil.d(TAG, name);
                }

            }

            @Override
            public void vztEntriesDeleted(String name) {
                LogUtil.d("BLR delete username", name);
                new VZTRequestController().deleteContactfromDB(getApplicationContext(), name);


            }

            @Override
            public void vztEntriesUpdated(String name, String alternateName, VZTPresence.Type type, VZTPresence.Mode mode, String statusMessage, int priority) {
                LogUtil.e(TAG, "vztEntriesUpdated >>> " + alternateName);
                if (alternateName == null) {
                    ApiFeatures.Feature feature = ApiFeatures.Feature.DRIVER;
                    Map<String, String> headers = RequestHeaders.get();
                    ServiceRequest request = new ServiceRequest(feature, headers, null, name, VZTChatService.this, VZTChatService.this);
                    request.send();
                    new VZTRequestController().updatecontactToDB(getApplicationContext(), name, type, mode, statusMessage, priority);
                    LogUtil.d("BLR update username", name);
                } else {
                    new VZTRequestController().updatecontactToDB(getApplicationContext(), name, alternateName);
                }

            }

            @Override
            public void vztPresenceChanged(String username, VZTPresence.Type type, VZTPresence.Mode mode, String nickname, int groupCount) {
            }

        });

    }

    private String presenceCheck(VZTPresence.Type type, VZTPresence.Mode mode) {
        String status = "";
        if (TextUtils.isEmpty(type.toString()) || type.equals(null)) {
            if (mode.toString().equalsIgnoreCase("available")) {
                status = "online";
            } else {
                status = mode.toString();
            }
        } else if (!type.equals(null)) {
            if (type.toString().equalsIgnoreCase("Available")) {
                if (mode.toString().equalsIgnoreCase("available")) {
                    status = "online";
                } else {
                    status = mode.toString();
                }
            } else if (type.toString().equalsIgnoreCase("available")) {
                status = "online";
            } else {
                status = type.toString();
            }

        } else {
            status = "unavailable";
        }
        return status;
    }

    /**
     * Registers five callbacks: connection state, one-to-one and history messages, the open-screen
     * name, delivery reports and group chat. Each connection event is sent as a local broadcast
     * with action "Chat-BroadCast-Connection-Status" and one "ConnectionStatus" value, so only
     * receivers inside this app get it.
     */
    private void initListeners() {
        mVZTChatController.vztChatInstance.vztConnectionListener(new VZTConnectionListener() {
            @Override
            public void vztConnected() {
                Intent intent = new Intent("Chat-BroadCast-Connection-Status");
                intent.putExtra("ConnectionStatus",
                        "Connected");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            }

            @Override
            public void vztAuthenticated() {
                Intent intent = new Intent("Chat-BroadCast-Connection-Status");
                intent.putExtra("ConnectionStatus",
                        "Authenticated");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            }

            @Override
            public void vztReconnectingIn(int seconds) {
                Intent intent = new Intent("Chat-BroadCast-Connection-Status");
                intent.putExtra("ConnectionStatus",
                        "ConnectionRetry");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            }

            @Override
            public void vztReconnectionSuccessful() {
                Intent intent = new Intent("Chat-BroadCast-Connection-Status");
                intent.putExtra("ConnectionStatus",
                        "ConnectionSuccess");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            }

            @Override
            public void vztReconnectionFailed() {
                Intent intent = new Intent("Chat-BroadCast-Connection-Status");
                intent.putExtra("ConnectionStatus",
                        "ConnectionRetryFailed");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            }

            @Override
            public void vztConnectionClosed() {
                Intent intent = new Intent("Chat-BroadCast-Connection-Status");
                intent.putExtra("ConnectionStatus",
                        "ConnectionClosed");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            }

            @Override
            public void vztConnectionClosedOnError() {
                Intent intent = new Intent("Chat-BroadCast-Connection-Status");
                intent.putExtra("ConnectionStatus",
                        "ConnectionError");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            }
        });
        mVZTChatController.vztChatInstance.vztAddAllMsgListener(new VZTAllMsgListener() {
            @Override
            public void vztAllMsgListener(String from,
                                          String nickName,
                                          String body,
                                          String stanzaId,
                                          String historyId) {
                LogUtil.d(TAG, "historyId Message Listener : " + historyId);
                // Null or empty bodies are dropped before anything is stored.
                if (body != null && !body.isEmpty()) {
                    // A message for the conversation currently open on a screen that listens is
                    // stored as seen and pushed to that screen. Any other message is stored as
                    // unseen and raises a notification.
                    mgsFragmentListener = VZTChatController.getInstance().getMgsFrgObj();
                    // Example: with conversation "55" open, a message from "55" is stored as seen
                    // and shown, while one from "66" is stored as unseen and notified. With no
                    // open conversation ("") every message takes the notification branch.
                    if (!fragmentName.equalsIgnoreCase("")
                            && fragmentName.equals(from) && mgsFragmentListener != null) {
                        new VZTRequestController().addMessagetoDB(getApplicationContext(), from, nickName, body, stanzaId, historyId, null, false, true);
                        mgsFragmentListener.mgslistener(body);
                    } else {
                        new VZTRequestController().addMessagetoDB(getApplicationContext(), from, nickName, body, stanzaId, historyId, null, false, false);
                        // When the message carries no nickname, the contact's stored nickname
                        // becomes the notification title.
                        if (TextUtils.isEmpty(nickName)) {
                            nickName = new VZTRequestController().
                                    getNickNameFromContact(getApplicationContext(), from);
                        }
                        generateNotification(getApplicationContext(), from, nickName, body, INCOMING_MESSAGE_NOTIFICATION_ID);
                    }
                    // Runs in both branches, so the unseen count from the database for this peer
                    // goes to the chat instance after every stored message.
                    int unseenCount = new VZTRequestController().getUnseenMessageCount(getApplicationContext(), from);
                    setReadStatus(from, unseenCount);
                }
            }

            @Override
            public void vztAllHistoryMsgListener(String sender,
                                                 String recipient,
                                                 String body,
                                                 String stanzaId,
                                                 String historyId,
                                                 String timeStamp) {
                // The logged-in user's ID; when it is empty, history messages are neither stored
                // nor shown.
                String userName = VZTChatInstance.getUserId();
                Log.d(TAG, "+++++++Last Message ID :" + historyId);

                if (!TextUtils.isEmpty(userName)) {
                    Log.d(TAG, "History" + userName);
                    // When the current user sent it, the peer is the recipient. Otherwise the
                    // peer is the sender. Only the first case is flagged as the user's own
                    // (true versus false).
                    if (userName.equalsIgnoreCase(sender)) {
                        Log.e(TAG, "Fetching history" + timeStamp);
                        new VZTRequestController().addMessagetoDB(getApplicationContext(), recipient, null, body, stanzaId, historyId,
                                timeStamp, true, true);
                        // History for any peer is also pushed when no conversation is open (""),
                        // and every history message is stored as seen whatever happens to the
                        // screen.
                        if (fragmentName.equalsIgnoreCase("") ||
                                fragmentName.equals(recipient)) {
                            Log.d(TAG, "History" + recipient);
                            mgsFragmentListener = VZTChatController.getInstance().getMgsFrgObj();
                            if (mgsFragmentListener == null) {
                                return;
                            }
                        } else {
                            return;
                        }
                    } else {
                        new VZTRequestController().addMessagetoDB(getApplicationContext(), sender, null, body, stanzaId, historyId,
                                timeStamp, false, true);
                        if (fragmentName.equalsIgnoreCase("") ||
                                fragmentName.equals(sender)) {
                            Log.d(TAG, "History" + sender);
                            mgsFragmentListener = VZTChatController.getInstance().getMgsFrgObj();
                            if (mgsFragmentListener == null) {
                                return;
                            }
                        } else {
                            return;
                        }

                    }
                    // Reached only when the peer's conversation or no conversation is open and a
                    // message screen listener exists.
                    mgsFragmentListener.mgslistener(body);

                }

            }

            @Override
            public void vztHistoryMsgUpdate(String user, String date, String firstId, String lastId) {
                Log.d(TAG, "+++++++History Message id result " + firstId + " last is " + lastId);
                mgsFragmentListener = VZTChatController.getInstance().getMgsFrgObj();
                if (mgsFragmentListener == null) {
                    Log.e(TAG, "Listener for history msg update " + mgsFragmentListener);
                    return;
                }
                if ((firstId == null) && (lastId == null)) {
                    mgsFragmentListener.setHistoryLoad(false);
                } else {
                    mgsFragmentListener.setHistoryLoad(true);
                }
            }

        });

        // Screens report the conversation they show through this callback; fragmentName drives the
        // seen-versus-notify choices in the message listeners.
        VZTChatController.getInstance().setMgsNameFrgObj(new MgsFragmentNameListener() {
            @Override
            public void fragmentName(String fragName) {
                System.out.println(" name of fragment opened= " + fragName);
                fragmentName = fragName;

            }
        });
        // Delivery receipts are only printed to standard output.
        mVZTChatController.vztChatInstance.vztMgsDeliveryReport(new VZTMgsDeliveryReceipt() {
            @Override
            public void vztMgsDeliveryReport(String fromId, String toId, String messageId) {
                System.out.println("  Delivery Report  : \n From username " + fromId + "\n ToUser : " + toId + "\n Message Id : " + messageId);
            }
        });

        mVZTChatController.vztChatInstance.addGroupChatListener(new VZTMUCChatListener() {
            @Override
            public void onMessageReceived(String grpName, String sender, String message) {
                Log.d(TAG, "onMessageReceived >> grpName " + grpName + "   sender " + sender + " >>Message : " + message);
                VZTRequestController controller = new VZTRequestController();
                mgsFragmentListener = VZTChatController.getInstance().getMgsFrgObj();
                if ((mgsFragmentListener != null) && (fragmentName != null) && fragmentName.equalsIgnoreCase(grpName)) {
                    controller.addMucMessagetoDB(getApplicationContext(), sender, message, grpName, null, false, true);
                    mgsFragmentListener.mgslistener(message);
                } else {
                    controller.addMucMessagetoDB(getApplicationContext(), sender, message, grpName, null, false, false);
                }

            }

            @Override
            public void onInvitationReceived(String grpName, String roomName, String inviter, List<String> participants) {
                Log.d(TAG, "onInvitationReceived >> inviter " + inviter + "   participants " + participants);
                VZTRequestController controller = new VZTRequestController();
                controller.updateMUCParticipants(getApplicationContext(), grpName, roomName, participants);
            }

            @Override
            public void onGroupUpdated(String grpName, List<String> participants) {
                LogUtil.d(TAG, "onGroupUpdated: grpName = " + grpName);
                VZTRequestController controller = new VZTRequestController();
                controller.updateMUCParticipants(getApplicationContext(), grpName, null, participants);
            }

            @Override
            public void onError(int errorCode, String errorMessage, String grpName) {
                LogUtil.d(TAG, "onError: grpName = " + grpName);
            }

        });
    }

    /**
     * Hands the peer's unseen count from the database to the chat instance through
     * vztSetCountPrivateData.
     */
    private void setReadStatus(String from, int unseenCount) {
        VZTChatController.getInstance().vztChatInstance.vztSetCountPrivateData(from, unseenCount);
    }

    /**
     * Static so other classes can call it without this service. It does nothing unless
     * IS_CHAT_NOTIFICATION is true, which onStartCommand sets. Tapping the notification opens
     * ChatBaseActivity with the message as the "from_notification" extra. Request code 0 with
     * FLAG_UPDATE_CURRENT means all these notifications share one PendingIntent whose extras are
     * replaced by the latest message; FLAG_IMMUTABLE is the mutability flag that Android 12 and
     * later require.
     */
    public static void generateNotification(Context context,
                                            String from,
                                            String nickName,
                                            String body,
                                            int messageNotificationID) {
        if (Preferences.getInstance().getBoolean(Preferences.PrefKey.IS_CHAT_NOTIFICATION, false)) {
            Log.e("generateNotification", "generateNotification....................");
            ChatMessage message = new ChatMessage();
            message.setBody(body);
            message.setFrom(from);
            message.setNickName(nickName);
            message.setIsSelf(false);
            Intent notificationIntent = new Intent(context, ChatBaseActivity.class);
            notificationIntent.putExtra("from_notification", message);
            PendingIntent contentIntent =
                    PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Notification notification = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(nickName)
                    .setContentText(body)
                    .setContentIntent(contentIntent).setAutoCancel(true).build();
            // Uses the default sound, vibration and lights.
            notification.defaults = Notification.DEFAULT_ALL;
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Android 8 drops a notification whose channel does not exist.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel that already exists leaves the user's settings for it
                // unchanged, so this can run for every notification.
                notificationManager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                        context.getString(R.string.chat_notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
            }
            notificationManager.notify(messageNotificationID, notification);
        }
    }

    private boolean firstLogin = true;

    /**
     * Runs when the user removes the app's task. It logs out if an instance exists and saves the
     * logout time as "TIME", which getJoinedRooms passes to vztGetJoinedGroups at the next login
     * by the same user. It then clears notifications and stops the service.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        if (VZTChatController.getInstance().vztChatInstance != null) {
            VZTChatController.getInstance().vztChatInstance.vztLogout();

            // Remember the logout time for the next login
            mSharedPreferences = getApplicationContext().getSharedPreferences(MY_LOGIN_PREFERENCE, MODE_PRIVATE);
            android.content.SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putLong("TIME", System.currentTimeMillis());
            editor.commit();
        }
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
        LogUtil.d(TAG, "onTaskRemoved service blr.................!");
        stopSelf();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.d(TAG, "onUnbind service blr.................!");
        return super.onUnbind(intent);
    }

}
