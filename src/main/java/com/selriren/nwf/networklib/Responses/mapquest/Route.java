package com.selriren.nwf.networklib.Responses.mapquest;

import java.util.ArrayList;
import java.util.List;

/**
 * A computed route: its legs and its shape.
 */
public class Route {

    /**
     * Starts as an empty list.
     */
    private List<Leg> legs = new ArrayList<Leg>();
    private Shape shape;

    public List<Leg> getLegs() {
        return legs;
    }

    public Shape getShape() {
        return shape;
    }
}
