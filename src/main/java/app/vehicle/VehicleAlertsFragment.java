/*
 * Asks for the alerts whose start date is today's UTC date, up to 100, and shows them in a list
 * whose adapter starts empty. Each reply replaces the adapter's alerts with a copy and updates the
 * no-results notice. A row click takes the alert at that position from the adapter's current list
 * and puts its detail screen in this fragment's container. Both callbacks close the progress
 * dialog.
 */
package app.vehicle;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selriren.nwf.networklib.Interfaces.NwfResponseListner;
import com.selriren.nwf.networklib.Responses.nwf.NwfError;
import com.selriren.nwf.networklib.Responses.nwf.TriggeredAlert;
import com.selriren.nwf.networklib.Responses.nwf.VehicleAlerts;
import com.verizontelematics.networkfleet.manager.R;

import java.util.ArrayList;
import java.util.List;

import api.request.ServiceRequest;
import app.api.ApiFeatures;
import app.api.DateUtils;
import base.BaseFragment;
import net.RequestHeaders;
import ui.adapters.TriggeredAlertAdapter;
import vehiclealerts.VehicleAlertDetailFragment;

/**
 * Fleet tab "Alerts": today's vehicle alerts (VEHICLE_ALERTS); a row opens the alert.
 */
public class VehicleAlertsFragment extends BaseFragment implements NwfResponseListner {

    private TriggeredAlertAdapter adapter;
    private TextView noResultsText;
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vehicle_list_fragment, container, false);
        ((TextView) view.findViewById(R.id.vehicleListHeader)).setText(R.string.vehicle_alert_title);
        noResultsText = view.findViewById(R.id.noResults);
        ListView list = view.findViewById(R.id.vehicleList);
        adapter = new TriggeredAlertAdapter(context, new ArrayList<TriggeredAlert>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // The position indexes the list last passed to setAlerts; getId() is this
                // fragment's container, and the back stack entry brings the list back on back.
                showFragment(VehicleAlertDetailFragment.forAlert(adapter.getAlerts().get(position)), getId(), 0, 0, "Detail");
            }
        });

        // isoDateDaysAgo(0) is today in UTC, so near midnight it can differ from the device's
        // local date; the query has the form "?with-start-date=yyyy-MM-dd&index=0&limit=100".
        String query = "?with-start-date=" + DateUtils.isoDateDaysAgo(0) + "&index=0&limit=100";
        new ServiceRequest(ApiFeatures.Feature.VEHICLE_ALERTS, RequestHeaders.get(), null, query, this, this).send();
        progressDialog = ProgressDialog.show(context, getString(R.string.vehicle_alert_title), getString(R.string.vehicle_loading_message), true);
        return onBack(view, () -> navigateBack(0));
    }

    @Override
    public void onResponse(Object response) {
        if (response instanceof VehicleAlerts) {
            List<TriggeredAlert> reply = ((VehicleAlerts) response).getTriggeredAlert();
            // A copy of the reply's list; a null list becomes empty and shows the notice.
            ArrayList<TriggeredAlert> alerts = reply == null ? new ArrayList<TriggeredAlert>() : new ArrayList<>(reply);
            adapter.setAlerts(alerts);
            adapter.notifyDataSetChanged();
            noResultsText.setVisibility(alerts.isEmpty() ? View.VISIBLE : View.GONE);
        }
        // Runs for every reply, whatever its type.
        progressDialog.dismiss();
    }

    @Override
    public void onErrorResponse(NwfError error) {
        progressDialog.dismiss();
        // Only an error that got a server reply reaches the toast; one with no network response
        // has already shown handleError's dialog.
        if (!handleError(error)) {
            Toast.makeText(context, getString(R.string.vehicle_alerts_failed_message), Toast.LENGTH_LONG).show();
        }
    }
}
