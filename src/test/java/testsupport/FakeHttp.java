package testsupport;

import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.NoCache;
import com.selriren.nwf.manager.Application.NwfApplication;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.function.Function;

/**
 * The app's calls answered by the test, in place of the network: the reply that the function gives
 * for a call's url ("{}" for null).
 */
public final class FakeHttp {

    /** The fleet search's answer that the map under the tabs asks for. */
    public static final String FLEET = "{\"geoBoundsAggregation\":{\"bounds\":{\"top_left\":{\"lat\":34.1,\"lon\":-84.5},"
            + "\"bottom_right\":{\"lat\":33.8,\"lon\":-84.2}}}}";

    private FakeHttp() {
    }

    public static void serve(Function<String, String> replies) throws Exception {
        BaseHttpStack stack = new BaseHttpStack() {
            @Override
            public HttpResponse executeRequest(Request<?> request, Map<String, String> headers) {
                // Every call is answered with 200 and JSON, whatever the url; a null reply is sent
                // as "{}".
                String reply = replies.apply(request.getUrl());
                return new HttpResponse(200, Collections.singletonList(new Header("Content-Type", "application/json")),
                        (reply == null ? "{}" : reply).getBytes(StandardCharsets.UTF_8));
            }
        };
        install(stack);
    }

    /**
     * Puts a started queue without a cache over the given stack in place of the app's own.
     */
    public static void install(BaseHttpStack stack) throws Exception {
        // Reaches the private field by name, so renaming requestQueue in NwfApplication breaks
        // this with NoSuchFieldException.
        Field field = NwfApplication.class.getDeclaredField("requestQueue");
        field.setAccessible(true);
        // NoCache means every request reaches the stack, and no reply is served from a cache.
        RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(stack));
        // An unstarted queue would never dispatch the requests.
        queue.start();
        field.set(NwfApplication.getInstance(), queue);
    }
}
