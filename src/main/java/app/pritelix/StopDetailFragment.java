/*
 * Shows one stop of a driver's schedule: its name, its place in the list, a reverse-geocoded
 * address and a map marker, with buttons to edit the stop or mark it complete. onCreate reads the
 * stop, the stop list and the schedule details from the arguments Bundle and writes several keys
 * back so the edit screen can reuse the same Bundle. onCreateView inflates the layout once, and
 * bindViews fills the text and calls updateMarker once the map is ready. Confirming completion
 * appends a departure StopEvent, posts it and shows a progress dialog, which onResponse or
 * onErrorResponse dismisses. On success the events are set on the matching stop in the list before
 * the screen closes.
 */
package app.pritelix;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.verizontelematics.networkfleet.manager.R;
import com.selriren.nwf.manager.Application.NwfApplication;
import com.selriren.nwf.networklib.Interfaces.NwfResponseListner;
import com.selriren.nwf.networklib.Responses.nwf.Id;
import com.selriren.nwf.networklib.Responses.nwf.NwfError;
import com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.Events;
import com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.Stop;
import com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.StopEvent;

import api.request.ServiceRequest;
import app.api.ApiUrls;
import app.api.ApiFeatures;
import prefs.Preferences;
import analytics.Analytics;
import base.BaseFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Passes itself as the listener for its ServiceRequest, so the result of the stop event posted by
 * sendStopEvent arrives in onResponse or onErrorResponse.
 */
public class StopDetailFragment extends BaseFragment implements NwfResponseListner {


    private ImageButton editButton;
    private ImageButton completeButton;
    /**
     * The map, map view, root view and stop belong to this instance; each StopDetailFragment has
     * its own.
     */
    private MapboxMap mapboxMap;
    private MapView mapView;
    private View rootView;
    private Bundle arguments;
    /**
     * The stop's index as passed in the arguments; it is shown as the first number of the ' (
     * position / total )' counter and handed to createNumberIcon.
     */
    private int position;
    String driverId;
    int scheduleId;
    String date;
    String driverName;
    private ServiceRequest request;
    private Stop stop;
    private TextView infoView;
    private TextView stopNameView;
    private TextView dateView;
    private TextView driverNameView;
    private TextView completeView;
    /**
     * The schedule's stops from the arguments; its size is the counter's total, and onResponse
     * sets the events on the entry whose id matches this stop.
     */
    ArrayList<Stop> stops;
    int completedStops;

    /**
     * Events gathered for this stop; each confirmed completion appends a departure event, and on
     * success the whole list is set on the stop.
     */
    private ArrayList<StopEvent> events = new ArrayList<>();
    /**
     * Created only when the completion dialog is confirmed; both response callbacks dismiss it.
     */
    public ProgressDialog progressDialog;

    /**
     * The marker now on the map, kept so it can be removed before a new one is added and when the
     * fragment is destroyed.
     */
    private Marker marker;
    /**
     * Result of the last reverse-geocoding lookup; if the lookup throws it keeps its earlier
     * value, which is null the first time.
     */
    List<Address> addresses;

    /**
     * Puts a marker at the stop's coordinates, titled with its name, and centers the camera there
     * at zoom 12. It does nothing without a stop, and its only caller, bindViews, runs once the
     * map exists.
     */
    private void updateMarker() {

        if (stop != null) {

            createNumberIcon(R.drawable.stops_icon, Integer.toString(position));

            Icon icon = IconFactory.getInstance(getActivity()).fromResource(R.drawable.stops_icon);

            if (mapboxMap != null) {
                // Removing the old marker first keeps a single marker when bindViews runs again on
                // a reused view.
                if (marker != null) {
                    mapboxMap.removeMarker(marker);
                }

                LatLng latlng = new LatLng(stop.getLocation().getLatitude(), stop.getLocation().getLongitude());
                marker = mapboxMap.addMarker(new MarkerOptions()
                        .icon(icon)
                        .position(latlng)
                        .title(stop.getName()));
                // This local CameraPosition hides the int field position inside this block.
                CameraPosition position = new CameraPosition.Builder()
                        .target(latlng)
                        .zoom(12)
                        .build();
                mapboxMap.setCameraPosition(position);
            }

        }
    }


    /**
     * The stop goes into this instance's field; onCreate also keeps it in the arguments Bundle,
     * so it is restored if the fragment is recreated by the system.
     */
    public static StopDetailFragment newInstance(Stop stop) {

        StopDetailFragment fragment = new StopDetailFragment();
        fragment.stop = stop;
        return fragment;
    }

