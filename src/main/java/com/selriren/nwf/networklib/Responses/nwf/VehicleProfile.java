package com.selriren.nwf.networklib.Responses.nwf;

/**
 * A vehicle's profile.
 */
public class VehicleProfile {

    private String label;

    public String getLabel() {
        return label;
    }
}
