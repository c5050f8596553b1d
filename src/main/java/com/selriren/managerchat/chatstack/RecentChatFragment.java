/*
 * Shows the recent conversations in a ListView fed by a CursorLoader on
 * VZTChatProvider.URI_CONTACT_RECENT. onCreateView builds the adapter with no cursor and starts
 * loader 0, and onLoadFinished and onLoaderReset swap the cursor in and out. Each time the page is
 * shown, fragmentVisible restarts the loader so new messages appear. A row tap takes that row's
 * user name and nickname and asks ChatBaseActivity to open them in a new ChatMessageFragment.
 */
package com.selriren.managerchat.chatstack;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.verizontelematics.networkfleet.manager.R;
import com.selriren.managerchat.activity.ChatBaseActivity;
import com.selriren.managerchat.adapter.RecentChatAdapter;
import com.selriren.managerchat.data.VZTChatProvider;

/**
 * The "Recent" page of the chat home: the contacts and groups that have a last message, newest
 * first, with their unread counts. A tap opens that conversation.
 */
public class RecentChatFragment extends Fragment implements ChatBaseActivity.FragmentVisibilityListener,
        LoaderManager.LoaderCallbacks<Cursor> {

    private RecentChatAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_recent_chat, container, false);
        ListView list = rootView.findViewById(R.id.recentChatList);
        // While the adapter has no rows, including before the first load finishes, the
        // noRecentChats view shows instead of the list.
        list.setEmptyView(rootView.findViewById(R.id.noRecentChats));
        // The adapter starts with a null cursor; rows appear only once onLoadFinished swaps the
        // loaded cursor in.
        mAdapter = new RecentChatAdapter(getActivity(), null, 0);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Cursor cursor = (Cursor) mAdapter.getItem(position);
                Bundle args = new Bundle();
                // SELECTED_BUDDY and NICKNAME are the same argument keys the activity uses when it
                // opens a conversation from a driver's chat button.
                args.putString("SELECTED_BUDDY", RecentChatAdapter.getUserName(position));
                args.putString("NICKNAME", cursor.getString(cursor.getColumnIndex("nickName")));
                Fragment fragment = new ChatMessageFragment();
                fragment.setArguments(args);
                ((ChatBaseActivity) getActivity()).replaceFragment(fragment, 0, 0, "ChatMessageFragment");
            }
        });
        LoaderManager.getInstance(this).initLoader(0, null, this);
        return rootView;
    }

    @Override
    public void fragmentVisible() {
        // Unlike initLoader, restartLoader drops the old result and queries again, so a page shown
        // a second time is refreshed.
        LoaderManager.getInstance(this).restartLoader(0, null, this);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Rows whose lastMessage is the empty string are left out, and the rest are sorted by
        // lastTime from newest to oldest.
        return new CursorLoader(getActivity(), VZTChatProvider.URI_CONTACT_RECENT, null,
                "lastMessage != ?", new String[]{""}, "lastTime DESC");
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        // swapCursor hands the new cursor to the adapter and does not close the old one; the
        // loader owns its cursors and closes them.
        mAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // Dropping the cursor here keeps the adapter from reading a cursor that the loader is
        // about to close.
        mAdapter.swapCursor(null);
    }
}
