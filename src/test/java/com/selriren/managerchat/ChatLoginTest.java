package com.selriren.managerchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.selriren.managerchat.services.VZTChatController;
import com.selriren.managerchat.services.VZTChatService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.vz.VZTChatInstance;

/**
 * Chat login against the prosody stand-in, started as LoginActivity starts it.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatLoginTest {

    @BeforeClass
    public static void server() throws Exception {
        ChatStandIn.start();
    }

    @Test
    public void loginWithTheAccessToken() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VZTChatService.class)
                .putExtra("token", ChatStandIn.token("101")).putExtra("USERID", "101")
                .putExtra("FIRSTNAME", "Maria").putExtra("LASTNAME", "Lopez").putExtra("userName", "manager");
        Robolectric.buildService(VZTChatService.class, intent).create().startCommand(0, 1);
        ChatStandIn.await(() -> VZTChatController.getInstance().vztChatInstance != null
                && VZTChatController.getInstance().vztChatInstance.vztIsAuthenticated());
        assertEquals("101", VZTChatInstance.getUserId());
        VZTChatController.getInstance().vztChatInstance.vztLogout();
    }
}
