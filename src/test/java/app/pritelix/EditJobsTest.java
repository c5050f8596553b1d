/*
 * Drives the edit screen of a driver's day through ScheduleTab, which runs the fleet server
 * in-process and logs in. A day is opened, Edit brings up its stop list, and search adds a stop
 * picked from the address or place results. Each case saves or cancels and then reads the schedule
 * back from the server, so the checks cover what was stored as well as what the screens show.
 * Screen changes are awaited by polling the fragment on top of the schedule container.
 */
package app.pritelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;

import com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.PriteLix;
import com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.Stop;
import com.verizontelematics.networkfleet.manager.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.api.DateUtils;
import dialogs.MessageDialog;
import testsupport.FakeHttp;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Editing a day's stops on the fleet stand-in: reorder and save, add a stop found by search and
 * save (to the day's schedule, or as a new schedule on a day without one), cancel; and the
 * search's address and place results.
 */
@RunWith(RobolectricTestRunner.class)
public class EditJobsTest {

    /**
     * Made anew for each test: its constructor starts the server and the activity, and tearDown
     * closes both.
     */
    private ScheduleTab tab;

    @Before
    public void setUp() throws Exception {
        tab = new ScheduleTab();
    }

    @After
    public void tearDown() {
        tab.close();
    }

    /**
     * Opens Marcus Reed's day that many days from today and returns the edit screen's stop list
     * once AddStopFragment is on top.
     */
    private ListView edit(int day) throws InterruptedException {
        tab.openDay("Marcus Reed", day);
        tab.activity.findViewById(R.id.edit_schedule).performClick();
        tab.waitFor(() -> tab.top() instanceof AddStopFragment);
        return tab.activity.findViewById(R.id.add_stop_list);
    }

    /**
     * Opens search from the edit screen, picks the address or place tab by its button, types the
     * text and waits for at least one result row; place results appear in a list of their own.
     */
    private ListView search(int tabButton, String text) throws InterruptedException {
        tab.activity.findViewById(R.id.add_stop).performClick();
        tab.waitFor(() -> tab.top() instanceof SearchFragment);
        tab.activity.findViewById(tabButton).performClick();
        ((EditText) tab.activity.findViewById(R.id.search_result_term)).setText(text);
        ListView results = tab.activity.findViewById(tabButton == R.id.poiBtn ? R.id.poi_search_result : R.id.search_result);
        tab.waitFor(() -> results.getChildCount() > 0);
        return results;
    }

    /**
     * Picks the first result, which brings the edit screen back.
     */
    private void pick(ListView results) throws InterruptedException {
        results.performItemClick(results.getChildAt(0), 0, 0);
        tab.waitFor(() -> tab.top() instanceof AddStopFragment);
    }

    @Test
    public void dragToReorderAndSave() throws Exception {
        ListView list = edit(1);
        View first = list.getChildAt(0);
        // The press is made 10 px in from the list's right edge, at the middle of the first row.
        float x = list.getWidth() - 10;
        float y = first.getTop() + first.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        // Holding for the tap and long-press timeouts plus 100 ms turns the press into a long
        // press before the move, which then goes down by one row height.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(
                ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
        touch(list, MotionEvent.ACTION_MOVE, x, y + first.getHeight());
        touch(list, MotionEvent.ACTION_UP, x, y + first.getHeight());
        tab.activity.findViewById(R.id.save_edit).performClick();

        tab.waitFor(() -> tab.top() instanceof PriteLixFragment);
        // Day 1 starts with Lenox Square first; after the drag it is second and Perimeter Mall
        // first, as schedule 502 of driver 201 now stores it.
        tab.waitFor(() -> names(502).equals(Arrays.asList("Perimeter Mall", "Lenox Square", "Avalon")));
    }

    @Test
    public void anAddressFoundBySearchIsAddedToTheDay() throws Exception {
        ListView list = edit(1);
        ListView results = search(R.id.addrsBtn, "1600 Peachtree");
        // The result row shows the short address, while the saved stop's name checked below is the
        // full address with city, state, zip and country.
        assertEquals("1600 Peachtree St NW", tab.text(results.getChildAt(0), R.id.search_result_text));
        pick(results);
        // The day's 3 stops plus the picked one.
        tab.waitFor(() -> list.getAdapter().getCount() == 4);
        tab.activity.findViewById(R.id.save_edit).performClick();

        tab.waitFor(() -> tab.sent("ADD_STOP"));
        tab.waitFor(() -> names(502).contains("1600 Peachtree St NW, Atlanta, GA 30309, US"));
    }

    @Test
    public void aPlaceForADayWithoutAScheduleMakesOne() throws Exception {
        edit(2);
        ListView results = search(R.id.poiBtn, "Waffle");
        // A place row starts with its distance to two decimals, as in "1.25 miles - ".
        assertTrue(tab.text(results.getChildAt(0), R.id.match_text).matches("\\d+\\.\\d\\d miles - .*"));
        pick(results);
        tab.activity.findViewById(R.id.save_edit).performClick();

        tab.waitFor(() -> tab.top() instanceof PriteLixFragment);
        ListView day = tab.activity.findViewById(R.id.driverSch_LV);
        tab.waitFor(() -> day.getAdapter() != null && day.getAdapter().getCount() == 1);
        assertEquals("Waffle House", tab.text(day.getAdapter().getView(0, null, day), R.id.tab_sub_titleBottom));
        // Two days ahead, the day opened by edit(2); start and end are that same date, so the
        // query returns the schedule the save made.
        String date = DateUtils.isoDateDaysAgo(-2);
        List<PriteLix> schedules = tab.schedules("201/schedules?with-start-date=" + date + "&with-end-date=" + date);
        assertEquals("Waffle House", schedules.get(0).getStops().getStops().get(0).getName());
    }

    @Test
    public void cancelLeavesTheStopsAsTheyWere() throws Exception {
        ListView list = edit(1);
        // Names taken from the adapter's Stop items, to compare the list before and after cancel.
        List<String> before = rows(list);
        pick(search(R.id.addrsBtn, "Peachtree"));
        tab.waitFor(() -> list.getAdapter().getCount() == 4);
        tab.activity.findViewById(R.id.cancel_edit).performClick();
        // Cancel puts the edit list's rows back at once, before the day screen returns.
        assertEquals(before, rows(list));

        tab.waitFor(() -> tab.top() instanceof PriteLixFragment);
        ListView day = tab.activity.findViewById(R.id.driverSch_LV);
        tab.waitFor(() -> day.getAdapter() != null && day.getAdapter().getCount() == 3);
        // No ADD_STOP call was queued and the server still holds the day's 3 stops.
        assertFalse(tab.sent("ADD_STOP"));
        assertEquals(3, names(502).size());
    }

    @Test
    public void aSaveThatFailsIsToldOnce() throws Exception {
        edit(1);
        pick(search(R.id.addrsBtn, "Peachtree"));
        // From here every request gets the unreadable text "x", so the save's answer cannot be
        // read.
        FakeHttp.serve(url -> "x");
        tab.activity.findViewById(R.id.save_edit).performClick();

        tab.waitFor(() -> alerts() > 0);
        // A failed save shows exactly one error dialog.
        assertEquals(1, alerts());
    }

    private static long alerts() {
        return ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog instanceof MessageDialog).count();
    }

    private static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((Stop) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /**
     * Reads the stop names of one of driver 201's schedules from the server; the checked exception
     * is rethrown unchecked so the method can run inside waitFor's BooleanSupplier.
     */
    private List<String> names(int scheduleId) {
        List<String> names = new ArrayList<>();
        try {
            for (Stop stop : tab.schedule(201, scheduleId).getStops().getStops()) {
                names.add(stop.getName());
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return names;
    }

    /**
     * Unlike the other touch helpers, this does not idle the looper, so the drag test sets the
     * timing between events itself.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
