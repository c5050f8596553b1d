/*
 * Lists triggered alerts, one row per alert showing its type, subject, vehicle label and formatted
 * creation time. getView inflates a new row on every call and hides the layout's third row, since
 * only two rows are filled. setAlerts swaps the list without calling notifyDataSetChanged.
 */
package ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.verizontelematics.networkfleet.manager.R;
import app.api.DateUtils;
import com.selriren.nwf.networklib.Responses.nwf.TriggeredAlert;

import java.util.ArrayList;

/**
 * The adapter for alert alerts list
 */
public class TriggeredAlertAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<TriggeredAlert> alerts;

    public TriggeredAlertAdapter(Context context, ArrayList<TriggeredAlert> alerts) {
        this.alerts = alerts;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public ArrayList<TriggeredAlert> getAlerts() {
        return alerts;
    }

    public void setAlerts(ArrayList<TriggeredAlert> alerts) {
        this.alerts = alerts;
    }

    @Override
    public int getCount() {
        // alerts must not be null, since size() is called on it.
        return alerts.size();
    }

    @Override
    public Object getItem(int position) {
        return alerts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an alert's id changes when alerts before it are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is not reused, so every call inflates a new row and no text carries over
        // from another alert.
        View v = inflater.inflate(R.layout.customlist_driver_alerts, parent, false);
        v.findViewById(R.id.row3).setVisibility(View.GONE);

        TriggeredAlert alertItem = alerts.get(position);
        ((TextView) v.findViewById(R.id.row1Left)).setText(alertItem.getAlertType());
        ((TextView) v.findViewById(R.id.row1Right)).setText(alertItem.getAlertSubject());

        ((TextView) v.findViewById(R.id.row2Left)).setText(alertItem.getVehicleLabel());
        ((TextView) v.findViewById(R.id.row2Right)).setText(DateUtils.formatDateTime(context, alertItem.getCreatedTimestamp()));

        return v;

    }

}
