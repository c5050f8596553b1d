/*
 * Holds the corner's latitude and longitude as boxed Doubles, so either can be null when unset.
 */
package com.selriren.nwf.networklib.Responses.elasticsearch;

/**
 * South-east corner of search bounds.
 */
public class BottomRight {

    private Double lat;
    private Double lon;

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }
}
