package com.selriren.nwf.networklib.Responses.mapquest;

/**
 * One leg of a route: distance in miles, time in seconds.
 */
public class Leg {

    /**
     * Boxed; in miles. Time is in seconds.
     */
    private Double distance;
    private Long time;

    public Double getDistance() {
        return distance;
    }

    public Long getTime() {
        return time;
    }
}
