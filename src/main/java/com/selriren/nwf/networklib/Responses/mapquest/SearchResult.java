package com.selriren.nwf.networklib.Responses.mapquest;

/**
 * One point of interest found by a radius search, with its distance from the origin.
 */
public class SearchResult {

    private Fields fields;
    /**
     * Boxed, so it is null when the reply omits it.
     */
    private Double distance;

    public Fields getFields() {
        return fields;
    }

    public Double getDistance() {
        return distance;
    }
}
