/*
 * Stand-in for the Mapbox SDK, whose native GL renderer can't load here: only the members the
 * app calls.
 */
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;
import android.view.View;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in: the map of a MapView, keeping its markers, lines, camera and style; a camera change
 * is reported to the view's map-changed listeners.
 */
public class MapboxMap {

    public static final double MAX_ZOOM = 22;
    static final double TAP_RADIUS = 24;

    private final MapView mapView;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0);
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
        // The duration is ignored and the camera jumps at once; the SDK animates, reporting
        // REGION_IS_CHANGING on the way.
        moveCamera(update.getCameraPosition(this), MapView.REGION_DID_CHANGE_ANIMATED);
    }

    public void easeCamera(CameraUpdate update) {
        moveCamera(update.getCameraPosition(this), MapView.REGION_DID_CHANGE_ANIMATED);
    }

    /**
     * As the real map does, tells the view's listeners that the region will change, then moves
     * and tells them that it did.
     */
    private void moveCamera(CameraPosition position, int change) {
        mapView.onMapChanged(change == MapView.REGION_DID_CHANGE ? MapView.REGION_WILL_CHANGE : MapView.REGION_WILL_CHANGE_ANIMATED);
        cameraPosition = new CameraPosition(position.target == null ? cameraPosition.target : position.target,
                position.zoom < 0 ? cameraPosition.zoom : Math.min(maxZoom, position.zoom));
        mapView.onMapChanged(change);
    }

    /**
     * A tap on the map view: the marker under it (within TAP_RADIUS pixels of its point) goes to
     * the marker click listener and, unless that takes it, has its info window toggled; other
     * info windows close, as a tap on the bare map closes them all.
     */
    void onTap(PointF point) {
        Marker tapped = null;
        double nearest = TAP_RADIUS;
        for (Marker marker : markers) {
            PointF at = getProjection().toScreenLocation(marker.getPosition());
            double distance = Math.hypot(at.x - point.x, at.y - point.y);
            if (distance <= nearest) {
                nearest = distance;
                tapped = marker;
            }
        }
        for (Marker marker : new ArrayList<>(markers)) {
            if (marker != tapped) {
                marker.hideInfoWindow();
            }
        }
        if (tapped == null || (onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(tapped))) {
            return;
        }
        if (tapped.isInfoWindowShown()) {
            tapped.hideInfoWindow();
        } else {
            tapped.showInfoWindow(this, mapView);
        }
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

    /**
     * Kept but never called here; the SDK calls it when an info window is tapped.
     */
    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        this.onInfoWindowClickListener = listener;
    }
}
