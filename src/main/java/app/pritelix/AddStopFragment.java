/*
 * Lets the user add stops to a driver's schedule, reorder them and save the result to the server.
 * onCreate reads the stops, schedule id, driver id, date text and vehicle location from the
 * arguments; onCreateView wires the reorderable list and its adapter, and initStopList appends any
 * address or point of interest the activity is holding from a search. Each added stop goes both
 * into the adapter's list and into the application-wide edit-stops buffer, which save, cancel and
 * back all read. Save chooses one of three requests (reorder, create schedule, add stops), and
 * onResponse or onErrorResponse then closes the progress dialog.
 */
package app.pritelix;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.verizontelematics.networkfleet.manager.R;
import com.selriren.nwf.manager.Application.NwfApplication;
import com.selriren.nwf.manager.ui.Activities.NwfManagerActivity;
import com.selriren.nwf.manager.ui.CustomViews.ScheduleEditListOrder;
import com.selriren.nwf.networklib.Interfaces.NwfResponseListner;
import com.selriren.nwf.networklib.Responses.mapquest.Fields;
import com.selriren.nwf.networklib.Responses.mapquest.SearchResult;
import com.selriren.nwf.networklib.Responses.mapquestbeta.Result;
import com.selriren.nwf.networklib.Responses.nwf.Id;
import com.selriren.nwf.networklib.Responses.nwf.Ids;
import com.selriren.nwf.networklib.Responses.nwf.NwfError;
import com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.PriteLix;
import com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.Id_update;
import com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.Stop;
import com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.Stops;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import ui.adapters.StopEditAdapter;
import analytics.Analytics;
import app.api.ApiUrls;
import app.api.ApiFeatures;
import base.BaseFragment;
import api.request.ServiceRequest;
import prefs.Preferences;

public class AddStopFragment extends BaseFragment implements View.OnClickListener, NwfResponseListner, LocationListener {

    private NwfManagerActivity activity;
    public ProgressDialog progressDialog;
    private ScheduleEditListOrder stopList;
    private ImageButton saveButton;
    private ImageButton cancelButton;
    private Button addStopButton;
    private StopEditAdapter stopAdapter;
    /**
     * The adapter's own stop list, captured in initStopList; clearStops only trims when this has
     * been set.
     */
    private List<Stop> stopItems;
    /**
     * Together with selectedStop, tracks the row currently highlighted in the list; both are
     * cleared by the adapter's reset callback and by a vertical scroll.
     */
    private boolean itemSelected;
    private Stop selectedStop;
    private ServiceRequest addStopRequest;
    private ServiceRequest addScheduleRequest;
    private ServiceRequest updateScheduleRequest;
    private ArrayList<com.selriren.nwf.networklib.Responses.nwf.Stop> stopBuffer = new ArrayList<>();
    private Location lastLocation;
    private Date scheduleDate = null;
    Bundle arguments;
    ArrayList<Stop> stops;
    private String driverId;
    /**
     * Bundle.getInt yields 0 when the key is absent, and save treats 0 as "no schedule on the
     * server yet" and creates one; onResponse replaces it with the id the server returns.
     */
    private Integer scheduleId;
    /**
     * Shown as the header text and must match the pattern "EEEE, MMMM dd, yyyy" for createSchedule
     * to parse it.
     */
    private String dateString;
    private com.selriren.nwf.networklib.Responses.elasticsearch.Location vehicleLocation;
    private TextView dateView;



    /**
     * Lets the adapter tell the fragment that an item was reset so the fragment drops its own
     * record of the selection.
     */
    public interface ResetListener {
        void onItemReset(View view);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            arguments = getArguments();
            // The list from the arguments is the one handed to both the list view and the adapter,
            // and the one clearStops trims on cancel.
            stops = arguments.getParcelableArrayList("Stops");
            scheduleId = arguments.getInt("Schedule_ID");
            driverId = arguments.getString("drvrID");
            dateString = arguments.getString("DATE");
            vehicleLocation = arguments.getParcelable("vehicle_location");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.add_stop_list, container, false);
        activity = (NwfManagerActivity) getActivity();

        dateView = rootView.findViewById(R.id.stopNum);
        stopList = rootView.findViewById(R.id.add_stop_list);
        addStopButton = rootView.findViewById(R.id.add_stop);
        cancelButton = rootView.findViewById(R.id.cancel_edit);
        saveButton = rootView.findViewById(R.id.save_edit);
        getResources().getStringArray(R.array.dummy_array);

