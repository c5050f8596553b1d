/*
 * Drives the driver contacts screen with chat switched on, while logged in as user 101 through the
 * chat service. The test starts the server itself and stores 101's token in Preferences before
 * logging in. tearDown then logs out and stops the fleet server. Clicking the first driver's
 * message button is expected to start ChatBaseActivity for that driver and to leave a contact row
 * for them in the chat database.
 */
package com.selriren.managerchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.selriren.managerchat.activity.ChatBaseActivity;
import com.selriren.managerchat.controller.VZTRequestController;
import com.selriren.managerchat.services.VZTChatController;
import com.selriren.nwf.manager.Application.NwfApplication;
import com.selriren.nwf.networklib.Responses.nwf.Driver;
import com.verizontelematics.networkfleet.manager.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.screens.DriverContactsFragment;
import prefs.Preferences;

/**
 * More, Contacts with chat on: a driver's message button adds the driver to the chat contacts
 * and opens the chat with them.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsChatButtonTest {

    @After
    public void tearDown() {
        VZTChatController.getInstance().vztChatInstance.vztLogout();
        ChatStandIn.stop();
    }

    @Test
    public void theMessageButtonOpensTheChatWithTheDriver() throws Exception {
        ChatStandIn.start();
        // The access token is stored before login, alongside the chat switch, so the screen sees
        // chat enabled for a logged-in user.
        Preferences.getInstance().putString(Preferences.PrefKey.ACCESS_TOKEN, ChatStandIn.token("101"));
        Preferences.getInstance().putBoolean(Preferences.PrefKey.CHAT, true);
        ChatStandIn.login("101", "Maria", "Lopez");
        NwfApplication.getInstance().clearContacts();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DriverContactsFragment contacts = new DriverContactsFragment();
        // commitNow attaches the fragment synchronously, so getView is not null on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, contacts).commitNow();
        ListView list = contacts.getView().findViewById(R.id.listViewIndexable);
        // The list fills asynchronously, so the test waits until the adapter has at least one
        // driver row.
        ChatStandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

        Driver driver = (Driver) list.getAdapter().getItem(0);
        // Builds the first row's view and clicks its message button.
        list.getAdapter().getView(0, null, list).findViewById(R.id.message).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatBaseActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened for the driver's id, which is passed as userName inside the "data"
        // bundle.
        assertEquals(driver.getId().toString(), chat.getBundleExtra("data").getString("userName"));
        assertNotNull(new VZTRequestController().getContactFromDBForUser(
                RuntimeEnvironment.getApplication(), driver.getId().toString()));
    }
}
