/*
 * Shows one conversation, with a single contact or a group, in a list and sends what the user
 * types. setupFragment reads the target from the arguments, loads its stored messages from the
 * local database into a MessageAdapter-backed ListView, and sends through VZTRequestController,
 * appending the sent text locally when sending succeeds. A listener registered on the
 * VZTChatController singleton receives incoming messages, presence and history-load results, and
 * posts its UI work through a Handler. Tapping the header asks for older history before the oldest
 * loaded message. The root view is inflated once and cached, so setMsgListener and setupFragment
 * run only on the first onCreateView.
 */
package com.selriren.managerchat.chatstack;

import dialogs.MessageDialog;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.verizontelematics.networkfleet.manager.R;
import com.selriren.managerchat.activity.ChatBaseActivity;
import com.selriren.managerchat.adapter.MessageAdapter;
import com.selriren.managerchat.bean.ChatMessage;
import com.selriren.managerchat.bean.ChatMessageList;
import com.selriren.managerchat.controller.VZTRequestController;
import com.selriren.managerchat.interfaces.MgsFragmentListener;
import com.selriren.managerchat.interfaces.MgsFragmentNameListener;
import com.selriren.managerchat.services.VZTChatController;
import com.selriren.managerchat.services.VZTChatService;
import com.selriren.managerchat.util.LogUtil;
import com.selriren.managerchat.views.quickaction.ActionItem;
import com.selriren.managerchat.views.quickaction.QuickAction;
import com.selriren.nwf.manager.Application.NwfApplication;

import analytics.Analytics;

import java.util.ArrayList;

import org.jivesoftware.smack.history.HistoryIQ;
import org.vz.VZTChatContact;
import org.vz.VZTChatInstance;
import org.vz.VZTChatInstanceExceptions;
import org.vz.VZTChatMsg;

