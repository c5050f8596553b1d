/*
 * Lists drivers as contact rows with a capitalised name plus message and call buttons, and reports
 * network errors it receives as the response listener in a dialog. With the chat preference off,
 * the message button opens the SMS app on the driver's first phone number. With the preference on,
 * the driver is registered as a chat contact and the chat screen opens. Both buttons exist only on
 * devices with telephony, which is checked once at construction. Section lookup for fast scroll
 * works the same way as in DriverAdapter, over the same 27-entry alphabet.
 */
package ui.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.verizontelematics.networkfleet.manager.R;
import com.selriren.managerchat.activity.ChatBaseActivity;
import com.selriren.managerchat.controller.VZTRequestController;
import com.selriren.nwf.manager.Application.NwfApplication;
import com.selriren.nwf.networklib.Interfaces.NwfResponseListner;
import com.selriren.nwf.networklib.Responses.nwf.Driver;
import com.selriren.nwf.networklib.Responses.nwf.NwfError;
import com.selriren.nwf.networklib.Responses.nwf.User;

import java.util.ArrayList;

import analytics.Analytics;
import dialogs.MessageDialog;
import prefs.Preferences;

public class DriverContactsAdapter extends BaseAdapter implements SectionIndexer, NwfResponseListner {

    LayoutInflater inflater;
    Context context;
    private ArrayList<Driver> drivers;
    private String alphabet = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * Not created in this class; onErrorResponse dismisses it, so it must be assigned before an
     * error response arrives.
     */
    public ProgressDialog progressDialog;
    private boolean hasTelephony;