    /**
     * Posts the event as JSON to "{driverId}{driverSchedulesPath}/{scheduleId}{stopsPath}/{stopId}",
     * for example "42/schedules/7/stops/15". The response
     * arrives in onResponse or onErrorResponse.
     */
    private void sendStopEvent(StopEvent stopEvent) {

        String path = driverId + ApiUrls.driverSchedulesPath + "/" + scheduleId + ApiUrls.stopsPath + "/" + Integer.toString
                (stop.getId());
        String urlParameter = new Gson().toJson(stopEvent);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + Preferences.getInstance().getString(Preferences.PrefKey.ACCESS_TOKEN, ""));
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        // Passing this as both listeners routes the reply to the callbacks below; onErrorResponse
        // compares the error's service name with ADD_STOPEVENT to know the reply is for this
        // request.
        request = new ServiceRequest(ApiFeatures.Feature.ADD_STOPEVENT, headers, null, urlParameter, path, this, this);
        request.send();

    }


    @Override
    public void onAttach(Context activity) {

        super.onAttach(activity);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The same Bundle is later handed to StopEditFragment, so the keys written back here are
        // what that fragment reads. stop is set through newInstance, or after recreation read
        // back from the arguments.
        if (getArguments() != null) {
            arguments = getArguments();
            if (stop == null)
                stop = arguments.getParcelable("Stop");
            arguments.putParcelable("Stop", stop);
            stops = arguments.getParcelableArrayList("Stops");
            driverId = arguments.getString("Driver_ID", null);
            scheduleId = arguments.getInt("Schedule_ID");
            // A stop must be set by this point, since toString is called on it; Stop_name holds
            // whatever text Stop.toString returns.
            arguments.putString("Stop_name", stop.toString());
            arguments.putString("Driver_ID", driverId);
            arguments.putInt("Schedule_ID", scheduleId);
            driverName = arguments.getString("Driver_Name");
            date = arguments.getString("DATE");
            // position and completedStops are only read; unlike the keys around them, they are not
            // written back.
            position = arguments.getInt("position");
            completedStops = arguments.getInt("Completed_Stops");
            // StopEditFragment reads DATE and Driver_Name from this same Bundle to fill its own
            // header.
            arguments.putString("DATE", date);
            arguments.putString("Driver_Name", driverName);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout and map are built once per instance. Returning to this screen reuses the same
        // view, and binds to it again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.stopdetail1, container, false);
            mapView = rootView.findViewById(R.id.mapquestMapView);
            mapView.onCreate(savedInstanceState);

            // The callback runs later, so on first creation the views are bound only after the map
            // has loaded; until then the text views stay as inflated.
            mapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(MapboxMap mapboxMapNew) {
                    mapboxMap = mapboxMapNew;

                    bindViews();
                }
            });
        }

        // When a reused view already has a loaded map, no new onMapReady will arrive, so the views
        // are bound here instead.
        if (mapboxMap != null) {
            bindViews();
        }

        return rootView;
    }

    @Override
    public void onDestroy() {

        // A marker exists only if updateMarker ran, which needs the map to have loaded.
        if (mapboxMap != null && marker != null) {
            mapboxMap.removeMarker(marker);
        }
        super.onDestroy();

    }

    /**
     * handleError runs once, for its effect and its result. The progress dialog is dismissed on
     * every error path, so it must have been shown before the request was sent.
     */
    @Override
    public void onErrorResponse(NwfError error) {

        // Only errors that handleError did not take care of get the toast, and only when the
        // failed request was the stop event.
        if (!handleError(error)) {
            if (error.getServiceName() != null) {
                if (error.getServiceName().equals(ApiFeatures.Feature.ADD_STOPEVENT.toString())) {
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), getString(R.string.stop_complete_failed), Toast.LENGTH_LONG).show();
                }

            }
        }

        progressDialog.dismiss();

    }

    @Override
    public void onPause() {

        super.onPause();
        // The MapView has to receive the fragment's pause and resume calls; mapView is set in the
        // first onCreateView, before either of them runs.
        mapView.onPause();

    }

    @Override
    public void onResponse(Object response) {

        // An Id reply means the event was stored. The stop is matched in the list by id, not by
        // reference, so with this stop's id being 15 every list entry with id 15 gets the events.
        if (response instanceof Id) {

            for (Stop s : stops) {

                if (Objects.equals(s.getId(), stop.getId())) {

                    s.setEvents(new Events(events));

                }
            }

        } else {

            // Any other reply type counts as a failure, but the dialog is still dismissed and the
            // screen still closes.
            Toast.makeText(getContext(), getString(R.string.stop_complete_failed), Toast.LENGTH_SHORT).show();
        }


        progressDialog.dismiss();
        goBack();
    }



    @Override
    public void onResume() {


        super.onResume();
        mapView.onResume();
        // Reports the page view on every resume, not only on first display.
        Analytics.trackState(getResources()
                .getString(R.string.adobe_schedule_stopdetail_page), NwfApplication.getInstance().getTrackingParams
                ());
    }

    @Override
    public void onStart() {

        super.onStart();
    }


    @Override
    public void onStop() {

        super.onStop();
    }


    /**
     * Looks up the views, fills the header, wires both buttons and shows the stop. It can run more
     * than once on the same rootView, each time finding the views again, replacing the listeners
     * and repeating the geocoder lookup.
     */
    public void bindViews() {

        editButton = rootView.findViewById(R.id.editStop1);
        completeButton = rootView.findViewById(R.id.complete1);
        stopNameView = rootView.findViewById(R.id.stop_name);
        infoView = rootView.findViewById(R.id.stop_info);
        completeView = rootView.findViewById(R.id.stopComplete);
        dateView = rootView.findViewById(R.id.Date);
        driverNameView = rootView.findViewById(R.id.driver_name);
        dateView.setText(date);
        driverNameView.setText(driverName);
        editButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Analytics.trackAction(getResources()
                        .getString(R.string.adobe_schedule_driver_edit_stopname_click), NwfApplication.getInstance()
                        .getTrackingParams());

                Fragment fragment = StopEditFragment.newInstance(stop);
                // The edit screen gets this fragment's Bundle, which onCreate filled with Stop,
                // Driver_ID, Schedule_ID, DATE and Driver_Name.
                fragment.setArguments(arguments);
                showFragment(fragment, R.id.schedule_container, 0, 0, "StopEditFragment");
            }

        });

        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Analytics.trackAction(getResources()
                        .getString(R.string.adobe_schedule_stop_markcomplete_click), NwfApplication.getInstance()
                        .getTrackingParams());


                // Marking the stop complete happens only after the user confirms in
                // showCompleteDialog.
                showCompleteDialog(getString(R.string.stop_complete_title),
                        getString(R.string.stop_complete_message), R.drawable.check_black);

            }
        });

        if (stop != null) {

            // Asks for at most one address; an IOException only prints its stack trace and leaves
            // addresses as it was.
            Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
            try {
                addresses = geocoder.getFromLocation(stop.getLocation().getLatitude(), stop
                        .getLocation().getLongitude(), 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (addresses != null && !addresses.isEmpty() && addresses.get(0) != null) {
                String address = addresses.get(0).getAddressLine(0);
                String city = addresses.get(0).getAddressLine(1);
                String country = addresses.get(0).getAddressLine(2);
                // Names that start with a digit hide the info line even when an address was found;
                // '12 Oak Rd' shows no address, while 'Depot' does.
                if (!stop.getName().substring(0, 1).matches("[0-9]")) {
                    if (address != null) {
                        infoView.setVisibility(View.VISIBLE);
                        infoView.setText(address + (city != null ? " " + city : "") + (country != null ? " " + country : ""));
                    } else {

                        infoView.setVisibility(View.GONE);
                    }
                } else
                    infoView.setVisibility(View.GONE);

            } else
                infoView.setVisibility(View.GONE);

            stopNameView.setPadding(0, 0, 0, 30);
            stopNameView.setText(stop.getName());
            // With position 3 and 8 stops the counter reads '  ( 3 / 8 )'.
            completeView.setText("  ( " + position + " / " + stops.size() + " )");

        } else
            stopNameView.setText(" ");
        // Runs on both branches; updateMarker itself returns at once when stop is null.
        updateMarker();


    }

    /**
     * Display control Complete Confirmation Dialog
     */
    private void showCompleteDialog(String title, String message, int icon) {
        // The positive button appends a departure event, sends events.get(0), the first event in
        // the list, then shows the progress dialog; the negative button only closes the dialog and
        // sends nothing.
        new AlertDialog
                .Builder(activity).setTitle(title).setMessage(message).setIcon(icon)
                .setPositiveButton(getString(R.string.confirm_button_text), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        StopEvent stopEvent = new StopEvent();
                        stopEvent.setType(getString(R.string.departure));
                        events.add(stopEvent);
                        StopEvent event = events.get(0);
                        sendStopEvent(event);
                        // The final true makes the progress dialog indeterminate; it stays until a
                        // response callback dismisses it.
                        progressDialog = ProgressDialog.show(getActivity(),
                                getString(R.string.stop_complete_progress_title), getString(R
                                        .string.stop_complete_progress_message), true);

                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }


    /**
     * Decodes the resource into a mutable ARGB_8888 copy, since a Canvas can only draw on a
     * mutable bitmap, then draws the number in bold black text of size 30. The text starts at two
     * fifths of the width and half the height, using integer division: a 101x80 bitmap gives x =
     * 202 / 5 = 40 and y = 40.
     */
    public BitmapDrawable createNumberIcon(int resource, String number) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resource)
                .copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setTextSize(30f);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        Canvas canvas = new Canvas(bitmap);
        float x = canvas.getWidth() * 2 / 5;
        float y = canvas.getHeight() / 2;
        //draw text
        canvas.drawText(number, x, y, paint);

        return new BitmapDrawable(getContext().getResources(), bitmap);
    }


}
