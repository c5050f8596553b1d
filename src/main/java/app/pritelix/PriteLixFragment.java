/*
 * Shows one driver's stops for a single day, with a completed count, the formatted date and, where
 * routing succeeds, the distance and travel time for each stop. Setup comes from the fragment
 * arguments. When a schedule applies, requestSchedules loads it, and onResponse stores the first
 * schedule's stops, refreshes the list and calls requestDirections; that reply adds DISTANCE and
 * TIME to each stop before a second refresh. The arguments bundle is kept, updated and handed
 * whole to the edit and stop-detail screens. Swiping a row offers delete, which after confirmation
 * removes the row at once and sends a delete request.
 */
package app.pritelix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.verizontelematics.networkfleet.manager.R;
import com.selriren.nwf.manager.Application.NwfApplication;
import com.selriren.nwf.manager.ui.Activities.NwfManagerActivity;
import com.selriren.nwf.manager.ui.CustomViews.DragNDropListView;
import com.selriren.nwf.networklib.Interfaces.NwfResponseListner;
import com.selriren.nwf.networklib.Responses.elasticsearch.Location;
import com.selriren.nwf.networklib.Responses.mapquest.Directions;
import com.selriren.nwf.networklib.Responses.mapquest.Leg;
import com.selriren.nwf.networklib.Responses.nwf.NwfError;
import com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.PriteLix;
import com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.Events;
import com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.SchedulesV3;
import com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.Stop;
import com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.Stops;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import ui.adapters.StopListAdapter;
import analytics.Analytics;
import app.api.ApiUrls;
import app.api.ApiFeatures;
import base.BaseFragment;
import prefs.Preferences;
import api.request.ServiceRequest;
import swipemenu.SwipeMenu;
import swipemenu.SwipeMenuCreator;
import swipemenu.SwipeMenuItem;

public class PriteLixFragment extends BaseFragment implements NwfResponseListner {
    private ServiceRequest schedulesRequest;
    private ServiceRequest deleteStopRequest;
    private ServiceRequest directionsRequest;

    /**
     * State passed to the next screens: stops, completed count, dates and position are written
     * into it as the user acts, and later fragments receive this same bundle.
     */
    Bundle arguments;
    private ImageButton editButton;
    private DragNDropListView stopList;
    private TextView dateView;
    private TextView completedView;
    private TextView noSchedulesView;
    private TextView driverNameView;
    private TextView vehicleLabelView;

    private ArrayList<Stop> stops = new ArrayList<Stop>();
    private String driverId;
    /**
     * Read with getInt, so a missing id becomes 0, which onCreateView treats as no schedule.
     */
    private Integer scheduleId;
    private Integer stopSize;
    private String date=null;
    private String formattedDate;
    private Date parsedDate=null;
    private String driverName;
    private String vehicleName;
    private String stopAddSource;
    public ProgressDialog progressDialog;
    private StopListAdapter stopAdapter;
    private Location vehicleLocation;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments every field keeps its default, yet onCreateView reads arguments
        // without a null check, so this fragment needs arguments to be set.
        if (getArguments() != null) {
            arguments = getArguments();
            stops = arguments.getParcelableArrayList("Stops");
            driverId = arguments.getString("Driver_ID");
            scheduleId = arguments.getInt("Schedule_ID");
            stopSize=arguments.getInt("Stop_Size");
            date = arguments.getString("Date") ;
            driverName = arguments.getString("Driver_Name");
            vehicleName = arguments.getString("Vehicle_Name");
            stopAddSource = arguments.getString("stopadd");
            vehicleLocation = arguments.getParcelable("Vehicle_Location");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.driver_schd, container, false);
        stopList = rootView.findViewById(R.id.driverSch_LV);
        editButton = rootView.findViewById(R.id.edit_schedule);
        noSchedulesView = rootView.findViewById(R.id.no_schedules);
        completedView =rootView.findViewById(R.id.StopSize);
        dateView =rootView.findViewById(R.id.Date);
        driverNameView = rootView.findViewById(R.id.DriverName);
        vehicleLabelView = rootView.findViewById(R.id.VehicleLabel);
        driverNameView.setText(driverName);
        vehicleLabelView.setText(vehicleName);
        formatDate();
        dateView.setText(formattedDate);
        scheduleId = arguments.getInt("Schedule_ID") ;
        // A stop just added from the map reloads the schedule and shows the list. Otherwise a
        // non-zero schedule id reloads it, and a zero id shows the empty-schedule message without
        // any request.
        if(stopAddSource != null && stopAddSource.equalsIgnoreCase("MapStopAdd")
                ) {
            requestSchedules();
            stopList.setVisibility(View.VISIBLE);
            noSchedulesView.setVisibility(View.GONE);
        }
        else if(scheduleId != 0){
            arguments.putString("drvrID", driverId);
            arguments.putInt("Schedule_ID", scheduleId);
            requestSchedules();
        }
        else{
            arguments.putString("drvrID", driverId);
            stopList.setVisibility(View.GONE);
            noSchedulesView.setVisibility(View.VISIBLE);
        }

