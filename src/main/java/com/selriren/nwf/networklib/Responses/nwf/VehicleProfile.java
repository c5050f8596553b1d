/*
 * Label, make, model and year of a vehicle, all strings and all null when never set; unlike
 * Vehicle it carries no id.
 */
package com.selriren.nwf.networklib.Responses.nwf;

/**
 * A vehicle's profile.
 */
public class VehicleProfile {

    private String label;
    private String make;
    private String model;
    private String year;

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
