package manager.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.SectionIndexer;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.NoCache;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selriren.nwf.manager.Application.NwfApplication;
import com.selriren.nwf.networklib.Responses.nwf.Driver;
import com.selriren.nwf.networklib.Responses.nwf.ServiceRecord_;
import com.selriren.nwf.networklib.Responses.nwf.Vehicle;
import com.verizontelematics.networkfleet.manager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import api.request.RequestQueueConfig;
import app.driverprofile.DriverAlertsFragment;
import ui.adapters.DriverAdapter;
import ui.adapters.ServiceRecordAdapter;
import ui.adapters.VehicleListAdapter2;

/**
 * The rules the Fleet and Driver tabs rest on: the alerts' paging, the A-Z index, the service
 * records' figures.
 */
@RunWith(RobolectricTestRunner.class)
public class FleetRulesTest {

    @Test
    public void theEndOfAFullPageOfAlertsAsksForTheNext() throws Exception {
        List<String> pages = Collections.synchronizedList(new ArrayList<>());
        BaseHttpStack stack = new BaseHttpStack() {
            @Override
            public HttpResponse executeRequest(Request<?> request, Map<String, String> headers) {
                String url = request.getUrl();
                pages.add(url.substring(url.indexOf("&index=") + 1));
                StringBuilder json = new StringBuilder("{\"triggeredActivityAlert\":[");
                for (int i = 0, size = url.contains("index=0&") ? 100 : 5; i < size; i++) {
                    json.append(i > 0 ? "," : "").append("{\"activityAlertType\":\"T").append(i).append("\"}");
                }
                return new HttpResponse(200, Collections.singletonList(new Header("Content-Type", "application/json")),
                        json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
            }
        };
        Field field = NwfApplication.class.getDeclaredField("requestQueue");
        field.setAccessible(true);
        field.set(NwfApplication.getInstance(), h0.RequestQueueFactory.newRequestQueue(NwfApplication.getInstance(),
                new RequestQueueConfig(stack, new NoCache())));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DriverAlertsFragment fragment = new DriverAlertsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = fragment.getView().findViewById(R.id.driverLV);
        waitFor(() -> list.getCount() == 100);

        list.setSelection(99);
        shadowOf(Looper.getMainLooper()).idle();
        for (int y = list.getHeight() - 20; y > 0; y -= 20) {
            long now = SystemClock.uptimeMillis();
            int action = y == list.getHeight() - 20 ? MotionEvent.ACTION_DOWN : y <= 20 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(now, now, action, list.getWidth() / 2f, y, 0);
            list.dispatchTouchEvent(event);
            event.recycle();
            shadowOf(Looper.getMainLooper()).idle();
        }
        waitFor(() -> list.getCount() == 105);
        assertEquals(List.of("index=0&limit=100", "index=100&limit=100"), pages);
    }

    @Test
    public void theIndexFindsTheFirstDriverOrVehicleOfALetter() {
        List<Driver> drivers = new Gson().fromJson("[{\"firstName\":\"ann\",\"lastName\":\"Lee\"},{\"firstName\":\"bea\"},"
                + "{\"firstName\":\"Bob\"},{\"firstName\":\"Dan\"}]", new TypeToken<List<Driver>>() { }.getType());
        List<Vehicle> vehicles = new Gson().fromJson("[{\"label\":\"3 Van\"},{\"label\":\"bus\"},{\"label\":\"Car\"}]",
                new TypeToken<List<Vehicle>>() { }.getType());
        SectionIndexer driverIndex = new DriverAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>(drivers));
        SectionIndexer vehicleIndex = new VehicleListAdapter2(vehicles, RuntimeEnvironment.getApplication());
        // # A B C D Z
        int[] sections = {0, 1, 2, 3, 4, 26};
        int[] driverRows = new int[6];
        int[] vehicleRows = new int[6];
        for (int i = 0; i < 6; i++) {
            driverRows[i] = driverIndex.getPositionForSection(sections[i]);
            vehicleRows[i] = vehicleIndex.getPositionForSection(sections[i]);
        }
        assertArrayEquals(new int[]{0, 0, 1, 0, 3, 0}, driverRows);
        assertArrayEquals(new int[]{0, 0, 1, 2, 0, 0}, vehicleRows);
    }

    @Test
    public void serviceRecordsShowCostInDollarsAndCentsAndTheMileage() {
        List<ServiceRecord_> records = new Gson().fromJson("[{\"repairCost\":{\"value\":1234.5},\"mileage\":{\"value\":45000.0}},"
                + "{\"repairCost\":{\"value\":0.0}},{}]", new TypeToken<List<ServiceRecord_>>() { }.getType());
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        ServiceRecordAdapter adapter = new ServiceRecordAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>(records));
        assertArrayEquals(new String[]{"$1,234.50 45000.0 miles", "$0.00 ", " "}, new String[]{
                figures(adapter, 0, list), figures(adapter, 1, list), figures(adapter, 2, list)});
    }

    private static String figures(ServiceRecordAdapter adapter, int row, ListView list) {
        return MainTabs.text(adapter.getView(row, null, list), R.id.row3Right) + " "
                + MainTabs.text(adapter.getView(row, null, list), R.id.row4Right);
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(true, condition.getAsBoolean());
    }
}