        // Driver name and date are copied under the keys the next screens read.
        arguments.putString("Driver_Name",driverName);
        arguments.putString("DATE",date);

        editButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                Analytics.trackAction(getResources().getString(R.string.adobe_schedule_driver_editstop_click), NwfApplication.getInstance().getTrackingParams());
                // Editing starts from an empty Stops set in the application, and the host
                // activity's address fields are cleared; the cast requires the host to be an
                // NwfManagerActivity.
                NwfApplication.getInstance().setEditStops(new Stops());
                Fragment addStopFragment = new AddStopFragment();
                arguments.putParcelable("vehicle_location",vehicleLocation);
                addStopFragment.setArguments(arguments);
                showFragment( addStopFragment, R.id.schedule_container,0,0,"EditScheduleList");
                ((NwfManagerActivity)activity).setAdrssFields(null);
            }
        });

        stopList.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long id) {

                Analytics.trackAction(getResources().getString(R.string.adobe_schedule_driver_stop_click), NwfApplication.getInstance().getTrackingParams());
                // Stored one-based, so the first row is passed on as 1.
                arguments.putInt("position", position + 1);
                Fragment stopDetailFragment = StopDetailFragment
                        .newInstance(stopAdapter.getItem(position));
                stopDetailFragment.setArguments(arguments);
                showFragment( stopDetailFragment, R.id.schedule_container,0,0,"StopDetailFragment");
            }
        });

        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249,
                        63, 37)));
                // set item width
                deleteItem.setWidth(dpToPx(90));
                // set item title, font size and font color
                deleteItem.setTitle(getString(R.string.delete));
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);

                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
// set creator
        stopList.setMenuCreator(creator);

// step 2. listener item click event
        stopList.setOnMenuItemClickListener(new DragNDropListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The menu holds only the delete item at index 0, so a swipe action goes through
                // the confirmation dialog.
                switch (index) {
                    case 0:
                        showDeleteConfirmation( position, getString(R.string.confirm_delete),getString(R.string.confirm_delete_message), android.R.drawable.ic_dialog_alert  );
                        break;
                }
                return false;
            }
        });

