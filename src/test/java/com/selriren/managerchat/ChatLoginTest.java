/*
 * Checks chat login end to end against the server that ChatStandIn starts once for this class and
 * stops afterwards. Each test logs user 101 in through the chat service and then inspects the
 * VZTChatInstance held by the singleton VZTChatController. Because that instance is shared, each
 * test that logs in also logs out before it ends. A wrong password is expected to surface as an
 * exception thrown by vztLogin itself.
 */
package com.selriren.managerchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selriren.managerchat.data.VZTChatProvider;
import com.selriren.managerchat.services.VZTChatController;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.vz.VZTChatInstance;
import org.vz.VZTChatInstanceExceptions;

import java.lang.reflect.Field;

/**
 * Chat login against the prosody stand-in: the password is the app's access token. Logout ends
 * the session's threads; the logged-in service keeps what arrives.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatLoginTest {

    @BeforeClass
    public static void server() throws Exception {
        // This has to run before any login, because login fetches its token from the fleet server
        // on 8089 that start brings up.
        ChatStandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        ChatStandIn.stop();
    }

    @Test
    public void loginWithTheAccessToken() throws Exception {
        ChatStandIn.login("101", "Maria", "Lopez");
        VZTChatInstance chat = VZTChatController.getInstance().vztChatInstance;
        assertTrue(chat.vztIsAuthenticated());
        assertEquals("Maria Lopez", VZTChatInstance.getUserName());
        chat.vztRemoveListener();

        // The private MUC thread is read by reflection before logout, so the test still holds a
        // reference to it afterwards and can wait on it.
        Field field = VZTChatInstance.class.getDeclaredField("mMucThread");
        field.setAccessible(true);
        Thread muc = (Thread) field.get(chat);
        chat.vztLogout();
        // Waits up to five seconds for the thread to end; if it is still alive after that, the
        // assertion below fails.
        muc.join(5000);
        assertFalse(muc.isAlive());
    }

    @Test
    public void aMessageForTheOpenConversationIsKeptWhenNoScreenListens() throws Exception {
        XMPPTCPConnection peer = ChatStandIn.peer("102");
        ChatStandIn.login("101", "Maria", "Lopez");
        // With no message screen listener registered, the incoming message can only land in the
        // database.
        VZTChatController.getInstance().setMgsFrgObj(null);
        // Marks 102 as the open conversation, so the test covers a message for the open chat
        // arriving while no screen listens.
        VZTChatController.getInstance().getMgsNameFrgObj().fragmentName("102");
        // The nanoTime suffix makes the body unique, so the query below matches only this run's
        // row even if earlier runs left messages in the provider.
        String body = "open " + System.nanoTime();
        Message message = new Message(JidCreate.entityBareFrom("101@" + ChatStandIn.DOMAIN), body);
        message.setType(Message.Type.chat);
        peer.sendStanza(message);
        ChatStandIn.await(() -> RuntimeEnvironment.getApplication().getContentResolver().query(VZTChatProvider.URI_MESSAGE,
                null, "msgPreview = ?", new String[]{body}, null).getCount() == 1);
        // Clears the open conversation, so the shared controller does not still treat 102 as open
        // in later tests.
        VZTChatController.getInstance().getMgsNameFrgObj().fragmentName("");
        VZTChatController.getInstance().vztChatInstance.vztLogout();
        peer.disconnect();
    }

    @Test(expected = VZTChatInstanceExceptions.VZTInvalidUsernameAndPassword.class)
    public void aWrongTokenIsTurnedAway() {
        // The server never issued "expired" as a token, so authentication fails; the test passes
        // only if vztLogin throws VZTInvalidUsernameAndPassword.
        new VZTChatInstance("101", "Maria Lopez", "expired", ChatStandIn.DOMAIN, "android-test").vztLogin();
    }
}
