/*
 * Puts a DragNDropListView in a plain Activity with three text rows. Its menu creator adds one
 * Delete item, 180 wide, to each row, and its listener records the row position and item index it
 * receives. touch() builds a MotionEvent and dispatches it straight to the list, and the swipe
 * tests then read each SwipeItemWrapper row's menu and open state. The last test checks
 * StopListAdapter instead: it gets the view for a stop with events, distance and time, then reuses
 * that view for a stop with none of them.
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
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.Events;
import com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.Stop;
import com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.StopEvent;
import com.verizontelematics.networkfleet.manager.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import swipemenu.SwipeItemWrapper;
import swipemenu.SwipeMenuItem;
import ui.adapters.StopListAdapter;

/**
 * The day's stop list: each row gets the menu the creator builds; swiping a row left opens it,
 * and a tap on a menu item reaches the listener with the row and the item, then closes the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class DragNDropListViewTest {

    private DragNDropListView list;
    /**
     * -1 until the listener runs, so a position or index of 0 can only come from a real click.
     */
    private int clickedPosition = -1;
    private int clickedIndex = -1;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new DragNDropListView(activity, null);
        list.setMenuCreator(menu -> {
            SwipeMenuItem delete = new SwipeMenuItem(activity);
            delete.setTitle("Delete");
            delete.setWidth(180);
            menu.addMenuItem(delete);
        });
        list.setOnMenuItemClickListener((position, menu, index) -> {
            clickedPosition = position;
            clickedIndex = index;
            // The swipe test expects the menu to close after this listener returns false.
            return false;
        });
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                Arrays.asList("Depot", "Store", "Client")));
        activity.setContentView(list);
        // Idling lets layout run, so getChildAt returns the wrapped rows with real sizes and
        // positions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachRowHoldsTheCreatorsMenu() {
        // Each child of the list is a SwipeItemWrapper that holds the adapter's row as content and
        // the creator's menu as a separate view.
        SwipeItemWrapper row = (SwipeItemWrapper) list.getChildAt(1);
        assertEquals("Store", ((TextView) row.getContentView()).getText().toString());
        assertEquals(1, row.getMenuView().getChildCount());
        assertEquals("Delete", ((TextView) row.getMenuView().getChildAt(0)).getText().toString());
    }

    @Test
    public void swipeOpensTheMenuAndItsItemReachesTheListener() {
        SwipeItemWrapper row = (SwipeItemWrapper) list.getChildAt(1);
        float y = row.getTop() + row.getHeight() / 2f;
        // Starting 20 px from the right edge leaves room to drag left. A 250 px drag goes past the
        // 180 px menu width and must open it, while the 60 px drag in the short-swipe test must
        // not.
        float x = list.getWidth() - 20;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x - 60, y);
        touch(MotionEvent.ACTION_MOVE, x - 250, y);
        touch(MotionEvent.ACTION_UP, x - 250, y);
        assertTrue(row.isOpen());

        row.getMenuView().getChildAt(0).performClick();
        // Position 1 is the "Store" row, and index 0 is its only item, Delete.
        assertEquals(1, clickedPosition);
        assertEquals(0, clickedIndex);
        assertFalse(row.isOpen());
    }

    @Test
    public void aShortSwipeLeavesTheMenuClosed() {
        SwipeItemWrapper row = (SwipeItemWrapper) list.getChildAt(0);
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() - 20;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x - 60, y);
        touch(MotionEvent.ACTION_UP, x - 60, y);
        assertFalse(row.isOpen());
    }

    @Test
    public void aReusedRowKeepsNothingOfTheCompletedStopBefore() {
        Stop first = new Stop();
        first.setName("Depot");
        Stop next = new Stop();
        next.setName("Store");
        next.setEvents(new Events(new ArrayList<>(Arrays.asList(new StopEvent()))));
        next.getAdditionalProperties().put("DISTANCE", "1.20");
        next.getAdditionalProperties().put("TIME", "5");
        StopListAdapter adapter = new StopListAdapter(list.getContext(), new ArrayList<>(Arrays.asList(first, next)), null);

        // The view for position 1, the stop with events, distance and time, is passed back as
        // convertView for position 0. Every field set for "Store" must therefore be reset for
        // "Depot".
        View row = adapter.getView(0, adapter.getView(1, null, list), list);
        assertEquals("", ((TextView) row.findViewById(R.id.Distance)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.time)).getText().toString());
        // "Depot" has no events, so the reused row must not stay clickable.
        assertFalse(row.isClickable());
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Each event is obtained fresh and recycled after dispatch, because MotionEvent instances
        // come from a shared pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }
}
