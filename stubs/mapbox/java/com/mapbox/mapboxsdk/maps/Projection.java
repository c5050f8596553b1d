/*
 * Stand-in for the Mapbox SDK, whose native GL renderer can't load here: only the members the
 * app calls.
 */
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * Stand-in: turns points of the map view into positions, by Web Mercator around the camera.
 */
public class Projection {

    private static final double TILE_SIZE = 512;

    private final MapboxMap map;

    Projection(MapboxMap map) {
        this.map = map;
    }

    public static double worldX(double longitude, double zoom) {
        return (longitude + 180) / 360 * TILE_SIZE * Math.pow(2, zoom);
    }

    public static double worldY(double latitude, double zoom) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * TILE_SIZE * Math.pow(2, zoom);
    }

    /**
     * This stub assumes a north-up, untilted view centred on the camera target; the SDK's
     * projection also takes the camera's bearing and tilt into account.
     */
    public LatLng fromScreenLocation(PointF point) {
        CameraPosition camera = map.getCameraPosition();
        double scale = TILE_SIZE * Math.pow(2, camera.zoom);
        double x = worldX(camera.target.getLongitude(), camera.zoom) + point.x - map.getWidth() / 2.0;
        double y = worldY(camera.target.getLatitude(), camera.zoom) + point.y - map.getHeight() / 2.0;
        double longitude = x / scale * 360 - 180;
        double n = Math.PI - 2 * Math.PI * y / scale;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(latitude, longitude);
    }

    public PointF toScreenLocation(LatLng latLng) {
        CameraPosition camera = map.getCameraPosition();
        return new PointF((float) (worldX(latLng.getLongitude(), camera.zoom) - worldX(camera.target.getLongitude(), camera.zoom) + map.getWidth() / 2.0),
                (float) (worldY(latLng.getLatitude(), camera.zoom) - worldY(camera.target.getLatitude(), camera.zoom) + map.getHeight() / 2.0));
    }
}
