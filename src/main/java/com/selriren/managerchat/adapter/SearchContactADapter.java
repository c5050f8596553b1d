/*
 * Lists contacts on a search screen and narrows them as the user types. Two lists are kept:
 * arrContact, the caller's list, which the adapter displays and filter rewrites in place, and
 * arraylist, the full set that filter searches. Each row shows the contact's first and last name,
 * except the row of the signed-in user.
 */
package com.selriren.managerchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.verizontelematics.networkfleet.manager.R;
import com.selriren.managerchat.bean.ContactBean;

import prefs.Preferences;

import java.util.ArrayList;
import java.util.Locale;

public class SearchContactADapter extends BaseAdapter {
    private static final String TAG = "SearchContactADapter";

    private Context mContext;

    private LayoutInflater inflater;

    private ArrayList<ContactBean> arrContact;
    private ArrayList<ContactBean> arraylist;


    public SearchContactADapter(Context context, ArrayList<ContactBean> arrMessage) {

        this.mContext = context;

        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The caller's list is kept by reference, so the clear and add calls in filter change the
        // caller's list as well.
        this.arrContact = arrMessage;
        arraylist = new ArrayList<ContactBean>();
        this.arraylist.addAll(arrContact);
    }

    /**
     * Matching is a substring test without regard to case, in the default locale, on first name,
     * last name or user name, so "an" matches a last name "Logan". An empty search clears the
     * shown list and adds nothing back, so no rows appear.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        arrContact.clear();
        if (charText.length() == 0) {
            notifyDataSetChanged();
        } else {
            for (ContactBean wp : arraylist) {
                if (wp.getFirstName().toLowerCase(Locale.getDefault())
                        .contains(charText) || wp.getLastName().toLowerCase(Locale.getDefault())
                        .contains(charText) || wp.getUserName().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    arrContact.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Only the set that filter searches is replaced; the shown rows stay as they are until filter
     * is called again.
     */
    public void setData(ArrayList<ContactBean> arrData) {
        this.arraylist = arrData;
    }

    public class ViewHolder {
        TextView txtName;
        ImageView imgFriend;

        TextView txtPresence;
        TextView txtStatus;
    }

    @Override
    public int getCount() {
        return arrContact.size();
    }

    @Override
    public Object getItem(int position) {
        return arrContact.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder holder;

        if (view == null) {
            view = inflater.inflate(R.layout.row_search_contact, null);
            holder = new ViewHolder();
            holder.txtName = view.findViewById(R.id.tvContactName);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        // The row for the logged-in user gets no text; a reused row is cleared of the name it
        // showed before.
        if (!arrContact.get(position).getUserName().equalsIgnoreCase(Preferences.getInstance().getString(Preferences.PrefKey.USER_NAME))) {
            holder.txtName.setText(arrContact.get(position).getFirstName() + " " + arrContact.get(position).getLastName());
        } else {
            holder.txtName.setText("");
        }
        return view;
    }

}
