/*
 * Stand-in for the Mapbox SDK, whose native GL renderer can't load here: only the members the
 * app calls.
 */
package com.mapbox.mapboxsdk.annotations;

import android.view.View;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

/**
 * Stand-in: a marker on the map; its info window is the view the map's adapter gives, shown in
 * the map view.
 */
public class Marker {

    private final LatLng position;
    private final Icon icon;
    private final String title;
    private MapboxMap map;
    private MapView infoWindowParent;
    private View infoWindow;

    public Marker(MarkerOptions options, MapboxMap map) {
        this.position = options.position;
        this.icon = options.icon;
        this.title = options.title;
        this.map = map;
    }

    public LatLng getPosition() {
        return position;
    }

    public Icon getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public void remove() {
        if (map != null) {
            map.removeMarker(this);
            map = null;
        }
    }

    public void showInfoWindow(MapboxMap mapboxMap, MapView mapView) {
        hideInfoWindow();
        if (mapboxMap.getInfoWindowAdapter() != null) {
            // An adapter that gives null, or no adapter, shows nothing here; the SDK then shows
            // its default title window.
            infoWindow = mapboxMap.getInfoWindowAdapter().getInfoWindow(this);
        }
        if (infoWindow != null) {
            infoWindowParent = mapView;
            mapView.addView(infoWindow);
        }
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            infoWindowParent.removeView(infoWindow);
            infoWindow = null;
        }
    }

    public boolean isInfoWindowShown() {
        return infoWindow != null;
    }
}
