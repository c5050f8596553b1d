package app.util;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;

import java.util.ArrayList;

/**
 * Map bounds around a set of points.
 */
public class BoundsUtil {

    /**
     * The smallest bounds that hold every point; there must be at least two.
     */
    public static LatLngBounds buildBounds(ArrayList<LatLng> points) {
        return new LatLngBounds.Builder().includes(points).build();
    }
}
