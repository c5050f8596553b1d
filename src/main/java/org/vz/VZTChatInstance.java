/*
 * Wraps one Smack XMPP TCP connection for a chat client. The constructor builds the connection,
 * roster policy and automatic reconnection, and vztLogin connects, logs in and then runs init,
 * which wires up history, group-chat and bookmark support and starts a worker thread. Callers
 * register callback objects through the vzt* methods; each one stores its callback in a field and
 * then attaches a Smack listener that cuts JIDs at '@' or '/' and passes the local part on. Group
 * work (creating rooms, sending group messages, and delivering received messages, joins and
 * invitations) goes onto a blocking deque as MucDetails items, which MucQueueTask handles in
 * order. User name, id, password, server and resource are static fields, so a second instance
 * overwrites the values the first one reads.
 */
package org.vz;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.LinkedBlockingDeque;

import lombok.SneakyThrows;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatManagerListener;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.history.HistoryIQ;
import org.jivesoftware.smack.history.HistoryIQTimeStamp;
import org.jivesoftware.smack.history.HistoryMessage;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.RosterListener;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.jivesoftware.smackx.bookmarks.BookmarkManager;
import org.jivesoftware.smackx.bookmarks.BookmarkedConference;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.InvitationListener;
import org.jivesoftware.smackx.muc.MucEnterConfiguration;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatException;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.muc.packet.MUCUser;
import org.jivesoftware.smackx.nick.packet.Nick;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.jivesoftware.smackx.receipts.ReceiptReceivedListener;
import org.jivesoftware.smackx.xdata.Form;
import org.jxmpp.jid.BareJid;
import org.jxmpp.jid.DomainBareJid;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.EntityFullJid;
import org.jxmpp.jid.EntityJid;
import org.jxmpp.jid.Jid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;
import org.jxmpp.stringprep.XmppStringprepException;

/**
 * Use in this order: construct, register callbacks, then vztLogin. The MUC manager, bookmark
 * manager and history manager are only set in init, so the group and history methods depend on a
 * completed login.
 */
public class VZTChatInstance {
    // region Fields
    private static String userName;
    /**
     * Static and shared by all instances. It is the local part of this account's JID and the MUC
     * nickname used when joining after an invitation or a rejoin.
     */
    private static String userId;
    private static String passWord;
    private static String serverName;
    private static String resourceName;
    private ChatManager chatManager;
    private VZTAllMsgListener vztAllMsgListener;
    private VZTUsrMsgListener vztUsrMsgListener;

    private AbstractXMPPConnection connection;

    /**
     * Set by the constructor. The null checks elsewhere re-create it with Roster.getInstanceFor on
     * the same connection.
     */
    private Roster roster = null;
    private VZTRosterUpdateListener vztRosterUpdateListener;
    private VZTConnectionListener vztConnectionListener;
    /**
     * These four are scratch values overwritten for each entry in vztGetRoster. Afterwards they
     * hold the presence of the last entry processed.
     */
    private String userType = null;
    private String userMode = null;
    private String userStatus = null;
    private int priority;
    /**
     * Set to true when vztLogin starts. It is reset on each caught exception path and on normal
     * return of that method.
     */
    private boolean connecting = false;
    private VZTMgsDeliveryReceipt vztMgsDeliveryReceipt;
    /**
     * Set in init. It stays null if that lookup throws, because init only prints the error.
     */
    private HistoryDataManager mHistoryManager;
    // endregion

    private MultiUserChatManager manager;
    /**
     * Set in init. vztGetJoinedGroups returns an empty list while it is still null.
     */
    private BookmarkManager mBookmarkManager;
    /**
     * Receives room callbacks from the worker thread and error reports. Set by
     * addGroupChatListener.
     */
    private VZTMUCChatListener vztMUCChatListener;

    public static String getUserName() {
        return userName;
    }

    public static String getUserId() {
        return userId;
    }

    /**
     * Changes the static id for every instance. The connection that is already built keeps the
     * credentials given to the constructor.
     */
    public static void setUserId(String userId) {
        VZTChatInstance.userId = userId;
    }

    private static void setUserName(String userName) {
        VZTChatInstance.userName = userName;
    }

