/*
 * Lists the day's alerts on two tabs, vehicle alerts and driver activity alerts, taken from
 * application-wide data when the view is created. updateTabs shows one list, hides the other,
 * restyles the two tab buttons and rebuilds that tab's adapter; it runs at creation and on each
 * tab click. Tapping a row opens the matching detail fragment in the map stack container, and the
 * back key calls goBack. The selected tab is static, so a recreated screen opens on the last tab
 * used.
 */
package app.alerts;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.verizontelematics.networkfleet.manager.R;
import com.selriren.nwf.manager.Application.NwfApplication;
import com.selriren.nwf.networklib.Responses.nwf.DriverAlerts;
import com.selriren.nwf.networklib.Responses.nwf.TriggeredActivityAlert;
import com.selriren.nwf.networklib.Responses.nwf.TriggeredAlert;
import com.selriren.nwf.networklib.Responses.nwf.VehicleAlerts;

import java.util.ArrayList;

import base.BaseFragment;
import vehiclealerts.VehicleAlertDetailFragment;

import ui.adapters.AlertsAdapter;
import ui.adapters.TriggeredAlertAdapter;

public class AlertsFragment extends BaseFragment  {
    /**
     * Static so the choice survives new instances; the vehicle tab shows first.
     */
    private static boolean vehicleTabSelected = true;
    private Button driverButton;
    private Button vehicleButton;
    private ListView vehicleList;
    /**
     * Both lists share one header and one no-results text, which each loader sets for its own tab.
     */
    private ListView driverList;

    private TextView headerText;
    private ArrayList<TriggeredAlert> triggeredAlerts;
    private ArrayList<TriggeredActivityAlert> driverActivityAlerts;
    private TriggeredAlertAdapter vehicleAdapter;
    private AlertsAdapter driverAdapter;

    /**
     * Snapshots taken once in onCreateView; switching tabs reuses them without fetching again.
     */
    private VehicleAlerts vehicleAlertData;
    private DriverAlerts driverAlertData;
    private TextView noResultsText;

    /**
     * Visibility is set before the load call, so a loader finding no data can still hide its list
     * and show the no-results text.
     */
    private void updateTabs(){
        if(vehicleTabSelected){
            driverList.setVisibility(View.GONE);
            vehicleList.setVisibility(View.VISIBLE);
            loadVehicleAlerts();
            vehicleButton.setBackgroundResource(R.drawable.custom_tab_indicator_selected);
            vehicleButton.setTextColor(getResources().getColor(R.color.black_dark));
            driverButton.setBackgroundResource(R.drawable.custom_tab_indicator_unselected);
            driverButton.setTextColor(getResources().getColor(R.color.translucent_gray));
        }else{

            driverButton.setBackgroundResource(R.drawable.custom_tab_indicator_selected);
            driverButton.setTextColor(getResources().getColor(R.color.black_dark));
            vehicleButton.setBackgroundResource(R.drawable.custom_tab_indicator_unselected);
            vehicleButton.setTextColor(getResources().getColor(R.color.translucent_gray));
            vehicleList.setVisibility(View.GONE);
            driverList.setVisibility(View.VISIBLE);
            loadDriverAlerts();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.manager_dayalerts, container, false);
        driverButton = rootView.findViewById(R.id.driverBtn);
        vehicleButton = rootView.findViewById(R.id.vehicleBtn);
        vehicleList = rootView.findViewById(R.id.search_result);
        driverList = rootView.findViewById(R.id.driver_search_result);
        noResultsText = rootView.findViewById(R.id.noResults);

        // Fetched before updateTabs because both loaders read these fields.
        vehicleAlertData = NwfApplication.getInstance().getVehicleAlerts();
        driverAlertData = NwfApplication.getInstance().getDriverAlerts();

        // Must be found before updateTabs, which sets the header text through the loaders.
        headerText = rootView.findViewById(R.id.vehicleHeader);

        // First fill uses the static tab flag, so a recreated screen reopens the last tab.
        updateTabs();

        vehicleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vehicleTabSelected = true;
                updateTabs();
            }
        });

        driverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vehicleTabSelected = false;
                updateTabs();
            }
        });

        // Focus in touch mode lets the root view receive the back key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting on ACTION_UP only handles each press once.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    goBack();
                    return true;
                }
                return false;
            }
        });

        return rootView;
    }

    /**
     * Builds a fresh adapter each time; with no data it gets an empty list, so clicks find no
     * rows.
     */
    public void loadVehicleAlerts()
    {
        headerText.setText(getText(R.string.vehicle_alert_title));
        triggeredAlerts = new ArrayList<TriggeredAlert>();

        // When vehicleAlertData is set, getTriggeredAlert must not return null, since size() is
        // called on it directly.
        if(vehicleAlertData == null || vehicleAlertData.getTriggeredAlert().size() == 0) {
            vehicleList.setVisibility(View.GONE);
            noResultsText.setVisibility(View.VISIBLE);
        }
        else {
            // The raw cast needs the returned list to be an ArrayList at runtime, or a
            // ClassCastException is thrown.
            triggeredAlerts = (ArrayList)vehicleAlertData.getTriggeredAlert();
            noResultsText.setVisibility(View.GONE);
            vehicleList.setVisibility(View.VISIBLE);
        }

        vehicleAdapter = new TriggeredAlertAdapter(activity, triggeredAlerts);
        vehicleList.setAdapter(vehicleAdapter);

        vehicleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's own alert list, the same list passed in above.
                VehicleAlertDetailFragment fragment = VehicleAlertDetailFragment.forAlert(vehicleAdapter.getAlerts().get(position));
                addFragment(fragment, R.id.map_stack_container,
                        0, 0, "alert");
            }
        });

    }


    /**
     * Same pattern as loadVehicleAlerts for driver activity alerts, with the driver header and
     * adapter.
     */
    public void loadDriverAlerts()
    {
        headerText.setText(getText(R.string.driver_alerts));
        driverActivityAlerts = new ArrayList<TriggeredActivityAlert>();

        if(driverAlertData == null || driverAlertData.getTriggeredActivityAlert().size() == 0 ) {
            driverList.setVisibility(View.GONE);
            noResultsText.setVisibility(View.VISIBLE);
        }
        else {
            driverActivityAlerts = (ArrayList) driverAlertData.getTriggeredActivityAlert();
            noResultsText.setVisibility(View.GONE);
            driverList.setVisibility(View.VISIBLE);
        }

        driverAdapter = new AlertsAdapter(activity, driverActivityAlerts);
        driverList.setAdapter(driverAdapter);

        driverList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // forAlert reuses the single detail instance and records this fragment as its
                // host.
                AlertDetailFragment fragment = AlertDetailFragment.forAlert( (TriggeredActivityAlert) driverAdapter.getItem(position),
                        AlertsFragment.this);
                addFragment(fragment, R.id.map_stack_container,
                        0, 0, "Detail");

            }
        });

    }
}
