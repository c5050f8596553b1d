/*
 * A point of interest's name, address parts and coordinates, with getters only; any field never
 * set reads as null, the boxed coordinates included.
 */
package com.selriren.nwf.networklib.Responses.mapquest;

/**
 * Name, address and position of a point of interest.
 */
public class Fields {

    private String name;
    private String address;
    private String city;
    private String state;
    private Double lat;
    private Double lng;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }
}
