/*
 * Checks the driver list's paging against HTTP answers built per URL. Each /trackables call has
 * its query recorded and gets a page of vehicle results, and the test scrolls the list to its end
 * by touch to make it ask for more. Row counts are awaited by polling the main looper, since the
 * answers arrive off the test's own steps. A second case answers every page with unreadable text
 * and counts the error dialogs shown.
 */
package app.pritelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import androidx.fragment.app.FragmentTabHost;

import com.selriren.nwf.manager.ui.Activities.NwfManagerActivity;
import com.verizontelematics.networkfleet.manager.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import dialogs.MessageDialog;
import testsupport.FakeHttp;

/**
 * The drivers list pages: a full page of 100 asks for the next one once the list is scrolled to
 * its end, and the rows of every page show, without the vehicles that have no driver.
 */
@RunWith(RobolectricTestRunner.class)
public class DriverListFragmentTest {

    /**
     * Query strings of the /trackables calls, in the order they were made; the list is
     * synchronized because the answer callback may run off the test thread.
     */
    private final List<String> pages = Collections.synchronizedList(new ArrayList<>());
    private ActivityController<NwfManagerActivity> controller;
    /**
     * When set before the first page is requested, every /trackables answer is the unparseable
     * text "x".
     */
    private boolean unreadable;

    /**
     * Builds a results page of size vehicles numbered from `from`; vehicle 3 has a null driverId,
     * so the page from 0 holds 100 vehicles but only 99 driver rows.
     */
    private static String page(int from, int size) {
        StringBuilder json = new StringBuilder("{\"results\":[");
        for (int i = from; i < from + size; i++) {
            json.append(i > from ? "," : "").append("{\"source\":{\"driverId\":").append(i == 3 ? "null" : i)
                    .append(",\"driverFirstName\":\"D").append(1000 + i).append("\",\"driverLastName\":\"X\",\"label\":\"V\"}}");
        }
        return json.append("]}").toString();
    }

    @Before
    public void setUp() throws Exception {
        FakeHttp.serve(url -> {
            if (url.contains("/trackables")) {
                pages.add(url.substring(url.indexOf('?') + 1));
                // from=200 gets a short page of 5, from=0 the first full page, and any other
                // offset the full page from 100; the from=200 check runs first.
                return unreadable ? "x" : url.contains("from=200&") ? page(200, 5) : page(url.contains("from=0&") ? 0 : 100, 100);
            }
            return url.contains("/v2/search") ? FakeHttp.FLEET : null;
        });
        controller = Robolectric.buildActivity(NwfManagerActivity.class).setup();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void theEndOfAFullPageAsksForTheNext() throws Exception {
        NwfManagerActivity activity = controller.get();
        ((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        waitFor(() -> activity.findViewById(R.id.driverlistView) != null);
        ListView list = activity.findViewById(R.id.driverlistView);
        // 99 rows: the first page's 100 vehicles less vehicle 3, which has no driver; the next
        // pages raise this to 199 and then 204.
        waitFor(() -> list.getAdapter().getCount() == 99);

        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getCount() == 199);
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getCount() == 204);
        // The list asks with offsets 0, 100 and 200 and a page size of 100 each time.
        assertEquals("from=0&size=100&types=vehicle", pages.get(0));
        assertEquals("from=100&size=100&types=vehicle", pages.get(1));
        assertEquals("from=200&size=100&types=vehicle", pages.get(2));
    }

    @Test
    public void aFailedPageIsToldOnce() throws Exception {
        unreadable = true;
        NwfManagerActivity activity = controller.get();
        ((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // Polls until an error dialog shows, then requires it to be the only one.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof MessageDialog));
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog instanceof MessageDialog).count());
    }

    /**
     * Selecting the last row brings the end into view; the upward drag from near the bottom to 20
     * px, in 20 px steps, then scrolls the list by touch, with a looper idle after each event.
     */
    private static void scrollToEnd(ListView list) {
        list.setSelection(list.getAdapter().getCount() - 1);
        idle();
        float x = list.getWidth() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, list.getHeight() - 20);
        for (int y = list.getHeight() - 40; y > 20; y -= 20) {
            touch(list, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(list, MotionEvent.ACTION_UP, x, 20);
    }

    /**
     * Polls up to 500 times, sleeping 10 ms and running the main looper's pending work each time,
     * about five seconds in all; a condition still false then fails the test through assertTrue.
     */
    private void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void touch(ListView list, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        list.dispatchTouchEvent(event);
        // Released after dispatch, as an event from MotionEvent.obtain should be.
        event.recycle();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
