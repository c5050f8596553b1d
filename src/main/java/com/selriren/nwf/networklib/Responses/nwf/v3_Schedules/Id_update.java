package com.selriren.nwf.networklib.Responses.nwf.v3_Schedules;

import java.util.ArrayList;
import java.util.List;

/**
 * The new order of a schedule's stops, as their ids.
 */
public class Id_update {

    /**
     * Starts as an empty list. The ids are kept in stop order.
     */
    private List<Integer> id = new ArrayList<Integer>();

    public List<Integer> getId() {
        return id;
    }
}
