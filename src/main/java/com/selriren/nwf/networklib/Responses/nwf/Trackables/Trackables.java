/*
 * Wraps the list of trackable results of one reply.
 */
package com.selriren.nwf.networklib.Responses.nwf.Trackables;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of trackables.
 */
public class Trackables {

    /**
     * Starts empty, so an instance whose results are never set returns an empty list rather than
     * null.
     */
    private List<TrackableResults> results = new ArrayList<TrackableResults>();

    public List<TrackableResults> getResults() {
        return results;
    }
}
