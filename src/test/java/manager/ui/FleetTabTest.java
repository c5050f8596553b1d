/*
 * Walks the Fleet tab, opened through MainTabs at tab index 2: the alerts, Diagnostics, Service,
 * Analytics and Profile screens, each checked against the rows of the fleet data. After each
 * detail screen the test goes back and checks the list again. The list helper waits until the
 * shown fragment's vehicleList holds a given number of rows and returns it, so each call both
 * waits for loading and checks the count. The MainTabs instance is closed in finally, so it is
 * closed even when an assertion fails.
 */
package manager.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import androidx.fragment.app.FragmentTabHost;

import com.verizontelematics.networkfleet.manager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.vehicle.AnalyticsFragment;
import vehicle.VehicleDetailFragment;
import vehiclealerts.VehicleAlertDetailFragment;

/**
 * The Fleet tab's screens on the fleet stand-in's data, as a manager opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class FleetTabTest {

    @Test
    public void alertsDiagnosticsServiceAnalyticsAndTheVehicles() throws Exception {
        MainTabs tabs = new MainTabs(2);
        try {
            ListView alerts = list(tabs, 3);
            assertArrayEquals(new String[]{"SPEEDING", "IDLE", "GEOFENCE_EXIT"}, MainTabs.texts(alerts, R.id.row1Left));
            // Row 0 is the SPEEDING alert. Its detail body must begin with the alert text and the
            // vehicle label.
            alerts.performItemClick(null, 0, 0);
            tabs.waitFor(() -> tabs.shown() instanceof VehicleAlertDetailFragment);
            assertTrue(MainTabs.text(tabs.shown().getView(), R.id.vehicleDetailBody).startsWith("Speed above 65 mph on I-75/85\nTruck 01\n"));
            tabs.back();
            list(tabs, 3);

            tabs.open("Diagnostics");
            // The Diagnostics list must have 12 rows. Row 1's detail lists a single entry that
            // ends with its mileage and engine hours.
            list(tabs, 12).performItemClick(null, 1, 1);
            tabs.waitFor(() -> ((ListView) tabs.shown().getView().findViewById(R.id.vehicleList)).getCount() == 1);
            assertTrue(((ListView) tabs.shown().getView().findViewById(R.id.vehicleList)).getItemAtPosition(0).toString()
                    .endsWith(" - 45210.4 miles - 2140.5 engine hours"));
            tabs.back();
            list(tabs, 12);

            tabs.open("Service");
            ListView service = list(tabs, 5);
            // Rows are built from the adapter with no convertView, so each view shows only its own
            // record.
            assertEquals("Transmission service", MainTabs.text(service.getAdapter().getView(0, null, service), R.id.row1Left));
            assertEquals("$189.00", MainTabs.text(service.getAdapter().getView(1, null, service), R.id.row3Right));
            assertEquals("51200.0 miles", MainTabs.text(service.getAdapter().getView(1, null, service), R.id.row4Right));

            tabs.open("Analytics");
            assertTrue(tabs.shown() instanceof AnalyticsFragment);

            tabs.open("Profile");
            ListView vehicles = list(tabs, 12);
            assertEquals("Car 08", MainTabs.texts(vehicles, R.id.row1Left)[0]);
            // Row 11 is the last of the 12. The wait needs both the detail fragment type and the
            // header "Van 12", so it does not end on a detail screen whose header does not match.
            vehicles.performItemClick(null, 11, 11);
            tabs.waitFor(() -> tabs.shown() instanceof VehicleDetailFragment
                    && MainTabs.text(tabs.shown().getView(), R.id.vehicleDetailHeader).equals("Van 12"));
            assertEquals("Nissan NV200 2019", MainTabs.text(tabs.shown().getView(), R.id.vehicleDetailBody));
            tabs.back();
            list(tabs, 12);
            tabs.back(); // a list's back goes to the Map tab
            // Tab 0 is the Map tab, and the activity must stay open after that back.
            assertEquals(0, ((FragmentTabHost) tabs.activity.findViewById(android.R.id.tabhost)).getCurrentTab());
            assertFalse(tabs.activity.isFinishing());
        } finally {
            tabs.close();
        }
    }

    private static ListView list(MainTabs tabs, int rows) throws InterruptedException {
        // The fragment and its view must exist before vehicleList is looked up, so the condition
        // does not hit a null while the screen is changing.
        tabs.waitFor(() -> tabs.shown() != null && tabs.shown().getView() != null
                && ((ListView) tabs.shown().getView().findViewById(R.id.vehicleList)).getCount() == rows);
        return tabs.shown().getView().findViewById(R.id.vehicleList);
    }
}
