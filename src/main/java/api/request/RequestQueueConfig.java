package api.request;

import com.android.volley.Cache;
import com.android.volley.toolbox.BaseHttpStack;

/**
 * The HTTP stack and cache of the app's request queue; a null one means Volley's default.
 */
public class RequestQueueConfig {

    private final BaseHttpStack httpStack;
    private final Cache cache;

    public RequestQueueConfig(BaseHttpStack httpStack, Cache cache) {
        this.httpStack = httpStack;
        this.cache = cache;
    }

    public BaseHttpStack getHttpStack() {
        return httpStack;
    }

    public Cache getCache() {
        return cache;
    }
}
