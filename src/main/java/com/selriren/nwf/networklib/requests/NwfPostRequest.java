/*
 * Posts a request through Volley with either a caller-supplied JSON string or form-encoded
 * parameters as the body, then parses the JSON reply into the given class with Gson.
 * parseNetworkResponse decodes and parses the reply, deliverResponse passes the result to the
 * listener, and deliverError converts any failure into an NwfError for the NwfErrorListener. The
 * service name tags the request and labels errors, and it can be read back through getServiceName.
 */
package com.selriren.nwf.networklib.requests;

import android.util.Log;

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

public class NwfPostRequest<T> extends Request<T> {

    /**
     * Default charset for JSON request.
     */
    private static final String PROTOCOL_CHARSET = "utf-8";

    /**
     * Content type for request.
     */
    private static final String JSON_CONTENT = "application/vnd.networkfleet.api-v2+json";
    private final Gson gson = new Gson();
    private final Class<T> clazz;
    private final Map<String, String> mHeaders;
    private final Map<String, String> mParams;
    private final String mJsonBody;
    private final Response.Listener<T> listener;
    private final NwfErrorListener errorlistener;
    private final String serviceName;

    public NwfPostRequest(String url, Class<T> clazz, Map<String, String> headers,
                          Map<String, String> params, String body, Response.Listener<T> listener,
                          NwfErrorListener errorListener, String serviceName) {
        // The base class gets no error listener; failures go out through the deliverError
        // override.
        super(Request.Method.POST, url, null);
        this.clazz = clazz;
        this.mHeaders = headers;
        this.mParams = params;
        this.mJsonBody = body;
        this.listener = listener;
        this.errorlistener = errorListener;
        this.serviceName = serviceName;
        this.setTag(this.serviceName);
        // The first attempt waits 30000 ms. Each of up to 3 retries adds timeout times 1.0, so the
        // waits run 30, 60, 120 and 240 seconds.
        this.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0F));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Falls back to the base class headers when none were given.
        return (mHeaders != null) ? mHeaders : super.getHeaders();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // These parameters are only sent when no JSON body was given, because getBody then falls
        // back to Volley's default body.
        return (mParams != null) ? mParams : super.getParams();
    }

    @Override
    public String getBodyContentType() {
        // Every POST declares this vendor JSON media type, whichever body getBody produced.
        return JSON_CONTENT;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            // A supplied JSON string is sent as UTF-8 bytes. Without one, Volley's default body
            // form-encodes getParams, or sends no body when there are no parameters.
            return (mJsonBody == null) ? super.getBody() : mJsonBody.getBytes(PROTOCOL_CHARSET);
        } catch (UnsupportedEncodingException uee) {
            Log.d("POST BODY :", "Unsupported Encoding while trying to get the bytes of %s using %s" + mJsonBody);

            // If the UTF-8 conversion fails, the default parameter body is sent instead of the
            // JSON string.
            return super.getBody();
        }
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {

        try {
            // The charset is taken from Content-Type, defaulting to UTF-8. An unknown charset name
            // ends as a ParseError rather than a crash.
            String CharSet = HttpHeaderParser.parseCharset(response.headers, "UTF-8");
            String json = new String(response.data, CharSet);
            // Invalid JSON raises JsonSyntaxException, which is reported as a ParseError.
            T result = gson.fromJson(json, clazz);
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // The error is kept as it is, so its networkResponse is still there for deliverError.
        return volleyError;
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
        NwfError nwfError;
        // The NwfError is built from the response body when one exists, decoded with the platform
        // default charset. Without a response, a fixed message is used.
        if (error.networkResponse != null && error.networkResponse.data != null) {
            nwfError = new NwfError(error.networkResponse, this.serviceName, new String(error.networkResponse.data));
        } else {
            nwfError = new NwfError(new String("NULL NETWORK RESPONSE"), this.serviceName);
        }
        if (errorlistener != null) {
            errorlistener.onErrorResponse(nwfError);
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // Results are discarded when no listener was supplied.
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    /**
     * Returns the name that also serves as this request's Volley tag and as the label on its
     * NwfError.
     */
    public String getServiceName() {
        return serviceName;
    }

}
