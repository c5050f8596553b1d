package com.selriren.nwf.networklib.Responses.nwf;

import java.util.List;

/**
 * The vehicles assigned to a driver.
 */
public class VehicleId {

    /**
     * Has no initial value, so it is null when nothing fills it.
     */
    private List<Integer> id;

    public List<Integer> getId() {
        return id;
    }
}
