/*
 * Tests the Driver tab on the fleet server's data, using a Geocoder shadow registered for the
 * whole class. The shadow answers by latitude and records which thread called it. The first test
 * walks from the alerts list to an alert's detail and map marker, then to the profiles list, a
 * profile and its dial intent. It goes back to a profile without a number, then expires the token
 * so the next load fails with a toast. The second test hosts the alert detail and the profile in a
 * bare FragmentActivity, built from hand-written Gson models with missing parts.
 */
package manager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.maps.MapView;
import com.selriren.nwf.networklib.Responses.nwf.Driver;
import com.selriren.nwf.networklib.Responses.nwf.TriggeredActivityAlert;
import com.verizontelematics.networkfleet.manager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.driverprofile.AlertDetailFragment;
import app.driverprofile.DriverProfileFragment;
import app.driverprofile.DriverProfilesFragment;
import prefs.Preferences;

/**
 * The Driver tab on the fleet stand-in's data: the team's alerts with one alert's detail, the
 * drivers with one driver's profile, and a refused call's message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DriverTabTest.AtlantaGeocoder.class)
public class DriverTabTest {

    /**
     * The platform's geocoder, which has no backend here, knows two addresses: Atlanta, and north
     * of it Monaco, which has no admin area.
     */
    @Implements(Geocoder.class)
    public static class AtlantaGeocoder {
        /**
         * Set on every lookup and static so the test can read it after; the test checks it is not
         * the main thread.
         */
        static Thread caller;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int results) {
            caller = Thread.currentThread();
            Address address = new Address(Locale.US);
            // Latitude 40 splits the answers. At 33.76 it gives Atlanta, "ga", 30303; at 43.73 it
            // gives Monaco, no admin area, 98000.
            address.setLocality(latitude < 40 ? "Atlanta" : "Monaco");
            // Lower-case on purpose; the detail is expected to show the admin area as "GA".
            address.setAdminArea(latitude < 40 ? "ga" : null);
            address.setPostalCode(latitude < 40 ? "30303" : "98000");
            return Collections.singletonList(address);
        }
    }

    @Test
    public void theTeamsAlertsAndTheDriversProfiles() throws Exception {
        MainTabs tabs = new MainTabs(3);
        // The try/finally runs tabs.close() even when an assertion fails.
        try {
            // Waits until the shown fragment's list holds four alerts.
            tabs.waitFor(() -> tabs.shown() != null && ((ListView) tabs.shown().getView().findViewById(R.id.driverLV)).getCount() == 4);
            ListView alerts = tabs.shown().getView().findViewById(R.id.driverLV);
            assertEquals("HARD_BRAKING Marcus Reed", MainTabs.texts(alerts, R.id.row1Left)[0] + " " + MainTabs.texts(alerts, R.id.row3Left)[0]);
            // The first row's start time is kept to compare against the detail screen.
            String start = MainTabs.texts(alerts, R.id.row3Right)[0];
            alerts.performItemClick(null, 0, 0);
            // The address is filled in only after the lookup finishes, so the wait includes a
            // non-empty address as well as the type.
            tabs.waitFor(() -> tabs.shown() instanceof AlertDetailFragment
                    && MainTabs.text(tabs.shown().getView(), R.id.alertType).equals("HARD_BRAKING")
                    && !MainTabs.text(tabs.shown().getView(), R.id.address).isEmpty());
            View detail = tabs.shown().getView();
            assertNotEquals(Looper.getMainLooper().getThread(), AtlantaGeocoder.caller); // the lookup blocks no screen
            // The detail address is the locality, a comma, the upper-cased admin area and the
            // postal code.
            assertEquals("Atlanta, GA 30303 " + start, MainTabs.text(detail, R.id.address) + " " + MainTabs.text(detail, R.id.StartTime));
            assertNotEquals(start, MainTabs.text(detail, R.id.StopTime));
            List<Marker> markers = new ArrayList<>();
            ((MapView) detail.findViewById(R.id.mapquestMapView)).getMapAsync(map -> markers.addAll(map.getMarkers()));
            tabs.waitFor(() -> markers.size() == 1);
            assertEquals(33.76, markers.get(0).getPosition().getLatitude(), 1e-9);

            tabs.open("Profile");
            // The profiles list should hold nine drivers.
            tabs.waitFor(() -> tabs.shown() != null && ((ListView) tabs.shown().getView().findViewById(R.id.listViewIndexable)).getCount() == 9);
            ListView drivers = tabs.shown().getView().findViewById(R.id.listViewIndexable);
            assertEquals("Aisha Patel", MainTabs.texts(drivers, R.id.row1Left)[0]);
            assertEquals("Marcus Reed", MainTabs.texts(drivers, R.id.row1Left)[6]);
            // The telephony feature is turned on before the number is tapped, and a dial intent is
            // then expected.
            shadowOf(tabs.activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
            drivers.performItemClick(null, 6, 6);
            tabs.waitFor(() -> tabs.shown() instanceof DriverProfileFragment);
            View profile = tabs.shown().getView();
            assertEquals("Marcus Reed ACTIVE 404-555-0101 404-555-0151", MainTabs.text(profile, R.id.profileHeader) + " "
                    + MainTabs.text(profile, R.id.Status) + " " + MainTabs.text(profile, R.id.PhoneNumber) + " "
                    + MainTabs.text(profile, R.id.SecondaryNumber));
            assertEquals("Downtown and northside routes. CDL class B.", MainTabs.text(profile, R.id.Notes));
            profile.findViewById(R.id.PhoneNumber).performClick();
            Intent dial = shadowOf(tabs.activity).getNextStartedActivity();
            // The dial intent carries the first number as a tel: URI.
            assertEquals(Intent.ACTION_DIAL + " tel:404-555-0101", dial.getAction() + " " + dial.getData());

            tabs.back();
            tabs.waitFor(() -> tabs.shown() instanceof DriverProfilesFragment);
            ListView again = tabs.shown().getView().findViewById(R.id.listViewIndexable);
            // The returned list is waited on again until it holds nine rows before row 3 is
            // tapped.
            tabs.waitFor(() -> again.getCount() == 9);
            again.performItemClick(null, 3, 3);
            tabs.waitFor(() -> tabs.shown() instanceof DriverProfileFragment);
            // Row 3's driver has no phone number, so nothing follows the colon.
            assertEquals("Jamal Carter: ", MainTabs.text(tabs.shown().getView(), R.id.profileHeader) + ":"
                    + MainTabs.text(tabs.shown().getView(), R.id.PhoneNumber));

            // An expired token makes the next driver load fail; going back should then show the
            // failure toast.
            Preferences.getInstance().putString(Preferences.PrefKey.ACCESS_TOKEN, "expired");
            tabs.back();
            tabs.waitFor(() -> "The driver could not be loaded.".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            tabs.close();
        }
    }

    /**
     * Details with parts missing: an alert's place without admin area and its driver without last
     * name; a driver whose first number has no value.
     */
    @Test
    public void detailsWithPartsMissingShowTheRest() throws Exception {
        // A bare activity with no tabs, so each fragment is tested alone on hand-built data.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Latitude 43.73 takes the Monaco branch, with no admin area, and the driver's last name
        // is empty.
        Fragment alert = AlertDetailFragment.newInstance(new Gson().fromJson("{\"activityAlertType\":\"SPEEDING\",\"latitude\":43.73,"
                + "\"longitude\":7.42,\"driverDetails\":{\"firstName\":\"Ann\",\"lastName\":\"\"}}", TriggeredActivityAlert.class), null);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, alert).commitNow();
        MainTabs.waitFor(() -> MainTabs.text(alert.getView(), R.id.alertType).equals("SPEEDING")
                && !MainTabs.text(alert.getView(), R.id.address).isEmpty());
        // The missing admin area leaves "Monaco, 98000" with no gap, and the empty last name
        // leaves only the first name.
        assertEquals("Monaco, 98000 Ann", MainTabs.text(alert.getView(), R.id.address) + " " + MainTabs.text(alert.getView(), R.id.DriverName));

        // Lower-case names should be capitalized in the header. The only phone entry has no value,
        // so the number shows as empty.
        Fragment profile = DriverProfileFragment.forDriver(new Gson().fromJson("{\"firstName\":\"ann\",\"lastName\":\"lee\",\"active\":true,"
                + "\"phoneNumber\":[{}]}", Driver.class), null);
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, profile).commitNow();
        assertEquals("Ann Lee ACTIVE ", MainTabs.text(profile.getView(), R.id.profileHeader) + " "
                + MainTabs.text(profile.getView(), R.id.Status) + " " + MainTabs.text(profile.getView(), R.id.PhoneNumber));
    }
}
