package h0;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

import api.request.RequestQueueConfig;

/**
 * Builds and starts the app's Volley request queue from its config.
 */
public class RequestQueueFactory {

    public static RequestQueue newRequestQueue(Context context, RequestQueueConfig config) {
        BaseHttpStack stack = config.getHttpStack() != null ? config.getHttpStack() : new HurlStack();
        Cache cache = config.getCache() != null ? config.getCache()
                : new DiskBasedCache(new File(context.getCacheDir(), "volley"));
        RequestQueue queue = new RequestQueue(cache, new BasicNetwork(stack));
        queue.start();
        return queue;
    }
}