    public DriverContactsAdapter(Context context, ArrayList<Driver> drivers) {
        this.drivers = drivers;
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Read once here; a device without telephony gets no message or call button on any row,
        // which also removes the chat path.
        hasTelephony = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    public void setSectionIndex(int i) {

    }


    @Override
    public void onErrorResponse(NwfError error) {
        // Dismisses the progress dialog first, then reports the failure in a dialog titled "Chat"
        // using the send_failure string.
        progressDialog.dismiss();
        MessageDialog dialog = new MessageDialog(context, context.getString(R.string.send_failure));
        dialog.setTitle("Chat");
        dialog.show();

    }

    @Override
    public void onResponse(Object object) {
        if (object instanceof User) {
            User user = (User) object;
        }

    }


    public void setDrivers(ArrayList<Driver> drivers) {
        this.drivers = drivers;
    }

    @Override
    public int getCount() {
        return drivers.size();
    }

    @Override
    public Object getItem(int i) {
        return drivers.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    @Override
    public int getPositionForSection(int sectionIndex) {

        // Returns the first driver in list order whose name starts with the section letter, so for
        // section "C" and drivers Ann, Cal, Cy it returns 1.
        for (int i = 0; i < getCount(); i++) {

            if (sectionIndex == 0) {
                String realName = null;
                // A driver that throws while its name is read makes the lookup return position 0.
                try {
                    realName = drivers.get(i).getFirstName() + " " + drivers.get(i).getLastName();
                } catch (Exception e) {

                }

                if (realName == null) {
                    return 0;
                }

                String nameInitial = String.valueOf(realName.charAt(0)).toLowerCase();
                String section = String.valueOf(sectionIndex).toLowerCase();
                // the first section always maps to the current entry, whatever the comparison gives
                nameInitial.equals(section);
                return i;
            } else {
                String realName = null;
                try {
                    realName = drivers.get(i).getFirstName() + " " + drivers.get(i).getLastName();
                } catch (Exception e) {

                }

                if (realName == null) {
                    return 0;
                }

                String nameInitial = String.valueOf(realName.charAt(0)).toLowerCase();
                // sectionIndex indexes alphabet directly, so it must be below its length of 27.
                String section = String.valueOf(alphabet.charAt(sectionIndex)).toLowerCase();
                if (nameInitial.equals(section)) {
                    return i;
                }
            }

        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position reports section 0, whichever driver it holds.
        return 0;
    }

    @Override
    public Object[] getSections() {
        String[] sections = new String[alphabet.length()];
        for (int i = 0; i < alphabet.length(); i++)
            sections[i] = String.valueOf(alphabet.charAt(i));
        return sections;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Rows are recycled, so every view state set below, including listeners and visibility, is
        // set on both branches to overwrite what the previous driver left.
        if (view == null) {
            view = inflater.inflate(R.layout.contactsitem, parent, false);
        }

        TextView contact = view.findViewById(R.id.contact);
        ImageButton message = view.findViewById(R.id.message);
        ImageButton call = view.findViewById(R.id.call);
        String strName = drivers.get(position).getFirstName() + " " + drivers.get(position).getLastName();
        StringBuilder name = null;
        // Capitalises each space-separated part, so "mARY ann" shows as "Mary Ann".
        final String[] nameParts = strName.split(" ");
        try {
            name = new StringBuilder();
            if (nameParts[0].length() > 0) {
                name.append(Character.toUpperCase(nameParts[0].charAt(0))).append(nameParts[0].subSequence(1, nameParts[0].length()).toString().toLowerCase());
                for (int k = 1; k < nameParts.length; k++) {
                    name.append(" ").append(Character.toUpperCase(nameParts[k].charAt(0))).append(nameParts[k].subSequence(1, nameParts[k].length()).toString().toLowerCase());
                }

            }
        } catch (Exception e) {
            // A part that fails, such as the empty one from a double space, stops the loop, and
            // the row shows whatever was built so far.
            Log.e("msg", e.toString());
        }
        contact.setText(name.toString());
        if (hasTelephony) {
            message.setVisibility(View.VISIBLE);
            // The listener keeps position and reads drivers only when tapped, so it acts on
            // whatever driver the current list holds at that position.
            message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chat preference, false when unset, picks between the SMS app and the
                    // in-app chat; each branch records its own analytics action first.
                    if (!Preferences.getInstance().getBoolean(Preferences.PrefKey.CHAT, false)) {
                        Analytics.trackAction(context.getResources().getString(R.string.adobe_contacts_msg_click), NwfApplication.getInstance().getTrackingParams());
                        // Only the first phone number is used; a driver with an empty number list
                        // gets a short toast instead.
                        if (drivers.get(position).getPhoneNumber().size() != 0) {
                            Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                            smsIntent.setData(Uri.parse("sms:" + drivers.get(position).getPhoneNumber().get(0).getValue()));
                            context.startActivity(smsIntent);
                        } else {
                            Toast.makeText(context, "No phone number", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        Analytics.trackAction(context.getResources().getString(R.string.adobe_contacts_chat_click), NwfApplication.getInstance().getTrackingParams());
                        // Chat needs a driver id, which serves as the chat user name, with the
                        // first and last names joined as the nickname.
                        if (drivers.get(position).getId() != null) {
                            String displayName = drivers.get(position).getFirstName() + " " + drivers.get(position).getLastName();
                            String driverId = drivers.get(position).getId().toString();
                            VZTRequestController controller = new VZTRequestController();
                            // addNWFcontact must return true before the chat screen opens; on
                            // false the user sees the internet alert instead.
                            if (controller.addNWFcontact(context, displayName, driverId)) {
                                Intent intent = new Intent(context, ChatBaseActivity.class);
                                // The chat screen receives origin "ContactsAdapter" and a bundle
                                // under "data" holding userName and nickName.
                                intent.putExtra("origin", "ContactsAdapter");

                                Bundle args = new Bundle();
                                args.putString("userName", driverId);
                                args.putString("nickName", displayName);
                                intent.putExtra("data", args);

                                context.startActivity(intent);
                            } else {
                                MessageDialog mDialog = new MessageDialog(context, context.getString(R.string.alert_internet));
                                mDialog.setTitle("Chat");
                                mDialog.show();
                            }
                        } else {
                            // A driver without an id cannot be chatted with, and this is reported
                            // through the no_user dialog.
                            MessageDialog mDialog = new MessageDialog(context, R.string.no_user);
                            mDialog.setTitle("Chat");
                            mDialog.show();
                        }
                    }
                }
            });

            call.setVisibility(View.VISIBLE);
            call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.trackAction(context.getResources().getString(R.string.adobe_contacts_call_click), NwfApplication.getInstance().getTrackingParams());
                    // ACTION_DIAL opens the dialer with the first number filled in; it does not
                    // place the call.
                    if (drivers.get(position).getPhoneNumber().size() != 0) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + drivers.get(position).getPhoneNumber().get(0).getValue()));
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "No phone number", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            });
        } else {
            // Listeners are cleared too, so a recycled row that once had buttons keeps no handler
            // for its previous driver.
            message.setVisibility(View.GONE);
            message.setOnClickListener(null);
            call.setVisibility(View.GONE);
            call.setOnClickListener(null);
        }

        return view;
    }


}
