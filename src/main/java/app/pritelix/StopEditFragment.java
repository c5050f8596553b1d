/*
 * Lets the user rename one stop of a driver's schedule. onCreate reads the stop and the schedule
 * details from the arguments Bundle, and onCreateView fills the header and the name field. The
 * save button changes the stop's name locally, sends the whole stop to the server and goes back at
 * once, without waiting for the reply. Cancel only hides the keyboard and goes back, and a failed
 * update restores the earlier name in onErrorResponse.
 */
package app.pritelix;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.verizontelematics.networkfleet.manager.R;
import com.selriren.nwf.manager.Application.NwfApplication;
import com.selriren.nwf.networklib.Interfaces.NwfResponseListner;
import com.selriren.nwf.networklib.Responses.nwf.NwfError;
import com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.Stop;

import api.request.ServiceRequest;
import app.api.ApiUrls;
import app.api.ApiFeatures;
import prefs.Preferences;
import analytics.Analytics;
import base.BaseFragment;

import java.util.HashMap;

public class StopEditFragment extends BaseFragment implements NwfResponseListner {

    private ImageButton saveButton;
    /**
     * Set through newInstance, and kept in the arguments for recreation. The instance edited here
     * is the same object as the detail screen's stop, so setName is visible there right away.
     */
    private Stop stop;
    /**
     * The name before the last save; it is set only when a request is sent, and onErrorResponse
     * writes it back.
     */
    private String oldName;
    private ImageButton closeButton;
    private EditText nameEdit;
    private InputMethodManager inputMethodManager;
    private TextView dateView;
    private TextView driverNameView;
    private ServiceRequest request;
    Bundle arguments;
    String driverId;
    int scheduleId;
    String date;
    String driverName;

    public static StopEditFragment newInstance(Stop stop) {

        StopEditFragment fragment = new StopEditFragment();
        fragment.stop = stop;
        return fragment;
    }

    /**
     * Sends the whole stop as JSON to
     * "{driverId}{driverSchedulesPath}/{scheduleId}{stopsPath}/{stopId}". A failure puts the old
     * name back and says so.
     */
    private void updateStop(Stop stop) {

        String urlParameter = new Gson().toJson(stop);
        String path = driverId + ApiUrls.driverSchedulesPath + "/" + scheduleId + ApiUrls.stopsPath + "/" + stop
                .getId();
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + Preferences.getInstance().getString(Preferences.PrefKey.ACCESS_TOKEN, ""));
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        // Both listeners are this fragment, so a failed UPDATE_STOP request ends in
        // onErrorResponse.
        request = new ServiceRequest(ApiFeatures.Feature.UPDATE_STOP, headers, null, urlParameter, path, this, this);
        request.send();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            arguments = getArguments();
            if (stop == null)
                stop = arguments.getParcelable("Stop");
            arguments.putParcelable("Stop", stop);
            driverId = arguments.getString("Driver_ID");
            scheduleId = arguments.getInt("Schedule_ID");
            driverName = arguments.getString("Driver_Name");
            date = arguments.getString("DATE");


        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.editstop, container, false);
        closeButton = view.findViewById(R.id.closeStp);
        saveButton = view.findViewById(R.id.save_stop);
        dateView = view.findViewById(R.id.date);
        driverNameView = view.findViewById(R.id.driver_name);
        dateView.setText(date);
        driverNameView.setText(driverName);
        nameEdit = view.findViewById(R.id.editName);
        // Requires newInstance, or the arguments after recreation, to have set stop first.
        nameEdit.setText(stop.getName());
        // Kept so both buttons can hide the keyboard tied to nameEdit's window before going back.
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Analytics.trackAction(getResources()
                        .getString(R.string.adobe_schedule_edit_stopname_cancel_click), NwfApplication.getInstance()
                        .getTrackingParams());
                // Hiding the keyboard first keeps it from staying open once this screen is left.
                inputMethodManager.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
                goBack();
            }

        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Analytics.trackAction(getResources()
                        .getString(R.string.adobe_schedule_edit_stopname_confirm_click), NwfApplication.getInstance()
                        .getTrackingParams());

                String newName = nameEdit.getText().toString();
                // A request is sent only for a name that is non-empty and actually changed. The
                // local name is changed before the request; a failure puts the old name back.
                if (newName != null && !newName.isEmpty() && !newName.equals(stop.getName())) { //attempt update
                    oldName = stop.getName();
                    stop.setName(newName);
                    updateStop(stop);
                }
                inputMethodManager.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
                // goBack runs right after the request is sent; the reply is handled later by the
                // callbacks below.
                goBack();
            }
        });

        return view;
    }

    @Override
    public void onErrorResponse(NwfError error) {
        // The name is restored before handleError, so it reverts whether or not the toast is
        // shown. oldName holds the earlier name here, because this request is sent only after
        // oldName is set.
        stop.setName(oldName);
        if (!handleError(error))
            Toast.makeText(context, context.getString(R.string.update_stop_failed), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResponse(Object response) {

    }

    @Override
    public void onResume() {

        super.onResume();
        // Reports the page view on every resume.
        Analytics.trackState(getResources()
                .getString(R.string.adobe_schedule_editstop_page), NwfApplication.getInstance().getTrackingParams());
    }

}
