/*
 * Shows a chat conversation as a list of message bubbles, one row per VZTChatMsg, placed on the
 * right for the user's own messages and on the left for others. Each row shows the message's time,
 * and a date header appears only above the first message of each calendar day, found by comparing
 * a row's timestamp with the one before it. The adapter keeps its own list: the constructor copies
 * the given messages, add appends one and refresh replaces the contents, and both add and refresh
 * notify the list so it redraws.
 */
package com.selriren.managerchat.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.verizontelematics.networkfleet.manager.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.vz.VZTChatMsg;

//Message Activity View
public class MessageAdapter extends BaseAdapter {

    private ArrayList<VZTChatMsg> chatMessageList = new ArrayList<VZTChatMsg>();
    private int pos = -1;
    private LayoutInflater inflater;
    private Context context;
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");

    public MessageAdapter(Activity context, ArrayList<VZTChatMsg> chatmessageList) {
        this.context = context;
        this.chatMessageList.addAll(chatmessageList);
        // Both formatters use the device's default time zone, so headers and times follow local
        // day boundaries.
        dateFormat.setTimeZone(TimeZone.getDefault());
        timeFormat.setTimeZone(TimeZone.getDefault());
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void add(VZTChatMsg object) {
        if (chatMessageList == null) {
            chatMessageList = new ArrayList<VZTChatMsg>();
        }
        chatMessageList.add(object);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (chatMessageList == null) {
            return 0;
        } else {
            return this.chatMessageList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return chatMessageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.row_message, null);
            holder.layout = convertView
                    .findViewById(R.id.bubble_layout);
            holder.parent_layout = convertView
                    .findViewById(R.id.bubble_layout_parent);
            holder.txtMessage = convertView
                    .findViewById(R.id.message_text);
            holder.txtDate = convertView.findViewById(R.id.timeTxt);
            holder.txtHours = convertView.findViewById(R.id.timeHours);
            holder.rlDate = convertView.findViewById(R.id.rlDate);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Rows are reused, so each branch below sets the date header's visibility explicitly;
        // otherwise a recycled view would keep the header state of the message it showed before.
        long timestamp = chatMessageList.get(position).getTimeStamp();

        Calendar currentDataCal = Calendar.getInstance();
        Calendar lastDataCal = Calendar.getInstance();

        // The first row has no predecessor, so lastTimestamp stays 0 and the else branch always
        // shows its header; a preceding message whose timestamp is 0 is handled the same way.
        long lastTimestamp = 0;
        if(position >0){

            lastTimestamp = chatMessageList.get(position -1).getTimeStamp();
        }

        currentDataCal.setTimeInMillis(timestamp);

        if (lastTimestamp != 0) {

            lastDataCal.setTimeInMillis(lastTimestamp);

            // Same day means same YEAR and same DAY_OF_YEAR; for example, messages at 23:50 and at
            // 00:10 the following night differ in DAY_OF_YEAR, so the second one gets a header
            // although they are 20 minutes apart.
            final boolean isSameDay = (currentDataCal.get(Calendar.YEAR) == lastDataCal
                    .get(Calendar.YEAR) &&
                    currentDataCal.get(Calendar.DAY_OF_YEAR) == lastDataCal.get(Calendar.DAY_OF_YEAR));

            if (isSameDay) {
                holder.rlDate.setVisibility(View.GONE);
                holder.txtDate.setVisibility(View.GONE);

            } else {
                holder.rlDate.setVisibility(View.VISIBLE);
                holder.txtDate.setVisibility(View.VISIBLE);
                holder.txtDate.setText(dateFormat.format(currentDataCal.getTime()));
            }
        } else {
            holder.rlDate.setVisibility(View.VISIBLE);
            holder.txtDate.setVisibility(View.VISIBLE);
            holder.txtDate.setText(dateFormat.format(currentDataCal.getTime()));
        }

        // Lower-casing turns the AM/PM marker into "am" or "pm", so "03:15 PM" is shown as "03:15
        // pm".
        holder.txtHours.setText(timeFormat.format(currentDataCal.getTime()).toLowerCase());

        // The text and the sender-side placement are applied only when both bubble layouts were
        // found in the inflated row.
        if (holder.layout != null && holder.parent_layout != null && position < chatMessageList.size()) {
            VZTChatMsg message = chatMessageList.get(position);

            // text
            holder.txtMessage.setText(message.getBody());

            if (message.isSelf()) {
                holder.layout.setBackgroundResource(R.drawable.send_bubble);
                holder.parent_layout.setGravity(Gravity.RIGHT);
                holder.txtHours.setGravity(Gravity.RIGHT);
            } else {
                holder.layout.setBackgroundResource(R.drawable.receive_bubble);
                holder.parent_layout.setGravity(Gravity.LEFT);
                holder.txtHours.setGravity(Gravity.LEFT);
            }

            // The text stays left-aligned inside the bubble; only the bubble's placement and the
            // time follow the sender's side.
            holder.txtMessage.setGravity(Gravity.LEFT);
        }
        return convertView;
    }

    /**
     * A null list is ignored and the current messages stay shown; otherwise the contents are
     * replaced, and notifyDataSetInvalidated tells the list to rebuild rather than only refresh.
     */
    public void refresh(ArrayList<VZTChatMsg> messageList) {

        if (chatMessageList == null) {
            chatMessageList = new ArrayList<VZTChatMsg>();
        }
        if(messageList!=null){
			chatMessageList.clear();
			chatMessageList.addAll(messageList);
			notifyDataSetInvalidated();
        }
    }

    private class ViewHolder {
        TextView txtMessage;
        TextView txtDate;
        TextView txtHours;
        LinearLayout parent_layout;
        RelativeLayout layout;
        RelativeLayout rlDate;
    }

}
