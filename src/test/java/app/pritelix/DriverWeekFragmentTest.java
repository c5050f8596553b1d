/*
 * Drives DriverWeekFragment inside a Robolectric NwfManagerActivity against a fake HTTP server
 * whose replies depend on the URL. Driver 7 gets a week of three schedules, driver 8 gets an empty
 * list half a second late, and driver 9 gets an unparseable reply. openWeek adds the fragment with
 * its arguments, then pumps the main looper until the server has seen this fragment's schedules
 * request. waitFor, top and alerts then let each test follow the spinner, the fragment on top, and
 * the running count of MessageDialogs. The schedulesUrl field is shared between the server
 * callback and openWeek's polling, so openWeek clears it before every open.
 */
package app.pritelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import com.selriren.nwf.manager.ui.Activities.NwfManagerActivity;
import com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.PriteLix;
import com.verizontelematics.networkfleet.manager.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import dialogs.MessageDialog;
import testsupport.FakeHttp;

/**
 * A driver's week: seven rows from today, each labelled with its date and showing that day's
 * stops from SCHEDULES (today as done / total, other days as a count).
 */
@RunWith(RobolectricTestRunner.class)
public class DriverWeekFragmentTest {

    /**
     * Built and set up fresh in setUp for every test, and torn down in tearDown.
     */
    private ActivityController<NwfManagerActivity> controller;
    /**
     * The last schedules list query the server saw; null means none yet, which is what openWeek's
     * loop waits on.
     */
    private String schedulesUrl;
    /**
     * The reply for any searchQuery request; it stays null until a test sets it, so before then
     * the server callback returns null for those requests.
     */
    private String searchReply;