        stopList.setItemList(stops);
        dateView.setText(this.dateString);
        stopAdapter = new StopEditAdapter(
                getActivity(),
                R.layout.stop_edit_item,
                stops,
                null,
                null,
                null,
                null,
                null,
                stopList,
                null,
                new ResetListener() {//Clears the current selection when an item is reset
                    @Override
                    public void onItemReset(View view) {
                        itemSelected = false;
                        selectedStop = null;
                    }
                });

        stopList.setAdapter(stopAdapter);
        stopList.setVerticalScrollCallback(new ScheduleEditListOrder.VerticalScrollCallback() {
            @Override
            public void onVerticalScroll() {
                Analytics.trackAction(getResources().getString(R.string.adobe_schedule_stops_reorder_click),
                        NwfApplication.getInstance().getTrackingParams());
                // getChildAt indexes only the rows on screen, so the adapter position is shifted
                // by the first visible position; for example, a selected stop at position 7 with
                // position 5 at the top is child 2.
                if (selectedStop != null) {
                    int i = stopAdapter.getPosition(selectedStop);
                    View v = stopList.getChildAt(i - stopList.getFirstVisiblePosition());
                    stopAdapter.deselectItem(v);
                    itemSelected = false;
                    selectedStop = null;
                }
            }
        });

