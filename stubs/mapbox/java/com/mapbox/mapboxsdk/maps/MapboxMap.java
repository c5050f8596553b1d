/*
 * Stand-in for the Mapbox SDK, whose native GL renderer can't load here: only the members the
 * app calls.
 */
package com.mapbox.mapboxsdk.maps;

import android.view.View;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in: the map of a MapView, keeping its markers, lines, camera and style; a camera change
 * is reported to the view's map-changed listeners.
 */
public class MapboxMap {

    public static final double MAX_ZOOM = 22;

    private final MapView mapView;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition.Builder().build();
    private String styleUrl;
    private double maxZoom = MAX_ZOOM;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMarkerClickListener onMarkerClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        boolean onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);
    }

    MapboxMap(MapView mapView, String styleUrl) {
        this.mapView = mapView;
        this.styleUrl = styleUrl;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, this);
        markers.add(marker);
        return marker;
    }

    public void removeMarker(Marker marker) {
        marker.hideInfoWindow();
        markers.remove(marker);
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, this);
        polylines.add(polyline);
        return polyline;
    }

    public void removePolyline(Polyline polyline) {
        polylines.remove(polyline);
    }

    /**
     * Removes every marker and line.
     */
    public void removeAnnotations() {
        for (Marker marker : new ArrayList<>(markers)) {
            removeMarker(marker);
        }
        polylines.clear();
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public List<Polyline> getPolylines() {
        return polylines;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setCameraPosition(CameraPosition position) {
        moveCamera(position, MapView.REGION_DID_CHANGE);
    }

    public void animateCamera(CameraUpdate update, int durationMs) {
        moveCamera(update.getCameraPosition(this), MapView.REGION_DID_CHANGE_ANIMATED);
    }

    public void easeCamera(CameraUpdate update) {
        moveCamera(update.getCameraPosition(this), MapView.REGION_DID_CHANGE_ANIMATED);
    }

    private void moveCamera(CameraPosition position, int change) {
        cameraPosition = new CameraPosition(position.target, Math.min(maxZoom, position.zoom));
        mapView.onMapChanged(change);
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public int getWidth() {
        return mapView.getWidth();
    }

    public int getHeight() {
        return mapView.getHeight();
    }

    public String getStyleUrl() {
        return styleUrl;
    }

    public void setStyleUrl(String styleUrl) {
        this.styleUrl = styleUrl;
        mapView.invalidate();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMaxZoomPreference(double maxZoom) {
        this.maxZoom = maxZoom;
    }

    public InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        this.onInfoWindowClickListener = listener;
    }
}
