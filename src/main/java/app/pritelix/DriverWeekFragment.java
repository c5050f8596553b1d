/*
 * Shows a driver's schedules for the next seven days as a list with one row per day, and opens a
 * day view when a row is tapped. onCreateView builds the day labels and starts the schedules
 * request. While that request runs, it fills the adapter from the application's cached
 * SchedulesV3, and onResponse caches the reply and refreshes the adapter. A tap fills scheduleArgs
 * and then takes one of four paths: add a pending stop to the day's schedule, create a new
 * schedule holding that stop, open the day view at once, or first search for the vehicle's
 * location. For the three network paths, onResponse reads that same scheduleArgs bundle when the
 * reply arrives and opens the day view.
 */
package app.pritelix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.verizontelematics.networkfleet.manager.R;
import com.selriren.nwf.manager.Application.NwfApplication;
import com.selriren.nwf.manager.ui.Activities.NwfManagerActivity;
import com.selriren.nwf.networklib.Interfaces.NwfResponseListner;
import com.selriren.nwf.networklib.Responses.elasticsearch.ElasticSearchResponse;
import com.selriren.nwf.networklib.Responses.elasticsearch.Results;
import com.selriren.nwf.networklib.Responses.nwf.Id;
import com.selriren.nwf.networklib.Responses.nwf.Id_Stop;
import com.selriren.nwf.networklib.Responses.nwf.NwfError;
import com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.PriteLix;
import com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.Location;
import com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.SchedulesV3;
import com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.Stop;
import com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.Stops;

import ui.adapters.ScheduleAdapter;
import analytics.Analytics;
import app.api.ApiUrls;
import app.api.DateUtils;
import app.api.ApiFeatures;
import base.BaseFragment;
import prefs.Preferences;
import api.request.ServiceRequest;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Every network reply for this fragment comes back through onResponse or onErrorResponse, and
 * onResponse tells the requests apart only by the class of the response object.
 */
public class DriverWeekFragment extends BaseFragment implements NwfResponseListner {

    private ListView scheduleList;
    /**
     * This list is handed to the adapter. updateSchedules swaps in a new list, and onDestroy
     * clears it.
     */
    private ArrayList<PriteLix> schedules;
    private String driverId, driverName, vehicleName, fromSource, startDateText, endDateText;
    /**
     * Rebuilt on every tap and read again in onResponse when an add-stop, add-schedule or search
     * reply arrives, so a reply uses the bundle from the most recent tap.
     */
    Bundle scheduleArgs;
    private Date startDate;
    private Date endDate = null;
    private ScheduleAdapter scheduleAdapter;
    private Parcelable vehicleLocation;
    /**
     * A scheduleId of 0 means the tapped day has no schedule with stops. stopSize is only sent on
     * when the stop list is non-empty.
     */
    private Integer scheduleId, stopSize;
    /**
     * Read from the "testlocationadd" argument and set back to null by the first tap that sends
     * it, so the stop is added once at most.
     */
    private Stop pendingStop;
    private ArrayList<Stop> stopsList;
    private ServiceRequest schedulesRequest,addScheduleRequest,addStopRequest;
    /**
     * Assigned in onCreateView before computeWeekDates reads it, so calling computeWeekDates any
     * earlier would hit a null formatter.
     */
    SimpleDateFormat dateFormat;

    // TEXT VIEWS
    private TextView driverNameView;
    private TextView vehicleLabelView;

    // DAY-OF-WEEK STRING ARRAYS
    private String[] dateLabels;
    /**
     * Holds eight labels (today through seven days ahead), while dateLabels holds the seven rows
     * shown in the list.
     */
    private String[] weekDates;

    // PROGRESS DIALOG
    public ProgressDialog progressDialog;

