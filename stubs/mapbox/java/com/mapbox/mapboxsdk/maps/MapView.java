/*
 * Stand-in for the Mapbox SDK, whose native GL renderer can't load here: only the members the
 * app calls.
 */
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.mapbox.mapboxsdk.camera.CameraPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in: a plain view that holds the map; it draws no tiles, only its background colour, which
 * tells the satellite style from the street style.
 */
public class MapView extends FrameLayout {

    public static final int REGION_WILL_CHANGE = 0;
    public static final int REGION_WILL_CHANGE_ANIMATED = 1;
    public static final int REGION_IS_CHANGING = 2;
    public static final int REGION_DID_CHANGE = 3;
    public static final int REGION_DID_CHANGE_ANIMATED = 4;

    private static final String STREETS = "mapbox://styles/mapbox/streets-v10";

    private final List<OnMapChangedListener> listeners = new ArrayList<>();
    private MapboxMap map;
    private String styleUrl = STREETS;
    private float downX;
    private float downY;

    public interface OnMapChangedListener {
        void onMapChanged(int change);
    }

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void onCreate(Bundle savedInstanceState) {
        map = new MapboxMap(this, styleUrl);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void setStyleUrl(String styleUrl) {
        this.styleUrl = styleUrl;
    }

    /**
     * The map is handed on once the view is laid out, as the real map is once it has loaded.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    public void addOnMapChangedListener(OnMapChangedListener listener) {
        listeners.add(listener);
    }

    void onMapChanged(int change) {
        for (OnMapChangedListener listener : new ArrayList<>(listeners)) {
            listener.onMapChanged(change);
        }
        invalidate();
    }

    /**
     * A finger lifted where it went down taps the map; lifted elsewhere, it has dragged the map
     * by that much.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && map != null) {
            float dx = event.getX() - downX;
            float dy = event.getY() - downY;
            if (Math.hypot(dx, dy) < MapboxMap.TAP_RADIUS) {
                map.onTap(new PointF(event.getX(), event.getY()));
            } else {
                map.setCameraPosition(new CameraPosition.Builder()
                        .target(map.getProjection().fromScreenLocation(new PointF(getWidth() / 2f - dx, getHeight() / 2f - dy)))
                        .build());
            }
        }
        return true;
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        boolean streets = map == null || STREETS.equals(map.getStyleUrl());
        canvas.drawColor(streets ? Color.rgb(232, 236, 224) : Color.rgb(60, 80, 60));
        super.onDraw(canvas);
    }
}
