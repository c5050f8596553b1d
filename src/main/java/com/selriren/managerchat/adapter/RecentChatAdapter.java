/*
 * Binds the recent-conversations list from a cursor, one row per conversation with its display
 * name, last message, time of the last message and an unread-count badge. One-to-one chats show
 * the "nickName" column. Group chats, where isMucGroup equals 1, build their name from the member
 * list, looking up each member other than the signed-in user through VZTRequestController. Each
 * row's "userName" is recorded in a static map by cursor position so that getUserName can read it
 * back.
 */
package com.selriren.managerchat.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.verizontelematics.networkfleet.manager.R;
import com.selriren.managerchat.controller.VZTRequestController;
import com.selriren.managerchat.util.LogUtil;

import androidx.collection.ArrayMap;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.vz.VZTChatInstance;

public class RecentChatAdapter extends CursorAdapter {
    private static final String TAG = RecentChatAdapter.class.getSimpleName();

    private Context mContext;

    private static Map<Integer, String> userNameMap = new ArrayMap<>();

    private TextView mTxtName;

    private TextView mTxtLastMsg;

    private TextView mTime;

    private TextView mUnreadMsg;

    public RecentChatAdapter(Context context, Cursor cursor, int flags) {
        super(context, cursor, 0);
        this.mContext = context;
    }

    public static String getUserName(int position) {
        return userNameMap.get(position);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        // A null or closed cursor leaves the row untouched, so a reused view keeps its previous
        // contents.
        if (cursor != null && !cursor.isClosed()) {

            mTxtName = view.findViewById(R.id.tvRecentContactName);
            mTxtLastMsg = view.findViewById(R.id.tvLastMessage);
            mTime = view.findViewById(R.id.recentTime);
            mUnreadMsg = view.findViewById(R.id.unread_messages);

            String nickName = cursor.getString(cursor
                    .getColumnIndex("nickName"));
            String userName = cursor.getString(cursor
                    .getColumnIndex("userName"));
            String unReadCount = cursor.getString(cursor
                    .getColumnIndex("unseenMessages"));
            int mucGroup = cursor.getInt(cursor
                    .getColumnIndex("isMucGroup"));

            if (mucGroup == 1) {
                String members = cursor.getString(cursor
                        .getColumnIndex("groupMembers"));

                // Members may be separated by either "|" or "/"; turning each "|" into "/" lets a
                // single split handle both, so "a|b/c" yields "a", "b" and "c".
                members = members.replace("|", "/");
                String[] tempGroupName = members.split("/");
                LogUtil.d(TAG, " tokens : " + tempGroupName.length);

                int memberCount = cursor.getInt(cursor
                        .getColumnIndex("memberCount"));
                String grpName = "";
                for (String token : tempGroupName) {

                    // The token is trimmed and compared without regard to case, so " AB " matches
                    // a user id "ab" and is left out of the name.
                    if (!token.trim().equalsIgnoreCase(VZTChatInstance.getUserId())) {
                        VZTRequestController controller = new VZTRequestController();
                        String nameGroup = controller.getNickNameFromContact(mContext, token.trim());
                        if (TextUtils.isEmpty(nameGroup)) {
                            nameGroup = "unknown user";
                        }
                        // Each name is followed by ", ", so the result keeps a trailing separator;
                        // two other members give "X, unknown user, ".
                        grpName = grpName + nameGroup + ", ";
                    }
                }
                mTxtName.setText(grpName);
            } else {
                mTxtName.setText(nickName);
            }

            if (userNameMap.get(cursor.getPosition()) != null) {
                userNameMap.remove(cursor.getPosition());
            }
            userNameMap.put(cursor.getPosition(), userName);

            LogUtil.d(TAG, unReadCount + " >>> " + nickName);

            // The unseenMessages column must hold an integer string; "0" hides the badge, and any
            // other count is shown as text.
            if (Integer.parseInt(unReadCount) != 0) {
                mUnreadMsg.setVisibility(View.VISIBLE);
                mUnreadMsg.setText(unReadCount);
            } else {
                mUnreadMsg.setVisibility(View.GONE);
            }
            String lastMessage = cursor.getString(cursor
                    .getColumnIndex("lastMessage"));

            long lastDate = cursor.getLong(cursor.getColumnIndex("lastTime"));

            Date eventDate = new Date(lastDate);
            // A new formatter is built on each bind, and it shows only the clock time, so a
            // message from an earlier day shows no date.
            SimpleDateFormat format = new SimpleDateFormat("hh:mm a");

            mTime.setText(format.format(eventDate).trim());

            mTxtLastMsg.setText(lastMessage);

        }
    }
    // The newView method is used to inflate a new view and return it, you don't
    // bind any data to the
    // view at this point.
    @Override
    public View newView (Context context, Cursor cursor, ViewGroup parent){
        return LayoutInflater.from(context).inflate(R.layout.row_recent,
                parent, false);
    }

}
