package app.alerts;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.NoCache;
import com.selriren.nwf.manager.Application.NwfApplication;
import com.selriren.nwf.manager.ui.Activities.NwfManagerActivity;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import api.request.RequestQueueConfig;

/**
 * The map's fleet filter: picking a type asks the fleet search again for the box the map showed,
 * with only that type, and closes the filter.
 */
@RunWith(RobolectricTestRunner.class)
public class FleetFilterFragmentTest {

    private final List<String> searches = Collections.synchronizedList(new ArrayList<>());
    private ActivityController<NwfManagerActivity> controller;

    @Before
    public void setUp() throws Exception {
        BaseHttpStack stack = new BaseHttpStack() {
            @Override
            public HttpResponse executeRequest(Request<?> request, Map<String, String> headers) {
                String reply = "{}";
                if (request.getUrl().contains("/v2/search")) {
                    searches.add(request.getUrl());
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
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void vehiclesOnlyAsksForVehiclesInTheShownBox() throws Exception {
        NwfManagerActivity activity = controller.get();
        idle();
        activity.findViewById(R.id.fleetSlideDownButton).performClick();
        idle();
        searches.clear();
        activity.findViewById(R.id.filterVehicles).performClick();
        for (int i = 0; i < 300 && searches.isEmpty(); i++) {
            Thread.sleep(10);
            idle();
        }
        idle();
        String search = searches.get(0);
        assertTrue(search, search.matches(".*&boundingBox=[-0-9.]+,[-0-9.]+;[-0-9.]+,[-0-9.]+&clusterPrecision=\\d+&types=vehicle"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("fleetFilterFragment"));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
