package headers;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

/**
 * Reads the charset and cache entry of a response through Volley's own parser.
 */
public class HeaderParser {

    public static String parseCharset(Map<String, String> headers) {
        return HttpHeaderParser.parseCharset(headers, "UTF-8");
    }

    public static Cache.Entry parseCacheEntry(NetworkResponse response) {
        return HttpHeaderParser.parseCacheHeaders(response);
    }
}
