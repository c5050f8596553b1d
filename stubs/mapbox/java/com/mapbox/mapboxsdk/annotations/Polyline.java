/*
 * Stand-in for the Mapbox SDK, whose native GL renderer can't load here: only the members the
 * app calls.
 */
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import java.util.List;

/**
 * Stand-in: a line on the map.
 */
public class Polyline {

    private final List<LatLng> points;
    private MapboxMap map;

    public Polyline(PolylineOptions options, MapboxMap map) {
        this.points = options.points;
        this.map = map;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void remove() {
        if (map != null) {
            map.removePolyline(this);
            map = null;
        }
    }
}
