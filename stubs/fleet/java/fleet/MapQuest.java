/*
 * Stands in for MapQuest's web services, as the app calls them under <MAPQUEST host>:
 * search/v2/radius (points of interest near an origin, filtered by hostedData),
 * search/v4/place (predictive address search) and directions/v2/route (legs and shape).
 * Distances are in miles: great-circle distances, stretched by a road factor for routes, whose
 * times come from a speed that grows with the leg's length.
 */
package fleet;

import fleet.FleetServer.Call;
import fleet.FleetServer.HttpError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static fleet.FleetServer.obj;

final class MapQuest {

    static final double ROAD_FACTOR = 1.3;
    private static final Pattern CLAUSE = Pattern.compile("(?i)\\s*(\\w+)\\s+(ILIKE|LIKE|=)\\s+\\?\\s*");

    private MapQuest() {
    }

    static Object handle(Call c, FleetData data) {
        // Any key that is present is accepted, whatever its value; the real MapQuest service
        // checks the key and rejects keys it does not know.
        if (c.get("key") == null) {
            throw new HttpError(401, error(401, "The AppKey submitted with this request is invalid."));
        }
        switch (c.path) {
            case "/mapquest/search/v2/radius":
                return radius(c, data);
            case "/mapquest/search/v4/place":
                return place(c, data);
            case "/mapquest/directions/v2/route":
                return route(c);
            default:
                throw new HttpError(404, error(404, "No such MapQuest service: " + c.path));
        }
    }

    private static Map<String, Object> error(int code, String message) {
        return obj("info", obj("statuscode", code, "messages", List.of(message)));
    }

    /** A POI search: the points within radius of the origin that every hostedData filter accepts. */
    private static Object radius(Call c, FleetData data) {
        double[] origin = point(c.get("origin"), "origin");
        double radius = c.decimal("radius", 10);
        List<HostedData> filters = new ArrayList<>();
        for (String spec : c.all("hostedData")) filters.add(new HostedData(spec));
        List<Map<String, Object>> found = new ArrayList<>();
        for (FleetData.Poi poi : data.pois) {
            double distance = Geo.miles(origin[0], origin[1], poi.lat, poi.lng);
            if (distance <= radius && filters.stream().allMatch(f -> f.accepts(poi))) {
                found.add(obj("name", poi.name, "distance", round(distance), "distanceUnit", "m",
                        "key", "poi-" + data.pois.indexOf(poi),
                        "fields", obj("name", poi.name, "address", poi.address, "city", poi.city, "state", poi.state,
                                "country", "US", "lat", poi.lat, "lng", poi.lng)));
            }
        }
        found.sort(Comparator.comparingDouble(r -> (Double) r.get("distance")));
        found = found.subList(0, Math.min(found.size(), c.number("maxMatches", 100)));
        for (int i = 0; i < found.size(); i++) found.get(i).put("resultNumber", i + 1);
        return obj("info", obj("statuscode", 0, "messages", List.of()),
                "origin", obj("latLng", obj("lat", origin[0], "lng", origin[1])),
                "resultsCount", found.size(), "totalPages", 1,
                "hostedData", filters.stream().map(HostedData::describe).toList(),
                "searchResults", found);
    }

    /** "table|extraCriteria|parameters|columns", e.g. "mqap.ntpois|name ILIKE ?|%gas%". */
    private static final class HostedData {
        final String table;
        final String criteria;
        final List<String> parameters;
        final List<Pattern> patterns = new ArrayList<>();
        final List<String> fields = new ArrayList<>();

        HostedData(String spec) {
            String[] parts = spec.split("\\|", -1);
            table = parts[0].trim();
            criteria = parts.length > 1 ? parts[1].trim() : "";
            parameters = parts.length > 2 && !parts[2].isEmpty() ? Arrays.asList(parts[2].split(",")) : List.of();
            if (criteria.isEmpty()) return;
            String[] clauses = criteria.split("(?i)\\s+AND\\s+");
            if (clauses.length != parameters.size()) {
                throw new HttpError(400, error(400, "hostedData: " + clauses.length + " criteria but "
                        + parameters.size() + " parameters"));
            }
            for (int i = 0; i < clauses.length; i++) {
                Matcher m = CLAUSE.matcher(clauses[i]);
                if (!m.matches()) throw new HttpError(400, error(400, "hostedData: unsupported criteria " + clauses[i]));
                fields.add(m.group(1).toLowerCase(Locale.ROOT));
                String op = m.group(2).toUpperCase(Locale.ROOT);
                String value = parameters.get(i);
                String regex = op.equals("=") ? Pattern.quote(value) : likeToRegex(value);
                patterns.add(Pattern.compile(regex, op.equals("LIKE") ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE));
            }
        }

        boolean accepts(FleetData.Poi poi) {
            if (!table.equalsIgnoreCase("mqap.ntpois")) return false;
            for (int i = 0; i < fields.size(); i++) {
                String value = switch (fields.get(i)) {
                    case "name" -> poi.name;
                    case "address" -> poi.address;
                    case "city" -> poi.city;
                    case "state" -> poi.state;
                    default -> throw new HttpError(400, error(400, "hostedData: unknown column " + fields.get(i)));
                };
                if (value == null || !patterns.get(i).matcher(value).matches()) return false;
            }
            return true;
        }

        Map<String, Object> describe() {
            // The fourth, columns part of the spec is never read, so columnNames is always empty
            // and every result carries the same fixed fields; in the real service that part
            // chooses which columns come back.
            return obj("tableName", table, "extraCriteria", criteria, "parameters", parameters, "columnNames", List.of());
        }

