/*
 * Runs a group chat end to end against ChatStandIn, which is started once for the class and
 * stopped after it. The app side logs in as 101 through ChatStandIn.login and acts through
 * VZTRequestController and ContactsDataHelper, which store groups and messages in the
 * VZTChatProvider database. A second Smack connection acts as 102. message() finds a stored
 * message by its body, and nonce keeps group names and bodies unique across runs on the same
 * server. After each test both the app and the peer disconnect.
 */
package com.selriren.managerchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.selriren.managerchat.controller.VZTRequestController;
import com.selriren.managerchat.data.VZTChatProvider;
import com.selriren.managerchat.data.datahelper.ContactsDataHelper;
import com.selriren.managerchat.services.VZTChatController;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.parts.Resourcepart;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.vz.VZTChatMsg;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A group chat through the prosody stand-in: the app (user 101) creates a group and invites 102,
 * whose device joins; both send; the next login rejoins the group from its bookmark.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatGroupTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Milliseconds at construction, appended to the group name and to each message body.
     */
    private final String nonce = Long.toString(System.currentTimeMillis());
    private XMPPTCPConnection peer;

    @BeforeClass
    public static void server() throws Exception {
        ChatStandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        ChatStandIn.stop();
    }

    @After
    public void logout() {
        // Logs the app out, then drops the peer connection.
        VZTChatController.getInstance().vztChatInstance.vztLogout();
        peer.disconnect();
    }

    private VZTChatMsg message(String group, String body) {
        // The lookup may return null when the group has no messages, which counts as not found.
        List<VZTChatMsg> messages = new VZTRequestController().getMessagesOfContactFromDB(context, group);
        if (messages != null) {
            for (VZTChatMsg message : messages) {
                if (body.equals(message.getBody())) {
                    return message;
                }
            }
        }
        return null;
    }

    private static int hour(long time) {
        // Hour in the JVM's default time zone, compared with the hour written in the stored time
        // string.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    @Test
    public void createInviteSendReceiveAndRejoin() throws Exception {
        peer = ChatStandIn.peer("102");
        final List<String> peerReceived = new CopyOnWriteArrayList<>();
        // On an invitation the peer listens, joins as 102 and sends its greeting, which the app
        // must then store.
        MultiUserChatManager.getInstanceFor(peer).addInvitationListener(
                (conn, room, inviter, reason, password, message, invite) -> {
                    try {
                        // The listener is added before join, so nothing sent right after joining
                        // is missed.
                        room.addMessageListener(m -> peerReceived.add(m.getBody()));
                        room.join(Resourcepart.from("102"));
                        room.sendMessage("hi group " + nonce);
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                });
        ChatStandIn.login("101", "Maria", "Lopez");

        // As ContactsFragment.addGroupToDb creates it on the first send to two picks.
        String group = "101102" + nonce;
        VZTRequestController controller = new VZTRequestController();
        controller.addNewGroup(context, "101", group, "Derek Nguyen", Collections.singletonList("102"));
        // Once the group is added and its participants are set to 102 and 101, the peer's greeting
        // must reach the app's database.
        controller.updateMUCParticipants(context, group, "Derek Nguyen", java.util.Arrays.asList("102", "101"));
        ChatStandIn.await(() -> message(group, "hi group " + nonce) != null);

        // times given at noon are stored at noon
        ContactsDataHelper data = new ContactsDataHelper();
        // A time string with hour 12 must be stored as a lastTime whose local hour is still 12, so
        // no time zone shift is applied.
        data.updateMUCtToDb(context, controller.getGroupEntry(context, group), group, "noon", "2024-05-01 12:30:00");
        Cursor row = context.getContentResolver().query(VZTChatProvider.URI_CONTACT, new String[]{"lastTime"},
                "userName = ?", new String[]{group}, null);
        assertTrue(row.moveToFirst());
        assertEquals(12, hour(row.getLong(0)));
        // The same check holds for an incoming message's timestamp.
        data.insertMucMessageToDbForUser(context, "102", "noon " + nonce, group, "2024-05-01 12:30:00", false, true);
        assertEquals(12, hour(message(group, "noon " + nonce).getTimeStamp()));

        // Sending returns true, stores the message marked as self, and the peer's listener must
        // then see it.
        assertTrue(controller.sendMessageToMuc(context, "101", group, "hello group " + nonce, false));
        assertTrue(message(group, "hello group " + nonce).isSelf());
        ChatStandIn.await(() -> peerReceived.contains("hello group " + nonce));

        VZTChatController.getInstance().vztChatInstance.vztLogout();
        // With the group deleted locally, getGroupEntry gives -1; logging in again brings back a
        // positive entry from the group's bookmark.
        controller.deleteContactfromDB(context, group);
        assertEquals(-1, controller.getGroupEntry(context, group));
        ChatStandIn.login("101", "Maria", "Lopez");
        assertTrue(controller.getGroupEntry(context, group) > 0);
    }
}
