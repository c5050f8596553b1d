/*
 * Drives the Map tab through MapTab, a helper built fresh for each test and closed after it. It
 * exposes the activity, the map and its view, and the request URLs sent under each feature name.
 * Tests tap markers and buttons, use tab.next to wait for the request at a given index in that
 * feature's list, then check the URLs, markers, info-window texts and fragments found by tag.
 * showCluster, truckWindow and showRoute chain the taps that several tests need. GeocoderService
 * shadows Geocoder to control the alert address lookup, and fix builds location fixes for the
 * shadow location manager.
 */
package app.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import com.google.gson.Gson;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.selriren.nwf.networklib.Responses.nwf.TriggeredActivityAlert;
import com.verizontelematics.networkfleet.manager.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.IOException;
import java.lang.reflect.Field;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.driverprofile.DriverProfileFragment;
import app.pritelix.PriteLixFragment;

/**
 * The Map tab's jobs against the fleet stand-in, as the main screen opens it after login.
 */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {

    private MapTab tab;

    @Before
    public void setUp() throws Exception {
        tab = new MapTab();
    }

    @After
    public void tearDown() {
        tab.close();
    }

    @Test
    public void fleetClustersFollowTheMap() throws Exception {
        // The first fleet search has no box and precision 1. The &+ in the pattern allows a
        // doubled & where a bounding box would go.
        assertTrue(tab.sent("ELASTIC_SEARCH").get(0).matches(".*\\?fleetId=5001&userId=101&+clusterPrecision=1&types=vehicle,asset"));
        assertEquals("Fleet (17 of 17)", tab.fleetText());
        assertEquals(2, tab.map.getMarkers().size());
        // Each cluster marker must land inside the map view in screen pixels.
        for (Marker marker : tab.map.getMarkers()) {
            PointF at = tab.map.getProjection().toScreenLocation(marker.getPosition());
            assertTrue(at.x >= 0 && at.x <= tab.mapView.getWidth() && at.y >= 0 && at.y <= tab.mapView.getHeight());
        }

        // next takes the index of the expected request, so counting first picks out the search
        // that the tap sends.
        int before = tab.sent("ELASTIC_SEARCH").size();
        double zoom = tab.map.getCameraPosition().zoom;
        tab.tap(tab.map.getMarkers().get(0));
        assertTrue(tab.map.getCameraPosition().zoom > zoom);
        String cluster = tab.next("ELASTIC_SEARCH", before);
        // Tapping a cluster zooms in and sends a search for a box and one type, with
        // clusterPrecision 12 at the end.
        assertTrue(cluster, cluster.matches(".*&boundingBox=[-0-9.,;]+&types=(vehicle|asset)&clusterPrecision=12"));
        // Pulls n out of "Fleet (n of 17)"; it must be strictly between 1 and 17 and equal the
        // marker count.
        int shown = Integer.parseInt(tab.fleetText().replaceAll("Fleet \\((\\d+) of 17\\)", "$1"));
        assertTrue(shown > 1 && shown < 17);
        assertEquals(shown, tab.map.getMarkers().size());

        // After the drag, the search at the next index must carry the view's new top-left and
        // bottom-right corners as LatLng, with precision 6.
        tab.drag(0, 120);
        LatLng topLeft = tab.map.getProjection().fromScreenLocation(new PointF(0, 0));
        LatLng bottomRight = tab.map.getProjection().fromScreenLocation(new PointF(tab.mapView.getWidth(), tab.mapView.getHeight()));
        String moved = tab.next("ELASTIC_SEARCH", before + 1);
        assertTrue(moved, moved.endsWith("&boundingBox=" + topLeft.getLatitude() + "," + topLeft.getLongitude() + ";"
                + bottomRight.getLatitude() + "," + bottomRight.getLongitude() + "&clusterPrecision=6&types=vehicle,asset"));

        // After ten idle seconds one more search is sent, and it must equal the drag's, so the
        // repeat keeps the same box and precision.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(moved, tab.next("ELASTIC_SEARCH", before + 2));
    }

    @Test
    public void theMapShowsAgainOnReturnFromEachTab() throws Exception {
        FragmentTabHost tabs = tab.activity.findViewById(android.R.id.tabhost);
        // Visits tabs 1 to 4 in turn and comes back to tab 0 after each one.
        for (int other = 1; other < 5; other++) {
            tabs.setCurrentTab(other);
            tab.idle();
            // Waits for the request queue each time, so the other tab's calls are answered before
            // switching.
            tab.waitFor(tab::idleQueue);
            tabs.setCurrentTab(0);
            tab.idle();
            tab.waitFor(tab::idleQueue);
            assertTrue(tab.mapView.isShown());
        }
    }

    @Test
    public void vehicleWindowOpensItsDetailItsDriverAndTheDriversRoute() throws Exception {
        // Index 1 is the vehicles' cluster, since the assets' cluster comes first.
        showCluster(1);
        tab.tap(tab.markerAt(33.9462, -84.3346));
        assertEquals("Car 08", tab.text(tab.infoWindow(), R.id.vehicle_label));
        // This vehicle's window hides its schedule button, while the truck's window used below has
        // one.
        assertEquals(View.GONE, tab.infoWindow().findViewById(R.id.schedule).getVisibility());
        View window = truckWindow();
        assertEquals("Truck 01", tab.text(window, R.id.vehicle_label));
        assertEquals("Ford F-150 2019", tab.text(window, R.id.vehicleDetail));
        assertEquals("Marcus Reed", tab.text(window, R.id.vehicleDriverName));

        // The profile request ends with vehicle id 301, and the detail opens in the
        // fleetFilterFragment container with the truck's label as header.
        window.findViewById(R.id.vehicle_profile).performClick();
        assertTrue(tab.next("VEHICLE_PROFILE", 0).endsWith("/301"));
        assertEquals("Truck 01", tab.text(tab.activity.findViewById(R.id.fleetFilterFragment), R.id.vehicleDetailHeader));
        back();
        window.findViewById(R.id.driver_profile).performClick();
        assertTrue(tab.next("DRIVER", 0).endsWith("/drivers/201"));
        assertTrue(fragment("Detail") instanceof DriverProfileFragment);
        assertEquals("Marcus Reed", tab.text(tab.activity.findViewById(R.id.fleetFilterFragment), R.id.profileHeader));
        back();

        // Once the route is shown and ten seconds pass, no fleet search beyond the first two has
        // been sent. The map holds four markers and one polyline, and the fleet count is not
        // visible.
        showRoute(window);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(2, tab.sent("ELASTIC_SEARCH").size());
        assertTrue(tab.sent("SCHEDULES").get(0).contains("/201/schedules?with-start-date="));
        assertEquals(4, tab.map.getMarkers().size());
        assertEquals("Georgia State Capitol", tab.markerAt(33.749, -84.388).getTitle());
        assertEquals(1, tab.map.getPolylines().size());
        assertTrue(tab.fleetText(), tab.activity.findViewById(R.id.fleet_count).getVisibility() != View.VISIBLE);
    }

    @Test
    public void stopWindowCompletesEditsAndOpensItsDay() throws Exception {
        showCluster(1);
        showRoute(truckWindow());
        // The third of the route's four stops.
        tab.tap(tab.markerAt(33.7851, -84.3738));
        View window = tab.infoWindow();
        assertEquals("Stop 3 of 4", tab.text(window, R.id.stopNum));
        assertEquals("Piedmont Park", tab.text(window, R.id.placeName));

        window.findViewById(R.id.edit).performClick();
        tab.idle();
        ((EditText) fragment("StopEditFragment").getView().findViewById(R.id.editName)).setText("Piedmont Park gate");
        fragment("StopEditFragment").getView().findViewById(R.id.save_stop).performClick();
        // Saving the edit sends UPDATE_STOP for stop 603 of schedule 501.
        assertTrue(tab.next("UPDATE_STOP", 0).endsWith("/201/schedules/501/stops/603"));
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo")); // the route's 08:00 UTC start is 17:00 there
        try {
            window.findViewById(R.id.schd).performClick();
        } finally {
            // Restored in finally so later code runs in the original zone even if the click
            // throws.
            TimeZone.setDefault(zone);
        }
        tab.idle();
        assertTrue(fragment("DriverDaySchedule") instanceof PriteLixFragment);
        // The Date argument is expected as weekday, month name, two-digit day and four-digit year,
        // in US English, for today's UTC date.
        assertEquals(LocalDate.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("EEEE, MMMM dd, yyyy", Locale.US)),
                fragment("DriverDaySchedule").getArguments().getString("Date"));
        assertEquals("Truck 01", tab.text(fragment("DriverDaySchedule").getView(), R.id.VehicleLabel));
        assertEquals("Marcus Reed", tab.text(fragment("DriverDaySchedule").getView(), R.id.DriverName));
        back();

        // Complete asks for confirmation. The positive button sends a stop event for 603, and a
        // second DIRECTIONS request (index 1) follows.
        window.findViewById(R.id.complete).performClick();
        tab.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String completed = tab.next("ADD_STOPEVENT", 0);
        assertTrue(completed, completed.endsWith("/201/schedules/501/stops/603/events"));
        tab.next("DIRECTIONS", 1);
        tab.tap(tab.markerAt(33.7851, -84.3738));
        // Reopening the stop hides Complete and shows the edited name.
        assertEquals(View.GONE, tab.infoWindow().findViewById(R.id.complete).getVisibility());
        assertEquals("Piedmont Park gate", tab.text(tab.infoWindow(), R.id.placeName));
    }

    @Test
    public void satelliteFilterCentreAndLocation() throws Exception {
        View satellite = tab.activity.findViewById(R.id.satellite_button);
        // Each click switches between the satellite style and the street style.
        satellite.performClick();
        assertEquals("mapbox://styles/mapbox/satellite-streets-v10", tab.map.getStyleUrl());
        satellite.performClick();
        assertEquals("mapbox://styles/mapbox/streets-v10", tab.map.getStyleUrl());

        tab.activity.findViewById(R.id.fleetSlideDownButton).performClick();
        tab.idle();
        assertTrue(fragment("fleetFilterFragment") instanceof FleetFilterFragment);
        tab.activity.findViewById(R.id.filterAssets).performClick();
        // The assets filter sends a search whose last part is types=asset and shows 5 of the 17.
        assertTrue(tab.next("ELASTIC_SEARCH", 1).endsWith("&types=asset"));
        assertEquals("Fleet (5 of 17)", tab.fleetText());

        ShadowLocationManager locations = shadowOf(tab.activity.getSystemService(LocationManager.class));
        // A network fix at 500 m accuracy, then a GPS fix at 10 m. Centring must land on the GPS
        // fix, 33.77, at zoom 12.
        locations.simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 33.70, -84.30, 500));
        locations.simulateLocation(fix(LocationManager.GPS_PROVIDER, 33.77, -84.39, 10));
        tab.activity.findViewById(R.id.centerOnMap).performClick();
        tab.markerAt(33.77, -84.39);
        assertEquals(33.77, tab.map.getCameraPosition().target.getLatitude(), 0);
        assertEquals(12, tab.map.getCameraPosition().zoom, 0);
        // The ';' between the corners may arrive encoded as %3B. The box's first latitude must be
        // above 33.77 and its second below, so the box spans the new centre.
        Matcher box = Pattern.compile("boundingBox=([-.\\d]+),[-.\\d]+(;|%3B)([-.\\d]+),").matcher(tab.next("ELASTIC_SEARCH", 2));
        assertTrue(box.find() && Double.parseDouble(box.group(1)) > 33.77 && Double.parseDouble(box.group(3)) < 33.77);

        // A later network fix at 20 m accuracy must become currentLocation, which is read by
        // reflection.
        locations.simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 33.78, -84.40, 20));
        tab.idle();
        Field held = MapFragment.class.getDeclaredField("currentLocation");
        held.setAccessible(true);
        assertEquals(33.78, ((Location) held.get(fragment("MapBaseFragment"))).getLatitude(), 0);
    }

    @Test
    @Config(shadows = GeocoderService.class)
    public void alertDetailShowsItsPlaceAndDriver() throws Exception {
        // With a full address the text is locality, comma, the state upper-cased, then the zip.
        GeocoderService.answer = address("Atlanta", "Georgia", "30303");
        View first = showAlert(33.75, -84.39, "");
        tab.waitFor(() -> tab.text(first, R.id.address).equals("Atlanta, GEORGIA 30303"));
        assertEquals("Ann", tab.text(first, R.id.DriverName));
        back();
        // With no answer the lookup throws, and the address stays empty.
        GeocoderService.answer = null;
        assertEquals("", tab.text(showAlert(33.77, -84.36, "Lee"), R.id.address));
        back();
        // With no state the text is just locality, comma, zip.
        GeocoderService.answer = address("Decatur", null, "30030");
        View third = showAlert(33.77, -84.30, "Lee");
        tab.waitFor(() -> tab.text(third, R.id.address).equals("Decatur, 30030"));
    }

    /** A driver alert by Ann at that place, opened as the alerts list opens it. */
    private View showAlert(double latitude, double longitude, String lastName) {
        MapFragment map = (MapFragment) fragment("MapBaseFragment");
        TriggeredActivityAlert alert = new Gson().fromJson("{\"latitude\":" + latitude + ",\"longitude\":" + longitude
                + ",\"driverDetails\":{\"firstName\":\"Ann\",\"lastName\":\"" + lastName + "\"}}", TriggeredActivityAlert.class);
        // Added under the tag Detail, which fragment("Detail") and back() rely on.
        map.addFragment(AlertDetailFragment.forAlert(alert, map), R.id.map_stack_container, 0, 0, "Detail");
        tab.idle();
        return fragment("Detail").getView();
    }

    private static Address address(String city, String state, String zip) {
        Address address = new Address(Locale.US);
        address.setLocality(city);
        address.setAdminArea(state);
        address.setPostalCode(zip);
        return address;
    }

    /** The geocoder service: answers with the address given, or fails when there is none. */
    @Implements(Geocoder.class)
    public static class GeocoderService {
        /**
         * Static and shared by every Geocoder instance; null makes the lookup throw IOException.
         */
        static Address answer;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
            if (answer == null) {
                throw new IOException("service not available");
            }
            return Collections.singletonList(answer);
        }
    }

    private static Location fix(String provider, double latitude, double longitude, float accuracy) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        // Stamped with the current time so each fix carries a fresh timestamp.
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void precisionFollowsTheVisibleArea() {
        // Areas above 12250000 give 1, and 12250000 itself gives 3, so that boundary falls in the
        // lower band. Smaller areas step down through 5, 6 and 8 to 12 at 25.
        double[] areas = {12250001, 12250000, 781250, 24336, 800, 25};
        int[] precisions = {1, 3, 5, 6, 8, 12};
        for (int i = 0; i < areas.length; i++) {
            assertEquals(precisions[i], ((MapFragment) fragment("MapBaseFragment")).getClusterPrecision(areas[i]));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void markersShowTheState() throws Exception {
        showCluster(1);
        // Vehicle icons for moving, idle and off, each found by its marker's position.
        assertIcon(R.drawable.movingvehicle_nodirection, 33.7537, -84.3901);
        assertIcon(R.drawable.vehicle_idle, 33.8487, -84.3733);
        assertIcon(R.drawable.vehicleoff, 33.7838, -84.383);
        // fleetDisplay triggers a new search (index 2). After it, cluster 0 holds the assets,
        // whose moving and stationary icons are checked.
        tab.activity.findViewById(R.id.fleetDisplay).performClick();
        tab.next("ELASTIC_SEARCH", 2);
        showCluster(0);
        assertIcon(R.drawable.movingasset_nodirection, 33.781, -84.385);
        assertIcon(R.drawable.stationaryasset, 33.749, -84.388);
    }

    private void assertIcon(int drawable, double latitude, double longitude) {
        // Compares the marker's bitmap pixel for pixel with the drawable loaded through the same
        // IconFactory.
        assertTrue(tab.markerAt(latitude, longitude).getIcon().getBitmap()
                .sameAs(IconFactory.getInstance(tab.activity).fromResource(drawable).getBitmap()));
    }

    /**
     * Taps a cluster of the whole fleet: the stand-in gives the assets' first, then the vehicles'.
     */
    private void showCluster(int index) throws InterruptedException {
        // Counted first so next waits for the search that the tap sends.
        int before = tab.sent("ELASTIC_SEARCH").size();
        tab.tap(tab.map.getMarkers().get(index));
        tab.next("ELASTIC_SEARCH", before);
    }

    private View truckWindow() throws InterruptedException {
        tab.tap(tab.markerAt(33.7537, -84.3901));
        return tab.infoWindow();
    }

    private void showRoute(View vehicleWindow) throws InterruptedException {
        // Waits for the schedule request, then for the first directions request, before the route
        // counts as shown.
        vehicleWindow.findViewById(R.id.schedule).performClick();
        tab.next("SCHEDULES", 0);
        tab.next("DIRECTIONS", 0);
    }

    private Fragment fragment(String tag) {
        return tab.activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void back() throws InterruptedException {
        tab.waitFor(tab::idleQueue); // the screen's calls are answered before it is left
        // popBackStack only queues the pop, so the idle after it lets it run.
        tab.activity.getSupportFragmentManager().popBackStack();
        tab.idle();
    }
}
