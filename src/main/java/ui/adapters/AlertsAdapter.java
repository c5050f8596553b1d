/*
 * Shows triggered activity alerts as three-line list rows: alert type and subject, then vehicle
 * label and start date, then driver name and start time. The alert list is held by reference and
 * can be replaced through setAlerts. getView reads the list by position and formats both date and
 * time through DateUtils.
 */
package ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.verizontelematics.networkfleet.manager.R;
import com.selriren.nwf.networklib.Responses.nwf.TriggeredActivityAlert;

import java.util.ArrayList;

import app.api.DateUtils;

public class AlertsAdapter extends BaseAdapter{
    private ArrayList<TriggeredActivityAlert> alerts;
    private Context context;
    private LayoutInflater inflater;

    public AlertsAdapter(Context context,ArrayList<TriggeredActivityAlert> alerts) {
        this.alerts=alerts;
        this.context=context;
        inflater=LayoutInflater.from(context);
    }

    /**
     * Only swaps the list reference; the list redraws once notifyDataSetChanged is called on this
     * adapter.
     */
    public void setAlerts(ArrayList<TriggeredActivityAlert> alerts) {
        this.alerts = alerts;
    }

    @Override
    public int getCount() {
        return alerts.size();
    }

    @Override
    public Object getItem(int position) {
        return alerts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TriggeredActivityAlert alert=alerts.get(position);
        // Each call inflates a new row rather than reusing convertView.
        View view=inflater.inflate(R.layout.customlist_driver_alerts,parent,false);
        TextView row1Left=view.findViewById(R.id.row1Left);
        row1Left.setText(alert.getActivityAlertType());
        ((TextView)view.findViewById(R.id.row1Right)).setText(alert.getAlertSubject());
        ((TextView)view.findViewById(R.id.row2Left)).setText(alert.getVehicleLabel());
        ((TextView)view.findViewById(R.id.row2Right)).setText(DateUtils.formatDate(alert.getStartTime()));
        // Starts empty, so an alert without driver details shows a blank name; with details, first
        // name "Ann" and last name "Lee" give "Ann Lee".
        String driverName="";
        if (alert.getDriverDetails()!=null){
            driverName=driverName+alert.getDriverDetails().getFirstName();
        }
        if (alert.getDriverDetails()!=null){
            driverName=driverName+ " "+alert.getDriverDetails().getLastName();
        }
        ((TextView)view.findViewById(R.id.row3Left)).setText(driverName);
        ((TextView)view.findViewById(R.id.row3Right)).setText(DateUtils.formatTime(context,alert.getStartTime()));
        return view;
    }
}
