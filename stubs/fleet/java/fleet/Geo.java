/*
 * Map maths for the stand-in fleet and MapQuest server (stubs/fleet): great-circle distances,
 * geohash cells for the search index's clusters, and the bounds of a set of points.
 */
package fleet;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Geo {

    static final double EARTH_RADIUS_KM = 6371.0088;
    static final double KM_PER_MILE = 1.609344;
    private static final String BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz";

    private Geo() {
    }

    /** Haversine distance in kilometres. */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    static double miles(double lat1, double lon1, double lat2, double lon2) {
        return km(lat1, lon1, lat2, lon2) / KM_PER_MILE;
    }

    /** The geohash of a point with the given number of characters (1 to 12). */
    static String geohash(double lat, double lon, int precision) {
        double[] latRange = {-90, 90};
        double[] lonRange = {-180, 180};
        StringBuilder hash = new StringBuilder();
        boolean even = true;
        int bit = 0;
        int ch = 0;
        while (hash.length() < precision) {
            double[] range = even ? lonRange : latRange;
            double value = even ? lon : lat;
            double mid = (range[0] + range[1]) / 2;
            ch <<= 1;
            if (value >= mid) {
                ch |= 1;
                range[0] = mid;
            } else {
                range[1] = mid;
            }
            even = !even;
            if (++bit == 5) {
                hash.append(BASE32.charAt(ch));
                bit = 0;
                ch = 0;
            }
        }
        return hash.toString();
    }

    /** Elasticsearch-style bounds {top_left, bottom_right} of points given as {lat, lon}, or null for none. */
    static Map<String, Object> bounds(List<double[]> points) {
        if (points.isEmpty()) return null;
        // West and east are the plain longitude minimum and maximum; Elasticsearch's geo_bounds,
        // unlike this, may by default return a box wrapping across the 180th meridian.
        double north = -90, south = 90, west = 180, east = -180;
        for (double[] p : points) {
            north = Math.max(north, p[0]);
            south = Math.min(south, p[0]);
            west = Math.min(west, p[1]);
            east = Math.max(east, p[1]);
        }
        Map<String, Object> bounds = new LinkedHashMap<>();
        bounds.put("top_left", Map.of("lat", north, "lon", west));
        bounds.put("bottom_right", Map.of("lat", south, "lon", east));
        return bounds;
    }
}
