/*
 * Checks the contacts screen end to end against ChatStandIn, which is started once for the class
 * and stopped after it. The test logs in as user 101 with a token from ChatStandIn. It first
 * removes contact 103 and waits until neither the live roster nor the provider holds it, so the
 * later add can be seen. It then drives ChatBaseActivity through a search, a pick, a send, a group
 * made by a second pick, a pause and resume, and a regroup after Close. Results are checked
 * through the roster and content-provider queries. The shared chat instance is logged out after
 * the test so its session does not carry over.
 */
package com.selriren.managerchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.verizontelematics.networkfleet.manager.R;
import com.selriren.managerchat.activity.ChatBaseActivity;
import com.selriren.managerchat.controller.VZTRequestController;
import com.selriren.managerchat.data.VZTChatProvider;
import com.selriren.managerchat.services.VZTChatController;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.vz.VZTChatContact;
import org.vz.VZTChatInstance;
import org.vz.VZTChatMsg;

import prefs.Preferences;

/**
 * The contacts screen: a directory search (FLEET_SEARCH at the fleet stand-in) and adding the
 * contact picked, which lands in the user's roster on the chat server and in the provider.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatContactsTest {

    /**
     * The application context used for the provider queries and request-controller lookups.
     */
    private final Context context = RuntimeEnvironment.getApplication();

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
        // Ends the session on the singleton's chat instance.
        VZTChatController.getInstance().vztChatInstance.vztLogout();
    }

    /**
     * Scans the live roster for an exact name match; an empty roster gives false.
     */
    private boolean inRoster(String user) {
        for (VZTChatContact contact : VZTChatController.getInstance().vztChatInstance.vztGetRoster()) {
            if (contact.getName().equals(user)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Binds a fresh view for row 0 and reads its contact name.
     */
    private static String name(ListView results) {
        return ((TextView) results.getAdapter().getView(0, null, results).findViewById(R.id.tvContactName)).getText().toString();
    }

    @Test
    public void searchTheDirectoryAndAddTheContact() throws Exception {
        // The access token is stored before login.
        Preferences.getInstance().putString(Preferences.PrefKey.ACCESS_TOKEN, ChatStandIn.token("101"));
        ChatStandIn.login("101", "Maria", "Lopez");
        VZTChatInstance chat = VZTChatController.getInstance().vztChatInstance;
        chat.vztDeleteUsr("103");
        // ChatStandIn.await polls until the removal shows in both the roster and the provider, the
        // precondition for observing the add.
        ChatStandIn.await(() -> !inRoster("103") && new VZTRequestController().getContactFromDBForUser(context, "103") == null);

        ActivityController<ChatBaseActivity> screen = Robolectric.buildActivity(ChatBaseActivity.class,
                new Intent(context, ChatBaseActivity.class)).setup();
        ChatBaseActivity activity = screen.get();
        // The add button opens the search, and the idle lets it appear.
        activity.findViewById(R.id.fabAddContact).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.searchText)).setText("Marc");
        ListView results = activity.findViewById(R.id.searchList);
        ChatStandIn.await(() -> results.getAdapter().getCount() == 1);
        assertEquals("Marcus Reed", ((TextView) results.getAdapter().getView(0, null, results)
                .findViewById(R.id.tvContactName)).getText().toString());

        // Picking row 0 with no view adds the contact; the roster then holds 103, and its nickname
        // is the directory's full name.
        results.performItemClick(null, 0, 0);
        ChatStandIn.await(() -> inRoster("103"));
        assertEquals("Marcus Reed", new VZTRequestController().getNickNameFromContact(context, "103"));
        assertTrue(activity.findViewById(R.id.sendMessageLayout).isShown());

        ((EditText) activity.findViewById(R.id.edtMessage)).setText("welcome");
        // The typed text is sent. It lands in the provider as 103's first message and as the chat
        // list's single item, timestamped within the last minute.
        activity.findViewById(R.id.btnMike).performClick();
        assertEquals("welcome", new VZTRequestController().getMessagesOfContactFromDB(context, "103").get(0).getBody());
        ListView chatList = activity.findViewById(R.id.chatList);
        assertEquals(1, chatList.getAdapter().getCount());
        assertTrue(System.currentTimeMillis() - ((VZTChatMsg) chatList.getAdapter().getItem(0)).getTimeStamp() < 60000);

        // an answer that comes after the picked name was cut into is shown
        EditText search = activity.findViewById(R.id.searchText);
        search.append("Der");
        search.setText("Marcus");
        ChatStandIn.await(() -> activity.findViewById(R.id.progressSearch).getVisibility() == View.GONE);

        // a second pick makes a group, which keeps its name and members from its second message on
        search.setText("Marcus Reed , Der");
        ChatStandIn.await(() -> results.getAdapter().getCount() == 1 && "Derek Nguyen".equals(name(results)));
        results.performItemClick(null, 0, 0);
        for (String message : new String[]{"first", "second"}) {
            ((EditText) activity.findViewById(R.id.edtMessage)).setText(message);
            activity.findViewById(R.id.btnMike).performClick();
        }
        // The group's userName begins with the member ids run together: 101, then 103, then 102.
        Cursor group = context.getContentResolver().query(VZTChatProvider.URI_CONTACT,
                new String[]{"nickName", "groupMembers"}, "userName LIKE ?", new String[]{"101103102%"}, null);
        // moveToLast takes the newest matching row. Its groupMembers string lists each id followed
        // by a pipe.
        assertTrue(group.moveToLast());
        assertEquals("Marcus Reed, Derek Nguyen: 103|102|101|", group.getString(0) + ": " + group.getString(1));
        // and, back on the screen after a pause, takes the next message too
        screen.pause().resume();
        ((EditText) activity.findViewById(R.id.edtMessage)).setText("after a pause");
        activity.findViewById(R.id.btnMike).performClick();
        Cursor sent = context.getContentResolver().query(VZTChatProvider.URI_MESSAGE, new String[]{"groupMemberName"},
                "msgPreview = ?", new String[]{"after a pause"}, null);
        assertTrue(sent.moveToFirst());
        assertTrue(sent.getString(0).startsWith("101103102"));

        // after Close, two picks make a new group
        activity.findViewById(R.id.closeSearch).performClick();
        search.setText("Der");
        ChatStandIn.await(() -> results.getAdapter().getCount() == 1 && "Derek Nguyen".equals(name(results)));
        results.performItemClick(null, 0, 0);
        // Appended after the first picked name, so the search runs on the new fragment.
        search.append("Marc");
        ChatStandIn.await(() -> results.getAdapter().getCount() == 1 && "Marcus Reed".equals(name(results)));
        results.performItemClick(null, 0, 0);
        ((EditText) activity.findViewById(R.id.edtMessage)).setText("third");
        activity.findViewById(R.id.btnMike).performClick();
        // The picks went 102 then 103, so the new group's id is 101102103; the id follows pick
        // order.
        assertTrue(context.getContentResolver().query(VZTChatProvider.URI_CONTACT, null,
                "userName LIKE ?", new String[]{"101102103%"}, null).moveToFirst());
    }
}
