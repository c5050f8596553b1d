/*
 * Checks without a network how ServiceRequest maps each Feature to a URL, HTTP method, tag and
 * reply class, how it builds request bodies, and how replies reach the listener. setUp installs
 * through FakeHttp a Volley BaseHttpStack that records every request and its body and answers with
 * whatever status and reply hold at that moment. Tests set those fields before sending. send
 * clears the listener fields and drains the main looper until a callback fires, and check then
 * inspects the last recorded request and the reply.
 */
package api.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.Header;
import com.selriren.nwf.networklib.Interfaces.NwfResponseListner;
import com.selriren.nwf.networklib.Responses.elasticsearch.ElasticSearchResponse;
import com.selriren.nwf.networklib.Responses.mapquest.Directions;
import com.selriren.nwf.networklib.Responses.mapquest.PoiSearch;
import com.selriren.nwf.networklib.Responses.mapquestbeta.PredictiveSearch;
import com.selriren.nwf.networklib.Responses.nwf.AuthenticationResponse;
import com.selriren.nwf.networklib.Responses.nwf.Branding;
import com.selriren.nwf.networklib.Responses.nwf.Contacts;
import com.selriren.nwf.networklib.Responses.nwf.Driver;
import com.selriren.nwf.networklib.Responses.nwf.DriverAlerts;
import com.selriren.nwf.networklib.Responses.nwf.Id;
import com.selriren.nwf.networklib.Responses.nwf.Id_Stop;
import com.selriren.nwf.networklib.Responses.nwf.Ids;
import com.selriren.nwf.networklib.Responses.nwf.NwfError;
import com.selriren.nwf.networklib.Responses.nwf.ProfileResponse;
import com.selriren.nwf.networklib.Responses.nwf.Schedules;
import com.selriren.nwf.networklib.Responses.nwf.Trackables.Trackables;
import com.selriren.nwf.networklib.Responses.nwf.User;
import com.selriren.nwf.networklib.Responses.nwf.VehicleAlerts;
import com.selriren.nwf.networklib.Responses.nwf.Version;
import com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.SchedulesV3;
import com.selriren.managerchat.bean.SearchContactResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.ApiFeatures.Feature;
import app.api.ApiUrls.ApiEnvironment;
import testsupport.FakeHttp;

