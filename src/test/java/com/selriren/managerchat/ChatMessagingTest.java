/*
 * Exercises one-to-one messaging between the app, logged in as 101 through the service, and a
 * plain Smack connection acting as user 102. Each test gets a fresh peer and login in the @Before
 * method, and both are torn down in the @After method, while the server runs once for the whole
 * class. Every body ends with a per-instance nanoTime nonce, so messagesWith can pick this run's
 * rows out of the database through VZTRequestController. The single test walks the flow in order:
 * receive a message, reply to it, pull the archive, then page through it.
 */
package com.selriren.managerchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.selriren.managerchat.controller.VZTRequestController;
import com.selriren.managerchat.interfaces.MgsFragmentListener;
import com.selriren.managerchat.services.VZTChatController;
import com.selriren.managerchat.services.VZTChatService;

import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.history.HistoryIQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.vz.VZTChatMsg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 1:1 chat between the app (user 101) and another user's device (102) through the prosody
 * stand-in: receiving with the unseen count and the notification, sending, and the history query.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatMessagingTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test, so this value differs per test, and any body
     * ending in it belongs to the current run.
     */
    private final String nonce = Long.toString(System.nanoTime());
    private XMPPTCPConnection peer;

    @BeforeClass
    public static void server() throws Exception {
        ChatStandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        ChatStandIn.stop();
    }

    @Before
    public void login() throws Exception {
        peer = ChatStandIn.peer("102");
        ChatStandIn.login("101", "Maria", "Lopez");
    }

    @After
    public void logout() {
        VZTChatController.getInstance().vztChatInstance.vztLogout();
        peer.disconnect();
    }

    /**
     * Keeps only the stored messages that end with the nonce, in the order the query returns them,
     * so index 0 is the received message and index 1 the sent reply.
     */
    private List<VZTChatMsg> messagesWith(String user) {
        List<VZTChatMsg> found = new ArrayList<>();
        List<VZTChatMsg> all = new VZTRequestController().getMessagesOfContactFromDB(context, user);
        // A null result from the query is treated as an empty list, so the size checks report zero
        // instead of throwing.
        for (VZTChatMsg msg : all == null ? new ArrayList<VZTChatMsg>() : all) {
            if (msg.getBody().endsWith(nonce)) {
                found.add(msg);
            }
        }
        return found;
    }

    @Test
    public void receiveSendAndHistory() throws Exception {
        Message hello = new Message(JidCreate.entityBareFrom("101@" + ChatStandIn.DOMAIN), "hello " + nonce);
        hello.setType(Message.Type.chat);
        peer.sendStanza(hello);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls until the service posts the incoming-message notification; await idles the main
        // looper between polls, so work posted to the main thread gets to run.
        ChatStandIn.await(() -> shadowOf(notifications).getNotification(VZTChatService.INCOMING_MESSAGE_NOTIFICATION_ID) != null);
        assertEquals(1, messagesWith("102").size());
        // The single received message is still unseen, because no screen has opened the
        // conversation.
        assertEquals(1, new VZTRequestController().getUnseenMessageCount(context, "102"));
        Notification notification = shadowOf(notifications).getNotification(VZTChatService.INCOMING_MESSAGE_NOTIFICATION_ID);
        assertEquals("hello " + nonce, shadowOf(notification).getContentText().toString());

        final List<String> received = new CopyOnWriteArrayList<>();
        // The listener is registered before the reply is sent, so the reply cannot arrive unseen.
        // CopyOnWriteArrayList is used because Smack calls the listener on its own thread while
        // await reads the list on the test thread.
        peer.addSyncStanzaListener(stanza -> received.add(((Message) stanza).getBody()), MessageTypeFilter.CHAT);
        assertTrue(new VZTRequestController().sendMessage("reply " + nonce, "102", "Derek Nguyen", context, false));
        ChatStandIn.await(() -> received.contains("reply " + nonce));
        // The second matching row is the one the app sent, and it must carry the self flag.
        assertTrue(messagesWith("102").get(1).isSelf());

        // The archived copies replace the two rows instead of adding two more.
        VZTChatController.getInstance().vztChatInstance.vztGetHistory(null, 20, HistoryIQ.Condition.before, "102");
        ChatStandIn.await(() -> messagesWith("102").size() == 2
                && messagesWith("102").get(0).getHistroyID() != null
                && messagesWith("102").get(1).getHistroyID() != null);
        assertTrue(messagesWith("102").get(1).isSelf());
        // Replacing the live rows does not count the archived copy of the received message a
        // second time, so the unseen count stays at one.
        assertEquals(1, new VZTRequestController().getUnseenMessageCount(context, "102"));

        // A page tells whether older messages remain, which shows or hides "load earlier".
        final List<Boolean> more = new CopyOnWriteArrayList<>();
        VZTChatController.getInstance().setMgsFrgObj(new MgsFragmentListener() {
            public void mgslistener(String from) {
            }

            public void presencelisener(String from) {
            }

            public void onError(String error, String exception) {
            }

            public void setHistoryLoad(boolean historyLoad) {
                more.add(historyLoad);
            }
        });
        // A page of size one over two archived messages leaves an older one behind, so the
        // listener should get true; the page for 103, which this test never writes to, should then
        // report false.
        VZTChatController.getInstance().vztChatInstance.vztGetHistory(null, 1, HistoryIQ.Condition.before, "102");
        ChatStandIn.await(() -> more.size() == 1);
        VZTChatController.getInstance().vztChatInstance.vztGetHistory(null, 20, HistoryIQ.Condition.before, "103");
        ChatStandIn.await(() -> more.size() == 2);
        assertEquals(Arrays.asList(true, false), more);
        // Removes the listener so it does not stay registered in the singleton controller after
        // this test.
        VZTChatController.getInstance().setMgsFrgObj(null);
    }
}
