/*
 * Tests ScheduleEditListOrder's long-press drag on four strings. The same list is both shown
 * through an ArrayAdapter and handed over with setItemList, so a drop reorders this same
 * ArrayList. touch() sends events straight to the list. The drag test idles the main looper past
 * the tap and long-press timeouts between the down and the move, and the no-drag test does not.
 * The last test builds the view inside a ListViewItemBackground with a StopEditAdapter whose stops
 * were replaced by setStops, then removes a row.
 */
package com.selriren.nwf.manager.ui.CustomViews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ArrayAdapter;

import com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.Stop;
import com.verizontelematics.networkfleet.manager.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ui.adapters.StopEditAdapter;

/**
 * The edit screen's stop order: a row lifted by a long press and dropped on another row moves
 * there in the list the view was given, and the view tells that the list was reordered.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleEditListOrderTest {

    private ScheduleEditListOrder list;
    /**
     * The same ArrayList goes to setItemList and to the adapter, so the assertions read the new
     * order straight from this field.
     */
    private ArrayList<String> stops = new ArrayList<>(Arrays.asList("A", "B", "C", "D"));
    /**
     * Counts calls to the vertical scroll callback made during a drag.
     */
    private int moves;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new ScheduleEditListOrder(activity, null);
        list.setItemList(stops);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, stops));
        list.setVerticalScrollCallback(() -> moves++);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void draggingTheFirstStopOntoTheThirdMovesItThere() {
        View first = list.getChildAt(0);
        float x = list.getWidth() / 2f;
        float y = first.getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, x, y);
        // Tap timeout plus long-press timeout plus 100 ms of looper time turns the held press into
        // a long press, which lifts the row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(
                ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
        // Moving down two row heights from the middle of row 0 ends over row 2, the third stop.
        // "A" therefore lands at index 2, and A B C D becomes B C A D.
        touch(MotionEvent.ACTION_MOVE, x, y + 2 * first.getHeight());
        touch(MotionEvent.ACTION_UP, x, y + 2 * first.getHeight());

        assertEquals(Arrays.asList("B", "C", "A", "D"), stops);
        assertTrue(list.isListReOrdered());
        assertTrue(moves > 0);
    }

    @Test
    public void aMoveWithoutALongPressLeavesTheOrder() {
        View first = list.getChildAt(0);
        float x = list.getWidth() / 2f;
        float y = first.getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, x, y);
        // No idle passes between down and move, so no long press fires, and the move leaves the
        // order as it was.
        touch(MotionEvent.ACTION_MOVE, x, y + 2 * first.getHeight());
        touch(MotionEvent.ACTION_UP, x, y + 2 * first.getHeight());

        assertEquals(Arrays.asList("A", "B", "C", "D"), stops);
        assertFalse(list.isListReOrdered());
    }

    @Test
    public void aStopRemovedAfterTheStopsAreReplacedLeavesTheShownList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListViewItemBackground background = new ListViewItemBackground(activity, null);
        ScheduleEditListOrder edit = new ScheduleEditListOrder(activity, null);
        background.addView(edit);
        // The adapter is built with a one-stop list and then given shown through setStops. The
        // removal below must act on shown, the list the rows now come from.
        StopEditAdapter adapter = new StopEditAdapter(activity, R.layout.stop_edit_item, new ArrayList<>(Arrays.asList(stop("Depot"))),
                null, null, null, null, null, edit, null, view -> { });
        List<Stop> shown = new ArrayList<>(Arrays.asList(stop("Depot"), stop("Store")));
        adapter.setStops(shown);
        edit.setAdapter(adapter);
        activity.setContentView(background);
        shadowOf(Looper.getMainLooper()).idle();

        // Removing row 1 ("Store") must leave the adapter with one row and "Depot" first in shown.
        adapter.removeStopAnimated(edit.getChildAt(1));
        assertEquals(1, adapter.getCount());
        assertEquals("Depot", shown.get(0).getName());
    }

    private static Stop stop(String name) {
        Stop stop = new Stop();
        stop.setName(name);
        return stop;
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }
}
