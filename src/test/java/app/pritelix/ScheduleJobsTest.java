/*
 * Checks the Schedules tab's screens on the in-process fleet server's data: the driver list,
 * Marcus Reed's week, and the stops of days 1 and 2 from today. Each step taps or clicks as a user
 * would through ScheduleTab and waits on the fragment at the top of the schedule container before
 * reading rows. Rows are read by asking the adapter for a fresh view of each position, which also
 * covers rows scrolled off screen.
 */
package app.pritelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.verizontelematics.networkfleet.manager.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * The Schedules tab's jobs as a manager does them, on the fleet stand-in's data: the drivers, a
 * driver's week, a day's stops.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleJobsTest {

    private ScheduleTab tab;

    @Before
    public void setUp() throws Exception {
        tab = new ScheduleTab();
    }

    @After
    public void tearDown() {
        tab.close();
    }

    @Test
    public void theDriversAToZWithoutVehiclesThatHaveNone() throws Exception {
        // The driver list is already on top when ScheduleTab's constructor returns.
        ListView list = tab.activity.findViewById(R.id.driverlistView);
        tab.waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals("Aisha Patel", tab.text(list.getChildAt(0), R.id.row1Left));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with no recycled view builds each row, so off-screen drivers are read too.
            names.add(tab.text(list.getAdapter().getView(i, null, list), R.id.row1Left));
        }
        // Eight drivers sorted by name; vehicles without a driver get no row.
        assertEquals(Arrays.asList("Aisha Patel", "Brian Walsh", "David Chen", "Keisha Grant", "Luis Ortega",
                "Marcus Reed", "Sofia Ramirez", "Tanya Brooks"), names);
    }

    @Test
    public void aDriversWeekShowsEachDaysStops() throws Exception {
        tab.tapRow(R.id.driverlistView, R.id.row1Left, "Marcus Reed");
        tab.waitFor(() -> tab.top() instanceof DriverWeekFragment);
        ListView week = tab.activity.findViewById(R.id.driverweeklistView);
        // findViewById on the driverName view returns that view itself, so text reads its own
        // text.
        assertEquals("Marcus Reed", tab.text(tab.activity.findViewById(R.id.driverName), R.id.driverName));
        // The first day's row reads "No Stops" until the week's schedules are in, so reading waits
        // for it to change.
        tab.waitFor(() -> !tab.text(week.getAdapter().getView(0, null, week), R.id.Stops).equals("No Stops"));
        String[] stops = new String[7];
        for (int i = 0; i < 7; i++) {
            stops[i] = tab.text(week.getAdapter().getView(i, null, week), R.id.Stops);
        }
        // Today has 2 of 4 stops completed, tomorrow 3 stops, and the other five days no schedule.
        assertEquals(Arrays.asList("2 / 4 Completed", "3 Stops", "No Stops", "No Stops", "No Stops", "No Stops",
                "No Stops"), Arrays.asList(stops));
    }

    @Test
    public void aDaysStopsWithEachLegsDistanceAndTime() throws Exception {
        tab.tapRow(R.id.driverlistView, R.id.row1Left, "Marcus Reed");
        tab.waitFor(() -> tab.top() instanceof DriverWeekFragment);
        ListView week = tab.activity.findViewById(R.id.driverweeklistView);
        tab.waitFor(() -> !tab.text(week.getChildAt(1), R.id.Stops).equals("No Stops"));
        week.performItemClick(week.getChildAt(1), 1, 1);
        tab.waitFor(() -> tab.top() instanceof PriteLixFragment);
        ListView day = tab.activity.findViewById(R.id.driverSch_LV);
        // Distances fill in after the rows appear, so the wait also needs the last row's distance
        // to end in " miles".
        tab.waitFor(() -> day.getAdapter() != null && day.getAdapter().getCount() == 3
                && tab.text(day.getAdapter().getView(2, null, day), R.id.Distance).endsWith(" miles"));
        for (int i = 0; i < 3; i++) {
            View row = day.getAdapter().getView(i, null, day);
            assertTrue(tab.text(row, R.id.Distance).matches("\\d+\\.\\d\\d miles"));
            // A leg's time reads, for example, "( 1 hours 5 minutes )" or "( 12 minutes )".
            assertTrue(tab.text(row, R.id.time).matches("\\( (\\d+ hours )?\\d+ minutes \\)"));
        }
        assertEquals("Lenox Square", tab.text(day.getAdapter().getView(0, null, day), R.id.tab_sub_titleBottom));
        assertEquals("0 of 3 completed", tab.text(tab.activity.findViewById(R.id.StopSize), R.id.StopSize));
    }

    @Test
    public void aDayWithoutAScheduleSaysSo() throws Exception {
        tab.tapRow(R.id.driverlistView, R.id.row1Left, "Marcus Reed");
        tab.waitFor(() -> tab.top() instanceof DriverWeekFragment);
        ListView week = tab.activity.findViewById(R.id.driverweeklistView);
        tab.waitFor(() -> !tab.text(week.getChildAt(0), R.id.Stops).equals("No Stops"));
        // Day 2 from today has no schedule.
        week.performItemClick(week.getChildAt(2), 2, 2);
        tab.waitFor(() -> tab.top() instanceof PriteLixFragment);
        // With no schedule the day shows its message in place of the stop list, which is gone
        // rather than empty.
        assertEquals(View.VISIBLE, tab.activity.findViewById(R.id.no_schedules).getVisibility());
        assertEquals(View.GONE, tab.activity.findViewById(R.id.driverSch_LV).getVisibility());
    }

    @Test
    public void aDaysDateIsThatDayEastOfUtc() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Tokyo is ahead of UTC, so its local date can differ from the UTC date; the label must
        // still be the local date two days on, and the zone is restored in finally for later
        // tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            tab.openDay("Marcus Reed", 2);
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_YEAR, 2);
            assertEquals(new SimpleDateFormat("MM/dd/yyyy").format(day.getTime()), tab.text(tab.activity.findViewById(R.id.Date), R.id.Date));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
