package app.driverprofile;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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
import com.selriren.nwf.networklib.Responses.nwf.TriggeredActivityAlert;

import app.api.DateUtils;
import analytics.Analytics;
import base.BaseFragment;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Shows one triggered alert with a map marker, a reverse-geocoded address and the alert fields.
 * Each detail opened is a new instance with its own view.
 */
public class AlertDetailFragment extends BaseFragment {

    /**
     * The view, map and map view belong to this instance. They are inflated once and reused when
     * its view is made again.
     */
    private View rootView;

    private TextView dateText, addressText, alertTypeText,
        driverNameText, alertDescriptionText, startTimeText, stopTimeText, fullDriverNameText, vehicleLabelText;

    private String param1, param2;
    private TriggeredActivityAlert alert;
    private MapboxMap map;
    private Marker marker;
    private MapView mapView;

    private Fragment hostFragment;

    List<Address> addresses;
    Geocoder geocoder;

    public AlertDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Removes the previous marker first, so the map shows at most one. Does nothing until the map
     * is ready, then centres the camera on the point at zoom 12.
     */
    private void updateMarker(){
        IconFactory iconFactory = IconFactory.getInstance(context);
        Icon icon = iconFactory.fromResource(R.drawable.stops_icon);
        LatLng point = new LatLng(alert.getLatitude(), alert.getLongitude());

        if(map != null){
            if(marker != null){
                map.removeMarker(marker);
            }
            marker = map.addMarker(new MarkerOptions()
                    .icon(icon)
                    .position(point)
                    );

            CameraPosition position = new CameraPosition.Builder()
                    .target(point) // Sets the new camera position
                    .zoom(12) // Sets the zoom
                    .build(); // Creates a CameraPosition from the builder

            map.setCameraPosition(position);
        }
    }

    private void closeDetail(){
        goBack();
    }

    /**
     * Makes a new instance with the alert and host. Its onCreateView displays that alert.
     */
    public static AlertDetailFragment newInstance(TriggeredActivityAlert trigger, Fragment fragment) {
        AlertDetailFragment instance = new AlertDetailFragment();
        /** Keep the alert to display **/
        instance.alert = trigger;
        instance.hostFragment = fragment;
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflation and wiring happen only on the first call. Later calls reuse the view and map
        // and only repopulate.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.manager_driver_alertdetails, container, false);

            mapView = rootView.findViewById(R.id.mapquestMapView);
            mapView.onCreate(savedInstanceState);
            // On first use the fields are filled when the map is ready. Later calls fill them
            // directly once the map exists.
            mapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(MapboxMap mapboxMap) {
                    map = mapboxMap;
                    populateDetails();
                }
            });

            addressText = rootView.findViewById(R.id.address);
            alertDescriptionText = rootView.findViewById(R.id.alert_description);

            rootView.setFocusableInTouchMode(true);
            rootView.requestFocus();

            rootView.setOnKeyListener( new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event )
                {
                    if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
                    {
                        closeDetail();
                        return true;
                    }
                    return false;
                }
            });

        }

        /** Populate details if map is ready **/
        if(map != null) populateDetails();

        return rootView;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if(map != null){
            if(marker != null) map.removeMarker(marker);
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        // The map view is paused and resumed together with the fragment.
        mapView.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
        mapView.onResume();

        Analytics.trackPage(getResources().getString(R.string.adobe_driver_alerts_detail_page), NwfApplication.getInstance().getTrackingParams());
    }

    @Override
    public void onStart(){
        super.onStart();
    }

    @Override
    public void onStop(){
        super.onStop();
    }

    public void populateDetails(){
        /** Check for valid latitude and longitude **/
        if(alert.getLatitude() == 0 && alert.getLongitude() == 0){
            mapView.setVisibility(View.GONE);
            addressText.setText("");
        } else {
            mapView.setVisibility(View.VISIBLE);

            geocoder = new Geocoder(context, Locale.getDefault());
            // Geocoder does a blocking network lookup, so it runs on a worker thread; the address
            // is set back on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<Address> found = null;
                    try {
                        // Asks for at most one address.
                        found = geocoder.getFromLocation(alert.getLatitude(), alert.getLongitude(), 1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    final List<Address> result = found;
                    addressText.post(new Runnable() {
                        @Override
                        public void run() {
                            addresses = result;
                            if(addresses == null || addresses.size() == 0){
                                addressText.setText("");
                            } else {
                                String city = addresses.get(0).getLocality();
                                String state = addresses.get(0).getAdminArea();
                                String country = addresses.get(0).getCountryName();
                                String postalCode = addresses.get(0).getPostalCode();
                                String knownName = addresses.get(0).getFeatureName();

                                // For example, "Austin, TX 78701", or "Monaco, 98000" with no admin area.
                                addressText.setText(city + ", " + (state == null ? "" : state.toUpperCase() + " ") + postalCode);
                            }
                        }
                    });
                }
            }).start();


            updateMarker();
        }

        alertTypeText = rootView.findViewById(R.id.alertType);
        alertTypeText.setText(alert.getActivityAlertType());

        if(alert.getAlertSubject() != null){
            alertDescriptionText.setText(alert.getAlertSubject());
        } else {
            alertDescriptionText.setText("");
        }

        fullDriverNameText = rootView.findViewById(R.id.DriverName);
        if(alert.getDriverDetails() != null){
            fullDriverNameText.setText(alert.getDriverDetails().getFirstName() + " " + alert.getDriverDetails().getLastName());
        }

        vehicleLabelText = rootView.findViewById(R.id.VehicleLabel);
        vehicleLabelText.setText(alert.getVehicleLabel());

        dateText = rootView.findViewById(R.id.Date);
        dateText.setText(DateUtils.formatDate(alert.getStartTime()));

        startTimeText = rootView.findViewById(R.id.StartTime);
        startTimeText.setText(DateUtils.formatTime(context, alert.getStartTime()));

        stopTimeText = rootView.findViewById(R.id.StopTime);
        stopTimeText.setText(DateUtils.formatTime(context, alert.getEndTime()));

        driverNameText = rootView.findViewById(R.id.DriverName);
        if(alert.getDriverDetails() != null){
            // Shows the first name plus the last initial, for example "Ann L", or "Ann" with no
            // last name. It writes to the same view as the full name above, so this value is
            // what appears.
            String lastName = alert.getDriverDetails().getLastName();
            String shortName = alert.getDriverDetails().getFirstName() + (lastName == null || lastName.isEmpty() ? "" : " " + lastName.substring(0,1));
            driverNameText.setText(shortName);
        }
    }
}
