package com.selriren.managerchat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.verizontelematics.networkfleet.manager.R;
import com.selriren.managerchat.chatstack.ChatBaseFragment;
import com.selriren.managerchat.chatstack.ChatMessageFragment;

/**
 * Hosts the chat screens. A start from the notification ("from_notification") or from a driver's
 * chat button ("origin" with "data" {userName, nickName}) opens that conversation; any other
 * start opens the chat home. The connection status that the chat service broadcasts is passed on
 * to each shown screen.
 */
public class ChatBaseActivity extends FragmentActivity {

    /**
     * Told when its page of the chat home is shown.
     */
    public interface FragmentVisibilityListener {
        void fragmentVisible();
    }

    /**
     * Told each connection status ("Connected", "Authenticated", "ConnectionClosed", ...).
     */
    public interface IConnectionStatusUI {
        void connectionUIListener(String status);
    }

    private final BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String status = intent.getStringExtra("ConnectionStatus");
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                // Only fragments that have a view are told. A fragment without its view gets
                // nothing until the next broadcast.
                if (fragment instanceof IConnectionStatusUI && fragment.getView() != null) {
                    ((IConnectionStatusUI) fragment).connectionUIListener(status);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_base);
        // On re-creation the fragment manager restores the shown fragment, so adding one again
        // would stack a second copy.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            Bundle args = new Bundle();
            Fragment fragment;
            // "from_notification" wins when the intent also has "origin".
            if (intent.hasExtra("from_notification")) {
                args.putParcelable("from_notification", intent.getParcelableExtra("from_notification"));
                fragment = new ChatMessageFragment();
            } else if (intent.hasExtra("origin")) {
                // An "origin" start has to carry the "data" bundle, since it is read without a
                // check.
                Bundle data = intent.getBundleExtra("data");
                args.putString("SELECTED_BUDDY", data.getString("userName"));
                args.putString("NICKNAME", data.getString("nickName"));
                fragment = new ChatMessageFragment();
            } else {
                fragment = new ChatBaseFragment();
            }
            // The chat home gets an empty bundle.
            fragment.setArguments(args);
            // The tag is the class's simple name, e.g. "ChatMessageFragment", the same tag
            // RecentChatFragment uses when it opens a conversation.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.chat_container, fragment, fragment.getClass().getSimpleName()).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered only while the activity is resumed. Statuses broadcast while
        // it is paused never reach the screens.
        LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver,
                new IntentFilter("Chat-BroadCast-Connection-Status"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);
    }

    /**
     * Shows the fragment in place of the current one, with the given animations; back returns.
     */
    public void replaceFragment(Fragment fragment, int enter, int exit, String tag) {
        // The same animations are used for the pop as well.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(enter, exit, enter, exit)
                .replace(R.id.chat_container, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * Closes the fragment: back to the screen before it, or out of the chat when it was the first.
     */
    public void removeFragment(Fragment fragment, int enter, int exit) {
        FragmentManager manager = getSupportFragmentManager();
        // The first screen was added without a back-stack entry, so an empty stack means it is
        // showing, and closing it ends the chat.
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            finish();
        }
    }

    /**
     * Hides the keyboard once a chat screen has gone.
     */
    public void updateFocus() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's token works even when no view holds focus.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }
}
