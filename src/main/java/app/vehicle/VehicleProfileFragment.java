/*
 * Loads the fleet's vehicles once when the view is made, sorts them by label ignoring case, and
 * gives them to an index adapter that was attached empty. Fast scroll is turned on only after the
 * sorted data is in. A tapped row opens the vehicle detail screen with the source "fleetVeh" and
 * the vehicle's id as text, in this fragment's container with a back stack entry. Both callbacks
 * close the progress dialog.
 */
package app.vehicle;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.selriren.nwf.manager.ui.CustomViews.IndexableListView;
import com.selriren.nwf.networklib.Interfaces.NwfResponseListner;
import com.selriren.nwf.networklib.Responses.nwf.NwfError;
import com.selriren.nwf.networklib.Responses.nwf.Vehicle;
import com.selriren.nwf.networklib.Responses.nwf.Vehicles;
import com.verizontelematics.networkfleet.manager.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import api.request.ServiceRequest;
import app.api.ApiFeatures;
import base.BaseFragment;
import net.RequestHeaders;
import ui.adapters.VehicleIndexAdapter;
import vehicle.VehicleDetailFragment;

/**
 * Fleet tab "Profile": the fleet's vehicles A-Z (VEHICLE_LIST) with the index bar; a row opens the
 * vehicle's profile.
 */
public class VehicleProfileFragment extends BaseFragment implements NwfResponseListner {

    private VehicleIndexAdapter adapter;
    private IndexableListView list;
    private TextView noResultsText;
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vehicle_list_fragment, container, false);
        ((TextView) view.findViewById(R.id.vehicleListHeader)).setText(R.string.vehicles);
        noResultsText = view.findViewById(R.id.noResults);
        list = view.findViewById(R.id.vehicleList);
        adapter = new VehicleIndexAdapter(new ArrayList<Vehicle>(), context);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                Vehicle vehicle = (Vehicle) adapter.getItem(position);
                // String.valueOf gives "null" for a vehicle with no id; the tag "Vehicle Detail"
                // names the back stack entry.
                showFragment(VehicleDetailFragment.newInstance("fleetVeh", String.valueOf(vehicle.getId())), getId(), 0, 0, "Vehicle Detail");
            }
        });

        // Passing null in place of a query asks for the list without paging arguments.
        new ServiceRequest(ApiFeatures.Feature.VEHICLE_LIST, RequestHeaders.get(), null, null, this, this).send();
        progressDialog = ProgressDialog.show(context, getString(R.string.vehicles), getString(R.string.vehicle_loading_message), true);
        return onBack(view, () -> navigateBack(0));
    }

    @Override
    public void onResponse(Object response) {
        if (response instanceof Vehicles) {
            Vehicles vehicles = (Vehicles) response;
            // A copy, so the reply's own list is never reordered; a missing list counts as empty.
            List<Vehicle> sorted = vehicles.getVehicle() == null ? new ArrayList<Vehicle>() : new ArrayList<>(vehicles.getVehicle());
            Collections.sort(sorted, new Comparator<Vehicle>() {
                @Override
                public int compare(Vehicle l, Vehicle r) {
                    // The comparison is plain text ignoring case, so "Bus 10" sorts before "bus 2"
                    // because '1' comes before '2'. A null label compares as "null".
                    return String.valueOf(l.getLabel()).compareToIgnoreCase(String.valueOf(r.getLabel()));
                }
            });
            // The adapter gets the sorted list, so row positions and the index bar's letters
            // follow label order.
            adapter.setVehicles(sorted);
            adapter.notifyDataSetChanged();
            // The index bar reads the adapter's sections when it is made.
            list.setFastScrollEnabled(true);
            // The notice shows when the reply held no vehicles or no list at all.
            noResultsText.setVisibility(sorted.isEmpty() ? View.VISIBLE : View.GONE);
        }
        // Reached for every reply type, so the spinner closes even for a reply this screen
        // ignores.
        progressDialog.dismiss();
    }

    @Override
    public void onErrorResponse(NwfError error) {
        progressDialog.dismiss();
        // False from handleError means the server replied, so this screen shows its own
        // list-failed toast.
        if (!handleError(error)) {
            Toast.makeText(context, getString(R.string.vehicle_list_failed_message), Toast.LENGTH_LONG).show();
        }
    }
}
