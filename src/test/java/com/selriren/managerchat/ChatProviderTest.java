/*
 * Tests the chat content provider and VZTRequestController's database helpers directly, with no
 * server involved. The instance initializer registers VZTChatProvider under the app's authority
 * for each test. The receive helper stores a message from another user, and when history is set it
 * marks the message as an archived copy with a fixed timestamp. Each test writes a few rows, then
 * reads them back through the controller or through a raw query on the provider's URIs.
 */
package com.selriren.managerchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.Cursor;
import android.widget.FrameLayout;

import com.selriren.managerchat.adapter.SearchMessageAdapter;
import com.selriren.managerchat.controller.VZTRequestController;
import com.selriren.managerchat.data.VZTChatProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.vz.VZTChatContact;
import org.vz.VZTPresence;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The chat's content provider and the rules the chat jobs rest on: unseen counts, the recent
 * list, history de-duplication, contact updates and deletes, and the roster mirror.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatProviderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final VZTRequestController controller = new VZTRequestController();

    {
        // An instance initializer runs for every test instance, so the provider is registered
        // before any test body touches the content resolver.
        Robolectric.setupContentProvider(VZTChatProvider.class, "com.selriren.managerchat.authority");
    }

    /**
     * The false argument marks the message as received rather than self, which differs from the
     * calls that pass true for the app's own messages; live messages carry no time string,
     * archived ones a fixed one.
     */
    private void receive(String from, String body, String messageId, String historyId, boolean history) {
        controller.addMessagetoDB(context, from, null, body, messageId, historyId,
                history ? "2026-01-02 12:30:00.000" : null, false, history);
    }

    /**
     * Counts every stored message row for the user, whether live or archived.
     */
    private int rows(String user) {
        return controller.getMessagesOfContactFromDB(context, user).size();
    }

    @Test
    public void unseenCountsAndTheRecentList() {
        controller.addUsertoDB(context, "203", "Luis Ortega", VZTPresence.Type.available, VZTPresence.Mode.available, null, 0);
        receive("201", "one", "s1", null, false);
        receive("201", "two", "s2", null, false);
        controller.addMessagetoDB(context, "201", null, "mine", "s3", null, null, true, false);
        receive("201", "old", "s0", "h0", true);
        receive("202", "newest", "s4", null, false);
        // Of 201's four rows, only "one" and "two" count as unseen: neither the self message nor
        // the archived copy adds to the count.
        assertEquals(2, controller.getUnseenMessageCount(context, "201"));

        // The recent list keeps only contacts with a non-empty last message, newest first. 203 was
        // added but has no messages, so only 201 and 202 remain, giving two rows.
        Cursor recent = context.getContentResolver().query(VZTChatProvider.URI_CONTACT_RECENT, null,
                "lastMessage != ?", new String[]{""}, "lastTime DESC");
        assertEquals(2, recent.getCount());
        recent.moveToFirst();
        // 202 comes first because its message was stored last.
        assertEquals("202", recent.getString(recent.getColumnIndex("userName")));
        assertEquals("newest", recent.getString(recent.getColumnIndex("lastMessage")));

        controller.updateUnseenCount(context, "201");
        assertEquals(0, controller.getUnseenMessageCount(context, "201"));
    }

    @Test
    public void anArchivedCopyReplacesTheLiveMessage() {
        // The same message id and history id arrive first live, then as the archived copy.
        receive("201", "hello", "s1", "h1", false);
        receive("201", "hello", "s1", "h1", true);
        controller.addMessagetoDB(context, "201", null, "reply", "s2", null, null, true, false);
        // The sent message had no history id when stored live; its archived copy, which has the
        // same message id, brings h2 and a timestamp.
        controller.addMessagetoDB(context, "201", null, "reply", "s2", "h2", "2026-12-13 12:31:00.000", true, true);
        // The four writes collapse into two rows, because each archived copy replaces the live row
        // that has the same message id.
        assertEquals(2, rows("201"));
        assertEquals("h2", controller.getMessagesOfContactFromDB(context, "201").get(1).getHistroyID());
        // The archived time string is read as UTC, so the stored milliseconds must equal the
        // Instant of the same wall-clock time in UTC.
        assertEquals(java.time.Instant.parse("2026-12-13T12:31:00Z").toEpochMilli(),
                controller.getMessagesOfContactFromDB(context, "201").get(1).getTimeStamp());
    }

    @Test
    public void contactUpdatesAndDeletesLand() {
        receive("201", "hello", "s1", null, false);
        controller.updatecontactToDB(context, "201", "Marcus Reed");
        assertEquals("Marcus Reed", controller.getNickNameFromContact(context, "201"));

        // Deleting the contact also removes its messages: the unfiltered query over every message
        // row must find none.
        controller.deleteContactfromDB(context, "201");
        assertNull(controller.getContactFromDBForUser(context, "201"));
        Cursor messages = context.getContentResolver().query(VZTChatProvider.URI_MESSAGE, null, null, null, null);
        assertEquals(0, messages.getCount());
    }

    @Test
    public void eachSearchHitKnowsItsContact() {
        controller.addUsertoDB(context, "201", "Marcus Reed", VZTPresence.Type.available, VZTPresence.Mode.available, null, 0);
        controller.addUsertoDB(context, "202", "Tanya Brooks", VZTPresence.Type.available, VZTPresence.Mode.available, null, 0);
        receive("201", "see you at noon", "s1", null, false);
        receive("202", "noon works", "s2", null, false);
        SearchMessageAdapter adapter = new SearchMessageAdapter(context, null, 0);
        // "noon" appears in both bodies, so the cursor holds one hit for 201 and one for 202.
        adapter.changeCursor(adapter.runQueryOnBackgroundThread("noon"));
        for (int i = 0; i < 2; i++) {
            // Both rows are bound first, because the assertions below read names through the
            // static SearchMessageAdapter.getUserName after binding.
            adapter.getView(i, null, new FrameLayout(context));
        }
        for (int i = 0; i < 2; i++) {
            // Each hit's displayed name must be the name of its own row's contact, not the name of
            // the other hit's contact.
            assertEquals(controller.getUserNameFromContact(context, adapter.getItem(i).contactId), SearchMessageAdapter.getUserName(i));
        }
    }

    @Test
    public void theRosterIsMirrored() {
        // The first roster has 201 and 202. The second drops 201, gives 202 a new nickname and
        // adds 204, so storing it checks removals, updates and additions at once.
        controller.addContactListtoDB(context, new ArrayList<>(Arrays.asList(contact("201", null), contact("202", "Tanya"))));
        controller.addContactListtoDB(context, new ArrayList<>(Arrays.asList(contact("202", "Tanya Brooks"), contact("204", "Keisha Grant"))));
        // 201 is missing from the latest roster, so its contact row is deleted.
        assertNull(controller.getContactFromDBForUser(context, "201"));
        assertEquals("Tanya Brooks", controller.getNickNameFromContact(context, "202"));
        assertEquals("Keisha Grant", controller.getNickNameFromContact(context, "204"));
    }

    /**
     * The name is the user id that contacts are looked up by; a null nickname is allowed, as used
     * for 201.
     */
    private static VZTChatContact contact(String name, String nick) {
        VZTChatContact contact = new VZTChatContact();
        contact.setName(name);
        contact.setNickName(nick);
        contact.setAvailability("available");
        return contact;
    }
}
