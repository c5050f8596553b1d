package app.alerts;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.selriren.nwf.manager.Application.NwfApplication;
import com.selriren.nwf.manager.ui.Activities.NwfManagerActivity;
import com.verizontelematics.networkfleet.manager.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import fleet.FleetServer;
import testsupport.ManagerLogin;

/**
 * The main screen's Map tab, the one it opens on, against the fleet stand-in (started in-process
 * on the port the app's settings name) with the manager logged in as the login screen leaves it,
 * location allowed; ready once the first fleet search is drawn.
 */
class MapTab {

    final FleetServer server;
    final ActivityController<NwfManagerActivity> controller;
    final NwfManagerActivity activity;
    final MapView mapView;
    MapboxMap map;
    /** Each call the app queued, as "FEATURE url". */
    final List<String> sent = Collections.synchronizedList(new ArrayList<>());

    MapTab() throws Exception {
        // The app's settings name this port, so the two must change together.
        server = FleetServer.start(8089);
        try {
            ManagerLogin.logIn();
            // The map's view and map are static, kept for the life of the process: each test is a
            // fresh start of the app.
            for (String name : new String[]{"rootView", "mapView", "mapboxMap", "lastSearchQuery"}) {
                Field field = MapFragment.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
            // Location is granted before the activity starts so the map can use it from the first
            // screen.
            shadowOf(NwfApplication.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            // Registered before the activity starts so the first fleet search is recorded. The tag
            // is the feature's name.
            NwfApplication.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                    sent.add(request.getTag() + " " + request.getUrl());
                }
            });
            controller = Robolectric.buildActivity(NwfManagerActivity.class).setup();
            activity = controller.get();
            mapView = activity.findViewById(R.id.mapquest_mapFragment);
            // The map arrives asynchronously; setup is ready once it is set and the first count is
            // drawn.
            mapView.getMapAsync(m -> map = m);
            waitFor(() -> map != null && fleetText().startsWith("Fleet ("));
        } catch (Exception | AssertionError e) {
            server.stop();
            throw e;
        }
    }

    void close() {
        controller.pause().stop().destroy();
        server.stop();
    }

    String fleetText() {
        return ((TextView) activity.findViewById(R.id.fleet_count)).getText().toString();
    }

    /** The urls of the calls of that feature the app queued so far. */
    List<String> sent(String feature) {
        // The listener adds from queue threads; iterating the synchronized list needs its lock.
        synchronized (sent) {
            return sent.stream().filter(call -> call.startsWith(feature + " "))
                    .map(call -> call.substring(feature.length() + 1)).collect(Collectors.toList());
        }
    }

    /** Waits for one more call of the feature than the count given, and its answer; returns its url. */
    String next(String feature, int before) throws InterruptedException {
        // Waits for the count, then for every queued call to be answered; index before is the new
        // call.
        waitFor(() -> sent(feature).size() > before);
        waitFor(this::idleQueue);
        return sent(feature).get(before);
    }

    /** True when every queued call has been answered. */
    boolean idleQueue() {
        boolean[] busy = new boolean[1];
        // The filter returns false, so nothing is cancelled; it only visits each request the queue
        // still holds. The array is there so the lambda can write the flag.
        NwfApplication.getInstance().getRequestQueue().cancelAll(request -> {
            busy[0] = true;
            return false;
        });
        return !busy[0];
    }

    /** The info window on show: the map view holds it over the map. */
    View infoWindow() {
        // The info window is the map view's last child.
        return mapView.getChildAt(mapView.getChildCount() - 1);
    }

    Marker markerAt(double latitude, double longitude) {
        // Matches coordinates exactly and throws when no marker is there.
        return map.getMarkers().stream().filter(marker -> marker.getPosition().getLatitude() == latitude
                && marker.getPosition().getLongitude() == longitude).findFirst().orElseThrow();
    }

    String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    void tap(Marker marker) {
        PointF at = map.getProjection().toScreenLocation(marker.getPosition());
        touch(at.x, at.y, at.x, at.y);
    }

    void drag(float dx, float dy) {
        touch(mapView.getWidth() / 2f, mapView.getHeight() / 2f, mapView.getWidth() / 2f + dx, mapView.getHeight() / 2f + dy);
    }

    private void touch(float x0, float y0, float x1, float y1) {
        long now = SystemClock.uptimeMillis();
        // A press and release with no move events between them: the same point makes a tap,
        // different points make a drag.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x0, y0, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x1, y1, 0));
        idle();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 × 10 ms, about 5 s, idling the main looper on each pass; the assertion fails
        // if the condition is still false.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
