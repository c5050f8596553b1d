/*
 * Sends the app's real ServiceRequest calls through its request queue to a FleetServer that is
 * started on port 8089 before each test and stopped after it. One shared listener stores the last
 * reply or NwfError in fields. call clears both fields, sends, then sleeps and drains the main
 * looper until one of them is set, so each call finishes before the next starts. logIn asks
 * AUTHENTICATION for a token, and each test stores that token in Preferences before the calls that
 * send RequestHeaders.get(). The last step swaps in a bad token and expects a 401, which shows the
 * later calls depend on that stored token.
 */
package api.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.google.gson.Gson;
import com.selriren.nwf.manager.Application.NwfApplication;
import com.selriren.nwf.networklib.Interfaces.NwfResponseListner;
import com.selriren.nwf.networklib.Responses.elasticsearch.ElasticSearchResponse;
import com.selriren.nwf.networklib.Responses.mapquest.Directions;
import com.selriren.nwf.networklib.Responses.mapquest.PoiSearch;
import com.selriren.nwf.networklib.Responses.mapquestbeta.PredictiveSearch;
import com.selriren.nwf.networklib.Responses.nwf.AuthenticationResponse;
import com.selriren.nwf.networklib.Responses.nwf.Contacts;
import com.selriren.nwf.networklib.Responses.nwf.NwfError;
import com.selriren.nwf.networklib.Responses.nwf.ProfileResponse;
import com.selriren.nwf.networklib.Responses.nwf.Trackables.Trackables;
import com.selriren.nwf.networklib.Responses.nwf.User;
import com.selriren.nwf.networklib.Responses.nwf.Version;
import com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.Location;
import com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.PriteLix;
import com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.SchedulesV3;
import com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.Stop;
import com.selriren.managerchat.bean.SearchContactResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import app.api.ApiFeatures.Feature;
import fleet.FleetServer;
import net.RequestHeaders;
import prefs.Preferences;

/**
 * The app's calls, sent through ServiceRequest and the app's own request queue, against the
 * fleet stand-in on the port that the app's settings name.
 */
@RunWith(RobolectricTestRunner.class)
public class FleetStandInTest {

    private FleetServer server;
    /**
     * Last successful reply and last error; the listener writes them and call resets them before
     * each send.
     */
    private Object response;
    private NwfError error;

    private final NwfResponseListner<Object> listener = new NwfResponseListner<Object>() {
        @Override
        public void onResponse(Object r) {
            response = r;
        }

        @Override
        public void onErrorResponse(NwfError e) {
            error = e;
        }
    };

