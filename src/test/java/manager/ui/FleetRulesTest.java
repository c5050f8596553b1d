/*
 * Tests the list rules behind the Fleet and Driver tabs. The paging tests serve JSON through
 * FakeHttp, whose handler receives each requested URL and returns the body, and record every page
 * asked for. They then bring a DriverAlertsFragment or DriverProfilesFragment list to its end and
 * wait for the row count to grow. The other tests build adapters directly from Gson-parsed JSON
 * and check the row views, text and section positions those adapters produce.
 */
package manager.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.SectionIndexer;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selriren.nwf.manager.Application.NwfApplication;
import com.selriren.nwf.networklib.Responses.elasticsearch.Results;
import com.selriren.nwf.networklib.Responses.nwf.Driver;
import com.selriren.nwf.networklib.Responses.nwf.ServiceRecord_;
import com.selriren.nwf.networklib.Responses.nwf.Vehicle;
import com.verizontelematics.networkfleet.manager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.driverprofile.DriverAlertsFragment;
import app.driverprofile.DriverProfilesFragment;
import ui.adapters.DriverAdapter;
import ui.adapters.ServiceRecordAdapter;
import ui.adapters.VehicleListAdapter;
import ui.adapters.VehicleIndexAdapter;
import testsupport.FakeHttp;

/**
 * The rules the Fleet and Driver tabs rest on: the alerts' and drivers' paging, the A-Z index, the
 * service records' figures, the vehicle rows.
 */
@RunWith(RobolectricTestRunner.class)
public class FleetRulesTest {

    @Test
    public void theEndOfAFullPageOfAlertsAsksForTheNext() throws Exception {
        List<String> pages = Collections.synchronizedList(new ArrayList<>());
        FakeHttp.serve(url -> {
            // Records the query from "index=" onward. The +1 skips the "&" that indexOf found.
            pages.add(url.substring(url.indexOf("&index=") + 1));
            // The index=0 page returns 100 empty alerts, a full page, and any later page returns
            // 5. A total of 105 rows therefore means exactly one more page was loaded.
            return "{\"triggeredActivityAlert\":[" + String.join(",", Collections.nCopies(url.contains("index=0&") ? 100 : 5, "{}")) + "]}";
        });
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DriverAlertsFragment fragment = new DriverAlertsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = fragment.getView().findViewById(R.id.driverLV);
        MainTabs.waitFor(() -> list.getCount() == 100);

        // Selecting row 99 puts the list near its end. The drag below then makes a real scroll
        // gesture, from the bottom upward in 20 px steps, that reaches the list's scroll listener.
        list.setSelection(99);
        MainTabs.idle();
        for (int y = list.getHeight() - 20; y > 0; y -= 20) {
            long now = SystemClock.uptimeMillis();
            // The first step, 20 px above the bottom, is DOWN, a step at or below 20 px is UP, and
            // every step between is MOVE.
            int action = y == list.getHeight() - 20 ? MotionEvent.ACTION_DOWN : y <= 20 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(now, now, action, list.getWidth() / 2f, y, 0);
            list.dispatchTouchEvent(event);
            event.recycle();
            MainTabs.idle();
        }
        MainTabs.waitFor(() -> list.getCount() == 105);
        // Exactly two pages must be asked for, index 0 and index 100, both with limit 100. A
        // repeated request would add an entry and fail this check.
        assertEquals(List.of("index=0&limit=100", "index=100&limit=100"), pages);
    }

