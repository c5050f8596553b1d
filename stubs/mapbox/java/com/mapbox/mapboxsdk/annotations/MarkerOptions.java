/*
 * Stand-in for the Mapbox SDK, whose native GL renderer can't load here: only the members the
 * app calls.
 */
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * Stand-in: what a new marker shows and where.
 */
public class MarkerOptions {

    LatLng position;
    Icon icon;
    String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(Icon icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }
}
