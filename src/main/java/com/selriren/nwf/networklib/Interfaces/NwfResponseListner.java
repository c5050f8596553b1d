package com.selriren.nwf.networklib.Interfaces;

import com.android.volley.p_2;

/**
 * Extends the two-letter library callback type p_2.b_2, so one object can be passed as both the
 * success and the error callback.
 */
public interface NwfResponseListner<T> extends p_2.b_2<T>, NwfErrorListener {
    //base response callback
    @Override
    void onResponse(T response);
}