public class ChatMessageFragment extends Fragment
        implements View.OnClickListener, ChatBaseActivity.IConnectionStatusUI {

    /**
     * Ids of the quick action menu items; the item click listener reacts only to ID_DELETE.
     */
    private final static int ID_COPY = 1;
    private final static int ID_DELETE = 2;
    private final static int ID_FORWARD = 3;
    private final static int ID_PIN = 4;
    private final static int ID_STOPS = 5;

    /**
     * Log tag taken from the runtime class name.
     */
    private String TAG = getClass().getSimpleName();
    private ImageButton imgBack, imgCall;
    /**
     * True when the last message added was sent from this device, false after an incoming one.
     */
    private boolean isMe = false;
    private ChatMessageList chatMessageList = null;
    private MessageAdapter adapter;
    private ListView mChatLv;
    private EditText mMessageEt;
    private Button btnSend;
    private ChatMessage chatMessage;
    private ArrayList<VZTChatMsg> chatMessages;
    private LinearLayout mSendLayout;
    private ChatBaseActivity mChatBaseActivity;
    private Handler myHandler = null;
    private MgsFragmentNameListener mMgsFragmentNameListener = null;
    /**
     * Index of the last long-pressed list row, -1 until a row is pressed; the delete action
     * removes this index from chatMessages.
     */
    private int pos = -1;
    private QuickAction quickAction;
    /**
     * History id of the oldest loaded message, sent as the anchor for fetching earlier history.
     */
    private String lastMessageID = null;
    /**
     * Count of messages in chatMessages; onScroll uses it to decide whether the load-earlier
     * header is visible.
     */
    private int messages = 0;
    private TextView headerView, connectionStatus;
    private TextView txtFriendName;
    private TextView txtPresence;
    private String userName, nickName, availability;
    private View rootView;
    private ProgressBar mLoadProgress;

    /**
     * Only records the pressed row; returning false leaves the long press unconsumed, so other
     * handling of it still runs.
     */
    public AdapterView.OnItemLongClickListener listener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            pos = position;
            return false;
        }
    };


    /**
     * Shows the progress bar and hides the header until setHistoryLoad reports back. The request
     * asks for up to 20 messages before the anchor for userName, and the results arrive through
     * the registered listener.
     */
    private void getHistory() {


        mLoadProgress.setVisibility(View.VISIBLE);
        headerView.setVisibility(View.GONE);


        // Index 0 is the oldest message, because new messages are appended at the end. With an
        // empty list the anchor keeps its previous value, which is null at first.
        if (chatMessages != null && chatMessages.size() > 0)
            lastMessageID = chatMessages.get(0).getHistroyID();
        Log.d(TAG, "Last Message ID :" + lastMessageID);
        try {
            VZTChatController.getInstance().vztChatInstance.vztGetHistory(lastMessageID, 20, HistoryIQ.Condition.before, userName);
        } catch (VZTChatInstanceExceptions.VZTConnectionNotFound vztConnectionNotFound) {
            // A missing connection is only logged; setHistoryLoad is not called, so nothing hides
            // the progress bar.
            vztConnectionNotFound.printStackTrace();
        }
    }

    private void sendMessage() {


        // Trimmed, so input that is only whitespace counts as empty and is not sent.
        String msg = mMessageEt.getText().toString().trim();
        boolean messageSent;
        if (TextUtils.isEmpty(msg)) {
            LogUtil.e(TAG, "cannot send Empty message");
            return;
        }


        // A comma in the displayed name marks a group chat
        if (!txtFriendName.getText().toString().contains(",")) {
            // A one-to-one message to userName.
            messageSent = new VZTRequestController().sendMessage(msg, userName, nickName, mChatBaseActivity,true);
        } else {
            LogUtil.d(TAG, " Sending message to grpId : " + userName + " message being : " + msg);
            // For a group, userName holds the group id and the account's own user name is passed
            // as the sender.
            String userNameStr = VZTChatInstance.getUserName();
            messageSent = new VZTRequestController().sendMessageToMuc(getActivity(), userNameStr, userName, msg,true);
        }


        // On success the message is appended to the in-memory list, so it shows without a database
        // reload. The next incoming message replaces the list with what the database holds.
        if (messageSent) {
            mMessageEt.setText("");
            isMe = true;
            VZTChatMsg vztChatMsg = new VZTChatMsg(userName, msg, true, -1L);
            vztChatMsg.setBody(msg);
            if (chatMessages == null)
                chatMessages = new ArrayList<>();

            chatMessages.add(vztChatMsg);
            // Keeps messages equal to the list size so the onScroll header logic stays correct.
            messages++;
            adapter.refresh(chatMessages);
            mChatLv.invalidateViews();
            mChatLv.setStackFromBottom(false);
        } else {
            // On failure the text stays in the edit box, so the user can send it again.
            MessageDialog messageDialog = new MessageDialog(mChatBaseActivity, getString(R.string.send_failure));
            messageDialog.setTitle("Chat");
            messageDialog.show();
        }
    }

    /**
     * Registers one listener object on the controller singleton. Its UI work is posted through
     * myHandler, which onCreateView creates before calling this method.
     */
    private void setMsgListener() {
        VZTChatController.getInstance().setMgsFrgObj(new MgsFragmentListener() {
            @Override
            public void mgslistener(final String msg) {
                if (msg == null)
                    return;
                isMe = false;
                // This object is used only for logging; the list itself is reloaded from the
                // database below.
                final VZTChatMsg chatMessage = new VZTChatMsg(userName, msg, isMe, -1L);
                myHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d(TAG, "chatMessage() =" + chatMessage);
                        LogUtil.d(TAG, "userName =" + userName);
                        // Reloads the whole conversation for userName from the database instead of
                        // appending msg, then resets the message count to the new size.
                        chatMessages = new VZTRequestController().getMessagesOfContactFromDB(mChatBaseActivity, userName);
                        if (chatMessages == null)
                            chatMessages = new ArrayList<>();
                        messages = chatMessages.size();
                        if (mChatLv != null)
                            mChatLv.setStackFromBottom(false);
                        adapter.refresh(chatMessages);
                    }
                });

            }

            @Override
            public void presencelisener(final String presence) {
                txtPresence.setText(presence);
                LogUtil.d(TAG, "presencelisener() presence=" + presence);
                myHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d(TAG, "presencelisener() inside presence=" + presence);
                        txtPresence.setText(presence);

                    }
                });
            }

            @Override
            public void setHistoryLoad(final boolean moreMsg) {
                myHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e(TAG, " Setting Load Progress ");
                        // moreMsg true means older history can still be fetched, so the header
                        // stays visible as the tap target for another load.
                        if (moreMsg)
                            headerView.setVisibility(View.VISIBLE);
                        else
                            headerView.setVisibility(View.GONE);
                        mLoadProgress.setVisibility(View.GONE);
                    }
                });

            }

            @Override
            public void onError(String error, String groupName) {
                // Errors are only logged; nothing is shown to the user.
                LogUtil.d(TAG, " Error message received for grp : " + groupName + " msg : " + error);
            }
        }

        );

    }

    /**
     * Requires a non-null arguments bundle. When both argument forms are present, SELECTED_BUDDY
     * is read second and overrides the user name and nickname taken from the notification message.
     */
    private void setupFragment() {

        if (chatMessageList == null) {
            chatMessageList = new ChatMessageList();
        }

        if (getArguments().getParcelable("from_notification") != null) {
            chatMessage = getArguments().getParcelable("from_notification");
            userName = chatMessage.getFrom();
            nickName = chatMessage.getNickName();
        }
        if (getArguments().getString("SELECTED_BUDDY") != null) {
            userName = getArguments().getString("SELECTED_BUDDY", "");
            nickName = getArguments().getString("NICKNAME", "");
        }

        // Updates the unseen count for this contact before its messages are shown.
        new VZTRequestController().updateUnseenCount(mChatBaseActivity, userName);
        VZTChatContact vztChatContact = new VZTRequestController().getContactFromDBForUser(mChatBaseActivity, userName);
        if (vztChatContact != null) {
            availability = vztChatContact.getAvailability();
        }

        chatMessages = new VZTRequestController().getMessagesOfContactFromDB(mChatBaseActivity, userName);
        if (chatMessages == null)
            chatMessages = new ArrayList<>();

        messages = chatMessages.size();
        // Falls back to userName when there is no nickname. sendMessage later checks this text for
        // a comma to choose between direct and group sending.
        txtFriendName.setText(TextUtils.isEmpty(nickName) ? userName : nickName);
        txtPresence.setText(availability);
        adapter = new MessageAdapter(getActivity(), chatMessages);

        mChatLv.setAdapter(adapter);
        // Selects the last row so the newest message is visible; with an empty list the index is
        // -1.
        mChatLv.setSelection(mChatLv.getAdapter().getCount() - 1);
        // Tells the name listener which conversation is open. onResume repeats this and onDetach
        // sends an empty string.
        if (VZTChatController.getInstance().getMgsNameFrgObj() != null) {
            mMgsFragmentNameListener = VZTChatController.getInstance().getMgsNameFrgObj();
            mMgsFragmentNameListener.fragmentName(userName);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context must be a ChatBaseActivity, otherwise this cast throws ClassCastException.
        mChatBaseActivity = (ChatBaseActivity) context;
    }

    @Override
    public void onClick(View v) {
        String str;
        // imgCall is also registered with this listener but has no case here, so tapping it does
        // nothing.
        switch (v.getId()) {
            case R.id.btnMike:
                sendMessage();
                str = getResources().getString(R.string.adobe_chat_msg_send_click);
                Analytics.trackAction(str, NwfApplication.getInstance().getTrackingParams());
                break;

            case R.id.imgBack:
                ((ChatBaseActivity) getActivity()).removeFragment(this, 0, 0);
                break;

            case R.id.headerTitle:
                getHistory();
                str = getResources().getString(R.string.adobe_chat_msg_reload_click);
                Analytics.trackAction(str, NwfApplication.getInstance().getTrackingParams());
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtil.d(TAG, "onCreateView()");
        // On later calls the cached view and its listeners are reused, and the view and data setup
        // below is skipped.
        if (rootView == null) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.frag_chat, container, false);
            txtFriendName = rootView.findViewById(R.id.txtBuddyName);
            txtPresence = rootView.findViewById(R.id.txtPresence);
            btnSend = rootView.findViewById(R.id.btnMike);
            mChatLv = rootView.findViewById(R.id.chatLv);
            mMessageEt = rootView.findViewById(R.id.edtMessage);
            imgBack = rootView.findViewById(R.id.imgBack);
            imgCall = rootView.findViewById(R.id.imgCall);
            headerView = rootView.findViewById(R.id.headerTitle);
            connectionStatus = rootView.findViewById(R.id.connectionStatusMessage);
            mLoadProgress = rootView.findViewById(R.id.progressLoad);
            headerView.setVisibility(View.GONE);
            connectionStatus.setVisibility(View.GONE);
            mMessageEt.requestFocus();
            // Asks for the soft keyboard for the message box; SHOW_IMPLICIT lets the system
            // decline.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mMessageEt, InputMethodManager.SHOW_IMPLICIT);
            btnSend.setOnClickListener(this);
            imgBack.setOnClickListener(this);
            imgCall.setOnClickListener(this);
            headerView.setOnClickListener(this);
            mChatLv.setOnItemLongClickListener(listener);
            // Created on the thread running onCreateView, the main thread, so runnables posted by
            // the chat listener run where views can be changed.
            myHandler = new Handler();
            mChatBaseActivity = (ChatBaseActivity) getActivity();
            ActionItem actionCopy = new ActionItem(ID_COPY, "Copy", null);
            ActionItem actionDelete = new ActionItem(ID_DELETE, "Delete", null);
            ActionItem actionForward = new ActionItem(ID_FORWARD, "Forward", null);
            ActionItem actionPin = new ActionItem(ID_PIN, "Pin", null);
            ActionItem actionStops = new ActionItem(ID_STOPS, "Add to stops", null);
            quickAction = new QuickAction(getActivity(), 0);
            quickAction.addActionItem(actionCopy);
            quickAction.addActionItem(actionDelete);
            quickAction.addActionItem(actionForward);
            quickAction.addActionItem(actionPin);
            quickAction.addActionItem(actionStops);
            // The animation style is passed as the value 5 to QuickAction.
            quickAction.setAnimStyle(5);
            quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                @Override
                public void onItemClick(QuickAction source, int pos, int actionId) {
                    quickAction.getActionItem(pos);
                    if (actionId == ID_DELETE) {
                        // Removes the long-clicked message, not the action's position
                        chatMessages.remove(ChatMessageFragment.this.pos);
                        adapter.notifyDataSetChanged();
                    }
                }
            });

            // The header is shown when the top row is visible, or when there are no messages at
            // all, and hidden otherwise.
            mChatLv.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (messages > 0) {
                        if (firstVisibleItem == 0) {
                            headerView.setVisibility(View.VISIBLE);
                        } else {
                            headerView.setVisibility(View.GONE);
                        }
                    } else if (messages == 0) {
                        headerView.setVisibility(View.VISIBLE);
                    }


                }
            });

            // The listener is registered before the stored messages load, so a message arriving
            // during setup still triggers a reload.
            setMsgListener();
            setupFragment();
        } else {
            // Detach the cached view from its previous parent before reusing it
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Runs on every onCreateView, including reuse of the cached view, and cancels the
        // incoming-message notification.
        NotificationManager nm = (NotificationManager) mChatBaseActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(VZTChatService.INCOMING_MESSAGE_NOTIFICATION_ID);
        mMessageEt.requestFocus();
        return rootView;
    }

    /**
     * Sends an empty name to the name listener to mark that no conversation is open, then lets the
     * activity update focus.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.d(TAG, "onDetach service blr.................!");
        if (VZTChatController.getInstance().getMgsNameFrgObj() == null) {
            mMgsFragmentNameListener = VZTChatController.getInstance().getMgsNameFrgObj();
        }
        if (mMgsFragmentNameListener != null)
            mMgsFragmentNameListener.fragmentName("");
        mChatBaseActivity.updateFocus();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(TAG, "onResume()");
        // The checks run in order and later ones overwrite earlier ones. For example, connected
        // but not yet authenticated first sets "Connecting..." and then "Disconnected". The final
        // result is a hidden banner only when authenticated, and "Disconnected" in every other
        // case.
        if (VZTChatController.getInstance().vztChatInstance != null) {
            if (VZTChatController.getInstance().vztChatInstance.vztIsConnecting()) {
                connectionStatus.setVisibility(View.VISIBLE);
                connectionStatus.setText("Connecting...");
            }
            if (VZTChatController.getInstance().vztChatInstance.vztIsConnected()) {
                connectionStatus.setVisibility(View.VISIBLE);
                connectionStatus.setText("Connecting...");
            }

            if (!VZTChatController.getInstance().vztChatInstance.vztIsConnected()) {
                connectionStatus.setVisibility(View.VISIBLE);
                connectionStatus.setText("Disconnected");
            }

            if (VZTChatController.getInstance().vztChatInstance.vztIsAuthenticated()) {
                connectionStatus.setVisibility(View.GONE);
            } else {
                connectionStatus.setVisibility(View.VISIBLE);
                connectionStatus.setText("Disconnected");
            }
        } else {
            connectionStatus.setVisibility(View.VISIBLE);
            connectionStatus.setText("Disconnected");
        }
        // userName is set only after setupFragment has run, so the open conversation is reported
        // again only then.
        if (userName != null && VZTChatController.getInstance().getMgsNameFrgObj() != null) {
            mMgsFragmentNameListener = VZTChatController.getInstance().getMgsNameFrgObj();
            mMgsFragmentNameListener.fragmentName(userName);
        }

        String strPage = getResources().getString(R.string.adobe_chat_page);
        Analytics.trackState(strPage, NwfApplication.getInstance().getTrackingParams());

    }

    @Override
    public void connectionUIListener(final String status) {
        LogUtil.d(TAG, status);
        switch (status) {
            case "Connected":
            case "ConnectionSuccess":
            case "ConnectionRetry":
            case "ConnectionRetryFailed":
                connectionStatus.setVisibility(View.VISIBLE);
                connectionStatus.setText("Trying to connect...");
                break;
            case "Authenticated":
                connectionStatus.setVisibility(View.GONE);
                break;
            case "ConnectionError":
                connectionStatus.setVisibility(View.VISIBLE);
                connectionStatus.setText("Disconnected....!");
                break;
            case "ConnectionClosed":
                connectionStatus.setVisibility(View.VISIBLE);
                connectionStatus.setText("Connection Closed...");
                break;
        }
    }


}
