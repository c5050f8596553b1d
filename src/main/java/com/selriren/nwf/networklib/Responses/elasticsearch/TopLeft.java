/*
 * A latitude and longitude held as boxed doubles that stay null when never set.
 */
package com.selriren.nwf.networklib.Responses.elasticsearch;

/**
 * North-west corner of search bounds.
 */
public class TopLeft {

    private Double lat;
    private Double lon;

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }
}
