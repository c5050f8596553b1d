package app.pritelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import androidx.fragment.app.FragmentTabHost;

import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.NoCache;
import com.google.gson.Gson;
import com.selriren.nwf.manager.Application.NwfApplication;
import com.selriren.nwf.manager.ui.Activities.NwfManagerActivity;
import com.selriren.nwf.networklib.Responses.mapquestbeta.Result;
import com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.Stop;
import com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.Stops;
import com.verizontelematics.networkfleet.manager.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import api.request.RequestQueueConfig;

/**
 * The edit screen's three ways to save: a reorder alone sends the new order (UPDATE_SCHEDULE), a
 * place picked for a day without a schedule creates one (ADD_SCHEDULE), and one picked for a day
 * with a schedule is added to it (ADD_STOP); cancel takes the picked place off the list again.
 */
@RunWith(RobolectricTestRunner.class)
public class AddStopFragmentTest {

    private final List<Request<?>> sent = Collections.synchronizedList(new ArrayList<>());
    private final List<String> bodies = Collections.synchronizedList(new ArrayList<>());
    private ActivityController<NwfManagerActivity> controller;
    private NwfManagerActivity activity;
    private ArrayList<Stop> stops;

    @Before
    public void setUp() throws Exception {
        BaseHttpStack stack = new BaseHttpStack() {
            @Override
            public HttpResponse executeRequest(Request<?> request, Map<String, String> headers)
                    throws com.android.volley.AuthFailureError {
                String reply = "{}";
                if (request.getUrl().contains("/v3/")) {
                    sent.add(request);
                    byte[] body = request.getBody();
                    bodies.add(body == null ? null : new String(body, StandardCharsets.UTF_8));
                    reply = "{\"id\":\"3\"}";
                } else if (request.getUrl().contains("/v2/search")) {
                    // the map under the Map tab asks for the fleet
                    reply = "{\"geoBoundsAggregation\":{\"bounds\":{\"top_left\":{\"lat\":34.1,\"lon\":-84.5},"
                            + "\"bottom_right\":{\"lat\":33.8,\"lon\":-84.2}}}}";
                }
                return new HttpResponse(200, Collections.singletonList(new Header("Content-Type", "application/json")),
                        reply.getBytes(StandardCharsets.UTF_8));
            }
        };
        RequestQueue queue = h0.RequestQueueFactory.newRequestQueue(NwfApplication.getInstance(),
                new RequestQueueConfig(stack, new NoCache()));
        Field field = NwfApplication.class.getDeclaredField("requestQueue");
        field.setAccessible(true);
        field.set(NwfApplication.getInstance(), queue);
        controller = Robolectric.buildActivity(NwfManagerActivity.class).setup();
        activity = controller.get();
        ((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        idle();
        stops = new ArrayList<>(new Gson().fromJson("{\"stops\":[{\"id\":5,\"name\":\"Depot\","
                + "\"location\":{\"latitude\":33.95,\"longitude\":-84.35}},{\"id\":6,\"name\":\"Store\","
                + "\"location\":{\"latitude\":34.0,\"longitude\":-84.4}}]}", Stops.class).getStops());
        NwfApplication.getInstance().setEditStops(new Stops());
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private void open(int scheduleId, boolean pickPlace) {
        if (pickPlace) {
            activity.onAddressSearchItemClick(new Gson().fromJson("{\"displayString\":\"1 Main St\","
                    + "\"place\":{\"geometry\":{\"coordinates\":[-84.39,33.75]}}}", Result.class));
        }
        Bundle args = new Bundle();
        args.putParcelableArrayList("Stops", stops);
        args.putInt("Schedule_ID", scheduleId);
        args.putString("drvrID", "7");
        args.putString("DATE", "Monday, December 14, 2026");
        AddStopFragment fragment = new AddStopFragment();
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.schedule_container, fragment).addToBackStack(null).commit();
        idle();
    }

    private Request<?> save() throws InterruptedException {
        activity.findViewById(R.id.save_edit).performClick();
        for (int i = 0; i < 300 && sent.isEmpty(); i++) {
            Thread.sleep(10);
        }
        idle();
        return sent.get(0);
    }

    @Test
    public void aReorderAloneSendsTheNewOrder() throws Exception {
        open(3, false);
        ListView list = activity.findViewById(R.id.add_stop_list);
        View first = list.getChildAt(0);
        float x = list.getWidth() - 10;
        float y = first.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(
                ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
        touch(list, MotionEvent.ACTION_MOVE, x, y + first.getHeight());
        touch(list, MotionEvent.ACTION_UP, x, y + first.getHeight());

        Request<?> request = save();
        assertTrue(request.getUrl().endsWith("/v3/drivers/7/schedules/3/stops/sequence"));
        assertEquals("{\"id\":[6,5]}", bodies.get(0));
    }

    @Test
    public void aPlaceForADayWithoutAScheduleCreatesOne() throws Exception {
        open(0, true);
        Request<?> request = save();
        assertTrue(request.getUrl().endsWith("/v3/drivers/7/schedules"));
        assertTrue(bodies.get(0).contains("\"stops\":{\"stops\":[{\"name\":\"1 Main St\",\"location\":{\"latitude\":33.75,\"longitude\":-84.39}"));
    }

    @Test
    public void aPlaceForADayWithAScheduleIsAddedToIt() throws Exception {
        open(3, true);
        Request<?> request = save();
        assertTrue(request.getUrl().endsWith("/v3/drivers/7/schedules/3/stops/list"));
        assertTrue(bodies.get(0).startsWith("{\"stops\":[{\"name\":\"1 Main St\""));
    }

    @Test
    public void cancelTakesThePickedPlaceOffTheList() {
        open(3, true);
        assertEquals(3, stops.size());
        activity.findViewById(R.id.cancel_edit).performClick();
        idle();
        assertEquals(2, stops.size());
        assertEquals("Store", stops.get(1).getName());
        assertTrue(sent.isEmpty());
    }

    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
