/*
 * One fragment class serves two screens, chosen by whether its arguments hold a vehicle id.
 * Without an id it asks for the vehicle list; with one it asks for that vehicle's diagnostics.
 * Both replies come back to this same instance's onResponse or onErrorResponse, which branch on
 * the reply's type and close the progress dialog opened in onCreateView. Tapping a vehicle puts a
 * new instance from forVehicle into the same container on the back stack, so back returns to the
 * list.
 */
package app.vehicle;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selriren.nwf.networklib.Interfaces.NwfResponseListner;
import com.selriren.nwf.networklib.Responses.nwf.DiagnosticMessage;
import com.selriren.nwf.networklib.Responses.nwf.NwfError;
import com.selriren.nwf.networklib.Responses.nwf.Vehicle;
import com.selriren.nwf.networklib.Responses.nwf.VehicleDiagnostics;
import com.selriren.nwf.networklib.Responses.nwf.Vehicles;
import com.verizontelematics.networkfleet.manager.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import api.request.ServiceRequest;
import app.api.ApiFeatures;
import app.api.DateUtils;
import base.BaseFragment;
import net.RequestHeaders;
import ui.adapters.VehicleIndexAdapter;

/**
 * Fleet tab "Diagnostics": diagnostics are kept per vehicle, so the tab first lists the fleet's
 * vehicles (VEHICLE_LIST); a row shows that vehicle's diagnostic messages (VEHICLE_DIAGNOSTICS),
 * one line each with its time, odometer and engine hours. The tree holds no adapter for the
 * messages, so their rows are plain text.
 */
public class DiagnosticsFragment extends BaseFragment implements NwfResponseListner {

    private static final String ARG_VEHICLE_ID = "vehicleId";

    private ListView list;
    private TextView noResultsText;
    private ProgressDialog progressDialog;

    /**
     * The id is stored as text, so a null Integer becomes the string "null" rather than a missing
     * argument, and that instance then asks for diagnostics.
     */
    public static DiagnosticsFragment forVehicle(Integer vehicleId) {
        DiagnosticsFragment fragment = new DiagnosticsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_VEHICLE_ID, String.valueOf(vehicleId));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vehicle_list_fragment, container, false);
        ((TextView) view.findViewById(R.id.vehicleListHeader)).setText(R.string.diagnostics);
        noResultsText = view.findViewById(R.id.noResults);
        list = view.findViewById(R.id.vehicleList);

        // A fragment made with no arguments bundle, or with no id in it, is the list screen.
        String vehicleId = getArguments() == null ? null : getArguments().getString(ARG_VEHICLE_ID);
        if (vehicleId == null) {
            new ServiceRequest(ApiFeatures.Feature.VEHICLE_LIST, RequestHeaders.get(), null, null, this, this).send();
        } else {
            // The id goes in the argument slot that the other tabs fill with a query string such
            // as "?index=0&limit=100".
            new ServiceRequest(ApiFeatures.Feature.VEHICLE_DIAGNOSTICS, RequestHeaders.get(), null, vehicleId, this, this).send();
        }
        // The final true makes the dialog indeterminate. It stays up until one of the two
        // callbacks dismisses it.
        progressDialog = ProgressDialog.show(context, getString(R.string.diagnostics), getString(R.string.vehicle_loading_message), true);
        // The list is a tab's first screen, so back switches to main tab 0; the detail screen pops
        // back to the list instead.
        return onBack(view, vehicleId == null ? () -> navigateBack(0) : this::goBack);
    }

    @Override
    public void onResponse(Object response) {
        // A reply of any other type is ignored, but the dialog below still closes.
        if (response instanceof Vehicles) {
            showVehicles((Vehicles) response);
        } else if (response instanceof VehicleDiagnostics) {
            showDiagnostics((VehicleDiagnostics) response);
        }
        progressDialog.dismiss();
    }

    private void showVehicles(Vehicles vehicles) {
        // A copy, so sorting never reorders the reply's own list; a missing list counts as empty.
        List<Vehicle> sorted = vehicles.getVehicle() == null ? new ArrayList<Vehicle>() : new ArrayList<>(vehicles.getVehicle());
        Collections.sort(sorted, new Comparator<Vehicle>() {
            @Override
            public int compare(Vehicle l, Vehicle r) {
                // String.valueOf turns a null label into the text "null", which sorts among the
                // n's instead of throwing.
                return String.valueOf(l.getLabel()).compareToIgnoreCase(String.valueOf(r.getLabel()));
            }
        });
        final VehicleIndexAdapter adapter = new VehicleIndexAdapter(sorted, context);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                Vehicle vehicle = (Vehicle) adapter.getItem(position);
                // getId() is the container this fragment sits in, so the detail replaces the list
                // there under the tag "Diagnostics Detail".
                showFragment(forVehicle(vehicle.getId()), getId(), 0, 0, "Diagnostics Detail");
            }
        });
        noResultsText.setVisibility(sorted.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void showDiagnostics(VehicleDiagnostics diagnostics) {
        // Starts empty and gets one line per message. With both readings, a line is the date and
        // time, " - ", the odometer value and the miles label, then " - ", the run time and the
        // engine hours label. A missing reading drops its part.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        if (diagnostics.getDiagnosticMessage() != null) {
            for (DiagnosticMessage message : diagnostics.getDiagnosticMessage()) {
                // When the message time is not a timestamp, formatDateTime gives the raw text
                // instead, or "" for null.
                String line = DateUtils.formatDateTime(context, message.getMessageTime());
                if (message.getOdometer() != null) {
                    line += " - " + message.getOdometer().getValue() + " " + getString(R.string.miles);
                }
                if (message.getEngineRunTime() != null) {
                    line += " - " + message.getEngineRunTime().getValue() + " " + getString(R.string.engine_hours);
                }
                adapter.add(line);
            }
        }
        list.setAdapter(adapter);
        // The notice shows when the reply held no messages, including when its list was null.
        noResultsText.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onErrorResponse(NwfError error) {
        progressDialog.dismiss();
        // handleError only handles an error with no network response; an error that did get a
        // server reply falls through to the toast.
        if (!handleError(error)) {
            Toast.makeText(context, getString(R.string.vehicle_diagnostics_failed_message), Toast.LENGTH_LONG).show();
        }
    }
}
