/*
 * Shows one driver activity alert: a map with a marker at its position, the looked-up city, state
 * and zip, and the type, subject, driver, vehicle, date and start/stop times. forAlert hands out
 * one shared instance and stores the alert and host in static fields. onCreateView inflates the
 * layout and creates the map only when no cached view exists. The map-ready callback, or a later
 * onCreateView once the map exists, calls updateView, which fills the text, starts a background
 * address lookup and calls showMarker. onDestroy tears down the map and clears the statics so the
 * next open builds everything again.
 */
package app.alerts;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.api.DateUtils;
import androidx.core.content.ContextCompat;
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
import com.selriren.nwf.networklib.Responses.nwf.TriggeredActivityAlert;

import base.BaseFragment;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class AlertDetailFragment extends BaseFragment{
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Read from the arguments bundle in onCreate; forAlert sets no arguments, so fragments it
     * makes keep both fields null.
     */
    private String firstArgument;
    private String secondArgument;

    private TextView dateText;
    private TextView startTimeText;
    private TextView stopTimeText;
    private TextView alertTypeText;
    private TextView descriptionText;
    private TextView driverNameText;
    private TextView vehicleLabelText;
    private TextView addressText;
    private TextView driverNameShortText;

    /**
     * A new Geocoder is made on every updateView call that has a location; addresses holds the
     * last result accepted on the main thread.
     */
    Geocoder geocoder;
    List<Address> addresses;

    /**
     * Static view and map are kept while the screen lives, also on the back stack, so the map is
     * inflated and created only once; onDestroy releases them with the screen.
     */
    private static View cachedView;

    /**
     * The one fragment returned by forAlert until onDestroy clears it.
     */
    private static AlertDetailFragment instance;
    /**
     * The alert on screen, written by forAlert and read by updateView, showMarker and the geocode
     * callback's staleness check.
     */
    private static TriggeredActivityAlert alert;
    /**
     * The marker currently on the map, kept so the next showMarker call can remove it first.
     */
    private Marker marker;

    private static MapView mapView;
    /**
     * Null until getMapAsync delivers the map, and again after onDestroy; updateView is only
     * triggered once it is set.
     */
    private static MapboxMap mapboxMap;

    /**
     * Puts the stops icon at the alert's latitude and longitude and centres the camera there at
     * zoom 12; when the map is not ready yet, only the icon is built.
     */
    private void showMarker() {


        ContextCompat.getDrawable(activity, R.drawable.stops_icon);
        IconFactory iconFactory = IconFactory.getInstance(activity);
        Icon icon = iconFactory.fromResource(R.drawable.stops_icon);

        LatLng latLng = new LatLng(alert.getLatitude(), alert.getLongitude());
        if (mapboxMap != null) {

            // Remove the marker if it exists
            if(marker != null) {
                // updateView can run several times for one map (map ready, then each
                // onCreateView), so the old marker goes first and only one stays.
                mapboxMap.removeMarker(marker);
            }

            marker = mapboxMap.addMarker(new MarkerOptions()
                    .icon(icon)
                    .position(latLng)
                    .title(""));

            // move the center point
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(latLng)
                    .zoom(12)
                    .build();
            mapboxMap.setCameraPosition(cameraPosition);
        }





    }

    /**
     * The fragment that opened this detail, set by forAlert and cleared in onDestroy.
     */
    private static Fragment host;

    /**
     * Called by the back-key listener on the cached view.
     */
    private void closeDetail() {
        goBack();
    }

    /**
     * A new fragment is made only when none exists, so repeated calls before onDestroy return the
     * same object with the new alert; alert is static, so writing it through instance sets the
     * shared field.
     */
    public static AlertDetailFragment forAlert(TriggeredActivityAlert myAlert, Fragment mhost){
        if (instance == null)
            instance = new AlertDetailFragment();
        AlertDetailFragment.instance.alert=myAlert;
        AlertDetailFragment.host=mhost;
        return instance;
    }

    public AlertDetailFragment() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Present only when a caller used setArguments; the keys are the two ARG_PARAM constants.
        if (getArguments() != null) {
            firstArgument = getArguments().getString(ARG_PARAM1);
            secondArgument = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Everything inside runs only on the first creation; the text fields are looked up on the
        // cached view by each instance.
        if(cachedView == null) {
            // Inflate the layout for this fragment
            View rootView = inflater.inflate(R.layout.manager_driver_alertdetails, container, false);
            cachedView = rootView;
            // The MapView needs its host's lifecycle forwarded, starting with onCreate here;
            // onResume, onPause and onDestroy are forwarded below.
            mapView = cachedView.findViewById(R.id.mapquestMapView);
            mapView.onCreate(savedInstanceState);


            // The map arrives asynchronously, so on the first open the fields are filled only once
            // it is ready.
            mapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(MapboxMap map) {
                    mapboxMap = map;
                    updateView();
                }
            });

            // Focus in touch mode lets the cached view receive key events such as back.
            cachedView.setFocusableInTouchMode(true);
            cachedView.requestFocus();
            cachedView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Both key down and key up are delivered; reacting only to ACTION_UP closes
                    // the detail once per press.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        closeDetail();
                        return true;
                    }
                    return false;
                }
            });

        }
        // addressText is also the view the geocode result is posted through.
        addressText = cachedView.findViewById(R.id.address);
        descriptionText = cachedView.findViewById(R.id.alert_description);

        // When the map already exists (back from the back stack, or the shared instance got a new
        // alert), refresh now; otherwise the map-ready callback does it.
        if(mapboxMap != null)
            updateView();

        return cachedView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The map is destroyed and the statics let go, so they no longer hold this screen's
        // activity; the next open makes them anew.
        mapView.onDestroy();
        cachedView = null;
        mapView = null;
        mapboxMap = null;
        // With instance null, the next forAlert builds a fresh fragment.
        instance = null;
        host = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards pause to the MapView, pairing with onResume below.
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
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
     * Needs alert, cachedView, addressText and descriptionText set; runs from the map-ready
     * callback and from onCreateView.
     */
    public void updateView() {

        // Get last location only if set; (0,0) means no location
        if(alert.getLatitude() != 0 || alert.getLongitude() != 0) {
            mapView.setVisibility(View.VISIBLE);
            geocoder = new Geocoder(activity, Locale.getDefault());
            final Geocoder lookup = geocoder;
            // Captured as finals so the worker looks up this call's alert even if alert is
            // replaced meanwhile.
            final TriggeredActivityAlert shown = alert;
            // Clears the previous alert's address while the lookup runs.
            addressText.setText("");
            // Geocoder does a blocking network lookup, so it runs on a worker thread; the address is
            // set back on the main thread if that alert is still the one shown.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Stays null when getFromLocation throws, which leads to the empty-text
                    // branch.
                    List<Address> found = null;
                    try {
                        // Throws IOException when the service fails; no address is shown then.
                        found = lookup.getFromLocation(shown.getLatitude(),
                                shown.getLongitude(), 1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    final List<Address> result = found;
                    // post runs the block on the main thread, where views may be changed.
                    addressText.post(new Runnable() {
                        @Override
                        public void run() {
                            if (shown != alert)
                                return;
                            addresses = result;
                            if(addresses != null && addresses.size() != 0) {
                                // Only locality, admin area and postal code are shown; country and
                                // feature name are read but not displayed.
                                String cityName = addresses.get(0).getLocality();
                                String stateCode = addresses.get(0).getAdminArea();
                                String countryName = addresses.get(0).getCountryName();
                                String zipCode = addresses.get(0).getPostalCode();
                                String knownName = addresses.get(0).getFeatureName();

                                // getAdminArea() may be null: the state is left out then.
                                addressText.setText(cityName + ", " + (stateCode != null ? stateCode.toUpperCase() + " " : "") + zipCode);
                            }
                            else {
                                addressText.setText("");
                            }
                        }
                    });
                }
            }).start();
        }
        else {
            mapView.setVisibility(View.GONE);
            addressText.setText("");
        }
        alertTypeText = cachedView.findViewById(R.id.alertType);
        alertTypeText.setText(alert.getActivityAlertType());
        if(alert.getAlertSubject() != null)
            descriptionText.setText(alert.getAlertSubject());
        else
            descriptionText.setText("");
            // The full name is written here, but driverNameShortText below is the same DriverName
            // view, so with driver details the short form replaces it.
            driverNameText =cachedView.findViewById(R.id.DriverName);
            if(alert.getDriverDetails()!=null)
                driverNameText.setText(alert.getDriverDetails().getFirstName()+" "+alert.getDriverDetails().getLastName());
            else
                driverNameText.setText("");
            vehicleLabelText =cachedView.findViewById(R.id.VehicleLabel);
        vehicleLabelText.setText(alert.getVehicleLabel());

        dateText = cachedView.findViewById(R.id.Date);
        // The date and start time both come from getStartTime; the stop time comes from
        // getEndTime.
        dateText.setText(DateUtils.formatDate(alert.getStartTime()));
        startTimeText = cachedView.findViewById(R.id.StartTime);
        startTimeText.setText(DateUtils.formatTime(activity, alert.getStartTime()));
        stopTimeText = cachedView.findViewById(R.id.StopTime);
        stopTimeText.setText(DateUtils.formatTime(activity, alert.getEndTime()));
        driverNameShortText = cachedView.findViewById(R.id.DriverName);
        if(alert.getDriverDetails()!=null) {
            // An empty or missing last name leaves the first name alone.
            String lastName=alert.getDriverDetails().getLastName();
            // Example: first name Ana, last name Lopez gives "Ana L"; last name null or "" gives
            // "Ana".
            String name=alert.getDriverDetails().getFirstName()+(lastName == null || lastName.isEmpty() ? "" : " "+lastName.substring(0,1));
            driverNameShortText.setText(name);
        }
        // Runs after the texts and also when the map is hidden for (0,0), placing the marker at
        // that point.
        showMarker();
    }


}