    /**
     * Shifts the current date by offset days and formats it in the US locale, computed at call
     * time. For example, offset 2 with "yyyy-MM-dd" gives the date two days ahead.
     */
    private static String day(int offset, String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, offset);
        return new SimpleDateFormat(pattern, Locale.US).format(calendar.getTime());
    }

    /**
     * One schedule JSON that starts at 08:00 UTC on the day offset days from today, with its stops
     * nested under stops.stops. For example, schedule(4, 2, stop) gives id 4 two days ahead with
     * one stop.
     */
    private static String schedule(int id, int offset, String stops) {
        return "{\"id\":" + id + ",\"startDate\":\"" + day(offset, "yyyy-MM-dd") + "T08:00:00Z\",\"stops\":{\"stops\":[" + stops + "]}}";
    }

    @Before
    public void setUp() throws Exception {
        // A stop with no events, so it counts as not done.
        String stop = "{\"id\":5,\"name\":\"Depot\",\"location\":{\"latitude\":33.9,\"longitude\":-84.3}}";
        // A stop whose events hold a DEPARTURE, which today's row counts as done. Together with
        // the plain stop it gives today's "1 / 2 Completed".
        String done = "{\"id\":6,\"name\":\"Store\",\"location\":{\"latitude\":34.0,\"longitude\":-84.4},\"events\":{\"stopEvents\":[{\"type\":\"DEPARTURE\"}]}}";
        String week = "{\"driverSchedules\":[" + schedule(3, 0, stop + "," + done) + "," + schedule(4, 2, stop) + ","
                + schedule(8, 3, stop + "," + stop + "," + stop) + "]}";
        // A URL holding "/schedules?" is a driver's list query, and one holding "/schedules/" is a
        // single schedule fetched by id; each is answered differently.
        FakeHttp.serve(url -> {
            if (url.contains("/schedules?")) {
                schedulesUrl = url;
                // Driver 9 gets unparseable text. Driver 8 gets an empty list only after slowly's
                // 500 ms sleep, which is longer than openWeek's final 100 ms wait. Every other
                // driver gets the week.
                return url.contains("/drivers/9/") ? "x" : url.contains("/drivers/8/") ? slowly("{\"driverSchedules\":[]}") : week;
            }
            if (url.contains("/schedules/")) {
                // Only schedule 3, today's, fails to load; any other id gets an empty list, which
                // a day screen shows as 0 of 0.
                return url.endsWith("/schedules/3") ? "x" : "{\"driverSchedules\":[]}";
            }
            if (url.contains("fullShape")) {
                return "{\"info\":{\"statuscode\":0}}";
            }
            if (url.contains("searchQuery=")) {
                return searchReply;
            }
            // The fleet search gets the shared fleet reply, and any other URL gets null.
            return url.contains("/v2/search") ? FakeHttp.FLEET : null;
        });
        controller = Robolectric.buildActivity(NwfManagerActivity.class).setup();
    }

    @After
    public void tearDown() {
        // Runs the activity through pause, stop and destroy so each test ends its lifecycle.
        controller.pause().stop().destroy();
    }

    /** Opens the driver's week over what the Schedules tab shows, as the search does, once SCHEDULES is answered. */
    private ListView openWeek(NwfManagerActivity activity, String driverId) throws InterruptedException {
        return openWeek(activity, driverId, null);
    }

    private ListView openWeek(NwfManagerActivity activity, String driverId, String from) throws InterruptedException {
        // Cleared so the loop below waits for this fragment's request, not one left over from an
        // earlier openWeek.
        schedulesUrl = null;
        Bundle args = new Bundle();
        args.putString("Driver_ID", driverId);
        // Null for the plain path; the tests pass "DriverSearchSchd" when the week is reached from
        // the search.
        args.putString("From", from);
        args.putString("Driver_Name", "Ann Lee");
        args.putString("Vehicle_Name", "Van 1");
        DriverWeekFragment fragment = new DriverWeekFragment();
        fragment.setArguments(args);
        // Added to the back stack in the schedule container, so top() returns it until something
        // is put over it.
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.schedule_container, fragment).addToBackStack(null).commit();
        // Up to 300 rounds of 10 ms (about 3 s), idling the looper each round, until the server
        // records the request.
        for (int i = 0; i < 300 && schedulesUrl == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The request having been seen does not mean it has been answered. The extra 100 ms and
        // idle let a prompt reply be parsed and posted before the list is returned.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        return fragment.getView().findViewById(R.id.driverweeklistView);
    }

    @Test
    public void sevenDaysFromTodayWithEachDaysStops() throws Exception {
        NwfManagerActivity activity = controller.get();
        ((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        ListView week = openWeek(activity, "7");

        // The list holds seven rows however many schedules come back.
        assertEquals(7, week.getAdapter().getCount());
        // Taken from setUp's week: day 0 has two stops with one departed, day 2 has one, day 3 has
        // three, and days 1 and 4 to 6 have none.
        String[] expected = {"1 / 2 Completed", "No Stops", "1 Stop", "3 Stops", "No Stops", "No Stops", "No Stops"};
        for (int i = 0; i < 7; i++) {
            View row = week.getAdapter().getView(i, null, week);
            assertEquals(day(i, "EEEE, MMMM dd, yyyy"), ((TextView) row.findViewById(R.id.dayTitle)).getText().toString());
            assertEquals(expected[i], ((TextView) row.findViewById(R.id.Stops)).getText().toString());
        }
        // The query runs from today to day(7), one day past the last row shown.
        assertEquals(true, schedulesUrl.endsWith("/v3/drivers/7/schedules?with-start-date=" + day(0, "yyyy-MM-dd")
                + "&with-end-date=" + day(7, "yyyy-MM-dd")));

        // another driver's empty answer, coming after his week has shown the cached first week, empties it
        ListView empty = openWeek(activity, "8");
        // Row 0 is built while driver 8's late reply is still pending, before the empty answer
        // arrives.
        empty.getAdapter().getView(0, null, empty);
        DriverWeekFragment other = (DriverWeekFragment) top(activity);
        // The spinner closing marks the late empty reply as processed.
        waitFor(() -> !other.progressDialog.isShowing());
        for (int i = 0; i < 7; i++) {
            assertEquals("No Stops", ((TextView) empty.getAdapter().getView(i, null, empty).findViewById(R.id.Stops)).getText().toString());
        }
        // and a row tapped then holds none of the first driver's schedules
        assertNull(empty.getItemAtPosition(0));
    }

    @Test
    public void aDriverFoundBySearchWithoutAVehicleOpensADayWhoseStopsAreGone() throws Exception {
        NwfManagerActivity activity = controller.get();
        ((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 2 holds schedule 4, whose fetch by id returns an empty list, so its day screen
        // should show no stops.
        ListView week = openWeek(activity, "7", "DriverSearchSchd");
        // getChildAt needs the list already laid out; the position and id both name row 2.
        week.performItemClick(week.getChildAt(2), 2, 2);

        // Waits until a PriteLixFragment is on top and its progress dialog has both been created
        // and closed.
        waitFor(() -> top(activity) instanceof PriteLixFragment && ((PriteLixFragment) top(activity)).progressDialog != null
                && !((PriteLixFragment) top(activity)).progressDialog.isShowing());
        assertEquals("0 of 0 completed", ((TextView) activity.findViewById(R.id.StopSize)).getText().toString());
    }

    @Test
    public void aFailedAnswerIsToldOnceAndClosesItsSpinner() throws Exception {
        NwfManagerActivity activity = controller.get();
        ((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Driver 9's unparseable week should raise exactly one alert and close the spinner.
        ListView week = openWeek(activity, "9", "DriverSearchSchd");
        DriverWeekFragment fragment = (DriverWeekFragment) top(activity);
        waitFor(() -> !fragment.progressDialog.isShowing());
        assertEquals(1, alerts());

        // Any searchQuery request now gets unparseable text; after the tap, the count should reach
        // two alerts and the week's spinner should close.
        searchReply = "x";
        week.performItemClick(week.getChildAt(0), 0, 0);
        waitFor(() -> !fragment.progressDialog.isShowing());
        assertEquals(2, alerts());

        // the day of another driver, whose stops fail to load
        ListView other = openWeek(activity, "7");
        // Row 0 is today, schedule 3, whose fetch by id fails; that gives the third alert.
        other.performItemClick(other.getChildAt(0), 0, 0);
        waitFor(() -> top(activity) instanceof PriteLixFragment && ((PriteLixFragment) top(activity)).progressDialog != null
                && !((PriteLixFragment) top(activity)).progressDialog.isShowing());
        assertEquals(3, alerts());
    }

    @Test
    public void aScheduleKeepsItsDriverThroughAParcel() {
        // Round-trips a schedule through a Parcel. setDataPosition(0) rewinds the parcel so the
        // read starts where the write began.
        PriteLix schedule = new PriteLix();
        schedule.setDriverId(7);
        schedule.setDriverName("Ann Lee");
        Parcel parcel = Parcel.obtain();
        schedule.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        PriteLix copy = PriteLix.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(Integer.valueOf(7), copy.getDriverId());
        assertEquals("Ann Lee", copy.getDriverName());
    }

    /**
     * Sleeps on the thread that runs the server callback, which delays the reply by 500 ms. An
     * interrupt is rethrown unchecked.
     */
    private static String slowly(String reply) {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return reply;
    }

    /**
     * Whichever fragment now fills the schedule container, which is the last one added there.
     */
    private static Fragment top(NwfManagerActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.schedule_container);
    }

    /**
     * ShadowDialog keeps every dialog shown during the test, open or closed, so this count only
     * grows and the tests assert running totals.
     */
    private static long alerts() {
        return ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog instanceof MessageDialog).count();
    }

    /**
     * Up to 500 rounds of 10 ms (about 5 s), idling the looper each round. The condition is
     * checked once more after the loop so the test fails if it never held.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