/**
 * ServiceRequest against a recording HTTP stack in the app's own request queue.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceRequestTest {

    /**
     * Every request the stack executed, in order; check reads the last one.
     */
    private final List<Request<?>> sent = new ArrayList<>();
    /**
     * Request bodies decoded as UTF-8, or null for a request without a body, kept at the same
     * index as the matching entry in sent.
     */
    private final List<String> bodies = new ArrayList<>();
    /**
     * status and reply are returned for every following request. The default is 200 with an empty
     * JSON object, and tests change them between sends.
     */
    private int status = 200;
    private String reply = "{}";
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
        BaseHttpStack stack = new BaseHttpStack() {
            @Override
            public HttpResponse executeRequest(Request<?> request, Map<String, String> headers) throws com.android.volley.AuthFailureError {
                sent.add(request);
                byte[] body = request.getBody();
                bodies.add(body == null ? null : new String(body, StandardCharsets.UTF_8));
                // The charset in Content-Type lets Volley decode the bytes as UTF-8 before the
                // JSON is parsed.
                return new HttpResponse(status, Collections.singletonList(
                        new Header("Content-Type", "application/json; charset=utf-8")),
                        reply.getBytes(StandardCharsets.UTF_8));
            }
        };
        // Installed before any test sends, so the app's queue goes through this stack.
        FakeHttp.install(stack);
    }

    /**
     * Sends with empty headers, so no token is needed. Waits at most 500 rounds of 10 ms, about
     * five seconds, for either callback.
     */
    private void send(Feature feature, String id, String body, Map<String, String> params) throws InterruptedException {
        response = null;
        error = null;
        new ServiceRequest(feature, new HashMap<String, String>(), params, body, id, listener, listener).send();
        for (int i = 0; i < 500 && response == null && error == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Compares the recorded URL, method and tag with the expected ones; the tag must be the
     * feature's enum name. The default {} reply is enough to get an instance of each expected
     * class, so this tests only which bean each feature parses into.
     */
    private void check(Feature feature, String id, String body, int method, String url, Class<?> type) throws InterruptedException {
        send(feature, id, body, null);
        // Taken from the end because sent keeps growing across the checks.
        Request<?> request = sent.get(sent.size() - 1);
        assertEquals(feature.name(), url, request.getUrl());
        assertEquals(feature.name(), method, request.getMethod());
        assertEquals(feature.name(), feature.name(), request.getTag());
        assertTrue(feature.name() + " gave " + response, type.isInstance(response));
    }

    @Test
    public void eachFeatureHasItsUrlMethodAndReplyType() throws Exception {
        // Base URLs come from ApiEnvironment.toString, so the expectations follow whatever the
        // environment gives.
        String e = ApiEnvironment.PROD.toString();
        String mq = ApiEnvironment.MAPQUEST.toString();
        int get = Request.Method.GET;
        int post = Request.Method.POST;
        // AUTHENTICATION is the one feature checked here on the PROD_AUTH base.
        check(Feature.AUTHENTICATION, "", null, post, ApiEnvironment.PROD_AUTH + "/oauth/token", AuthenticationResponse.class);
        check(Feature.APP_VERSION, "?name=n", null, get, e + "/v2/appversions?name=n", Version.class);
        // A null id adds nothing, so the URL is just the base path.
        check(Feature.BRANDING_SERVICE, null, null, get, e + "/v2/branding", Branding.class);
        check(Feature.DRIVER_PROFILE, "", null, get, e + "/v2/profiles", ProfileResponse.class);
        // USER with id 7 gives base/users/7, with the id added after a slash. DRIVER_LIST with
        // index=0&limit=100 gives base/drivers?index=0&limit=100, so that feature's path ends in
        // '?'.
        check(Feature.USER, "7", null, get, e + "/users/7", User.class);
        check(Feature.DRIVER, "7", null, get, e + "/drivers/7", Driver.class);
        check(Feature.DRIVER_LIST, "index=0&limit=100", null, get, e + "/drivers?index=0&limit=100", Contacts.class);
        check(Feature.DRIVER_ALERTS, "?with-start-date=2026-01-01", null, get,
                e + "/v2/triggeredactivityalerts?with-start-date=2026-01-01", DriverAlerts.class);
        check(Feature.VEHICLE_ALERTS, "?with-start-date=2026-01-01", null, get,
                e + "/v2/triggeredalerts?with-start-date=2026-01-01", VehicleAlerts.class);
        // The schedule features share /v3/drivers/ and put a fixed tail after the id: ADD_STOP
        // adds /stops/list, ADD_STOPEVENT adds /events, UPDATE_SCHEDULE adds /stops/sequence and
        // ADD_SCHEDULE adds /schedules.
        check(Feature.SCHEDULES, "7/schedules/3", null, get, e + "/v3/drivers/7/schedules/3", SchedulesV3.class);
        check(Feature.ADD_SCHEDULE, "7", "{}", post, e + "/v3/drivers/7/schedules", Id.class);
        check(Feature.ADD_STOP, "7/schedules/3", "{}", post, e + "/v3/drivers/7/schedules/3/stops/list", Ids.class);
        check(Feature.ADD_INDIVIDUAL_STOP, "7/schedules/3", "{}", post, e + "/v3/drivers/7/schedules/3/stops", Id_Stop.class);
        check(Feature.ADD_STOPEVENT, "7/schedules/3/stops/5", "{}", post, e + "/v3/drivers/7/schedules/3/stops/5/events", Id.class);
        // DELETE_STOP is the one DELETE here; writes with a body use POST, updates included.
        check(Feature.DELETE_STOP, "7/schedules/3/stops/5", null, Request.Method.DELETE, e + "/v3/drivers/7/schedules/3/stops/5", Id.class);
        check(Feature.UPDATE_SCHEDULE, "7/schedules/3", "{}", post, e + "/v3/drivers/7/schedules/3/stops/sequence", Schedules.class);
        check(Feature.UPDATE_STOP, "7/schedules/3/stops/5", "{}", post, e + "/v3/drivers/7/schedules/3/stops/5", Id.class);
        // ELASTIC_SEARCH and FLEET_SEARCH build the same URL shape but parse the reply into
        // different classes.
        check(Feature.ELASTIC_SEARCH, "?searchQuery=a", null, get, e + "/v2/search?searchQuery=a", ElasticSearchResponse.class);
        check(Feature.TRACKABLES, "from=0&size=100", null, get, e + "/v2/trackables?from=0&size=100", Trackables.class);
        check(Feature.FLEET_SEARCH, "?searchQuery=a&types=user", null, get, e + "/v2/search?searchQuery=a&types=user", SearchContactResult.class);
        check(Feature.MQ_POI_SEARCH, "?key=k", null, get, mq + "/search/v2/radius?key=k", PoiSearch.class);
        // The id supplies /v4/place after the /search prefix.
        check(Feature.MQ_ADDRESS_SEARCH, "/v4/place?q=a", null, get, mq + "/search/v4/place?q=a", PredictiveSearch.class);
        check(Feature.DIRECTIONS, "?key=k", null, get, mq + "/directions/v2/route?key=k", Directions.class);
    }

    @Test
    public void postSendsItsJsonBodyOrElseItsParamsAsAForm() throws Exception {
        // A JSON body is sent byte for byte as given.
        send(Feature.ADD_SCHEDULE, "7", "{\"scheduleName\":\"s\"}", null);
        assertEquals("{\"scheduleName\":\"s\"}", bodies.get(bodies.size() - 1));
        Map<String, String> params = new HashMap<>();
        params.put("grant_type", "portal");
        // With no body, the params are sent as a key=value form. With only one param, the expected
        // start of the body is fixed.
        send(Feature.AUTHENTICATION, "", null, params);
        assertTrue(bodies.get(bodies.size() - 1).startsWith("grant_type=portal"));
    }

    @Test
    public void goodReplyReachesTheListenerAsItsBean() throws Exception {
        // The bean parsed from the stack's bytes reaches onResponse.
        reply = "{\"access_token\":\"abc\",\"expires_in\":3600}";
        send(Feature.AUTHENTICATION, "", null, null);
        assertEquals("abc", ((AuthenticationResponse) response).getAccessToken());
    }

    @Test
    public void errorReplyReachesTheErrorListenerAsNwfError() throws Exception {
        // A 401 must reach onErrorResponse carrying the service name and the raw reply body.
        status = 401;
        reply = "{\"error\":\"invalid_token\"}";
        send(Feature.DRIVER, "7", null, null);
        assertNotNull(error);
        assertEquals("DRIVER", error.getServiceName());
        assertEquals(reply, error.getErrorJson());
        // networkResponse keeps the server's status, here for a POST with a body.
        send(Feature.ADD_STOPEVENT, "7/schedules/3/stops/5", "{}", null);
        assertEquals(401, error.networkResponse.statusCode); // a refusal, not a lost connection
        status = 200;
        // A 200 whose body doesn't parse into the bean, here expires_in given as text, also goes
        // to the error listener.
        reply = "{\"expires_in\":\"soon\"}";
        send(Feature.AUTHENTICATION, "", null, null);
        assertEquals("AUTHENTICATION", error.getServiceName());
    }
}
