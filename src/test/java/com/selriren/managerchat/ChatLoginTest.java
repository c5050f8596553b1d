package com.selriren.managerchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selriren.managerchat.services.VZTChatController;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.vz.VZTChatInstance;
import org.vz.VZTChatInstanceExceptions;

/**
 * Chat login against the prosody stand-in: the password is the app's access token.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatLoginTest {

    @BeforeClass
    public static void server() throws Exception {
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
        chat.vztLogout();
    }

    @Test(expected = VZTChatInstanceExceptions.VZTInvalidUsernameAndPassword.class)
    public void aWrongTokenIsTurnedAway() {
        new VZTChatInstance("101", "Maria Lopez", "expired", ChatStandIn.DOMAIN, "android-test").vztLogin();
    }
}
