package com.selriren.nwf.networklib.Interfaces;

import com.android.volley.Response;

/**
 * Extends Volley's Response.Listener, so one object can be passed as both the
 * success and the error callback.
 */
public interface NwfResponseListner<T> extends Response.Listener<T>, NwfErrorListener {
    //base response callback
    @Override
    void onResponse(T response);
}
