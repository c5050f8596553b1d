package app.pritelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.maps.MapView;
import com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.PriteLix;
import com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.Stop;
import com.verizontelematics.networkfleet.manager.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import swipemenu.SwipeItemWrapper;

/**
 * A day's stops, one by one, on the fleet stand-in: swipe and delete one, see one in detail and
 * mark it complete, rename one; each change is in what the stand-in returns afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class StopJobsTest {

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
    public void swipeDeleteAndConfirmRemovesTheStop() throws Exception {
        ListView day = tab.openDay("Marcus Reed", 0);
        SwipeItemWrapper row = (SwipeItemWrapper) day.getChildAt(0);
        float y = row.getTop() + row.getHeight() / 2f;
        float x = day.getWidth() - 20;
        touch(day, MotionEvent.ACTION_DOWN, x, y);
        touch(day, MotionEvent.ACTION_MOVE, x - 100, y);
        touch(day, MotionEvent.ACTION_MOVE, x - 400, y);
        touch(day, MotionEvent.ACTION_UP, x - 400, y);
        assertTrue(row.isOpen());
        row.getMenuView().getChildAt(0).performClick();
        tab.confirm();

        assertEquals(3, day.getAdapter().getCount());
        tab.waitFor(() -> tab.sent("DELETE_STOP"));
        tab.waitFor(() -> names(schedule(501)).size() == 3);
        assertFalse(names(schedule(501)).contains("Georgia State Capitol"));
    }

    @Test
    public void aStopsDetailAndMarkingItComplete() throws Exception {
        ListView day = tab.openDay("Marcus Reed", 1);
        day.performItemClick(day.getChildAt(0), 0, 0);
        tab.waitFor(() -> tab.top() instanceof StopDetailFragment);
        View screen = tab.activity.findViewById(R.id.schedule_container);
        assertEquals("Lenox Square", tab.text(screen, R.id.stop_name));
        assertEquals("  ( 1 / 3 )", tab.text(screen, R.id.stopComplete));
        assertEquals("Marcus Reed", tab.text(screen, R.id.driver_name));
        List<Marker> markers = new ArrayList<>();
        ((MapView) screen.findViewById(R.id.mapquestMapView)).getMapAsync(map -> markers.addAll(map.getMarkers()));
        tab.waitFor(() -> !markers.isEmpty());
        assertEquals(33.8462, markers.get(0).getPosition().getLatitude(), 1e-6);

        screen.findViewById(R.id.complete1).performClick();
        tab.confirm();
        tab.waitFor(() -> tab.top() instanceof PriteLixFragment);
        ListView again = tab.activity.findViewById(R.id.driverSch_LV);
        tab.waitFor(() -> again.getChildCount() == 3
                && again.getChildAt(0).findViewById(R.id.completeDetails).getVisibility() == View.VISIBLE);
        assertFalse(schedule(502).getStops().getStops().get(0).getEvents().getStopEvents().isEmpty());
    }

    @Test
    public void renamingAStopSendsOnlyANewName() throws Exception {
        ListView day = tab.openDay("Marcus Reed", 1);
        day.performItemClick(day.getChildAt(1), 1, 1);
        tab.waitFor(() -> tab.top() instanceof StopDetailFragment);
        tab.activity.findViewById(R.id.editStop1).performClick();
        tab.waitFor(() -> tab.top() instanceof StopEditFragment);
        EditText name = tab.activity.findViewById(R.id.editName);
        assertEquals("Perimeter Mall", name.getText().toString());
        tab.activity.findViewById(R.id.save_stop).performClick();
        tab.waitFor(() -> tab.top() instanceof StopDetailFragment);
        assertFalse(tab.sent("UPDATE_STOP"));

        tab.activity.findViewById(R.id.editStop1).performClick();
        tab.waitFor(() -> tab.top() instanceof StopEditFragment);
        ((EditText) tab.activity.findViewById(R.id.editName)).setText("");
        tab.activity.findViewById(R.id.save_stop).performClick();
        tab.waitFor(() -> tab.top() instanceof StopDetailFragment);
        assertFalse(tab.sent("UPDATE_STOP"));

        tab.activity.findViewById(R.id.editStop1).performClick();
        tab.waitFor(() -> tab.top() instanceof StopEditFragment);
        ((EditText) tab.activity.findViewById(R.id.editName)).setText("Perimeter Mall North");
        tab.activity.findViewById(R.id.save_stop).performClick();
        tab.waitFor(() -> tab.top() instanceof StopDetailFragment);
        assertEquals("Perimeter Mall North", tab.text(tab.activity.findViewById(R.id.schedule_container), R.id.stop_name));
        tab.waitFor(() -> names(schedule(502)).contains("Perimeter Mall North"));
    }

    private PriteLix schedule(int id) {
        try {
            return tab.schedule(201, id);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<String> names(PriteLix schedule) {
        List<String> names = new ArrayList<>();
        for (Stop stop : schedule.getStops().getStops()) {
            names.add(stop.getName());
        }
        return names;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
