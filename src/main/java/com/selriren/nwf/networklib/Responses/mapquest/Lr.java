package com.selriren.nwf.networklib.Responses.mapquest;

/**
 * Lower-right corner of a bounding box.
 */
public class Lr {

    /**
     * Boxed, so a missing value stays null.
     */
    private Double lat;
    private Double lng;

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }
}