    /** The list at rest with its last rows on screen, as its scroll listener sees it. */
    private static boolean scrolledToEnd(ListView list) {
        try {
            Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
            field.setAccessible(true);
            AbsListView.OnScrollListener listener = (AbsListView.OnScrollListener) field.get(list);
            // Calls the list's own scroll listener directly, reporting the last ten of count rows
            // as visible and then an idle state. A missing field fails the test through
            // AssertionError.
            listener.onScroll(list, list.getCount() - 10, 10, list.getCount());
            listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            // Returns true so it can be joined into a waitFor condition. Each poll therefore tells
            // the listener again that the list is at its end.
            return true;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aPageOfAlertsOrDriversThatFailsIsAskedForAgain() throws Exception {
        List<String> pages = Collections.synchronizedList(new ArrayList<>());
        FakeHttp.serve(url -> {
            String page = url.substring(url.indexOf("index="));
            pages.add(page);
            // The first request for the page at index 100 fails with an IOException, and the
            // repeat succeeds, so the list must ask for that page again on its own.
            if (page.startsWith("index=100") && Collections.frequency(pages, page) == 1) {
                throw new UncheckedIOException(new IOException("no network"));
            }
            // Each row has firstName and active so that it parses as a driver as well. The body
            // holds both arrays so that either fragment finds its own list in it.
            String rows = String.join(",", Collections.nCopies(page.startsWith("index=0") ? 100 : 5, "{\"firstName\":\"Ann\",\"active\":true}"));
            return "{\"triggeredActivityAlert\":[" + rows + "],\"driver\":[" + rows + "]}";
        });
        NwfApplication.getInstance().clearContacts(); // static: other tests' drivers stay in it
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        for (Fragment fragment : new Fragment[]{new DriverAlertsFragment(), new DriverProfilesFragment()}) {
            // Cleared for each fragment, so each pass checks only its own requests.
            pages.clear();
            activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
            ListView list = fragment.getView().findViewById(fragment instanceof DriverAlertsFragment ? R.id.driverLV : R.id.listViewIndexable);
            MainTabs.waitFor(() -> list.getCount() == 100);
            // scrolledToEnd runs on every poll, so the list keeps being told it is at its end
            // after the failed page, until 105 rows arrive.
            MainTabs.waitFor(() -> scrolledToEnd(list) && list.getCount() == 105);
            // The failed page appears twice: once for its first request and once for the retry.
            assertEquals(List.of("index=0&limit=100", "index=100&limit=100", "index=100&limit=100"), pages);
        }
    }

    @Test
    public void aRecycledVehicleRowShowsNoLabelOrDriverOfTheRowBefore() {
        List<Results> results = new Gson().fromJson("[{\"type\":\"vehicle\",\"source\":{\"label\":\"Truck 01\",\"driverId\":201,"
                + "\"driverFirstName\":\"Marcus\",\"driverLastName\":\"Reed\"}},{\"type\":\"vehicle\",\"source\":{\"make\":\"Ford\","
                + "\"model\":\"Transit\",\"year\":\"2018\"}}]", new TypeToken<List<Results>>() { }.getType());
        ListView parent = new ListView(RuntimeEnvironment.getApplication());
        VehicleListAdapter adapter = new VehicleListAdapter(RuntimeEnvironment.getApplication(), results, null);
        // Row 0, with a label and a driver, is built first, and its view is reused for row 1,
        // which has neither. Nothing of row 0 may remain.
        View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
        // The label is empty, so nothing comes before ":". driver_name_text must then hold make,
        // model and year joined by "/".
        assertEquals(":Ford/Transit/2018", MainTabs.text(row, R.id.label_text) + ":" + MainTabs.text(row, R.id.driver_name_text));
        assertEquals(View.GONE, row.findViewById(R.id.schedule_image).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.driver_profile_image).getVisibility());
    }

    @Test
    public void theIndexFindsTheFirstDriverOrVehicleOfALetter() {
        SectionIndexer drivers = new DriverAdapter(RuntimeEnvironment.getApplication(), new Gson().fromJson("[{\"firstName\":\"ann\"},"
                + "{\"firstName\":\"bea\"},{\"firstName\":\"Bob\"},{\"firstName\":\"Dan\"}]", new TypeToken<ArrayList<Driver>>() { }.getType()));
        SectionIndexer vehicles = new VehicleIndexAdapter(new Gson().fromJson("[{\"label\":\"3 Van\"},{\"label\":\"bus\"},{\"label\":\"Car\"}]",
                new TypeToken<List<Vehicle>>() { }.getType()), RuntimeEnvironment.getApplication());
        int[] sections = {0, 1, 2, 3, 4, 26}; // # A B C D Z
        // Drivers ann, bea, Bob, Dan: "#" and A give 0, B gives 1 (bea, case ignored), D gives 3,
        // and C and Z, which have no driver, give 0. Vehicles "3 Van", bus, Car: "#" gives 0 for
        // the label starting with a digit, B gives 1, C gives 2, and the rest give 0.
        int[] rows = {0, 0, 1, 0, 3, 0, /* vehicles */ 0, 0, 1, 2, 0, 0};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i], (i < 6 ? drivers : vehicles).getPositionForSection(sections[i % 6]));
        }
        SectionIndexer unlabelled = new VehicleIndexAdapter(new Gson().fromJson("[{\"label\":\"\"},{\"label\":\"bus\"}]",
                new TypeToken<List<Vehicle>>() { }.getType()), RuntimeEnvironment.getApplication());
        // An empty label at row 0 does not stop "bus" from being found at row 1 for section 2.
        assertEquals("0 1", unlabelled.getPositionForSection(0) + " " + unlabelled.getPositionForSection(2)); // # B
    }

    @Test
    public void serviceRecordsShowCostInDollarsAndCentsAndTheMileage() {
        ServiceRecordAdapter adapter = new ServiceRecordAdapter(RuntimeEnvironment.getApplication(), new Gson().fromJson(
                "[{\"repairCost\":{\"value\":1234.5},\"mileage\":{\"value\":45000.0}},{\"repairCost\":{\"value\":0.0}},{}]",
                new TypeToken<ArrayList<ServiceRecord_>>() { }.getType()));
        String[] figures = new String[3];
        for (int i = 0; i < 3; i++) {
            View row = adapter.getView(i, null, new ListView(RuntimeEnvironment.getApplication()));
            figures[i] = MainTabs.text(row, R.id.row3Right) + " " + MainTabs.text(row, R.id.row4Right);
        }
        // 1234.5 shows with a thousands separator and two decimals as $1,234.50, and the mileage
        // keeps its double form followed by " miles". A zero cost still shows $0.00 with no
        // mileage, and a record with neither figure leaves both fields empty.
        assertArrayEquals(new String[]{"$1,234.50 45000.0 miles", "$0.00 ", " "}, figures);
    }
}
