package app.vehicle;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selriren.nwf.networklib.Interfaces.NwfResponseListner;
import com.selriren.nwf.networklib.Responses.nwf.DiagnosticMessage;
import com.selriren.nwf.networklib.Responses.nwf.NwfError;
import com.selriren.nwf.networklib.Responses.nwf.VehicleDiagnostics;
import com.verizontelematics.networkfleet.manager.R;

import java.util.ArrayList;

import api.request.ServiceRequest;
import app.api.ApiFeatures;
import app.api.DateUtils;
import base.BaseFragment;
import net.RequestHeaders;

/**
 * Fleet tab "Diagnostics": the diagnostic messages of the fleet's vehicles (VEHICLE_DIAGNOSTICS
 * with no vehicle id), one line each with its time and odometer. The tree holds no adapter for
 * them, so the rows are plain text.
 */
public class DiagnosticsFragment extends BaseFragment implements NwfResponseListner {

    private ArrayAdapter<String> adapter;
    private TextView noResultsText;
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vehicle_list_fragment, container, false);
        ((TextView) view.findViewById(R.id.vehicleListHeader)).setText(R.string.diagnostics);
        noResultsText = view.findViewById(R.id.noResults);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) view.findViewById(R.id.vehicleList)).setAdapter(adapter);

        new ServiceRequest(ApiFeatures.Feature.VEHICLE_DIAGNOSTICS, RequestHeaders.get(), null, "", this, this).send();
        progressDialog = ProgressDialog.show(context, getString(R.string.diagnostics), getString(R.string.vehicle_loading_message), true);
        return view;
    }

    @Override
    public void onResponse(Object response) {
        if (response instanceof VehicleDiagnostics) {
            adapter.clear();
            VehicleDiagnostics diagnostics = (VehicleDiagnostics) response;
            if (diagnostics.getDiagnosticMessage() != null) {
                for (DiagnosticMessage message : diagnostics.getDiagnosticMessage()) {
                    String line = DateUtils.formatDateTime(context, message.getMessageTime());
                    if (message.getOdometer() != null) {
                        line += " - " + message.getOdometer().getValue() + getString(R.string.miles);
                    }
                    adapter.add(line);
                }
            }
            noResultsText.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
        }
        progressDialog.dismiss();
    }

    @Override
    public void onErrorResponse(NwfError error) {
        progressDialog.dismiss();
        if (!handleError(error)) {
            Toast.makeText(context, getString(R.string.vehicle_diagnostics_failed_message), Toast.LENGTH_LONG).show();
        }
    }
}