// set SwipeListener
        stopList.setOnSwipeListener(new DragNDropListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
                // swipe start
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
            }
        });

        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                // Back is handled on key-up and consumed, returning to the previous screen.
                if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP )
                {
                    // handle back button
                    goBack();
                    return true;

                }
                return false;
            }
        } );

        // Runs last, and works on the application-wide schedule rather than on this fragment's
        // stops list.
        putStopStatuses();
        return rootView;
    }

    /**
     * Sets STATUS to 1 for each stop with at least one stop event and to 0 otherwise, the same
     * rule countCompletedStops uses; nothing happens when there is no schedule or its stop list is
     * empty.
     */
    public void putStopStatuses() {
        PriteLix priteLix = NwfApplication.getInstance().getPriteLix();
        if (priteLix != null && priteLix.getStops() != null && priteLix.getStops().getStops().size() != 0) {
            for (Stop stop : priteLix.getStops().getStops()) {
                if (stop.getEvents() == null || stop.getEvents().getStopEvents().size() == 0)
                    stop.getAdditionalProperties().put("STATUS", 0);
                else
                    stop.getAdditionalProperties().put("STATUS", 1);

            }
        }
    }
    /**
     * dp转px
     */
    private int dpToPx(int dp) {
        // Scales by the screen density and truncates, so 90 dp at a density of 2.0 gives 180
        // pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }


    /**
     * Builds one directions query across all stops in order. With a vehicle location it routes
     * from the vehicle to each stop, giving one leg per stop; without one, the first stop is the
     * start and there is one leg fewer than stops. For three stops and no vehicle, the query has
     * from=stop 0, to=stop 1 and to=stop 2, and legs 0 and 1 belong to stops 1 and 2.
     */
    private void requestDirections(Location vehicleLocation) {
        StringBuilder stopLatLongList = new StringBuilder();
        if(stops != null) {
            if (vehicleLocation != null) {
                stopLatLongList.append("?key=" + getActivity().getResources().getString(R.string.mapquest_key));
                stopLatLongList.append("&from=" + vehicleLocation.getLat() + "," + vehicleLocation.getLon());
                for (int i = 0; i < stops.size(); i++) {
                    Stop stop = stops.get(i);
                    stopLatLongList.append("&to=" + stop.getLocation().getLatitude().toString() + "," + stop.getLocation().getLongitude().toString());
                }

            } else {
                stopLatLongList.append("?key=" + getActivity().getResources().getString(R.string.mapquest_key));
                for (int i = 0; i < stops.size(); i++) {
                    Stop stop = stops.get(i);
                    if(i == 0){
                        stopLatLongList.append("&from="
                                + stop.getLocation().getLatitude() + ","
                                + stop.getLocation().getLongitude());
                    }
                    else{
                        stopLatLongList.append("&to=" + stop.getLocation().getLatitude().toString() + "," + stop.getLocation().getLongitude().toString());
                    }
                }
            }

            stopLatLongList.append("&fullShape=true&shapeFormat=raw&manMaps=false");
            directionsRequest = new ServiceRequest(ApiFeatures.Feature.DIRECTIONS, null, null, stopLatLongList.toString(), this, this);
            directionsRequest.send();
        }
        else {
            if(progressDialog != null)
                progressDialog.dismiss();
        }
    }
    private void requestSchedules() {

        String url = driverId + ApiUrls.driverSchedulesPath + "/";
        url += scheduleId;

        System.out.println("In Service call = "+url);

        //maps containing headers would go here.
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization","Bearer " + Preferences.getInstance().getString(Preferences.PrefKey.ACCESS_TOKEN,""));
        schedulesRequest = new ServiceRequest(ApiFeatures.Feature.SCHEDULES, headers, null,
                url, this, this);
        schedulesRequest.send();
        // The dialog stays open through the directions request that follows a successful schedule
        // reply. It is closed by that reply, by an error, or by requestDirections when there are
        // no stops.
        progressDialog = ProgressDialog.show(activity,getString(R.string.list), getString(R.string.schedules_title_message), true);
    }

    @Override
    public void onErrorResponse(NwfError nwfError) {
        // handleError runs once; both conditions below read its result.
        boolean handled = handleError(nwfError);
        if (!handled && nwfError.getServiceName()!=null && nwfError.getServiceName().equals(ApiFeatures.Feature.DELETE_STOP.toString()))
        {Toast.makeText(getActivity(), getString(R.string.delete_stop_failed),  Toast.LENGTH_LONG).show();}
        if (!handled && nwfError.getServiceName()!=null && nwfError.getServiceName().equals(ApiFeatures.Feature.SCHEDULES.toString()))
        {Toast.makeText(getActivity(), getString(R.string.no_permission),  Toast.LENGTH_LONG).show();}
        // The dialog is dismissed for every error, including ones handleError dealt with.
        progressDialog.dismiss();
        return;
    }

    @Override
    public void onResponse(Object response) {
        if(response instanceof SchedulesV3) {
            SchedulesV3 schedules = (SchedulesV3) response;
            if(schedules != null){
                ArrayList<PriteLix> driverSchedules = (ArrayList<PriteLix>) schedules.getDriverSchedules();
                // Only the first schedule in the reply is used; an empty list clears the stops.
                if(driverSchedules != null && !driverSchedules.isEmpty() && driverSchedules.get(0).getStops() != null){
                    stops = (ArrayList<Stop>) driverSchedules.get(0).getStops().getStops();
                }
                else if(stops != null){
                    stops.clear();
                }
                // The list is shown before directions arrive; distances and times appear after the
                // second refresh.
                refreshStops();
                requestDirections(vehicleLocation);
            }
        }
        else {
            if(response instanceof Directions){
                Directions directions = (Directions) response;
                // Only a status code of 0 stores the directions and annotates stops; any other
                // status leaves the stops unannotated and just closes the dialog.
                if(directions.getInfo().getStatuscode() == 0){
                    NwfApplication.getInstance().setDirections(directions);
                    // Matches requestDirections: without a vehicle location, stop 0 is the start
                    // point and has no leg, so annotation begins at stop 1 and stop i uses leg i
                    // minus 1.
                    int offset = (vehicleLocation == null) ? 1 : 0;
                    if(stops != null && stops.size() > offset) {
                        for (int i = offset; i < stops.size(); i++) {
                            Stop stop = stops.get(i);
                            // indexOf returns i unless an earlier stop compares equal to this one.
                            int legIndex = stops.indexOf(stop) - offset;
                            Double distance = ((Leg) directions.getRoute().getLegs()
                                    .get(legIndex)).getDistance();
                            Long time = (((Leg) directions.getRoute().getLegs()
                                    .get(legIndex)).getTime()) / 60;
                            int hours = (int) ( time / 60);
                            int mins = (int) ( time % 60);
                            String timeText = hours > 0 ? (hours + " " +  getString(R.string.hours) + " " ) :"";
                            timeText = timeText + mins;

                            // Distance keeps two decimals, so 3.456 becomes 3.46, written in the
                            // default locale's number format.
                            stop.getAdditionalProperties()
                                    .put("DISTANCE",
                                            String.format("%.2f", distance));
                            stop.getAdditionalProperties().put(
                                    "TIME",
                                    timeText);
                        }
                        refreshStops();
                    }
                }
            } else {
                // Any other reply, such as a delete result, just redraws the current stops.
                refreshStops();
            }
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Analytics.trackState( getResources().getString(R.string.adobe_schedule_driver_day_page), NwfApplication.getInstance().getTrackingParams());
    }

    private void showDeleteConfirmation(final int position, String title, String msg, int icon) {

        new AlertDialog.Builder(activity).setTitle(title)
                .setMessage(msg).setIcon(icon)
                .setPositiveButton(getString(R.string.confirm_button_text),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                // The row is removed from the adapter right after the request is
                                // sent, without waiting for the server's answer; cancelling does
                                // nothing.
                                Stop stop = stopAdapter.getItem(position);
                                deleteStop(stop);
                                stopAdapter.removeStop(position);
                                stopAdapter.notifyDataSetChanged();
                            }
                        }).setNegativeButton(android.R.string.no, null).show();
    }


    public void deleteStop(Stop stop) {

        // Unlike requestSchedules, the dialog opens before the request is sent; onResponse or
        // onErrorResponse closes it.
        progressDialog = ProgressDialog.show(getActivity(),
                getString(R.string.confirm_delete), getString(R.string.deleting_stop),
                true);
        // The stop is addressed under the driver and the current schedule id, then by its own id.
        String url = driverId
                + ApiUrls.driverSchedulesPath + "/" + Integer.toString(scheduleId)
                + ApiUrls.stopsPath + "/" + stop.getId();

        //maps containing headers would go here.
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization","Bearer " + Preferences.getInstance().getString(Preferences.PrefKey.ACCESS_TOKEN,""));
        deleteStopRequest = new ServiceRequest(ApiFeatures.Feature.DELETE_STOP, headers, null,
                url, this, this);

        deleteStopRequest.send();
    }



    /**
     * Counts stops that have at least one stop event and records the count in arguments for the
     * next screens; stops must not be null, which refreshStops checks before calling it.
     */
    public int countCompletedStops() {
        int completedStopsCount = 0;
        for (int i = 0; i < stops.size(); i++) {
            Events events = stops.get(i).getEvents();
            if (events != null) {
                if (events.getStopEvents().size() > 0) {
                    completedStopsCount++;
                }
            }
        }
        arguments.putInt("Completed_Stops", completedStopsCount);
        return completedStopsCount;
    }



    public void formatDate(){

        // The incoming date holds full English weekday and month names and is read in UTC; on a
        // parse failure the stack trace is printed and parsedDate keeps its earlier value.
        DateFormat restFormat = new SimpleDateFormat("EEEE, MMMM dd, yyyy", Locale.US);
        restFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try
        {
            parsedDate = restFormat.parse( date );
        }
        catch( ParseException e1 )
        {
            e1.printStackTrace();
        }
        restFormat = new SimpleDateFormat("MM/dd/yyyy");
        // The parse above also used UTC, so formatting in UTC keeps the day as parsed.
        TimeZone displayTimezone = TimeZone.getTimeZone("UTC");
        restFormat.setTimeZone(displayTimezone);
        formattedDate = restFormat.format( parsedDate );

    }

    public void refreshStops() {
        // Reads as "2 of 5" followed by the completed text, or uses dashes in place of both
        // numbers when there are no stops.
        completedView.setText(stops != null ? (countCompletedStops() + " of " + stops.size() + " " + getString(R.string.completed_text)) : ("- ".concat("of - " + getString(R.string.completed_text) )));
        // A new adapter is built on every refresh, so stopAdapter matches the list just shown, and
        // the stops are saved back into arguments for the next screens.
        stopAdapter = new StopListAdapter(getActivity(), stops,null);
        stopList.setAdapter(stopAdapter);
        arguments.putParcelableArrayList("Stops",stops);
    }
}
