/*
 * Drives the schedule screens through a ScheduleTab helper, which opens a driver's day as a
 * ListView, clicks through screens, accepts confirmation dialogs and waits until a given fragment
 * is on top. Each test acts through the UI and then either checks which requests were sent or
 * fetches the schedule again with schedule(id) and names(). That second check shows whether a
 * delete, a completion or a rename reached the server. setUp builds a fresh tab before each test
 * and tearDown closes it, so no screen or request state carries over between tests.
 */
package app.pritelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Address;
import android.location.Geocoder;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import dialogs.MessageDialog;
import swipemenu.SwipeItemWrapper;
import testsupport.FakeHttp;

/**
 * A day's stops, one by one, on the fleet stand-in: swipe and delete one, see one in detail and
 * mark it complete, rename one; each change is in what the stand-in returns afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class StopJobsTest {

    /**
     * Made new in setUp and closed in tearDown; every test reaches the activity, the dialogs and
     * the sent requests through it.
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

    @Test
    public void swipeDeleteAndConfirmRemovesTheStop() throws Exception {
        // The second argument picks the day; this test opens day 0 and reads back schedule 501,
        // while the other tests open day 1 and read schedule 502.
        ListView day = tab.openDay("Marcus Reed", 0);
        SwipeItemWrapper row = (SwipeItemWrapper) day.getChildAt(0);
        // The touch starts at the row's vertical middle, 20 px in from the list's right edge, so
        // the drag stays within the first row.
        float y = row.getTop() + row.getHeight() / 2f;
        float x = day.getWidth() - 20;
        // A down, two moves totalling 400 px to the left, then an up make the swipe; the short
        // first move lets the list see a sideways drag before the full distance.
        touch(day, MotionEvent.ACTION_DOWN, x, y);
        touch(day, MotionEvent.ACTION_MOVE, x - 100, y);
        touch(day, MotionEvent.ACTION_MOVE, x - 400, y);
        touch(day, MotionEvent.ACTION_UP, x - 400, y);
        assertTrue(row.isOpen());
        // The first menu button deletes the stop; it asks for confirmation, which tab.confirm()
        // accepts.
        row.getMenuView().getChildAt(0).performClick();
        tab.confirm();

        // The list already holds 3 rows right after confirming, before the server side is checked.
        assertEquals(3, day.getAdapter().getCount());
        tab.waitFor(() -> tab.sent("DELETE_STOP"));
        // Waits until the fetched schedule lists 3 stops, then checks that the deleted stop's name
        // is gone.
        tab.waitFor(() -> names(schedule(501)).size() == 3);
        assertFalse(names(schedule(501)).contains("Georgia State Capitol"));
    }

    @Test
    @Config(shadows = OneLineGeocoder.class)
    public void aStopsDetailAndMarkingItComplete() throws Exception {
        ListView day = tab.openDay("Marcus Reed", 1);
        // Opens the first stop of the day.
        day.performItemClick(day.getChildAt(0), 0, 0);
        tab.waitFor(() -> tab.top() instanceof StopDetailFragment);
        View screen = tab.activity.findViewById(R.id.schedule_container);
        assertEquals("Lenox Square", tab.text(screen, R.id.stop_name));
        // The counter shows the stop's place among the day's stops, with its leading spaces as
        // rendered.
        assertEquals("  ( 1 / 3 )", tab.text(screen, R.id.stopComplete));
        assertEquals("Marcus Reed", tab.text(screen, R.id.driver_name));
        // This line comes from the OneLineGeocoder shadow set in @Config, which returns it
        // whatever the coordinates.
        assertEquals("3393 Peachtree Rd NE, Atlanta, GA 30326, USA", tab.text(screen, R.id.stop_info));
        List<Marker> markers = new ArrayList<>();
        ((MapView) screen.findViewById(R.id.mapquestMapView)).getMapAsync(map -> markers.addAll(map.getMarkers()));
        // getMapAsync calls back later, so the test waits for the callback to copy the markers;
        // the first marker must sit at the stop's latitude within 1e-6.
        tab.waitFor(() -> !markers.isEmpty());
        assertEquals(33.8462, markers.get(0).getPosition().getLatitude(), 1e-6);

        // complete1 marks the stop complete after a confirmation, and the app then goes back to
        // the day list.
        screen.findViewById(R.id.complete1).performClick();
        tab.confirm();
        tab.waitFor(() -> tab.top() instanceof PriteLixFragment);
        ListView again = tab.activity.findViewById(R.id.driverSch_LV);
        // Waits for the list to redraw its 3 rows and for the first row to show its completion
        // details.
        tab.waitFor(() -> again.getChildCount() == 3
                && again.getChildAt(0).findViewById(R.id.completeDetails).getVisibility() == View.VISIBLE);
        // On the server, completion shows as at least one event on the first stop of schedule 502.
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
        // Saving with the name unchanged returns to the detail screen and sends no UPDATE_STOP
        // request.
        tab.activity.findViewById(R.id.save_stop).performClick();
        tab.waitFor(() -> tab.top() instanceof StopDetailFragment);
        assertFalse(tab.sent("UPDATE_STOP"));

        tab.activity.findViewById(R.id.editStop1).performClick();
        tab.waitFor(() -> tab.top() instanceof StopEditFragment);
        ((EditText) tab.activity.findViewById(R.id.editName)).setText("");
        // An empty name also returns without sending UPDATE_STOP.
        tab.activity.findViewById(R.id.save_stop).performClick();
        tab.waitFor(() -> tab.top() instanceof StopDetailFragment);
        assertFalse(tab.sent("UPDATE_STOP"));

        tab.activity.findViewById(R.id.editStop1).performClick();
        tab.waitFor(() -> tab.top() instanceof StopEditFragment);
        ((EditText) tab.activity.findViewById(R.id.editName)).setText("Perimeter Mall North");
        // Only a new, non-empty name is sent; the detail title updates, and the fetched schedule
        // 502 then lists the new name.
        tab.activity.findViewById(R.id.save_stop).performClick();
        tab.waitFor(() -> tab.top() instanceof StopDetailFragment);
        assertEquals("Perimeter Mall North", tab.text(tab.activity.findViewById(R.id.schedule_container), R.id.stop_name));
        tab.waitFor(() -> names(schedule(502)).contains("Perimeter Mall North"));
    }

    @Test
    public void aStopsDetailKeepsItsStopWhenTheMapPicksAnother() throws Exception {
        ListView day = tab.openDay("Marcus Reed", 1);
        day.performItemClick(day.getChildAt(0), 0, 0);
        tab.waitFor(() -> tab.top() instanceof StopDetailFragment);
        Stop other = new Stop();
        other.setName("Elsewhere");
        // A second detail fragment is built for another stop but never shown; the open detail must
        // keep its own stop, so the edit screen still shows the first stop's name.
        StopDetailFragment.newInstance(other);
        tab.activity.findViewById(R.id.editStop1).performClick();
        tab.waitFor(() -> tab.top() instanceof StopEditFragment);
        assertEquals("Lenox Square", ((EditText) tab.activity.findViewById(R.id.editName)).getText().toString());
    }

    @Test
    public void aRenameOrACompletionThatFailsIsToldOnce() throws Exception {
        ListView day = tab.openDay("Marcus Reed", 1);
        day.performItemClick(day.getChildAt(1), 1, 1);
        tab.waitFor(() -> tab.top() instanceof StopDetailFragment);
        tab.activity.findViewById(R.id.editStop1).performClick();
        tab.waitFor(() -> tab.top() instanceof StopEditFragment);
        ((EditText) tab.activity.findViewById(R.id.editName)).setText("Perimeter Mall North");
        // From here every request gets an unparsable body, so both the rename and the later
        // completion fail.
        FakeHttp.serve(url -> "x");
        tab.activity.findViewById(R.id.save_stop).performClick();
        // After the failed save the detail screen is back, with exactly one MessageDialog shown.
        tab.waitFor(() -> tab.top() instanceof StopDetailFragment && alerts() == 1);
        tab.activity.findViewById(R.id.editStop1).performClick();
        tab.waitFor(() -> tab.top() instanceof StopEditFragment);
        // The name field shows the stored name again, so the failed rename did not stick locally.
        assertEquals("Perimeter Mall", ((EditText) tab.activity.findViewById(R.id.editName)).getText().toString());

        tab.activity.findViewById(R.id.closeStp).performClick();
        tab.waitFor(() -> tab.top() instanceof StopDetailFragment);
        tab.activity.findViewById(R.id.complete1).performClick();
        tab.confirm();
        // The failed completion adds one more dialog, for exactly two in total: one per failure.
        tab.waitFor(() -> alerts() > 1);
        assertEquals(2, alerts());
    }

    /**
     * Counts every MessageDialog shown so far in the test, not only those still open.
     */
    private static long alerts() {
        return ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog instanceof MessageDialog).count();
    }

    /**
     * A geocoder that finds one address line, as Android's does.
     */
    @Implements(Geocoder.class)
    public static class OneLineGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Ignores its arguments and returns a single US address with one line, so the detail
            // screen's address text is fixed.
            Address address = new Address(Locale.US);
            address.setAddressLine(0, "3393 Peachtree Rd NE, Atlanta, GA 30326, USA");
            return Collections.singletonList(address);
        }
    }

    private PriteLix schedule(int id) {
        try {
            // Always passes 201 as the first argument; checked exceptions become
            // IllegalStateException so that this can run inside waitFor lambdas.
            return tab.schedule(201, id);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<String> names(PriteLix schedule) {
        // Keeps the server's stop order, and duplicate names stay in.
        List<String> names = new ArrayList<>();
        for (Stop stop : schedule.getStops().getStops()) {
            names.add(stop.getName());
        }
        return names;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; the last argument, 0, is the meta state.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Returns the event to the pool after dispatch, since obtain may hand out reused
        // instances.
        event.recycle();
    }
}
