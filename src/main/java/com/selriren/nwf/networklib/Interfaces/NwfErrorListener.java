package com.selriren.nwf.networklib.Interfaces;

import com.selriren.nwf.networklib.Responses.nwf.NwfError;

/**
 * Called when a network request fails; the same listener type also serves as the error half of
 * NwfResponseListner.
 */
public interface NwfErrorListener {
    //base interface for network error callbacks
    void onErrorResponse(NwfError error);
}