    /**
     * Stores the credentials and builds the connection without connecting; vztLogin does the
     * network work. If stringprep rejects serverName or resourceName, the catch only prints the
     * trace and leaves connection and roster unset.
     */
    public VZTChatInstance(String userId, String userName, String passWord,
                           String serverName, String resourceName) {
        VZTChatInstance.serverName = serverName;
        VZTChatInstance.userName = userName;
        VZTChatInstance.userId = userId;
        VZTChatInstance.passWord = passWord;
        VZTChatInstance.resourceName = resourceName;
        XMPPTCPConnectionConfiguration.Builder builder = XMPPTCPConnectionConfiguration
                .builder();
        // The login name is userId, not userName. userName is only returned by getUserName and
        // used as the leader of queued send items.
        builder.setUsernameAndPassword(userId, passWord);
        try {
            builder.setResource(resourceName);
            DomainBareJid jid = JidCreate.domainBareFrom(serverName);
            builder.setXmppDomain(jid);
            builder.setKeystoreType(null);
            // With required mode, Smack refuses the connection rather than continuing without TLS.
            builder.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
            // Login then sends an initial available presence automatically.
            builder.setSendPresence(true);
            connection = new XMPPTCPConnection(builder.build());
            roster = Roster.getInstanceFor(connection);
            // accept_all makes the roster approve every incoming subscription request without
            // asking the application.
            roster.setSubscriptionMode(Roster.SubscriptionMode.accept_all);
            ReconnectionManager reconnectionManager = ReconnectionManager
                    .getInstanceFor(connection);
            // This call enables reconnection for this connection only. The two static calls below
            // change the defaults for connections created later in the process, with a random
            // delay that grows on each attempt.
            reconnectionManager.enableAutomaticReconnection();
            ReconnectionManager.setEnabledPerDefault(true);
            ReconnectionManager
                    .setDefaultReconnectionPolicy(ReconnectionManager.ReconnectionPolicy.RANDOM_INCREASING_DELAY);
        } catch (XmppStringprepException e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds a message listener to each chat that the other party opens. Chats created locally get
     * none.
     */
    private void allMsgListener() {
        chatManager = ChatManager.getInstanceFor(connection);

        chatManager.addChatListener(new ChatManagerListener() {

            @Override
            public void chatCreated(final Chat chat, boolean createdLocally) {
                if (!createdLocally) {
                    chat.addMessageListener(new ChatMessageListener() {

                        @Override
                        public void processMessage(Chat chat, Message message) {
                            System.out.println("Received getTypeHistory BLR "
                                    + HistoryMessage.getTypeHistory(message));
                            // A history type of "history" marks a replayed archive entry. It goes
                            // to vztAllHistoryMsgListener with sender, recipient and timestamp;
                            // every other message is treated as live.
                            if (!HistoryMessage.getTypeHistory(message).equals("history")) {
                                // For a JID such as bob@host/phone, element 0 of the '@' split is
                                // "bob", which is passed on as the user name.
                                String[] arrOfStr = message.getFrom().toString()
                                        .split("@");
                                String nickName = null;
                                if (roster == null) {
                                    roster = Roster.getInstanceFor(connection);
                                    roster.getPresence(message.getFrom()
                                            .asBareJid());
                                    nickName = roster
                                            .getEntry(
                                                    message.getFrom()
                                                            .asBareJid())
                                            .getName();
                                    if (nickName == null) {
                                        nickName = arrOfStr[0];
                                    }
                                }
                                vztAllMsgListener.vztAllMsgListener(
                                        arrOfStr[0], nickName,
                                        message.getBody(),
                                        message.getStanzaId(),
                                        HistoryMessage.getHistoryID(message));
                            } else {
                                String[] arrOfStr = message.getFrom().toString()
                                        .split("@");
                                String[] arrOfSTo = message.getTo().toString()
                                        .split("@");
                                // Turns an ISO stamp of the form yyyy-MM-ddTHH:mm:ssZ into
                                // yyyy-MM-dd HH:mm:ss by swapping 'T' for a space and dropping
                                // 'Z'.
                                String timetamp = HistoryMessage.getTimeStamp(message)
                                        .replace("T", " ").replace("Z", "");

                                vztAllMsgListener.vztAllHistoryMsgListener(
                                        arrOfStr[0], arrOfSTo[0],
                                        message.getBody(),
                                        message.getStanzaId(),
                                        HistoryMessage.getHistoryID(message), timetamp);
                            }

                        }
                    });
                }
            }
        });

    }

    private List<String> findMUCParticipants(MultiUserChat muc) {
        List<String> users = new ArrayList<>();
        for (EntityFullJid mucUser : muc.getOccupants()) {
            String[] arrOfStr = mucUser.toString().split("/");
            users.add(arrOfStr[1]);
        }
        // The own id is matched exactly, with case.
        if (!users.contains(userId)) {
            users.add(userId);
        }
        return users;
    }

    /**
     * Looks up the room grpId@conference.<serverName> through getMucChat. It falls back to an
     * empty list only when that returns null.
     */
    public List<String> findParticipants(String grpId) {

        MultiUserChat muc = getMucChat(grpId);
        if (muc != null) {
            return findMUCParticipants(muc);
        }
        return new ArrayList<>();
    }

    /**
     * Runs once per successful login, right after login, inside vztLogin's try block. Each run
     * adds another GROUPCHAT listener through setMUCListener and starts a new worker thread.
     */
    private void init() {

        // Registers a parser for <query xmlns="urn:xmpp:mam:tmp"> payloads through
        // ProviderManager, which is process-wide rather than tied to one connection.
        ProviderManager.addIQProvider("query", "urn:xmpp:mam:tmp",
                new HistoryIQProvider());
        // The callback is set through a static method, so each login replaces the one set before.
        HistoryIQProvider.setHistoryCallback(new HistoryCallback() {

            @Override
            public void updateHistoryCount(String user, String date,
                                           String firstId, String lastId) {
                System.out.println("BLR updating history Count : " + date
                        + " first message: " + firstId + " lastmessage: "
                        + lastId);
                // vztAllMsgListener must already be registered before a count arrives, because it
                // is called here without a check.
                vztAllMsgListener.vztHistoryMsgUpdate(user, date, firstId,
                        lastId);
            }

        });
        manager = MultiUserChatManager.getInstanceFor(connection);
        mBookmarkManager = BookmarkManager.getBookmarkManager(connection);
        // If the history manager cannot be obtained, login still completes; the error is only
        // printed.
        try {
            mHistoryManager = HistoryDataManager
                    .getHistoryDataManager(connection);
        } catch (XMPPException.XMPPErrorException
                | SmackException.NotConnectedException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (SmackException.NoResponseException e) {
            e.printStackTrace();
        }
        setMUCListener();
        // The thread is created only here, so group items queued before login wait on the deque
        // until it starts.
        mMucThread = new Thread(new MucQueueTask());
        mMucThread.start();
    }

    /**
     * Forwards roster changes to vztRosterUpdateListener. Each JID is reduced to its local part,
     * and Smack presence types and modes are mapped to VZTPresence by their string names.
     */
    private void rosterUpdateListener() {
        if (roster == null) {
            roster = Roster.getInstanceFor(connection);
        }
        roster.addRosterListener(new RosterListener() {

            public void entriesAdded(Collection<Jid> addresses) {
                Iterator<Jid> it1 = addresses.iterator();
                while (it1.hasNext()) {
                    Jid j = it1.next();
                    Presence presence = roster
                            .getPresence(j.asBareJid());
                    Nick nick = presence.getExtension(Nick.ELEMENT_NAME, Nick.NAMESPACE);
                    String nickName = nick != null ? nick.getName() : null;
                    nickName = roster.getEntry(j.asBareJid()).getName();
                    // Removes any '[' and ']', trims whitespace and keeps the part before '@'. For
                    // example, "[bob@host]" gives "bob".
                    String uNameArr[] = j.toString().replace("[", "")
                            .replace("]", "").trim().split("@");

                    vztRosterUpdateListener
                            .vztEntriesAdded(
                                    uNameArr[0],
                                    nickName,
                                    VZTPresence.Type.fromString(presence
                                            .getType().toString()),
                                    VZTPresence.Mode.fromString(presence
                                            .getMode().toString()),
                                    presence.getStatus(),
                                    presence.getPriority());

                }

            }

            // A deletion reports only the local part, with no presence or nickname lookup.
            public void entriesDeleted(Collection<Jid> addresses) {

                Iterator<Jid> it1 = addresses.iterator();
                while (it1.hasNext()) {
                    Jid j = it1.next();
                    String uNameArr[] = j.toString().replace("[", "")
                            .replace("]", "").trim().split("@");
                    vztRosterUpdateListener.vztEntriesDeleted(uNameArr[0]);

                }

            }

            // Same path as entriesAdded; the nickname is the roster entry's name.
            public void entriesUpdated(Collection<Jid> addresses) {

                Iterator<Jid> it1 = addresses.iterator();
                while (it1.hasNext()) {
                    Jid jj = it1.next();
                    Presence presence = roster
                            .getPresence(jj.asBareJid());
                    String nickName = roster.getEntry(jj.asBareJid())
                            .getName();
                    System.out.println("blr roster update nicknmae : "
                            + nickName);
                    String uNameArr[] = jj.toString().replace("[", "")
                            .replace("]", "").trim().split("@");
                    vztRosterUpdateListener
                            .vztEntriesUpdated(
                                    uNameArr[0],
                                    nickName,
                                    VZTPresence.Type.fromString(presence
                                            .getType().toString()),
                                    VZTPresence.Mode.fromString(presence
                                            .getMode().toString()),
                                    presence.getStatus(),
                                    presence.getPriority());

                }

            }

            // The from address can be a full JID, and the '@' split drops both domain and
            // resource. A null status becomes "" here, while the entry callbacks pass the status
            // through unchanged.
            public void presenceChanged(Presence presence) {
                String uNameArr[] = presence.getFrom().toString().split("@");
                String status = presence.getStatus() != null ? presence
                        .getStatus().toString() : "";
                vztRosterUpdateListener.vztPresenceChanged(uNameArr[0],
                        VZTPresence.Type.fromString(presence.getType()
                                .toString()), VZTPresence.Mode
                                .fromString(presence.getMode().toString()),
                        status, presence.getPriority());
            }

        });

    }

    /**
     * Registers a synchronous listener for CHAT messages, so processStanza runs on Smack's
     * stanza-processing path and a slow callback holds up later stanzas. Each call adds one more
     * listener, so calling it twice delivers each message twice.
     */
    private void startAllRecieveMessage() {
        System.out.println("BLR Start all listener ");
        StanzaFilter filter = MessageTypeFilter.CHAT;
        connection.addSyncStanzaListener(new StanzaListener() {
            @Override
            public void processStanza(Stanza packet) {
                System.out.println("Received packet : " + packet);
                // The CHAT filter only passes Message stanzas, so this cast holds.
                Message message = (Message) packet;
                // Messages without a body are ignored.
                if (message.getBody() != null) {
                    System.out.println("Received getTypeHistory "
                            + HistoryMessage.getTypeHistory(message));
                    // Uses the same live/history split as the per-chat listener, but covers every
                    // chat message on the connection, including chats this client opened.
                    if (!HistoryMessage.getTypeHistory(message).equals("history")) {
                        String[] arrOfStr = message.getFrom().toString()
                                .split("@");
                        String nickName = null;
                        if (roster == null) {
                            roster = Roster.getInstanceFor(connection);
                            roster.getPresence(message
                                    .getFrom().asBareJid());
                            nickName = roster.getEntry(
                                    message.getFrom().asBareJid()).getName();

                        }

                        vztAllMsgListener.vztAllMsgListener(arrOfStr[0],
                                nickName, message.getBody(),
                                message.getStanzaId(), HistoryMessage.getHistoryID(message));
                    } else {
                        String[] arrOfStr = message.getFrom().toString()
                                .split("@");
                        String[] arrOfSTo = message.getTo().toString()
                                .split("@");
                        String timetamp = HistoryMessage.getTimeStamp(message)
                                .replace("T", " ").replace("Z", "");

                        vztAllMsgListener.vztAllHistoryMsgListener(arrOfStr[0],
                                arrOfSTo[0], message.getBody(),
                                message.getStanzaId(), HistoryMessage.getHistoryID(message),
                                timetamp);
                    }

                }

            }
        }, filter);
    }

    /**
     * Relays each connection event to vztConnectionListener and drops Smack's connection and
     * exception arguments. Only reconnectingIn passes a value on, the seconds until the next
     * attempt.
     */
    private void startConnectionListener() {
        connection.addConnectionListener(new ConnectionListener() {

            @Override
            public void authenticated(XMPPConnection arg0, boolean arg1) {
                vztConnectionListener.vztAuthenticated();

            }

            @Override
            public void connected(XMPPConnection arg0) {
                vztConnectionListener.vztConnected();

            }

            @Override
            public void connectionClosed() {
                vztConnectionListener.vztConnectionClosed();

            }

            @Override
            public void connectionClosedOnError(Exception arg0) {
                vztConnectionListener.vztConnectionClosedOnError();

            }

            @Override
            public void reconnectingIn(int seconds) {

                vztConnectionListener.vztReconnectingIn(seconds);

            }

            @Override
            public void reconnectionFailed(Exception arg0) {
                vztConnectionListener.vztReconnectionFailed();

            }

            @Override
            public void reconnectionSuccessful() {

                vztConnectionListener.vztReconnectionSuccessful();

            }

        });

    }

    /**
     * Adds receipt requests to outgoing messages and forwards each receipt as sender local part,
     * recipient local part and receiptId. Under XEP-0184, receiptId is the id of the acknowledged
     * message, which is the value vztSendMessage returns.
     */
    private void startDeliveryReport() {
        DeliveryReceiptManager.getInstanceFor(connection)
                .autoAddDeliveryReceiptRequests();
        DeliveryReceiptManager.getInstanceFor(connection)
                .addReceiptReceivedListener(new ReceiptReceivedListener() {
                    @Override
                    public void onReceiptReceived(final Jid fromJid,
                                                  final Jid toJid, final String receiptId, final Stanza receipt) {

                        String arrOfStr[] = fromJid.toString().split("@");
                        String arrOfStr1[] = toJid.toString().split("@");
                        vztMgsDeliveryReceipt.vztMgsDeliveryReport(arrOfStr[0],
                                arrOfStr1[0], receiptId);

                    }
                });
    }

    /**
     * Attaches vztUsrMsgLis for CHAT messages. If vztAddAllMsgListener is also used, each chat
     * message reaches both callbacks.
     */
    private void startRecieveMessage() {

        StanzaFilter filter = MessageTypeFilter.CHAT;
        connection.addSyncStanzaListener(vztUsrMsgLis, filter);

    }

    /**
     * Type codes for MucDetails.msgType, dispatched in MucQueueTask.run().
     */
    private static final int CREATE_MUC_ID = 1;
    private static final int SEND_MUC_MESSAGE = 2;
    private static final int MESSAGE_RECEIVED = 3;
    private static final int MUC_JOINED = 4;
    private static final int MUC_INVITATION_RECEIVED = 5;

    /**
     * One queued MUC work item. The msgType field holds the type code. The leader field holds the
     * creator, the inviter or the sender, depending on the type.
     */
    private class MucDetails {
        String grpId;
        String grpName;
        String leader;
        int msgType;
        /**
         * Stays "" for items built with the member-list constructor.
         */
        String message = "";

        /**
         * Stays an empty list for items built with the message constructor. The other constructor
         * stores the caller's list reference, so later changes the caller makes to it show
         * through.
         */
        List<String> participants = new ArrayList<>();

        MucDetails(int msgType, String sender, String grpId, String message) {
            this.msgType = msgType;
            this.leader = sender;
            this.grpId = grpId;
            this.message = message;
        }

        MucDetails(int msgType, String sender, String grpId, String grpName,
                   List<String> members) {
            this.msgType = msgType;
            this.leader = sender;
            this.grpId = grpId;
            this.grpName = grpName;
            this.participants = members;
        }
    }

    /**
     * Capacity is Integer.MAX_VALUE, so add does not block. Producers are Smack listener threads
     * and public methods; the only consumer is the thread started in init.
     */
    private LinkedBlockingDeque<MucDetails> mMucDetails = new LinkedBlockingDeque<>();
    /**
     * Started in init and interrupted by vztLogout.
     */
    private Thread mMucThread;

    private MultiUserChat getMucChat(String grpId) {
        EntityBareJid jid = null;
        try {
            jid = JidCreate.entityBareFrom(grpId + "@conference." + serverName);
        } catch (XmppStringprepException e) {
            e.printStackTrace();
        }
        return manager.getMultiUserChat(jid);
    }

    // Processes queued MUC work items on a background thread.
    private class MucQueueTask implements Runnable {

        /**
         * Handles items strictly in queue order, so a slow createGroup delays every send and
         * callback queued behind it. Type codes outside the five constants fall through the switch
         * and are ignored.
         */
        @Override
        public void run() {
            while (true) {
                try {
                    // take() blocks until an item is queued; logout interrupts this thread, which
                    // lands in the catch below and ends it.
                    MucDetails messageDetails = mMucDetails.take();
                    int msgType = messageDetails.msgType;
                    switch (msgType) {
                        case CREATE_MUC_ID: {
                            System.out.println("BLR-MUC , Create Group ");
                            createGroup(messageDetails.leader,
                                    messageDetails.grpId,
                                    messageDetails.grpName,
                                    messageDetails.participants);
                            break;
                        }
                        case SEND_MUC_MESSAGE: {
                            System.out.println("BLR-MUC , Send Message ");
                            sendGroupMessage(messageDetails.grpId,
                                    messageDetails.message);
                            break;
                        }
                        case MESSAGE_RECEIVED: {
                            // Callbacks run on this worker thread, not on the Smack thread that
                            // received the stanza.
                            vztMUCChatListener.onMessageReceived(
                                    messageDetails.grpId, messageDetails.leader,
                                    messageDetails.message);
                            break;
                        }
                        case MUC_JOINED: {
                            vztMUCChatListener.onGroupUpdated(
                                    messageDetails.grpId,
                                    messageDetails.participants);
                            break;
                        }
                        case MUC_INVITATION_RECEIVED: {
                            vztMUCChatListener.onInvitationReceived(
                                    messageDetails.grpId,
                                    messageDetails.grpName,
                                    messageDetails.leader,
                                    messageDetails.participants);
                            break;
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }

        /**
         * Sends the body as a groupchat message to the room's bare JID, and the room relays it to
         * occupants. The item's leader is ignored. A relayed copy whose nickname equals userId is
         * dropped by the groupChat listener.
         */
        void sendGroupMessage(String grpId, String message) {
            MultiUserChat muc = getMucChat(grpId);
            try {

                BareJid chatId = JidCreate.bareFrom(grpId + "@conference."
                        + serverName);
                Message msg = new Message(chatId, Message.Type.groupchat);
                msg.setBody(message);
                muc.sendMessage(msg);
            } catch (XmppStringprepException e) {
                e.printStackTrace();
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        /**
         * Creates or joins the room with leader as nickname and grants ownership to the JID parsed
         * from leader. It then submits a configuration making the room public, persistent, named
         * grpId and open to subject changes, bookmarks it under grpName, and invites each
         * participant as <name>@<serverName> with grpName as the reason.
         */
        void createGroup(String leader, String grpId, String grpName,
                         List<String> participants) {
            Resourcepart userResource = null;
            try {
                // leader is parsed both as a nickname and as a JID, so it must be valid in both
                // forms.
                userResource = Resourcepart.from(leader);
            } catch (XmppStringprepException e) {
                e.printStackTrace();
            }
            Jid groupOwner = null;
            EntityBareJid chatId = null;
            try {
                chatId = JidCreate.entityBareFrom(grpId + "@conference."
                        + serverName);
                groupOwner = JidCreate.from(leader);
            } catch (XmppStringprepException e) {
                e.printStackTrace();
            }
            MultiUserChat muc = manager.getMultiUserChat(chatId);
            try {
                muc.createOrJoin(userResource);
                // Ownership is granted only when leader parsed as a JID.
                if (groupOwner != null) {
                    muc.grantOwnership(groupOwner);
                }
                // configure room
                Form form = muc.getConfigurationForm();
                Form submitForm = form.createAnswerForm();
                submitForm.setAnswer("muc#roomconfig_publicroom", true);
                submitForm.setAnswer("muc#roomconfig_roomname", grpId);
                submitForm.setAnswer("muc#roomconfig_changesubject", true);
                submitForm.setAnswer("muc#roomconfig_persistentroom", true);
                muc.sendConfigurationForm(submitForm);
                System.out.println("<<BLR- MUC>> Adding bookmark");
                // autojoin is false here, and vztGetJoinedGroups rejoins exactly the bookmarks
                // whose autojoin is off.
                mBookmarkManager.addBookmarkedConference(grpName, muc.getRoom(),
                        false, muc.getNickname(), null);
                System.out.println("<<BLR- MUC>> bookmark Added");
                for (String invitee : participants) {
                    // The OrThrowUnchecked variant throws an unchecked exception for an invalid
                    // name, and none of the catches below match it.
                    muc.invite(JidCreate.entityBareFromOrThrowUnchecked(invitee + "@" + serverName), grpName);
                    System.out.print("Invitation sent to " + invitee);
                }
            } catch (MultiUserChatException.MucAlreadyJoinedException e) {
                e.printStackTrace();
            } catch (XMPPException.XMPPErrorException e) {
                e.printStackTrace();
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (SmackException.NoResponseException e) {
                e.printStackTrace();
                vztMUCChatListener.onError(CREATE_MUC_ID,
                        "Error while creating Group", grpId);
            } catch (MultiUserChatException.NotAMucServiceException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For each invitation, this reads the room's name from disco info and joins with userId as
     * nickname. It then queues a MUC_INVITATION_RECEIVED item with the occupants, bookmarks the
     * room under the invitation reason, and attaches a participant listener that queues MUC_JOINED
     * updates.
     */
    public void addGroupChatListener(VZTMUCChatListener vztMUCChatListener) {
        this.vztMUCChatListener = vztMUCChatListener;

        // This local shadows the field. Smack keeps one manager per connection, so it is the same
        // instance that init stores.
        MultiUserChatManager manager = MultiUserChatManager
                .getInstanceFor(connection);
        manager.addInvitationListener(new InvitationListener() {
            @Override
            public void invitationReceived(XMPPConnection conn,
                                           MultiUserChat room, EntityJid inviter, String reason,
                                           String password, Message message, MUCUser.Invite invitation) {
                System.out.println("BLR- MUC ! inviter >> " + inviter);
                String grpName = "";
                try {
                    // getRoomInfo sends a disco#info query and waits for the reply on the thread
                    // that delivers the invitation.
                    grpName = manager.getRoomInfo(room.getRoom()).getName();
                    MucEnterConfiguration.Builder build = room
                            .getEnterConfigurationBuilder(Resourcepart
                                    .from(userId));
                    MucEnterConfiguration mucEnterConfiguration = build.build();
                    room.join(mucEnterConfiguration);
                    List<String> participants = findMUCParticipants(room);
                    // The item carries the disco room name in grpId, the invitation reason in
                    // grpName and the inviter's JID string in leader.
                    MucDetails messageDetails = new MucDetails(
                            MUC_INVITATION_RECEIVED, inviter.toString(), grpName,
                            reason, participants);
                    mMucDetails.add(messageDetails);

                    System.out.println("<<BLR- MUC, JOIN>> Adding bookmark");
                    mBookmarkManager.addBookmarkedConference(reason,
                            room.getRoom(), false, room.getNickname(), null);
                    System.out.println("<<BLR- MUC, JOIN>> bookmark Added");
                    StatusListener statusListener = new StatusListener();
                    // The listener gets grpName, and StatusListener.joined turns that back into a
                    // room JID through getMucChat. That lookup reaches this room only when the
                    // disco name equals the room's local part.
                    room.addParticipantStatusListener(new VZTMucParticipantListener(grpName, statusListener));

                } catch (XmppStringprepException e) {
                    e.printStackTrace();
                } catch (SmackException.NoResponseException e) {
                    vztMUCChatListener.onError(CREATE_MUC_ID,
                            "Error while creating Group", grpName);
                    e.printStackTrace();
                } catch (XMPPException.XMPPErrorException e) {
                    e.printStackTrace();
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (MultiUserChatException.NotAMucServiceException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Registers groupChat for GROUPCHAT messages. init calls this, so any further call adds a
     * second listener and queues each group message twice.
     */
    public final void setMUCListener() {
        StanzaFilter filter = MessageTypeFilter.GROUPCHAT;
        connection.addSyncStanzaListener(groupChat, filter);

    }


    /**
     * Forwards chat messages that have a body to vztUsrMsgListener as sender local part and body.
     * There is no history split or nickname lookup on this path.
     */
    StanzaListener vztUsrMsgLis = new StanzaListener() {
        @Override
        public void processStanza(Stanza packet) {
            Message message = (Message) packet;

            if (message.getBody() != null) {
                System.out.println("message =================>>>>>>,<<<<<<<<<<<      "
                        + message);
                String arrOfStr1[] = message.getFrom().toString().split("@");
                vztUsrMsgListener.messagerecieved(arrOfStr1[0],
                        (message.getBody()));

            }

        }
    };

    /**
     * Queues each received group message instead of calling back directly, so the callback runs on
     * the worker thread and not on Smack's.
     */
    private StanzaListener groupChat = new StanzaListener() {
        @Override
        public void processStanza(Stanza packet) {
            Message message = (Message) packet;
            System.out.println("BLR-MUC packet received : " + packet);
            System.out.println("BLR-MUC: message from >"
                    + packet.getFrom());

            if (message != null) {
                String arrOfStr[] = packet.getFrom().toString().split("@");
                String arrOfUser[] = packet.getFrom().toString().split("/");
                System.out.println("BLR-MUC: Group JID >" + arrOfStr[0]);
                // Messages without a nickname, which come from the room itself, are not queued.
                // Neither are echoes whose nickname equals userId in any case.
                if (arrOfUser.length > 1
                        && !arrOfUser[1].equalsIgnoreCase(userId)) {
                    System.out.println("BLR-MUC: sender >" + arrOfUser[1]);
                    MucDetails messageDetails = new MucDetails(MESSAGE_RECEIVED,
                            arrOfUser[1], arrOfStr[0], message.getBody());
                    mMucDetails.add(messageDetails);
                }
            }
        }
    };

    /**
     * The callback is stored before the stanza listener is attached, so no message arrives while
     * the field is unset.
     */
    public void vztAddAllMsgListener(VZTAllMsgListener vztAllMsgListener) {
        this.vztAllMsgListener = vztAllMsgListener;
        startAllRecieveMessage();
    }

    public void vztAddRosterUpdateListener(
            VZTRosterUpdateListener vztRosterUpdateListener) {
        // Set before the roster listener is added, for the same reason as above.
        this.vztRosterUpdateListener = vztRosterUpdateListener;
        rosterUpdateListener();
    }

    /**
     * Adds uName@serverName to the roster with nickName and no groups, which also sends a
     * subscription request. Smack failures are mapped to the VZT exception types; an invalid name
     * is only printed.
     */
    public void vztAddUser(String uName, String nickName)
            throws VZTChatInstanceExceptions.VZTConnectionNotFound,
            VZTChatInstanceExceptions.VZTErrorResponseException,
            VZTChatInstanceExceptions.VZTInterruptedException,
            VZTChatInstanceExceptions.VZTNoResponseException,
            VZTChatInstanceExceptions.VZTNotLoggedInException {
        if (roster == null) {

            roster = Roster.getInstanceFor(connection);

            // This static call sets the default for rosters created later, not for the one just
            // obtained.
            Roster.setDefaultSubscriptionMode(Roster.SubscriptionMode.accept_all);

        }

        try {

            BareJid bareJid = JidCreate.bareFrom(uName + "@" + serverName);

            roster.createEntry(bareJid, nickName, null);
        } catch (XmppStringprepException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            throw new VZTChatInstanceExceptions.VZTInterruptedException();
        } catch (SmackException.NotLoggedInException e) {
            throw new VZTChatInstanceExceptions.VZTNotLoggedInException();
        } catch (XMPPException.XMPPErrorException e) {
            throw new VZTChatInstanceExceptions.VZTErrorResponseException();
        } catch (SmackException.NotConnectedException e) {
            throw new VZTChatInstanceExceptions.VZTConnectionNotFound();
        } catch (SmackException.NoResponseException e) {
            throw new VZTChatInstanceExceptions.VZTNoResponseException();
        }

    }

    public void vztConnectionListener(
            VZTConnectionListener vztConnectionListener) {
        // Stored first, because every connection event dereferences this field.
        this.vztConnectionListener = vztConnectionListener;
        startConnectionListener();
    }

    /**
     * Only queues the work. The room is created later on the worker thread, and failures show up
     * through vztMUCChatListener.onError or the log, never to this caller.
     */
    public void vztCreateGroup(String leader, String grpId, String grpName,
                               List<String> participants) {
        MucDetails messageDetails = new MucDetails(CREATE_MUC_ID, leader, grpId,
                grpName, participants);
        mMucDetails.add(messageDetails);
    }

    /**
     * Removes every roster entry whose local part equals uName exactly, with case, so the same
     * name on any domain is removed too. A name with no matching entry does nothing.
     */
    public void vztDeleteUsr(String uName)
            throws VZTChatInstanceExceptions.VZTConnectionNotFound,
            VZTChatInstanceExceptions.VZTErrorResponseException,
            VZTChatInstanceExceptions.VZTInterruptedException,
            VZTChatInstanceExceptions.VZTNoResponseException,
            VZTChatInstanceExceptions.VZTNotLoggedInException {
        Roster roster = Roster.getInstanceFor(connection);

        Collection<RosterEntry> entries = roster.getEntries();

        for (RosterEntry entry : entries) {
            String arrOfStr[] = entry.getJid().toString().split("@");
            if (uName.equals(arrOfStr[0])) {
                try {
                    roster.removeEntry(entry);
                } catch (SmackException.NotLoggedInException e) {
                    throw new VZTChatInstanceExceptions.VZTNotLoggedInException();
                } catch (SmackException.NoResponseException e) {
                    throw new VZTChatInstanceExceptions.VZTNoResponseException();
                } catch (XMPPException.XMPPErrorException e) {
                    throw new VZTChatInstanceExceptions.VZTErrorResponseException();
                } catch (SmackException.NotConnectedException e) {
                    throw new VZTChatInstanceExceptions.VZTConnectionNotFound();
                } catch (InterruptedException e) {
                    throw new VZTChatInstanceExceptions.VZTInterruptedException();
                }
            }
        }

    }

    /**
     * Sends a get-type HistoryIQ to this user's own bare JID and does not wait; replies are parsed
     * by the provider registered in init. messageId is set only when non-null. A null usrName
     * leaves the history user unset, and an empty one sets it to null.
     */
    public void vztGetHistory(String messageId, Integer maxCount,
                              HistoryIQ.Condition condition, String usrName)
            throws VZTChatInstanceExceptions.VZTConnectionNotFound {
        HistoryIQ iq = new HistoryIQ();
        if (messageId != null) {
            iq.setMessageID(messageId);
        }
        // maxCount and condition are set even when they are null.
        iq.setMaxCount(maxCount);
        iq.setCondition(condition);
        EntityBareJid to = null, historyUserId = null;

        try {
            to = JidCreate.entityBareFrom(userId + "@" + serverName);
            if (usrName != null) {
                historyUserId = !usrName.isEmpty() ? JidCreate
                        .entityBareFrom(usrName + "@" + serverName) : null;
                iq.setHistoryUser(historyUserId);
            }
        } catch (XmppStringprepException e) {
            e.printStackTrace();
        }
        iq.setTo(to);
        iq.setType(IQ.Type.get);
        iq.getStanzaId();

        try {
            connection.sendStanza(iq);
        } catch (SmackException.NotConnectedException e) {
            throw new VZTChatInstanceExceptions.VZTConnectionNotFound();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * init is required and last is optional. The set-type IQ has no to address, so under XMPP
     * rules the account's own server handles it; the call does not wait for a reply.
     */
    public void vztGetHistoryByTimeStamp(Long init, Long last)
            throws VZTChatInstanceExceptions.VZTConnectionNotFound,
            VZTChatInstanceExceptions.VZTStartTimeException {
        if (init == null) {
            throw new VZTChatInstanceExceptions.VZTStartTimeException();
        }
        HistoryIQTimeStamp iq = new HistoryIQTimeStamp();
        iq.setStartTime(init);
        if (last != null) {
            iq.setEndTime(last);
        }

        iq.setType(IQ.Type.set);

        try {
            connection.sendStanza(iq);
        } catch (SmackException.NotConnectedException e) {
            throw new VZTChatInstanceExceptions.VZTConnectionNotFound();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * Walks the bookmarks and rejoins each one whose autojoin is off. The rejoin asks for history
     * since lastRequestDate in milliseconds, or default history when it is 0. It returns one
     * contact per bookmark, named by the room's local part and carrying the bookmark name and the
     * occupant list. Bookmarks with autojoin on are listed without joining, and their name stays
     * "".
     */
    public List<VZTChatContact> vztGetJoinedGroups(long lastRequestDate) {
        List<VZTChatContact> myGroups = new ArrayList<>();
        if (mBookmarkManager == null) {
            return myGroups;
        }

        try {

            List<BookmarkedConference> bookmarks = mBookmarkManager
                    .getBookmarkedConferences();
            for (BookmarkedConference bookmark : bookmarks) {
                System.out.println(">> BLR-MUC >> BookmarkedConference"
                        + bookmark.getName());
                System.out.println(">> BLR-MUC >> BookmarkedConference GRPJID :"
                        + bookmark.getJid());
                EntityBareJid entityBareJid = bookmark.getJid();
                MultiUserChat muc = manager.getMultiUserChat(entityBareJid);
                Date since = new Date(lastRequestDate);
                System.out.println("BLR MUC >> Date : " + lastRequestDate);
                SimpleDateFormat sdf = new SimpleDateFormat();
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                String dateString = sdf.format(since);
                String mucGrpName = "";
                if (!bookmark.isAutoJoin()) {
                    System.out.println("BLR- MUC rejoin " + bookmark.getName());
                    try {
                        Resourcepart userResource = Resourcepart.from(userId);
                        if (lastRequestDate != 0) {
                            MucEnterConfiguration.Builder builder = muc
                                    .getEnterConfigurationBuilder(userResource);
                            // The room is asked only for messages sent after this instant.
                            builder.requestHistorySince(since);
                            MucEnterConfiguration mucEnterConfiguration = builder
                                    .build();
                            muc.join(mucEnterConfiguration);
                        } else {
                            // A DiscussionHistory with no limits set leaves the amount of history
                            // to the room's default.
                            muc.join(userResource, null,
                                    new DiscussionHistory(),
                                    connection.getPacketReplyTimeout());
                        }

                        System.out
                                .println("<<BLR- MUC>> Adding bookmark");
                        mBookmarkManager.addBookmarkedConference(
                                bookmark.getName(), muc.getRoom(), false,
                                muc.getNickname(), null);
                        System.out.println("<<BLR- MUC>> bookmark Added");
                        StatusListener statusListener = new StatusListener();
                        mucGrpName = entityBareJid.toString().split("@")[0];
                        muc.addParticipantStatusListener(new VZTMucParticipantListener(mucGrpName, statusListener));
                    } catch (MultiUserChatException.NotAMucServiceException e) {
                        e.printStackTrace();
                    } catch (SmackException.NoResponseException e) {
                        vztMUCChatListener.onError(CREATE_MUC_ID,
                                "Error while creating Group", bookmark.getName());
                        e.printStackTrace();
                    } catch (XmppStringprepException e) {
                        e.printStackTrace();
                    }
                }

                System.out.println("BLR-MUC participants>> "
                        + findParticipants(mucGrpName));
                VZTChatContact grp = new VZTChatContact();
                // findMUCParticipants always adds userId, so the member count is at least 1.
                List<String> members = findMUCParticipants(muc);
                grp.setName(mucGrpName);
                grp.setNickName(bookmark.getName());
                grp.setMemberCount(members.size());
                grp.setIsMuc(1);
                grp.setMembers(members);
                myGroups.add(grp);
            }

        } catch (SmackException.NoResponseException
                | XMPPException.XMPPErrorException
                | SmackException.NotConnectedException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return myGroups;
    }

    /**
     * joined re-reads the room's occupants and queues a MUC_JOINED update; left only logs.
     */
    private class StatusListener implements VZTMucStatusCallback {

        @Override
        public void joined(String grpName, EntityFullJid participant) {
            System.out.println(" BLR- MUC : JOINED : GRPNAME" + grpName
                    + " participant" + participant);

            // grpName is turned back into a room JID here; see getMucChat.
            MultiUserChat multiUserChat = getMucChat(grpName);

            List<String> participants = findMUCParticipants(multiUserChat);
            System.out.println("MUC>> participants" + participants);

            MucDetails messageDetails = new MucDetails(MUC_JOINED, "", grpName,
                    null, participants);
            mMucDetails.add(messageDetails);

        }

        @Override
        public void left(String grpName, EntityFullJid participant) {
            System.out.println("BLR-MUC : LEFT : GRPNAME" + grpName
                    + " participant" + participant);

        }

    }

    @SneakyThrows
    public Collection<VZTChatContact> vztGetRoster() {
        List<VZTChatContact> userContacts = new ArrayList<>();
        if (roster == null) {
            roster = Roster.getInstanceFor(connection);

            roster.setSubscriptionMode(Roster.SubscriptionMode.accept_all);
        }

        if (!roster.isLoaded()) {
            try {

                roster.reloadAndWait();

            } catch (SmackException.NotLoggedInException e) {

                throw new VZTChatInstanceExceptions.VZTNotLoggedInException();
            } catch (InterruptedException e) {

                e.printStackTrace();
                // An interruption returns null rather than a list.
                return null;
            } catch (SmackException.NotConnectedException e) {
                throw new VZTChatInstanceExceptions.VZTConnectionNotFound();
            }
        }
        Collection<RosterEntry> entries = roster.getEntries();
        for (RosterEntry entry : entries) {
            Presence pre = roster.getPresence(entry.getJid());
            priority = pre.getPriority();
            userStatus = pre.getStatus();
            String nickname = entry.getName();
            String arrOfStr[] = entry.getJid().toString().split("@");
            // deleting same user present in roster
            if (arrOfStr[0].equalsIgnoreCase(getUserId())) {
                try {
                    vztDeleteUsr(arrOfStr[0]);
                } catch (VZTChatInstanceExceptions.VZTNoResponseException |
                        VZTChatInstanceExceptions.VZTErrorResponseException |
                        VZTChatInstanceExceptions.VZTInterruptedException exception) {
                    exception.printStackTrace();
                }

            } else {
                VZTChatContact userContact = new VZTChatContact();

                userContact.setName(arrOfStr[0]);

                userContact.setPriority(priority);
                if (userStatus != null) {
                    userContact.setStatus(userStatus);
                }
                String availability;
                // An unavailable presence gives "unavailable". An available one with mode away
                // gives "away".
                userType = pre.getType().toString();
                if (userType.equalsIgnoreCase("unavailable")) {
                    availability = userType;
                } else {
                    userMode = pre.getMode().toString();
                    availability = userMode;
                }
                userContact.setAvailability(availability);
                if (nickname != null) {
                    userContact.setNickName(nickname);
                }

                userContacts.add(userContact);
            }

        }
        return userContacts;
    }

    /**
     * Turns each HistoryDetails from the history manager into a contact that holds only name and
     * unseen count. On a Smack failure the list comes back empty.
     */
    public List<VZTChatContact> vztGetUnseenCount() {
        List<HistoryDetails> historyDetails = new ArrayList<>();
        List<VZTChatContact> vztChatContacts = new ArrayList<>();
        try {
            historyDetails = mHistoryManager.getHistoryDetails();
        } catch (SmackException.NoResponseException
                | XMPPException.XMPPErrorException
                | SmackException.NotConnectedException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (historyDetails != null) {
            for (HistoryDetails history : historyDetails) {
                VZTChatContact contact = new VZTChatContact();
                contact.setUnseenMgsCount(history.getCount());
                contact.setName(history.getJid());
                vztChatContacts.add(contact);
            }
        }

        return vztChatContacts;
    }

    /**
     * Returns false once vztLogout has dropped the connection.
     */
    public boolean vztIsAuthenticated() {
        if (connection != null) {
            return connection.isAuthenticated();
        }
        return false;
    }

    public boolean vztIsConnected() {
        if (connection != null) {
            return connection.isConnected();
        }
        return false;
    }

    public boolean vztIsConnecting() {
        return connecting;
    }

    /**
     * Blocks through connect, login and init. The catch order maps XMPPException, which includes
     * credential failures, to invalid username and password, then any other SmackException to
     * server not found, then IOException to socket errors. An interruption is only printed, and
     * the method returns normally.
     */
    public void vztLogin()
            throws VZTChatInstanceExceptions.VZTInvalidUsernameAndPassword,
            VZTChatInstanceExceptions.VZTServerNotFound,
            VZTChatInstanceExceptions.VZTSocketException {

        try {
            connecting = true;
            connection.connect();
            connection.login();
            init();
        } catch (XMPPException e) {
            connecting = false;
            throw new VZTChatInstanceExceptions.VZTInvalidUsernameAndPassword();
        } catch (SmackException e) {
            connecting = false;
            throw new VZTChatInstanceExceptions.VZTServerNotFound();
        } catch (IOException e) {
            connecting = false;
            throw new VZTChatInstanceExceptions.VZTSocketException();
        } catch (InterruptedException e) {
            connecting = false;
            e.printStackTrace();
        }
        connecting = false;
    }

    /**
     * Disconnects and drops the connection reference, so the vztIs* checks return false
     * afterwards. It also interrupts the worker thread; items still on the deque stay there.
     */
    public void vztLogout() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
            if (mMucThread != null && mMucThread.isAlive()) {
                mMucThread.interrupt();
            }
        }

    }

    public void vztMgsDeliveryReport(
            VZTMgsDeliveryReceipt vztMgsDeliveryReceipt) {
        // Stored before the receipt listener is added, since each receipt dereferences this field.
        this.vztMgsDeliveryReceipt = vztMgsDeliveryReceipt;
        startDeliveryReport();
    }

    /**
     * Clears three callbacks. The connection, delivery-receipt and room callbacks stay set.
     */
    public void vztRemoveListener() {
        vztAllMsgListener = null;
        vztRosterUpdateListener = null;
        vztUsrMsgListener = null;

        // Only chat-manager listeners are removed; stanza listeners stay on the connection. The
        // chat manager exists only once allMsgListener has run.
        if (chatManager != null) {
            for (ChatManagerListener ch : chatManager.getChatListeners()) {
                chatManager.removeChatListener(ch);
            }
        }
    }

    /**
     * Changes only the password a later automatic reconnection uses. Nothing is sent to the
     * server, and the static passWord keeps the constructor's value.
     */
    public void vztResetPassword(String newPassword) {
        // Smack keeps the password of the last login, which a reconnection uses, in a private field.
        try {
            java.lang.reflect.Field usedPassword = AbstractXMPPConnection.class.getDeclaredField("usedPassword");
            usedPassword.setAccessible(true);
            usedPassword.set(connection, newPassword);
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Queued, so it returns before the message is sent and reports no failure.
     */
    public void vztSendGroupMessage(String grpId, String text) {
        MucDetails messageDetails = new MucDetails(SEND_MUC_MESSAGE, userName,
                grpId, text);
        mMucDetails.add(messageDetails);
    }

    /**
     * Returns the stanza id, which comes back as receiptId in vztMgsDeliveryReport when the peer
     * acknowledges. Returns "" when interrupted or when uName@serverName is not a valid JID.
     */
    public String vztSendMessage(String text, String uName)
            throws VZTChatInstanceExceptions.VZTConnectionNotFound,
            VZTChatInstanceExceptions.VZTNotLoggedInException {
        if (!vztIsAuthenticated()) {
            throw new VZTChatInstanceExceptions.VZTNotLoggedInException();
        }
        try {

            EntityBareJid chatId = JidCreate.entityBareFrom(uName + "@"
                    + serverName);

            Message msg = new Message(chatId, text);
            msg.setType(Message.Type.chat);
            connection.sendStanza(msg);

            return msg.getStanzaId();

        } catch (SmackException.NotConnectedException e) {
            throw new VZTChatInstanceExceptions.VZTConnectionNotFound();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (XmppStringprepException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Hands a jid and count pair to the history manager; failures are only printed.
     */
    public void vztSetCountPrivateData(String jid, int count) {
        HistoryDetails historyDetails = new HistoryDetails(jid, count);

        try {
            mHistoryManager.addReceipts(historyDetails);
        } catch (SmackException.NoResponseException
                | XMPPException.XMPPErrorException
                | SmackException.NotConnectedException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * Maps the VZTPresence enums to Smack's by name, so each VZT name must be one that Smack's
     * fromString accepts.
     */
    public void vztSetPresence(VZTPresence.Type type, VZTPresence.Mode mode) {
        Presence presence = new Presence(Presence.Type.fromString(type.toString()));
        presence.setMode(Presence.Mode.fromString(mode.toString()));
        try {
            connection.sendStanza(presence);
        } catch (SmackException.NotConnectedException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void vztUsrMsgListeners(VZTUsrMsgListener vztUsrMsgListener) {
        // Stored before the stanza listener is attached, so the first message finds it set.
        this.vztUsrMsgListener = vztUsrMsgListener;
        startRecieveMessage();
    }
}