        // Must run after stopAdapter exists, because it reads and refreshes the adapter's stop
        // list.
        initStopList(rootView);
        // The root view needs focus in touch mode to receive key events, so the back key reaches
        // the listener below.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP runs clearStops once per press; consuming the event
                // keeps the default back handling from also running.
                if (keyCode == KeyEvent.KEYCODE_BACK &&
                        event.getAction() == KeyEvent.ACTION_UP) {
                    clearStops();
                    return true;
                }
                return false;
            }


        });


        return rootView;

    }

    /**
     * Undoes unsaved additions: the buffer's size says how many trailing stops to drop, then the
     * screen navigates back.
     */
    private void clearStops() {

        if(NwfApplication.getInstance().getEditStops().getStops().size() > 0 && stopItems != null && stops != null){

            // The buffered stops were appended at the end, so they are removed from there.
            // Example: stops of size 4 and 2 buffered stops removes the last two, leaving 2 stops.
            for(int i = 1; i <= NwfApplication.getInstance().getEditStops().getStops().size(); i++){
                stops.remove(stops.size() - 1);

            }
        }

        goBack();
        // The buffer lives in the application object, so it is replaced with an empty one;
        // otherwise the next edit would start with these stops still counted as new.
        NwfApplication.getInstance().setEditStops(new Stops());




    }


    /**
     * Builds a one-day schedule from the date text and the given stops and posts it as a new
     * schedule for the driver.
     */
    private void createSchedule(ArrayList<Stop> stopsIn){

        //Convert Date
        DateFormat sdfIn = new SimpleDateFormat("EEEE, MMMM dd, yyyy", Locale.US);
        try {
            // A date-only pattern parses to midnight in the device's default time zone.
            scheduleDate = sdfIn.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The start string is that midnight written in UTC, with the 'Z' added as literal text.
        DateFormat startSdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        startSdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String startDate = startSdf.format(scheduleDate);

        // This formatter keeps the default zone, so parsing the UTC text and formatting it again
        // yields the same wall-clock text, shifted by one calendar day; a start of T05:00:00Z
        // gives an end at T05:00:00Z on the next day.
        SimpleDateFormat endSdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(endSdf.parse(startDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.add(Calendar.DATE, 1);
        String endDate = endSdf.format(c.getTime());

        // Start and end locations are fixed values, not derived from the stops.
        com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.Location startLocation = new com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.Location(33.924549, -84.338762);
        com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.Location endLocation = new com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.Location(0.0, 0.0);


        Stops stopsToAdd = new Stops();
        stopsToAdd.setStops(stopsIn);
        //Create schedule object

        PriteLix priteLix = new PriteLix();
        priteLix.setScheduleName("TEST SCHEDULE");
        priteLix.setStartLocation(startLocation);
        priteLix.setEndLocation(endLocation);
        priteLix.setStartDate(startDate);
        priteLix.setEndDate(endDate);
        priteLix.setStatus("STARTED");
        priteLix.setStops(stopsToAdd);
        Gson gson = new Gson();
        String jsonString = gson.toJson(priteLix);

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + Preferences.getInstance().getString(Preferences.PrefKey.ACCESS_TOKEN, ""));
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");

        // The driver id is passed where addStop passes a path; the fragment is both response and
        // error listener, so the result arrives in onResponse or onErrorResponse.
        addScheduleRequest = new ServiceRequest(ApiFeatures.Feature.ADD_SCHEDULE, headers, null, jsonString, driverId, this, this);
        addScheduleRequest.send();

    }


    /**
     * Posts only the given stops to the existing schedule; for driver d and scheduleId 42, the
     * path is d + driverSchedulesPath + "/42".
     */
    private void addStop(Stops stopsToAdd){

        String id = Integer.toString(this.scheduleId);

        Gson gson = new Gson();
        String jsonString = gson.toJson(stopsToAdd);




        String path = driverId + ApiUrls.driverSchedulesPath + "/" + id;

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + Preferences.getInstance().getString(Preferences.PrefKey.ACCESS_TOKEN, ""));
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");

        addStopRequest = new ServiceRequest(ApiFeatures.Feature.ADD_STOP, headers, null, jsonString, path, this, this);
        addStopRequest.send();

    }

    /**
     * Turns the pending search choice into a new stop; when both an address and a point of
     * interest are set, only the address is used.
     */
    private void initStopList(View rootView) {
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        addStopButton.setOnClickListener(this);

        SearchResult chosenSearchResult = activity.getSrchRslts();
        Fields chosenPoiResult = activity.getPoiFields();
        Result chosenAddress = activity.getAdrssFields();
        stopItems = stopAdapter.getStops();

        if (chosenAddress != null) {
            final Stop newStop = new Stop();
            newStop.setName(chosenAddress.getDisplayString());
            // The address coordinates are read in longitude, latitude order, so index 1 is passed
            // as latitude and index 0 as longitude.
            newStop.setLocation(new com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.Location(chosenAddress.getPlace().getGeometry().getCoordinates().get(1), chosenAddress.getPlace().getGeometry().getCoordinates().get(0)));
            stopItems.add(newStop);
            NwfApplication.getInstance().getEditStops().getStops().add(newStop);
        } else if (chosenPoiResult != null) {
            final Stop newStop = new Stop();
            newStop.setName(chosenPoiResult.getName());
            newStop.setLocation(new com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.Location(chosenPoiResult.getLat(), chosenPoiResult.getLng()));

            if (chosenSearchResult != null) {
                // A distance is attached only when the activity also holds the search result that
                // produced this point of interest.
                newStop.getAdditionalProperties().put("DISTANCE", chosenSearchResult.getDistance().toString());
            }
            stopItems.add(newStop);
            NwfApplication.getInstance().getEditStops().getStops().add(newStop);
        }
        stopAdapter.setStops(stopItems);
        stopAdapter.notifyDataSetChanged();
        // Clearing the activity's choices keeps a later return to this screen from adding the same
        // stop again.
        activity.setPoiFields(null);
        activity.setAdrssFields(null);
    }

    /**
     * Shows an informational dialog whose OK button only closes it.
     */
    private void showMessage(String message, int logo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message).setIcon(logo);
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }


    /**
     * Sends the current display order to the server as a list of stop ids. It relies on onClick
     * having opened progressDialog, which every path here closes unless a request is sent.
     */
    private void updateSchedule(){

        if (stops.size() < 1){ //No stops to update
            progressDialog.dismiss();
            return;
        }


        //Create and initialize Object
        Id_update updateStops = new Id_update();
        // Ids are collected in list order, which is how the reordering reaches the server.
        for(Stop stop : stops){
            updateStops.getId().add(stop.getId());
        }

        //Convert Object to JSON
        Gson gson = new Gson();
        String jsonString = gson.toJson(updateStops);


        // Runs only for a saved schedule; for scheduleId 0 there is nothing to reorder on the
        // server, so the progress dialog is closed.
        if (scheduleId != 0 && updateStops.getId().size() > 0){
            String id = Integer.toString(this.scheduleId);
            String path = driverId + ApiUrls.driverSchedulesPath + "/" + id;

            Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + Preferences.getInstance().getString(Preferences.PrefKey.ACCESS_TOKEN, ""));
            headers.put("Content-Type", "application/json");
            headers.put("Accept", "application/json");

            updateScheduleRequest = new ServiceRequest(ApiFeatures.Feature.UPDATE_SCHEDULE, headers, null, jsonString, path, this, this);
            updateScheduleRequest.send();
        } else {
            progressDialog.dismiss();
        }
    }



    /**
     * Cancel undoes the buffered stops, add opens the search screen near the vehicle, and save
     * picks a request from the reorder flag, the buffer and scheduleId.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_edit:
                Analytics.trackAction(getResources().getString(R.string.adobe_schedule_stop_edit_cancel_click),
                        NwfApplication.getInstance().getTrackingParams());

                clearStops();
                break;

            case R.id.add_stop:
                Analytics.trackAction(getResources().getString(R.string.adobe_schedule_addstop_search_click),
                        NwfApplication.getInstance().getTrackingParams());
                Fragment fragment = SearchFragment.newInstance("", "");
                Bundle bundle = new Bundle();
                bundle.putParcelable("locationToSearch", vehicleLocation);
                fragment.setArguments(bundle);
                showFragment(fragment, R.id.schedule_container, 0, 0, " Search Fragment");

                break;

            case R.id.save_edit:
                Analytics.trackAction(getResources().getString(R.string.adobe_schedule_addstop_confirm_click),
                        NwfApplication.getInstance().getTrackingParams());
                // A reorder is sent only when no new stops are buffered. If the list was reordered
                // and one stop was added to schedule 12, the third branch runs and posts just that
                // stop; the new order is not sent.
                if (stopList.isListReOrdered() && NwfApplication.getInstance().getEditStops().getStops().size() == 0 ) {
                    progressDialog = ProgressDialog.show(getActivity(), getString(R.string.driver_schedule_dialog_title), getString(R.string.driver_schedule_dialog_message), true);
                    updateSchedule();
                } else if (this.scheduleId == 0){
                    progressDialog = ProgressDialog.show(getActivity(), getString(R.string.schedule_add_title), getString(R.string.schedule_add_message), true);
                    createSchedule((ArrayList<Stop>) NwfApplication.getInstance().getEditStops().getStops());
                } else {
                    progressDialog = ProgressDialog.show(getActivity(), getString(R.string.stop_add_title), getString(R.string.stop_add_message), true);
                    Stops stopsToUpdate = new Stops();
                    stopsToUpdate.setStops(NwfApplication.getInstance().getEditStops().getStops());

                    addStop(stopsToUpdate);
                }
                // The reorder flag is cleared after every save, so the next save does not resend
                // an old reorder.
                stopList.setListReOrdered(false);
                break;
        }

    }

    @Override
    public void onErrorResponse(NwfError nwfError) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // The base class handler runs first; a toast naming the failed request is shown only when
        // it returns false and the service name matches one of the three features.
        if(!handleError(nwfError))
            if(nwfError.getServiceName() != null){
                if (nwfError.getServiceName().equals(ApiFeatures.Feature.ADD_STOP.toString())){
                    Toast.makeText(getContext(), getString(R.string.add_stop_failed), Toast.LENGTH_SHORT).show();
            } else if(nwfError.getServiceName().equals(ApiFeatures.Feature.ADD_SCHEDULE.toString())) {
                    Toast.makeText(getContext(), getString(R.string.add_schedule_failed), Toast.LENGTH_SHORT).show();

                } else if(nwfError.getServiceName().equals(ApiFeatures.Feature.UPDATE_SCHEDULE.toString())) {
                    Toast.makeText(getContext(), getString(R.string.update_schedule_failed), Toast.LENGTH_SHORT).show();

                }
            }

    }

    @Override
    public void onResponse(Object object) {
        // Only a single Id result changes scheduleId; it is also written back into the arguments
        // bundle, so that bundle holds the new id.
        if (!(object instanceof Ids) && object instanceof Id) {
            String id = ((Id) object).getId();
            // Integer.parseInt throws on a non-numeric id.
            int newScheduleId = Integer.parseInt(id);
            this.scheduleId = newScheduleId;
            arguments.putInt("Schedule_ID", newScheduleId);
        }
        // Every successful response leaves this screen, closes the dialog opened by onClick and
        // confirms the update.
        goBack();
        progressDialog.dismiss();
        showMessage(getString(R.string.updated_schedule), android.R.drawable.ic_dialog_alert);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Keeps the latest fix from the location callbacks.
        lastLocation = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }



    @Override
    public void onResume() {
        super.onResume();
        // Records a page view each time the screen becomes visible, including on return from the
        // search screen.
        Analytics.trackState(getResources().getString(R.string.adobe_schedule_stop_reorder_page), NwfApplication.getInstance().getTrackingParams());
    }
}