    /**
     * Requests the driver's schedules, passing 0 and -7 to DateUtils.isoDateDaysAgo as the start
     * and end bounds. The reply arrives in onResponse as SchedulesV3.
     */
    private void requestSchedules() {
        String scheduleUrl = driverId + ApiUrls.driverSchedulesPath + "?with-start-date=" + DateUtils.isoDateDaysAgo(0) + "&with-end-date=" + DateUtils.isoDateDaysAgo(-7);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", "Bearer " + Preferences.getInstance().getString(Preferences.PrefKey.ACCESS_TOKEN, ""));

        schedulesRequest = new ServiceRequest(ApiFeatures.Feature.SCHEDULES,
                headers,
                null,
                scheduleUrl,
                this,
                this);

        schedulesRequest.send();

        // The dialog opens right after the send and stays up until onResponse or onErrorResponse
        // dismisses it. searchVehicle later overwrites this same field with its own dialog.
        progressDialog = ProgressDialog.show(activity, getString(R.string.schedules), getString(R.string.schedules_title_message), true);
    }   // end requestSchedules method

    /**
     * Builds a new schedule holding the given stops for the tapped day and posts it as JSON.
     * onResponse handles the returned Id by opening the day view with that schedule id.
     */
    private void addSchedule(List<Stop> stops, String driverId, String scheduleDate){
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("EEEE, MMMM dd, yyyy", Locale.US);

        try {
            // If parsing fails, startDate keeps the value computeWeekDates gave it, which is the
            // first listed day.
            startDate = dateFormat1.parse(scheduleDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The label parses to local midnight, and this formatter writes that instant in UTC with a
        // literal Z appended.
        DateFormat dateF = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        dateF.setTimeZone(TimeZone.getTimeZone("UTC"));
        String startDateString = dateF.format(startDate);

        // This formatter uses the default zone for both the parse and the format, so the text
        // moves forward exactly one calendar day and the clock part stays the same: a start ending
        // in T05:00:00Z gives the next day at T05:00:00Z.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        Calendar nextDate = Calendar.getInstance();
        try {
            nextDate.setTime(format.parse(startDateString));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        nextDate.add(Calendar.DAY_OF_MONTH, 1);
        String endDateString = format.format(nextDate.getTime());
        // The start and end locations are fixed values and are not taken from the stops passed in.
        Location startLocation = new Location(33.924549,-84.338762);
        Location endLocation = new Location(0.0000,0.0000);
        Stops stopsObj = new Stops();
        stopsObj.setStops(stops);

        PriteLix priteLix = new PriteLix();
        priteLix.setScheduleName("TEST SCHEDULE");
        priteLix.setStartLocation(startLocation);
        priteLix.setEndLocation(endLocation);
        priteLix.setStartDate(startDateString);
        priteLix.setEndDate(endDateString);
        priteLix.setStatus("STARTED");
        priteLix.setStops(stopsObj);

        Gson gson = new Gson();
        String data = gson.toJson(priteLix);

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", "Bearer " + Preferences.getInstance().getString(Preferences.PrefKey.ACCESS_TOKEN, ""));
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");

        // driverId goes in the argument slot where addStop passes its full URL path.
        addScheduleRequest = new ServiceRequest(ApiFeatures.Feature.ADD_SCHEDULE,
                headers,
                null,
                data,
                driverId,
                this,
                this);

        addScheduleRequest.send();
    }   // end addSchedule method
    /**
     * Appends one stop to an existing schedule. scheduleId must be non-null, because
     * Integer.toString unboxes it and a null would throw NullPointerException.
     */
    private void addStop(Stop stop, String driverId, Integer scheduleId){
        String scheduleIdStr = Integer.toString(scheduleId);

        Gson gson = new Gson();
        String data = gson.toJson(stop);

        // For example, driverId "42" and scheduleId 7 give "42" + driverSchedulesPath + "/7".
        String stopAddUrl = driverId + ApiUrls.driverSchedulesPath + "/" + scheduleIdStr;
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", "Bearer " + Preferences.getInstance().getString(Preferences.PrefKey.ACCESS_TOKEN, ""));
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");

        addStopRequest = new ServiceRequest(ApiFeatures.Feature.ADD_INDIVIDUAL_STOP,
                headers,
                null,
                data,
                stopAddUrl,
                this,
                this);

        addStopRequest.send();
    }   // end addStop method


    /**
     * Calculate the dates of the coming week and keep the first and last of them.
     */
    public void computeWeekDates() {
        // The loop runs with i from 0 to 7, so weekDates[7], used as the end, is seven days after
        // today.
        int DISPLAY_WEEK = 8;

        GregorianCalendar cal = new GregorianCalendar();
        weekDates = new String[DISPLAY_WEEK];
        for (int i = 0; i < DISPLAY_WEEK; i++) {

            weekDates[i] = dateFormat.format(cal.getTime());
            cal.add(Calendar.DAY_OF_YEAR, 1);
        }
        String startDate = weekDates[0];
        String endDate = weekDates[7];

        SimpleDateFormat dateFormat1 = new SimpleDateFormat("EEEE, MMMM dd, yyyy", Locale.US);
        try {
            // The labels parse back to local midnight on the first and last day.
            this.startDate = dateFormat1.parse(startDate);
            this.endDate = dateFormat1.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Both bounds are reduced to yyyy-MM-dd text, with the instants formatted in UTC.
        SimpleDateFormat dateF = new SimpleDateFormat("yyyy-MM-dd");
        dateF.setTimeZone(TimeZone.getTimeZone("UTC"));
        startDateText = dateF.format(this.startDate);
        endDateText = dateF.format(this.endDate);
    }

    /**
     * Reads the application's cached SchedulesV3 rather than the argument, so callers must store
     * the reply first, as onResponse does. The cast needs getDriverSchedules to return an
     * ArrayList.
     */
    public void updateSchedules(SchedulesV3 schedules) {
        SchedulesV3 temp = NwfApplication.getInstance().getSchedulesV3();

        if(temp != null){
            this.schedules = (ArrayList<PriteLix>) temp.getDriverSchedules();
            scheduleAdapter.notifyDataSetChanged();
            // The adapter is given the new list, because the field now points to a different
            // object than the one the adapter was built with.
            scheduleAdapter.setSchedules(this.schedules); // UPDATE SCHEDULES IN ADAPTER
        }
    } // end updateSchedules method

    public void searchVehicle(String driverName) {
        // Earlier vehicle searches are cancelled so that only the latest search reply reaches
        // onResponse.
        NwfApplication.getInstance().cancelRequests(ApiFeatures.Feature.ELASTIC_SEARCH.name());
        progressDialog = ProgressDialog.show(activity, "Vehicle Location", "Retrieving vehicle's location", true);
        String fleetId = "?fleetId=" + Preferences.getInstance().getString(Preferences.PrefKey.FLEET_ID, "") + "&userId=" + Preferences.getInstance().getString(Preferences.PrefKey.USER_ID, "") + "&";
        // The parameter hides the driverName field, so this encoding changes only the local copy.
        // For example, "First Last" becomes "First%20Last".
        driverName = driverName.replaceAll(" ", "%20");
        String vehicleUrl = "searchQuery=" + driverName + "&types=vehicle";
        // The result looks like "?fleetId=F&userId=U&searchQuery=First%20Last&types=vehicle".
        String driverSearchUrl = fleetId + vehicleUrl;
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", "Bearer " + Preferences.getInstance().getString(Preferences.PrefKey.ACCESS_TOKEN, ""));

        ServiceRequest vehicleStopRequest = new ServiceRequest(ApiFeatures.Feature.ELASTIC_SEARCH,
                headers,
                null,
                driverSearchUrl,
                this,
                this);

        vehicleStopRequest.send();


    } // end searchVehicle method

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);


    }   // end onAttach method

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional. Without them every field stays null, and a tap then falls
        // through to the direct-open branch.
        if(getArguments() != null){
            Bundle bundle = getArguments();
            driverId = bundle.getString("Driver_ID", null);
            driverName = bundle.getString("Driver_Name", null);
            vehicleName = bundle.getString("Vehicle_Name", null);
            fromSource = bundle.getString("From",null);
            vehicleLocation = bundle.getParcelable("Vehicle_Location");
            pendingStop = bundle.getParcelable("testlocationadd");
        }
    }   // end onCreate method

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;

        // Seven rows, one per day from today onward.
        final int DISPLAY_WEEK = 7;

        view = inflater.inflate(R.layout.driver_week, container, false);

        scheduleList = view.findViewById(R.id.driverweeklistView);
        driverNameView = view.findViewById(R.id.driverName);
        vehicleLabelView = view.findViewById(R.id.VehicleLabel);

        driverNameView.setText(driverName);
        vehicleLabelView.setText(vehicleName);

        dateFormat = new SimpleDateFormat("EEEE, MMMM dd, yyyy", Locale.US);
        GregorianCalendar cal = new GregorianCalendar();

        dateLabels = new String[DISPLAY_WEEK];
        // dateLabels[position] is the label for the tapped row, so the adapter must show at most
        // seven rows.
        for (int i = 0; i < DISPLAY_WEEK; i++) {
            dateLabels[i] = dateFormat.format(cal.getTime());
            cal.add(Calendar.DAY_OF_YEAR, 1);
        }

        // computeWeekDates needs dateFormat, which is set just above. requestSchedules also sets
        // progressDialog before any other request can be sent.
        computeWeekDates();
        requestSchedules();

        // Cached schedules are shown at once, and the fresh reply replaces them through
        // updateSchedules.
        if(NwfApplication.getInstance().getSchedulesV3() != null){
            SchedulesV3 res = NwfApplication.getInstance().getSchedulesV3();
            schedules = (ArrayList<PriteLix>) res.getDriverSchedules();
        }else{
            schedules = new ArrayList<>();
        }

        // The adapter starts with the same list object this fragment keeps in schedules.
        scheduleAdapter = new ScheduleAdapter(activity, schedules, dateLabels);
        scheduleAdapter.notifyDataSetChanged();
        scheduleList.setAdapter(scheduleAdapter);

        scheduleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // listen if driver/vehicle against any week day of the week list is clicked and pass the
            // date and other related information.

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // record analytics
                Analytics.trackEvent(getResources().getString(R.string.adobe_schedule_driver_click), NwfApplication.getInstance().getTrackingParams());

                PriteLix clickedSchedule = (PriteLix) scheduleAdapter.getItem(position);
                scheduleArgs = new Bundle();
                // A schedule that exists but has no stops is treated like an empty day, so
                // scheduleId becomes 0 and stopsList becomes empty.
                if (clickedSchedule != null && clickedSchedule.getStops() != null) {
                    scheduleId = clickedSchedule.getId();
                    if (clickedSchedule.getStops() != null) {
                        stopsList = (ArrayList<Stop>) clickedSchedule.getStops().getStops();
                        stopSize = clickedSchedule.getStops().getStops().size();
                    }else{
                        stopSize = 0;
                    }
                }else {
                    scheduleId = new Integer(0);
                    stopsList = new ArrayList<>();
                    scheduleArgs.putString("Driver_ID", driverId);
                }
                // Stop_Size is only added when the tapped schedule has stops.
                if(stopsList != null && stopsList.size() > 0){
                    scheduleArgs.putString("Driver_ID", driverId);
                    scheduleArgs.putInt("Stop_Size", stopSize);
                }
               // If there is a pending stop and the day already has a schedule, the stop is posted
               // to it. The day view opens later from the Id_Stop branch of onResponse, using the
               // bundle filled here.
               if(pendingStop != null && scheduleId != null && scheduleId!=0 && driverId != null){
                    addStop(pendingStop,driverId,scheduleId);
                    scheduleArgs.putParcelable("Vehicle_Location", vehicleLocation);
                    scheduleArgs.putString("Driver_ID", driverId);
                    scheduleArgs.putInt("Schedule_ID", scheduleId);
                    scheduleArgs.putParcelableArrayList("Stops", stopsList);
                    scheduleArgs.putString("Date", dateLabels[position]);
                    scheduleArgs.putString("Driver_Name",driverName);
                    scheduleArgs.putString("Vehicle_Name",vehicleName);
                    ((NwfManagerActivity) activity).setPoiFields(null);
                    ((NwfManagerActivity) activity).setAdrssFields(null);
                    // Clearing the stop means a second tap opens the day view instead of posting
                    // the stop again.
                    pendingStop = null;
                }else if(pendingStop != null && scheduleId == 0 && driverId != null){
                    // If there is a pending stop and no schedule for the day, a new schedule is
                    // created with that single stop. The Id branch of onResponse adds Schedule_ID
                    // and then opens the day view.
                    List<Stop> stops = new ArrayList<>();
                    stops.add(pendingStop);

                    addSchedule(stops,driverId,dateLabels[position]);

                    scheduleArgs.putParcelable("Vehicle_Location", vehicleLocation);
                    scheduleArgs.putString("Driver_ID", driverId);
                    scheduleArgs.putParcelableArrayList("Stops", stopsList);
                    scheduleArgs.putString("Date", dateLabels[position]);
                    scheduleArgs.putString("Driver_Name",driverName);
                    scheduleArgs.putString("Vehicle_Name",vehicleName);
                    ((NwfManagerActivity) activity).setPoiFields(null);
                    ((NwfManagerActivity) activity).setAdrssFields(null);
                    pendingStop = null;

                }else if (vehicleLocation != null || (fromSource == null || !fromSource.equalsIgnoreCase("DriverSearchSchd"))) {
                   // Example: a null fromSource reaches this branch even without a location, while
                   // fromSource "DriverSearchSchd" with no location goes to the search branch
                   // below.
                   scheduleArgs.putParcelable("Vehicle_Location", vehicleLocation);
                   scheduleArgs.putString("Driver_ID", driverId);
                   scheduleArgs.putInt("Schedule_ID", scheduleId);
                   scheduleArgs.putParcelableArrayList("Stops", stopsList);
                   scheduleArgs.putString("Date", dateLabels[position]);
                   scheduleArgs.putString("Driver_Name",driverName);
                   scheduleArgs.putString("Vehicle_Name",vehicleName);
                   androidx.fragment.app.Fragment scheduleFragment = new PriteLixFragment();
                   scheduleFragment.setArguments(scheduleArgs);
                   showFragment(scheduleFragment, R.id.schedule_container, 0, 0, "DriverDaySchedule");
                } else  {
                   // The vehicle is searched by driver name, and the ElasticSearchResponse branch
                   // of onResponse adds Vehicle_Location and opens the day view.
                   scheduleArgs.putString("Driver_ID", driverId);
                   scheduleArgs.putInt("Schedule_ID", scheduleId);
                   scheduleArgs.putParcelableArrayList("Stops", stopsList);
                   scheduleArgs.putString("Date", dateLabels[position]);
                   scheduleArgs.putString("Driver_Name",driverName);
                   scheduleArgs.putString("Vehicle_Name",vehicleName);
                   searchVehicle(driverName);

               }

            }

        });

        // The view must be focusable and focused to receive key events, otherwise the back-key
        // listener below never runs.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // You can handle the event based on action type, such as KeyEvent.ACTION_UP
                // or KeyEvent.ACTION_DOWN
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    goBack(); // REMOVE FRAGMENT FROM THE BACK STACK
                    return true; // Return true to consume the event
                }
                return false; // Return false to allow the default behavior
            }
        });

        return view;
    } // end onCreateView method

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the list that the adapter shares and tells the adapter the list is now empty.
        if(schedules != null) {
            schedules.clear();
            scheduleAdapter.notifyDataSetChanged();
        }

    }   // end onDestroy method

    @Override
    public void onDetach() {
        super.onDetach();
    }   // end onDetach method

    @Override
    public void onErrorResponse(NwfError error) {
        // handleError from the base fragment runs first. The permission toast only appears for
        // schedules errors that it leaves unhandled.
        if (!handleError(error)
                && error.getServiceName() != null
                && error.getServiceName().equals(ApiFeatures.Feature.SCHEDULES.toString())) {
            Toast.makeText(activity, getString(R.string.no_permission), Toast.LENGTH_LONG).show();
            // Taps are turned off, so no day can be opened after the schedules request fails.
            scheduleList.setOnItemClickListener(null);
        }
        // Every error closes the dialog. progressDialog is already set because requestSchedules
        // runs in onCreateView.
        progressDialog.dismiss();
    }   // end onErrorResponse method

    @Override
    public void onResponse(Object response) {
        if (response instanceof SchedulesV3) {
            SchedulesV3 scheduleResponse = (SchedulesV3)response;
            // The answer is cached and shown; an empty one leaves the week empty.
            if(scheduleResponse != null){
                NwfApplication.getInstance().setSchedulesV3(scheduleResponse);
                updateSchedules(scheduleResponse);
            }

        }else if(response instanceof Id){
            Id scheduleIdRes = (Id)response;
            // Integer.parseInt throws NumberFormatException if the returned id text is not a plain
            // integer.
            scheduleArgs.putInt("Schedule_ID", Integer.parseInt(scheduleIdRes.getId()));
            scheduleArgs.putString("stopadd", "MapStopAdd");
            androidx.fragment.app.Fragment scheduleFragment = new PriteLixFragment();
            scheduleFragment.setArguments(scheduleArgs);
            // getId() is the container this fragment sits in, so the day view replaces this
            // fragment, whereas the other branches use schedule_container.
            showFragment(scheduleFragment, getId(), 0, 0, "DriverDaySchedule");
            // This branch and the Id_Stop branch below return before the dismiss call. addSchedule
            // and addStop open no dialog of their own.
            return;
        }else if(response instanceof Id_Stop){
            androidx.fragment.app.Fragment scheduleFragment = new PriteLixFragment();
            scheduleFragment.setArguments(scheduleArgs);
            showFragment(scheduleFragment, getId(), 0, 0, "DriverDaySchedule");
            return;
        }
        else if(response instanceof ElasticSearchResponse){
            ElasticSearchResponse elasticSearchResponse = (ElasticSearchResponse) response;
            List<Results> resultsArray = elasticSearchResponse.getResults();
            // The first search hit's location is taken as the vehicle's location; with no hit
            // there is none, and the day's route starts at its first stop.
            vehicleLocation = resultsArray.isEmpty() ? null : resultsArray.get(0).getSource().getLocation();
            scheduleArgs.putParcelable("Vehicle_Location", vehicleLocation);
            androidx.fragment.app.Fragment scheduleFragment = new PriteLixFragment();
            scheduleFragment.setArguments(scheduleArgs);
            showFragment(scheduleFragment, R.id.schedule_container, 0, 0, "DriverDaySchedule");
        }else {
            // Any other response type clears the application's single stored schedule.
            NwfApplication.getInstance().setSchedule(null);
        }
        progressDialog.dismiss();
    }   // end onResponse method

    @Override
    public void onResume() {
        // A page view is recorded every time the fragment resumes, including when the user comes
        // back from the day view.
        super.onResume();
        // record analytics
        Analytics.trackState(getResources().getString(R.string.adobe_schedule_driver_week_page), NwfApplication.getInstance().getTrackingParams());
    }

}
