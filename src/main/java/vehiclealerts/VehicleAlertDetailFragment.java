/*
 * Shows one triggered vehicle alert passed to forAlert: a header with the alert type, and a body
 * with the subject, vehicle label and formatted creation time on three lines.
 */
package vehiclealerts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selriren.nwf.networklib.Responses.nwf.TriggeredAlert;
import com.verizontelematics.networkfleet.manager.R;

import app.api.DateUtils;
import base.BaseFragment;

/**
 * One vehicle alert: its type, subject, vehicle and time. It shows the alert it is given and
 * sends no request.
 */
public class VehicleAlertDetailFragment extends BaseFragment {

    /**
     * Set only by forAlert and read in onCreateView, so the fragment must be created through
     * forAlert before it is shown.
     */
    private TriggeredAlert alert;

    public static VehicleAlertDetailFragment forAlert(TriggeredAlert alert) {
        VehicleAlertDetailFragment fragment = new VehicleAlertDetailFragment();
        fragment.alert = alert;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container; the fragment manager adds the returned view
        // itself.
        View view = inflater.inflate(R.layout.vehicle_detail_fragment, container, false);
        ((TextView) view.findViewById(R.id.vehicleDetailHeader)).setText(alert.getAlertType());
        ((TextView) view.findViewById(R.id.vehicleDetailBody)).setText(alert.getAlertSubject() + "\n"
                + alert.getVehicleLabel() + "\n" + DateUtils.formatDateTime(context, alert.getCreatedTimestamp()));
        // The view goes through onBack with goBack as the back action, and whatever onBack returns
        // becomes the fragment's view.
        return onBack(view, this::goBack);
    }
}
