package app.pritelix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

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
import vehicle.VehicleDetailFragment;

/**
 * The map's search: a driver row's schedule icon opens the driver's week, a vehicle row's vehicle
 * icon the vehicle's detail (the icon SearchFragment knows as 2131296719); fewer than three
 * letters send nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    private final List<String> searches = Collections.synchronizedList(new ArrayList<>());
    private ActivityController<NwfManagerActivity> controller;
    private NwfManagerActivity activity;

    @Before
    public void setUp() throws Exception {
        FakeHttp.serve(url -> {
            if (url.contains("searchQuery=")) {
                searches.add(url);
                return "{\"results\":[{\"type\":\"" + (url.endsWith("types=driver") ? "driver" : "vehicle")
                        + "\",\"source\":{\"id\":7,\"firstName\":\"Ann\",\"lastName\":\"Lee\",\"label\":\"Van 1\","
                        + "\"make\":\"Ford\",\"model\":\"Transit\",\"year\":\"2020\"}}]}";
            }
            return url.contains("/v2/search") ? FakeHttp.FLEET : null; // the map under the search asks for the fleet
        });
        controller = Robolectric.buildActivity(NwfManagerActivity.class).setup();
        activity = controller.get();
        idle();
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.map_stack_container, SearchFragment.newInstance("MapBaseFragment", ""))
                .addToBackStack(null).commit();
        idle();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private ListView search(int tab, String text) throws InterruptedException {
        activity.findViewById(tab).performClick();
        ((EditText) activity.findViewById(R.id.search_result_term)).setText(text);
        ListView rows = activity.findViewById(R.id.driver_search_result);
        for (int i = 0; i < 300 && (rows.getAdapter() == null || rows.getChildCount() == 0); i++) {
            Thread.sleep(10);
            idle();
        }
        return rows;
    }

    @Test
    public void aDriversScheduleIconOpensTheDriversWeek() throws Exception {
        ListView rows = search(R.id.driverBtn, "Ann");
        rows.getChildAt(0).findViewById(R.id.second).performClick();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("DriverWeekSchdListFragment")
                instanceof DriverWeekFragment);
    }

    @Test
    public void aVehiclesVehicleIconOpensItsDetail() throws Exception {
        ListView rows = search(R.id.vehiclesBtn, "Van");
        rows.getChildAt(0).findViewById(R.id.second).performClick();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("Vehicle Detail")
                instanceof VehicleDetailFragment);
    }

    @Test
    public void twoLettersSendNothing() throws Exception {
        activity.findViewById(R.id.driverBtn).performClick();
        ((EditText) activity.findViewById(R.id.search_result_term)).setText("An");
        Thread.sleep(200);
        idle();
        assertTrue(searches.isEmpty());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