        private static String likeToRegex(String like) {
            StringBuilder regex = new StringBuilder();
            for (char ch : like.toCharArray()) {
                if (ch == '%') regex.append(".*");
                else if (ch == '_') regex.append('.');
                else regex.append(Pattern.quote(String.valueOf(ch)));
            }
            return regex.toString();
        }
    }

    /** Predictive search: addresses with a word starting with each word of q; whole-word matches, then the nearest, first. */
    private static Object place(Call c, FleetData data) {
        String q = c.get("q", "").trim();
        if (q.isEmpty()) throw new HttpError(400, error(400, "q is required"));
        if (!c.get("collection", "address").toLowerCase(Locale.ROOT).contains("address")) {
            throw new HttpError(400, error(400, "Only the address collection is served"));
        }
        int limit = Math.max(1, Math.min(15, c.number("limit", 10)));
        double[] near = c.get("location") == null ? null : point(c.get("location"), "location"); // lon,lat
        List<String> words = Arrays.asList(q.toLowerCase(Locale.ROOT).split("[\\s,]+"));
        List<Object[]> found = new ArrayList<>(); // {whole-word matches, distance, result}
        for (FleetData.Place p : data.places) {
            List<String> placeWords = Arrays.asList((p.street + " " + p.city + " " + p.stateCode + " " + p.postalCode)
                    .toLowerCase(Locale.ROOT).split("\\s+"));
            if (!words.stream().allMatch(w -> placeWords.stream().anyMatch(pw -> pw.startsWith(w)))) continue;
            long score = words.stream().filter(placeWords::contains).count();
            Map<String, Object> result = obj("displayString", p.street + ", " + p.city + ", " + p.stateCode + " " + p.postalCode + ", US",
                    "name", p.street, "recordType", "address", "collection", List.of("address"), "language", "en",
                    "slug", ("/us/" + p.stateCode + "/" + p.city + "/" + p.street).toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9/]+", "-"),
                    "place", obj("type", "Feature",
                            "geometry", obj("type", "Point", "coordinates", List.of(p.lng, p.lat)),
                            "properties", obj("type", "address", "street", p.street, "city", p.city,
                                    "stateCode", p.stateCode, "postalCode", p.postalCode, "countryCode", "US")));
            found.add(new Object[]{score, near == null ? 0.0 : Geo.km(near[1], near[0], p.lat, p.lng), result});
        }
        found.sort(Comparator.comparingLong((Object[] f) -> -(Long) f[0]).thenComparingDouble(f -> (Double) f[1]));
        return obj("request", obj("q", q, "limit", limit, "collection", List.of("address")),
                "results", found.stream().limit(limit).map(f -> f[2]).toList());
    }

    /** Directions from "from" through each "to" in turn: one leg per pair, and a straight-line shape. */
    private static Object route(Call c) {
        List<double[]> points = new ArrayList<>();
        if (c.get("from") != null) points.add(point(c.get("from"), "from"));
        for (String to : c.all("to")) points.add(point(to, "to"));
        List<Map<String, Object>> legs = new ArrayList<>();
        List<Double> shape = new ArrayList<>();
        List<Integer> legIndexes = new ArrayList<>();
        double totalDistance = 0;
        long totalTime = 0;
        if (!points.isEmpty()) shape.addAll(List.of(points.get(0)[0], points.get(0)[1]));
        for (int i = 0; i + 1 < points.size(); i++) {
            double[] a = points.get(i);
            double[] b = points.get(i + 1);
            double roadKm = Geo.km(a[0], a[1], b[0], b[1]) * ROAD_FACTOR;
            double speedKmh = roadKm < 8 ? 40 : roadKm < 30 ? 60 : 90;
            long seconds = Math.round(roadKm / speedKmh * 3600);
            double distance = round(roadKm / Geo.KM_PER_MILE);
            legs.add(obj("index", i, "distance", distance, "time", seconds, "formattedTime", hms(seconds)));
            totalDistance += distance;
            totalTime += seconds;
            legIndexes.add(shape.size() / 2 - 1);
            int steps = (int) Math.max(1, Math.min(20, Math.round(roadKm)));
            for (int s = 1; s <= steps; s++) {
                shape.add(round6(a[0] + (b[0] - a[0]) * s / steps));
                shape.add(round6(a[1] + (b[1] - a[1]) * s / steps));
            }
        }
        List<Map<String, Object>> locations = points.stream()
                .map(p -> obj("latLng", obj("lat", p[0], "lng", p[1]))).toList();
        Map<String, Object> route = obj("distance", round(totalDistance), "time", totalTime,
                "formattedTime", hms(totalTime), "legs", legs, "locations", locations,
                "shape", obj("shapePoints", shape, "legIndexes", legIndexes, "maneuverIndexes", legIndexes));
        Map<String, Object> info = points.size() < 2
                ? obj("statuscode", 611, "messages", List.of("At least two locations must be provided."))
                : obj("statuscode", 0, "messages", List.of());
        info.put("copyright", obj("text", "Stand-in directions, not for navigation"));
        return obj("info", info, "route", route);
    }

    /** "lat,lng" as {lat, lng}. */
    static double[] point(String value, String name) {
        String[] parts = value == null ? new String[0] : value.split(",");
        try {
            if (parts.length == 2) return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (NumberFormatException e) {
            // reported below
        }
        throw new HttpError(400, error(400, "Illegal " + name + ": " + value));
    }

    private static double round(double value) {
        return Math.round(value * 1000) / 1000.0;
    }

    private static double round6(double value) {
        return Math.round(value * 1e6) / 1e6;
    }

    private static String hms(long seconds) {
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
