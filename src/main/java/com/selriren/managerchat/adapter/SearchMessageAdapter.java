/*
 * Shows message search results from a cursor, one row per matching message, with the contact name,
 * message preview and time. Filtering queries VZTChatProvider.URI_MESSAGE for messages whose
 * preview contains the search text, unless a FilterQueryProvider has been set, in which case that
 * provider runs the query instead. Binding also turns each row's contactId into a user name
 * through VZTRequestController and records it in a static map by cursor position, where
 * getUserName reads it back.
 */
package com.selriren.managerchat.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.FilterQueryProvider;
import android.widget.TextView;

import com.verizontelematics.networkfleet.manager.R;
import com.selriren.managerchat.controller.VZTRequestController;
import com.selriren.managerchat.data.VZTChatProvider;

import androidx.collection.ArrayMap;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class SearchMessageAdapter extends CursorAdapter {
    private static final String TAG = SearchMessageAdapter.class.getSimpleName();

    private Context mContext;

    private static Map<Integer, String> userNameMap = new ArrayMap<>();

    private TextView mTxtName;

    private TextView mTxtLastMsg;

    private TextView mTime;

    public SearchMessageAdapter(Context context, Cursor cursor, int flags) {
        super(context, cursor, flags);
        this.mContext = context;
    }

    public static String getUserName(int position) {
        return userNameMap.get(position);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        mTxtName = view.findViewById(R.id.tvRecentContactName);
        mTxtLastMsg = view.findViewById(R.id.tvLastMessage);
        mTime = view.findViewById(R.id.recentTime);

        String nickname, msgPreview;
        int contactId;
        long timestamp;
        // Get the contact we are currently positioned on
        nickname = cursor.getString(cursor.getColumnIndex("contactName"));
        nickname = cursor.getString(cursor.getColumnIndex("contactName"));
        contactId = cursor.getInt(cursor.getColumnIndex("contactId"));

        VZTRequestController controller = new VZTRequestController();
        // The lookup runs on each bind, so scrolling repeats it for each row that comes into view.
        String id = controller.getUserNameFromContact(mContext, contactId);


        // Keyed by the cursor position, which getUserName is given.
        if (userNameMap.get(cursor.getPosition()) != null) {
            userNameMap.remove(cursor.getPosition());
        }
        userNameMap.put(cursor.getPosition(), id);

        mTxtName.setText(nickname);

        msgPreview = cursor.getString(cursor.getColumnIndex("msgPreview"));
        contactId = cursor.getInt(cursor.getColumnIndex("contactId"));
        timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));

        Date eventDate = new Date(timestamp);
        // Only the clock time is shown; a match from an earlier day looks the same as one from
        // today.
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a");

        mTime.setText(format.format(eventDate).trim());

        mTxtLastMsg.setText(msgPreview);
    }

    public class SearchMessageResultObj {
        public String searchPreviewText, nickName;
        public long time;
        public int contactId;
    }

    /**
     * Moves the adapter's cursor to the requested position and copies four columns into a plain
     * object; returns null when there is no cursor or the position is out of range.
     */
    @Override
    public SearchMessageResultObj getItem(int position) {
        if (getCursor() != null && getCursor().moveToPosition(position)) {
            SearchMessageResultObj obj = new SearchMessageResultObj();
            obj.searchPreviewText = getCursor().getString(getCursor().getColumnIndex("msgPreview"));
            obj.contactId = getCursor().getInt(getCursor().getColumnIndex("contactId"));
            obj.time = getCursor().getLong(getCursor().getColumnIndex("timestamp"));
            obj.nickName = getCursor().getString(getCursor().getColumnIndex("contactName"));
            return obj;
        } else {
            return null;
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.row_search_message,
                parent, false);
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        FilterQueryProvider filterQueryProvider = getFilterQueryProvider();
        if (filterQueryProvider != null) {
            return filterQueryProvider.runQuery(constraint);
        }

        // the search text is bound as an argument rather than concatenated into the SQL
        String selection = "msgPreview LIKE ?";
        // The constraint is wrapped in wildcards for a substring match, so "meet" becomes "%meet%"
        // and matches a preview such as "see you at the meeting".
        String[] selectionArgs = new String[]{"%" + constraint + "%"};

        // Results are sorted by preview text in descending order, not by time.
        return mContext.getContentResolver().query(
                VZTChatProvider.URI_MESSAGE, null, selection, selectionArgs,
                "msgPreview DESC");
    }

}
