/*
 * Shows one vehicle's profile. The view requests it from the service by the id in the fragment's
 * arguments, shows a progress dialog while waiting, and fills the two text views when the reply
 * comes. Either reply callback dismisses the dialog, and on error a toast appears only if
 * handleError did not take the error.
 */
package vehicle;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selriren.nwf.networklib.Interfaces.NwfResponseListner;
import com.selriren.nwf.networklib.Responses.nwf.NwfError;
import com.selriren.nwf.networklib.Responses.nwf.VehicleProfile;
import com.verizontelematics.networkfleet.manager.R;

import api.request.ServiceRequest;
import app.api.ApiFeatures;
import base.BaseFragment;
import net.RequestHeaders;

/**
 * One vehicle's profile (VEHICLE_PROFILE): its label, make, model and year.
 */
public class VehicleDetailFragment extends BaseFragment implements NwfResponseListner {

    private static final String ARG_SOURCE = "source";
    private static final String ARG_VEHICLE_ID = "vehicleId";

    private TextView headerText;
    private TextView bodyText;
    private ProgressDialog progressDialog;

    /**
     * @param source    the screen that opens it ("mapVeh" from the map and search)
     * @param vehicleId the vehicle's id
     */
    public static VehicleDetailFragment newInstance(String source, String vehicleId) {
        VehicleDetailFragment fragment = new VehicleDetailFragment();
        // Values go in the arguments Bundle rather than fields because Android restores a
        // fragment's arguments when it recreates the fragment.
        Bundle args = new Bundle();
        args.putString(ARG_SOURCE, source);
        args.putString(ARG_VEHICLE_ID, vehicleId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vehicle_detail_fragment, container, false);
        headerText = view.findViewById(R.id.vehicleDetailHeader);
        bodyText = view.findViewById(R.id.vehicleDetailBody);
        // The header shows a fixed title until the profile's label replaces it.
        headerText.setText(R.string.vehicle_details);

        new ServiceRequest(ApiFeatures.Feature.VEHICLE_PROFILE, RequestHeaders.get(), null,
                getArguments().getString(ARG_VEHICLE_ID), this, this).send();
        // Shown after the request is sent. The field is set before onCreateView returns, and both
        // reply callbacks dismiss it.
        progressDialog = ProgressDialog.show(context, getString(R.string.vehicle_details), getString(R.string.vehicle_loading_message), true);
        return onBack(view, this::goBack);
    }

    @Override
    public void onResponse(Object response) {
        // Any other reply type leaves both texts as they were but still dismisses the dialog.
        if (response instanceof VehicleProfile) {
            VehicleProfile profile = (VehicleProfile) response;
            headerText.setText(profile.getLabel());
            // Make, model and year are joined with single spaces, so "A", "B" and 2020 give "A B
            // 2020".
            bodyText.setText(profile.getMake() + " " + profile.getModel() + " " + profile.getYear());
        }
        progressDialog.dismiss();
    }

    @Override
    public void onErrorResponse(NwfError error) {
        progressDialog.dismiss();
        if (!handleError(error)) {
            Toast.makeText(context, getString(R.string.vehicle_profile_failed_message), Toast.LENGTH_LONG).show();
        }
    }
}
