/*
 * Issues an HTTP GET through Volley and maps the JSON body onto the class given to the
 * constructor. Data flows from parseNetworkResponse, where the charset is picked and Gson runs, to
 * deliverResponse for the listener. Any error is instead rewrapped by deliverError into an
 * NwfError that carries the service name. That name is set as the request tag, so callers can
 * cancel requests for one service as a group.
 */
package com.selriren.nwf.networklib.requests;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.ParseError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selriren.nwf.networklib.Interfaces.NwfErrorListener;
import com.selriren.nwf.networklib.Responses.nwf.NwfError;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class NwfGetRequest<T> extends Request<T> {

    private final Gson gson = new Gson();
    private final Class<T> clazz;
    private final Map<String, String> mHeaders;
    private final Map<String, String> mParams;
    private final Response.Listener<T> listener;
    private final NwfErrorListener errorlistener;
    private final String serviceName;

    /**
     * Make a GET request and return a parsed object from JSON.
     *
     * @param url     URL of the request to make
     * @param clazz   Relevant class object, for Gson's reflection
     * @param headers Map of request headers
     */
    public NwfGetRequest(String url, Class<T> clazz, Map<String, String> headers, Map<String, String> params,
                         Response.Listener<T> listener, NwfErrorListener errorListener, String serviceName) {
        // No error listener goes to the base class; deliverError below routes failures to the
        // NwfErrorListener instead.
        super(Method.GET, url, null);
        this.clazz = clazz;
        mHeaders = headers;
        mParams = params;
        this.listener = listener;
        this.errorlistener = errorListener;
        this.serviceName = serviceName;
        this.setTag(this.serviceName);
        // Attempts start with a 30000 ms timeout, with at most 3 retries. With the multiplier at
        // 1.0, each retry doubles the timeout: 30000, 60000, 120000 and then 240000 ms.
        this.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0F));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The caller's map wins when given; otherwise the base class default is used.
        return (mHeaders != null) ? mHeaders : super.getHeaders();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Returns the caller's map when given; otherwise it falls back to the base class
        // parameters.
        return (mParams != null) ? mParams : super.getParams();
    }

    @Override
    public String getBodyContentType() {
        return super.getBodyContentType();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Reads the charset from Content-Type, using UTF-8 when none is named. An unsupported
            // name raises UnsupportedEncodingException, which becomes a ParseError.
            String CharSet = HttpHeaderParser.parseCharset(response.headers, "UTF-8");
            String json = new String(response.data, CharSet);
            // Malformed JSON throws JsonSyntaxException, which also becomes a ParseError, so the
            // listener never sees a half-parsed object.
            T result = gson.fromJson(json, clazz);
            // Cache headers from the response let Volley's cache honor the server's HTTP caching
            // directives.
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // Returned unchanged, so deliverError keeps access to the status code and the body.
        return volleyError;
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
        NwfError nwfError;
        // Both the response and its data must be non-null to build an NwfError from the body text.
        // Otherwise, for example after a timeout, the fixed message and the service name are used.
        if (error.networkResponse != null && error.networkResponse.data != null) {
            nwfError = new NwfError(error.networkResponse, serviceName, new String(error.networkResponse.data));
        } else {
            nwfError = new NwfError(new String("Network Response is NULL"), serviceName);
        }
        if (errorlistener != null) {
            errorlistener.onErrorResponse(nwfError);
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // A null listener simply drops the parsed result.
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
