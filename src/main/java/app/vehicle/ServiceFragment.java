/*
 * Sends one request for the fleet's service records when the view is made. It attaches an adapter
 * that starts empty, so the list stays blank until the reply arrives. onResponse gives the adapter
 * a copy of the reply's records and shows or hides the no-results notice. Either callback closes
 * the progress dialog.
 */
package app.vehicle;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selriren.nwf.networklib.Interfaces.NwfResponseListner;
import com.selriren.nwf.networklib.Responses.nwf.NwfError;
import com.selriren.nwf.networklib.Responses.nwf.ServiceRecord;
import com.selriren.nwf.networklib.Responses.nwf.ServiceRecord_;
import com.verizontelematics.networkfleet.manager.R;

import java.util.ArrayList;

import api.request.ServiceRequest;
import app.api.ApiFeatures;
import base.BaseFragment;
import net.RequestHeaders;
import ui.adapters.ServiceRecordAdapter;

/**
 * Fleet tab "Service": the fleet's service records (SERVICE_RECORDS).
 */
public class ServiceFragment extends BaseFragment implements NwfResponseListner {

    private ServiceRecordAdapter adapter;
    private TextView noResultsText;
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vehicle_list_fragment, container, false);
        ((TextView) view.findViewById(R.id.vehicleListHeader)).setText(R.string.service);
        noResultsText = view.findViewById(R.id.noResults);
        adapter = new ServiceRecordAdapter(context, new ArrayList<ServiceRecord_>());
        ((ListView) view.findViewById(R.id.vehicleList)).setAdapter(adapter);

        // The query asks for records starting at index 0, with a limit of 100, so at most that
        // page is shown.
        new ServiceRequest(ApiFeatures.Feature.SERVICE_RECORDS, RequestHeaders.get(), null, "?index=0&limit=100", this, this).send();
        progressDialog = ProgressDialog.show(context, getString(R.string.service), getString(R.string.vehicle_loading_message), true);
        return onBack(view, () -> navigateBack(0));
    }

    @Override
    public void onResponse(Object response) {
        if (response instanceof ServiceRecord) {
            ServiceRecord records = (ServiceRecord) response;
            // A null record list becomes an empty one, which shows the no-results notice.
            ArrayList<ServiceRecord_> list = records.getServiceRecord() == null
                    ? new ArrayList<ServiceRecord_>() : new ArrayList<>(records.getServiceRecord());
            adapter.setRecords(list);
            // The list redraws with the new records only after this notify.
            adapter.notifyDataSetChanged();
            noResultsText.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        }
        // Reached for every reply type, so an unexpected reply still closes the dialog.
        progressDialog.dismiss();
    }

    @Override
    public void onErrorResponse(NwfError error) {
        progressDialog.dismiss();
        // False means the server did reply, so this screen shows its own toast.
        if (!handleError(error)) {
            Toast.makeText(context, getString(R.string.service_records_failed_message), Toast.LENGTH_LONG).show();
        }
    }
}
