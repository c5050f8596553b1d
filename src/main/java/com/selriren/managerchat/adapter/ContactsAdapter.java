/*
 * Binds contact rows from a cursor, showing each row's "nickName" column in the recentUser view
 * and recording the row's "userName" against its cursor position. The record lives in a static
 * map, so getUserName can be called without a reference to the adapter, for example to turn a
 * clicked position back into a user name. A position only has an entry after its row has been
 * bound.
 */
package com.selriren.managerchat.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.verizontelematics.networkfleet.manager.R;
import com.selriren.managerchat.util.LogUtil;

import androidx.collection.ArrayMap;

import java.util.Map;

public class ContactsAdapter extends CursorAdapter {
    private static final String TAG = ContactsAdapter.class.getSimpleName();

    private Context mContext;

    private static Map<Integer, String> sUserNameMap;

    private LayoutInflater inflater;

    private TextView mTxtPresence;
    private TextView mTextStatus;

    private int itemViewType;
    private TextView mTxtName;


    public ContactsAdapter(Context context, Cursor cursor, int flags) {

        super(context, cursor, 0);
        this.mContext = context;
        // Each new adapter replaces the shared map, so names recorded by an earlier instance are
        // lost.
        sUserNameMap = new ArrayMap<>();

    }

    public static String getUserName(int position) {
        return sUserNameMap.get(position);
    }

    @Override
    public void bindView(View convertView, Context context, Cursor cursor) {

        mTxtName = convertView.findViewById(R.id.recentUser);

        String nickName = cursor.getString(cursor
                .getColumnIndex("nickName"));
        String userName = cursor.getString(cursor
                .getColumnIndex("userName"));
        LogUtil.e(TAG, "NICK NAME >> " + nickName + " : name >> " + userName);

        mTxtName.setText(nickName);

        if (sUserNameMap.get(userName) != null) {
            sUserNameMap.remove(userName);
        }
        // A later bind at the same position overwrites the earlier entry, so the map holds the
        // name last shown there.
        sUserNameMap.put(cursor.getPosition(), userName);
    }

    // The newView method is used to inflate a new view and return it, you don't
    // bind any data to the
    // view at this point.
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.row_contact,
                parent, false);
    }

}
