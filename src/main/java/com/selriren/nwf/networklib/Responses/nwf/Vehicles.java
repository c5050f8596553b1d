/*
 * Wraps a list of vehicles, which stays null until set.
 */
package com.selriren.nwf.networklib.Responses.nwf;

import java.util.List;

/**
 * A page of vehicles.
 */
public class Vehicles {

    private List<Vehicle> vehicle;

    public List<Vehicle> getVehicle() {
        return vehicle;
    }
}
