package app.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.NoCache;
import com.selriren.nwf.manager.Application.NwfApplication;
import com.selriren.nwf.networklib.Responses.nwf.Vehicle;
import com.verizontelematics.networkfleet.manager.R;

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

import api.request.RequestQueueConfig;
import prefs.Preferences;
import vehicle.VehicleDetailFragment;

/**
 * Fleet tab, Profile: the vehicles come A-Z from VEHICLE_LIST with the session's token, and a row
 * opens that vehicle's profile (VEHICLE_PROFILE).
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleProfileFragmentTest {

    private final List<String> urls = new ArrayList<>();
    private final List<String> auth = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Preferences.getInstance().putString(Preferences.PrefKey.ACCESS_TOKEN, "t0k");
        BaseHttpStack stack = new BaseHttpStack() {
            @Override
            public HttpResponse executeRequest(Request<?> request, Map<String, String> headers) throws com.android.volley.AuthFailureError {
                urls.add(request.getUrl());
                auth.add(request.getHeaders().get("Authorization"));
                String reply = request.getUrl().endsWith("/vehicles")
                        ? "{\"vehicle\":[{\"id\":9,\"label\":\"van 9\"},{\"id\":7,\"label\":\"Bus 7\",\"make\":\"Ford\"},{\"id\":3,\"label\":\"Ambulance\"}]}"
                        : "{\"label\":\"Bus 7\",\"make\":\"Ford\",\"model\":\"Transit\",\"year\":\"2018\"}";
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
    public void vehiclesListAToZAndARowOpensItsProfile() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VehicleProfileFragment fragment = new VehicleProfileFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitFor(1);

        assertTrue(urls.get(0).endsWith("/vehicles"));
        assertEquals("Bearer t0k", auth.get(0));
        ListView list = fragment.getView().findViewById(R.id.vehicleList);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Ambulance", ((Vehicle) list.getAdapter().getItem(0)).getLabel());
        assertEquals("Bus 7", ((Vehicle) list.getAdapter().getItem(1)).getLabel());
        assertEquals("van 9", ((Vehicle) list.getAdapter().getItem(2)).getLabel());

        list.performItemClick(null, 1, 1);
        activity.getSupportFragmentManager().executePendingTransactions();
        waitFor(2);

        assertTrue(urls.get(1), urls.get(1).endsWith("/vehicles/7"));
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(shown instanceof VehicleDetailFragment);
        assertEquals("Bus 7", ((TextView) shown.getView().findViewById(R.id.vehicleDetailHeader)).getText().toString());
        assertEquals("Ford Transit 2018", ((TextView) shown.getView().findViewById(R.id.vehicleDetailBody)).getText().toString());
    }

    @Test
    public void theIndexBarFindsTheFirstVehicleOfALetter() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VehicleProfileFragment fragment = new VehicleProfileFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitFor(1);

        android.widget.SectionIndexer index = (android.widget.SectionIndexer)
                ((ListView) fragment.getView().findViewById(R.id.vehicleList)).getAdapter();
        assertEquals(1, index.getPositionForSection(2));   // B
        assertEquals(2, index.getPositionForSection(22));  // V, any case
        assertEquals(0, index.getPositionForSection(26));  // Z: none, top of the list
    }
}
