package app.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.NoCache;
import com.selriren.nwf.manager.Application.NwfApplication;
import com.verizontelematics.networkfleet.manager.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import api.request.RequestQueueConfig;

/**
 * Fleet tab, Diagnostics: the vehicles (VEHICLE_LIST), then a vehicle's diagnostic messages
 * (VEHICLE_DIAGNOSTICS with its id).
 */
@RunWith(RobolectricTestRunner.class)
public class DiagnosticsFragmentTest {

    private final List<String> urls = new ArrayList<>();
    private TimeZone zone;

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Before
    public void setUp() throws Exception {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        BaseHttpStack stack = new BaseHttpStack() {
            @Override
            public HttpResponse executeRequest(Request<?> request, Map<String, String> headers) {
                urls.add(request.getUrl());
                String reply = request.getUrl().endsWith("/vehicles")
                        ? "{\"vehicle\":[{\"id\":9,\"label\":\"Van 9\"},{\"id\":7,\"label\":\"Bus 7\"}]}"
                        : "{\"vehicleId\":7,\"diagnosticMessage\":[{\"messageTime\":\"2026-12-12T10:00:00Z\","
                        + "\"odometer\":{\"value\":1234.0},\"engineRunTime\":{\"value\":\"56\"}}]}";
                return new HttpResponse(200, Collections.singletonList(new Header("Content-Type", "application/json")),
                        reply.getBytes(StandardCharsets.UTF_8));
            }
        };
        RequestQueue queue = h0.RequestQueueFactory.newRequestQueue(NwfApplication.getInstance(),
                new RequestQueueConfig(stack, new NoCache()));
        Field field = NwfApplication.class.getDeclaredField("requestQueue");
        field.setAccessible(true);
        field.set(NwfApplication.getInstance(), queue);
    }

    private void waitFor(int replies) throws InterruptedException {
        for (int i = 0; i < 500 && urls.size() < replies; i++) {
            Thread.sleep(10);
        }
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aVehicleRowShowsItsDiagnostics() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DiagnosticsFragment fragment = new DiagnosticsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitFor(1);

        assertTrue(urls.get(0).endsWith("/vehicles"));
        ListView vehicles = fragment.getView().findViewById(R.id.vehicleList);
        assertEquals(2, vehicles.getAdapter().getCount());
        vehicles.performItemClick(null, 0, 0);
        activity.getSupportFragmentManager().executePendingTransactions();
        waitFor(2);

        assertTrue(urls.get(1), urls.get(1).endsWith("/diagnostics/vehicles/7"));
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        ListView messages = shown.getView().findViewById(R.id.vehicleList);
        assertEquals(1, messages.getAdapter().getCount());
        assertEquals("12/12/2026 10:00 AM - 1234.0 miles - 56 engine hours", messages.getAdapter().getItem(0));
    }
}
