/*
 * Opens the main activity with FakeHttp answering every /v2/search URL with FakeHttp.FLEET and
 * recording it, and answering null for any other URL. The test opens the filter, drops the
 * searches sent while the screen loaded, taps the vehicle filter, and waits for the search that
 * the tap sends.
 */
package app.alerts;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selriren.nwf.manager.ui.Activities.NwfManagerActivity;
import com.verizontelematics.networkfleet.manager.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import testsupport.FakeHttp;

/**
 * The map's fleet filter: picking a type asks the fleet search again for the box the map showed,
 * with only that type, and closes the filter.
 */
@RunWith(RobolectricTestRunner.class)
public class FleetFilterFragmentTest {

    /**
     * Synchronized because the serve callback fills it while the test reads and clears it.
     */
    private final List<String> searches = Collections.synchronizedList(new ArrayList<>());
    private ActivityController<NwfManagerActivity> controller;

    @Before
    public void setUp() throws Exception {
        FakeHttp.serve(url -> {
            if (url.contains("/v2/search")) {
                searches.add(url);
                return FakeHttp.FLEET;
            }
            return null;
        });
        controller = Robolectric.buildActivity(NwfManagerActivity.class).setup();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void vehiclesOnlyAsksForVehiclesInTheShownBox() throws Exception {
        NwfManagerActivity activity = controller.get();
        idle();
        activity.findViewById(R.id.fleetSlideDownButton).performClick();
        idle();
        // Cleared so that only the search sent by the filter tap is checked.
        searches.clear();
        activity.findViewById(R.id.filterVehicles).performClick();
        // Waits up to 300 rounds of 10 ms, draining the main looper each time, until a search
        // arrives.
        for (int i = 0; i < 300 && searches.isEmpty(); i++) {
            Thread.sleep(10);
            idle();
        }
        idle();
        String search = searches.get(0);
        // The box is two lat,lng corners joined by ';', followed by clusterPrecision and then
        // types=vehicle at the very end.
        assertTrue(search, search.matches(".*&boundingBox=[-0-9.]+,[-0-9.]+;[-0-9.]+,[-0-9.]+&clusterPrecision=\\d+&types=vehicle"));
        // The filter fragment must be gone once a type is picked.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("fleetFilterFragment"));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
