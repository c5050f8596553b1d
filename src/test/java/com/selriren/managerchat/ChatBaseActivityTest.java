package com.selriren.managerchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.verizontelematics.networkfleet.manager.R;
import com.selriren.managerchat.activity.ChatBaseActivity;
import com.selriren.managerchat.bean.ChatMessage;
import com.selriren.managerchat.chatstack.ChatBaseFragment;
import com.selriren.managerchat.controller.VZTRequestController;
import com.selriren.managerchat.data.VZTChatProvider;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The chat host maps the extras its starters send to the screen they open, and passes the chat
 * service's connection status to the screen shown.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatBaseActivityTest {

    {
        // An instance initializer, so the chat provider is registered under its authority for
        // every test before any activity starts.
        Robolectric.setupContentProvider(VZTChatProvider.class, "com.selriren.managerchat.authority");
    }

    private ChatBaseActivity start(Intent intent) {
        ChatBaseActivity activity = Robolectric.buildActivity(ChatBaseActivity.class, intent).setup().get();
        // Runs work the activity posted while starting, so the screen it opened is in place.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(ChatBaseActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startersOpenTheirConversation() {
        Intent fromDriver = new Intent(RuntimeEnvironment.getApplication(), ChatBaseActivity.class);
        Bundle data = new Bundle();
        data.putString("userName", "201");
        data.putString("nickName", "Marcus Reed");
        // The contacts starter sends its origin and a "data" bundle with userName and nickName;
        // the header shows nickName.
        fromDriver.putExtra("origin", "ContactsAdapter").putExtra("data", data);
        assertEquals("Marcus Reed", text(start(fromDriver), R.id.txtBuddyName));

        ChatMessage message = new ChatMessage();
        message.setFrom("202");
        message.setNickName("Tanya Brooks");
        Intent fromNotification = new Intent(RuntimeEnvironment.getApplication(), ChatBaseActivity.class)
                .putExtra("from_notification", message);
        assertEquals("Tanya Brooks", text(start(fromNotification), R.id.txtBuddyName));

    }

    @Test
    public void theHomeListsRecentChatsWithUnreadCounts() throws Exception {
        // One stored incoming message before the home screen opens gives the one recent chat with
        // one unread.
        new VZTRequestController().addMessagetoDB(RuntimeEnvironment.getApplication(), "202", "Tanya Brooks",
                "running late", "s1", null, null, false, false);
        ChatBaseActivity home = start(new Intent(RuntimeEnvironment.getApplication(), ChatBaseActivity.class));
        // With no extras the host opens the home screen, not a conversation.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.chat_container) instanceof ChatBaseFragment);
        ListView recent = home.findViewById(R.id.recentChatList);
        // The recent list fills after start, so the test waits for its one row.
        ChatStandIn.await(() -> recent.getAdapter().getCount() == 1);
        View row = recent.getAdapter().getView(0, null, recent);
        assertEquals("Tanya Brooks", ((TextView) row.findViewById(R.id.tvRecentContactName)).getText().toString());
        assertEquals("running late", ((TextView) row.findViewById(R.id.tvLastMessage)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.unread_messages)).getText().toString());
    }

    @Test
    public void theConnectionStatusReachesTheBanner() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatBaseActivity.class);
        // An empty message is enough to open a conversation screen, which carries the banner.
        intent.putExtra("from_notification", new ChatMessage());
        ChatBaseActivity activity = start(intent);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(
                new Intent("Chat-BroadCast-Connection-Status").putExtra("ConnectionStatus", "ConnectionClosed"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Connection Closed...", text(activity, R.id.connectionStatusMessage));
        LocalBroadcastManager.getInstance(activity).sendBroadcast(
                new Intent("Chat-BroadCast-Connection-Status").putExtra("ConnectionStatus", "Authenticated"));
        shadowOf(Looper.getMainLooper()).idle();
        // "Authenticated" hides the banner instead of showing a status text.
        assertEquals(View.GONE, activity.findViewById(R.id.connectionStatusMessage).getVisibility());
    }
}