    @Before
    public void setUp() throws Exception {
        // Started before and stopped after every test, so the port is free for the next start.
        server = FleetServer.start(8089);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the reply, or null with error set. Volley hands results to the main looper, which
     * Robolectric runs only when idled, so the loop drains it every 10 ms for at most 1000 rounds,
     * about ten seconds.
     */
    private Object call(Feature feature, Map<String, String> headers, Map<String, String> params, String body, String id) throws InterruptedException {
        // Cleared first so a value left by the previous call can't end the wait loop at once.
        response = null;
        error = null;
        new ServiceRequest(feature, headers, params, body, id, listener, listener).send();
        for (int i = 0; i < 1000 && response == null && error == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return response;
    }

    /**
     * For calls that must succeed: sends the standard headers with no form params, and fails the
     * test with the feature name and error if no reply came.
     */
    private Object call(Feature feature, String id, String body) throws InterruptedException {
        Object reply = call(feature, RequestHeaders.get(), null, body, id);
        assertTrue(feature + ": " + error, error == null && reply != null);
        return reply;
    }

    /**
     * Sends the credentials twice: as a Basic Authorization header (user:password in Base64,
     * NO_WRAP so no line break ends up in the header) and as form params with grant_type portal.
     * The result is left in response or error, because the wrong-password case expects an error.
     */
    private void logIn(String user, String password) throws InterruptedException {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Basic " + Base64.encodeToString((user + ":" + password).getBytes(), Base64.NO_WRAP));
        Map<String, String> params = new HashMap<>();
        params.put("grant_type", "portal");
        params.put("username", user);
        params.put("password", password);
        params.put("deviceId", "ANDROID-test");
        call(Feature.AUTHENTICATION, headers, params, null, "");
    }

    @Test
    public void loginChainAndReadsGiveTheData() throws Exception {
        // A wrong password must come back as an NwfError that names the AUTHENTICATION service.
        logIn("manager", "wrong");
        assertEquals("AUTHENTICATION", error.getServiceName());
        logIn("manager", "manager1");
        // The token must be stored before the calls below are sent.
        Preferences.getInstance().putString(Preferences.PrefKey.ACCESS_TOKEN, ((AuthenticationResponse) response).getAccessToken());

        // The id string is appended to the feature's base path. So query ids here bring their own
        // leading '?', while DRIVER_LIST and TRACKABLES pass theirs without one.
        Version version = (Version) call(Feature.APP_VERSION, "?name=NWF%20Manager%20Android&version=1.0&index=0&limit=100", null);
        assertTrue(version.getAppVersion().get(0).isValid());
        ProfileResponse profile = (ProfileResponse) call(Feature.DRIVER_PROFILE, "", null);
        assertFalse(profile.getProfile().get(0).getDriver());
        assertEquals("Maria", ((User) call(Feature.USER, "101", null)).getFirstName());
        Contacts contacts = (Contacts) call(Feature.DRIVER_LIST, "index=0&limit=100", null);
        assertEquals(9, contacts.getDriver().size());
        Trackables trackables = (Trackables) call(Feature.TRACKABLES, "from=0&size=100&types=vehicle", null);
        assertEquals("Truck 01", trackables.getResults().get(0).getSource().getLabel());
        // Both searches use ELASTIC_SEARCH. The second one adds a boundingBox and a
        // clusterPrecision and is expected to return cluster buckets and geo bounds.
        ElasticSearchResponse search = (ElasticSearchResponse) call(Feature.ELASTIC_SEARCH,
                "?fleetId=5001&userId=101&searchQuery=Truck%2001&types=vehicle|asset|driver", null);
        assertEquals("vehicle", search.getResults().get(0).getType());
        ElasticSearchResponse clusters = (ElasticSearchResponse) call(Feature.ELASTIC_SEARCH,
                "?fleetId=5001&userId=101&boundingBox=34.2,-84.8;33.4,-84.0&clusterPrecision=3&types=vehicle,asset", null);
        assertFalse(clusters.getClusterAggregation().getBuckets().isEmpty());
        assertNotNull(clusters.getGeoBoundsAggregation().getBounds());
        SearchContactResult users = (SearchContactResult) call(Feature.FLEET_SEARCH, "?searchQuery=dis&types=user", null);
        assertEquals("dispatch", users.getResults().get(0).getSource().getUserName());

        // The map search and routing features go through the same ServiceRequest path and must be
        // answered by FleetServer as well.
        PoiSearch pois = (PoiSearch) call(Feature.MQ_POI_SEARCH,
                "?key=k&origin=33.77,-84.40&radius=800&hostedData=mqap.ntpois|name%20ILIKE%20?|%25QuikTrip%25", null);
        assertEquals("QuikTrip", pois.getSearchResults().get(0).getFields().getName());
        PredictiveSearch places = (PredictiveSearch) call(Feature.MQ_ADDRESS_SEARCH,
                "/v4/place?location=-84.39,33.79&sort=relevance&collection=address&q=1600%20Peachtree&key=k", null);
        assertEquals("Atlanta", places.getResults().get(0).getPlace().getProperties().getCity());
        Directions directions = (Directions) call(Feature.DIRECTIONS,
                "?key=k&from=33.749,-84.388&to=33.7996,-84.3913&fullShape=true&shapeFormat=raw&manMaps=false", null);
        // Checks only that the first leg is longer than 3, not an exact distance.
        assertTrue(directions.getRoute().getLegs().get(0).getDistance() > 3);
    }

    @Test
    public void writesChangeWhatLaterReadsReturn() throws Exception {
        // Each test logs in and stores its own token, so the tests don't depend on each other's
        // order.
        logIn("manager", "manager1");
        Preferences.getInstance().putString(Preferences.PrefKey.ACCESS_TOKEN, ((AuthenticationResponse) response).getAccessToken());
        // LocalDate.toString gives ISO yyyy-MM-dd, so this asks for today through seven days
        // ahead.
        String week = "?with-start-date=" + LocalDate.now() + "&with-end-date=" + LocalDate.now().plusDays(7);
        SchedulesV3 schedules = (SchedulesV3) call(Feature.SCHEDULES, "201/schedules" + week, null);
        // The first schedule in that range is treated as today's, and its stop count is the
        // baseline.
        PriteLix today = schedules.getDriverSchedules().get(0);
        int stops = today.getStops().getStops().size();
        // This schedule's path is reused as the id for the writes; ServiceRequest puts it under
        // the v3 drivers path.
        String path = "201/schedules/" + today.getId();

        // Adds one stop, deletes the first, then posts a DEPARTURE event on the second, so the
        // stop count should end where it began.
        Stop stop = new Stop();
        stop.setName("New stop");
        stop.setLocation(new Location(33.78, -84.38));
        call(Feature.ADD_INDIVIDUAL_STOP, path, new Gson().toJson(stop));
        // first and the stop at index 1 come from the list fetched before the writes, so they
        // carry the original stops' ids.
        Stop first = today.getStops().getStops().get(0);
        call(Feature.DELETE_STOP, path + "/stops/" + first.getId(), null);
        String event = "{\"type\":\"DEPARTURE\"}";
        call(Feature.ADD_STOPEVENT, path + "/stops/" + today.getStops().getStops().get(1).getId(), event);

        // Re-read through the schedule's own path rather than the week range.
        PriteLix after = ((SchedulesV3) call(Feature.SCHEDULES, path, null)).getDriverSchedules().get(0);
        assertEquals(stops, after.getStops().getStops().size());
        // With 4 stops before: adding gives 5, deleting the first gives 4, and the new stop sits
        // last at index 3, which is stops - 1.
        assertEquals("New stop", after.getStops().getStops().get(stops - 1).getName());

        // The full call overload is used because the checking one would fail the test on the
        // expected 401.
        Preferences.getInstance().putString(Preferences.PrefKey.ACCESS_TOKEN, "expired");
        call(Feature.SCHEDULES, RequestHeaders.get(), null, null, path);
        assertEquals(401, error.networkResponse.statusCode);
    }
}
