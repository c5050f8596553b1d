package com.selriren.nwf.networklib.Responses.mapquest;

/**
 * Upper-left corner of a bounding box.
 */
public class Ul {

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
