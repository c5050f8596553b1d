/*
 * A fleet vehicle's id, label, make, model and year. The year is a string rather than a number,
 * and the boxed id is null when never set.
 */
package com.selriren.nwf.networklib.Responses.nwf;

/**
 * A vehicle of the fleet.
 */
public class Vehicle {

    private Integer id;
    private String label;
    private String make;
    private String model;
    private String year;

    public Integer getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getMake() {
        return make;
    }

    public String getModel() {
        return model;
    }

    public String getYear() {
        return year;
    }
}
