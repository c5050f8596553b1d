/*
 * Stands in for the fleet API's search index (Elasticsearch behind /v2/search and /v2/trackables):
 * vehicles, assets and drivers filtered by type, text and bounding box, paged with from/size,
 * with counts per type, the bounds of what was found and, given clusterPrecision, clusters by
 * geohash cell; and, with types=user, the users of the fleet for the chat directory.
 */
package fleet;

import fleet.FleetServer.Call;
import fleet.FleetServer.HttpError;

import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static fleet.FleetServer.obj;
import static fleet.FleetServer.page;

final class Search {

    /** One indexed document: its type, the source the app reads, its position (or null) and its searchable text. */
    private record Doc(String type, Map<String, Object> source, double[] point, String text) {
        Map<String, Object> hit() {
            return obj("type", type, "source", source);
        }
    }

    private Search() {
    }

    /** GET /v2/search: ELASTIC_SEARCH, or FLEET_SEARCH when types=user. */
    static Object search(Call c, FleetData data) {
        Set<String> types = types(c, "vehicle,asset,driver");
        if (types.contains("user")) return users(c, data);
        List<Doc> docs = docs(data, types).stream().filter(matches(c)).filter(inBox(c)).toList();
        List<double[]> points = docs.stream().map(Doc::point).filter(p -> p != null).toList();
        Map<String, Object> reply = obj(
                "total", docs.size(),
                "typeAggregation", obj("asset", count(docs, "asset"), "geofence", 0, "landmark", 0,
                        "vehicle", count(docs, "vehicle"), "driver", count(docs, "driver")),
                "geoBoundsAggregation", obj("bounds", Geo.bounds(points)));
        if (c.get("clusterPrecision") != null) {
            int precision = Math.max(1, Math.min(12, c.number("clusterPrecision", 5)));
            reply.put("clusterAggregation", clusters(docs, precision));
        }
        reply.put("results", page(docs, c.number("from", 0), c.number("size", 100)).stream().map(Doc::hit).toList());
        return reply;
    }

    /** GET /v2/trackables: TRACKABLES, the vehicles (by default) with their drivers, paged with from/size. */
    static Object trackables(Call c, FleetData data) {
        List<Doc> docs = docs(data, types(c, "vehicle")).stream().filter(matches(c)).toList();
        int from = c.number("from", 0);
        int size = c.number("size", 100);
        return obj("total", docs.size(), "from", from, "size", size,
                "results", page(docs, from, size).stream().map(Doc::hit).toList());
    }

    private static Object users(Call c, FleetData data) {
        List<Map<String, Object>> users = data.users.stream()
                .map(u -> new Doc("user", obj("id", String.valueOf(u.id), "firstName", u.firstName, "lastName", u.lastName,
                        "userName", u.userName, "emailAddress", u.emailAddress), null,
                        text(u.firstName, u.lastName, u.userName, u.emailAddress)))
                .filter(matches(c)).map(Doc::hit).toList();
        return obj("total", users.size(),
                "results", page(users, c.number("from", 0), c.number("size", 100)));
    }

    private static Set<String> types(Call c, String fallback) {
        Set<String> types = Arrays.stream(c.get("types", fallback).toLowerCase(Locale.ROOT).split("[,|]"))
                .map(String::trim).filter(t -> !t.isEmpty()).collect(Collectors.toCollection(LinkedHashSet::new));
        for (String t : types) {
            if (!Set.of("vehicle", "asset", "driver", "user").contains(t)) throw new HttpError(400, "Unknown type: " + t);
        }
        return types;
    }

    private static List<Doc> docs(FleetData data, Set<String> types) {
        List<Doc> docs = new ArrayList<>();
        for (FleetData.Trackable t : data.trackables) {
            if (!types.contains(t.type)) continue;
            FleetData.Driver d = data.driver(t.driverId);
            Map<String, Object> source = obj("id", t.id, "label", t.label, "make", t.make, "model", t.model,
                    "year", t.year, "vin", t.vin, "driverId", t.driverId,
                    "driverFirstName", d == null ? null : d.firstName, "driverLastName", d == null ? null : d.lastName,
                    "location", obj("lat", t.lat, "lon", t.lon),
                    "trackableState", obj("keyOn", t.keyOn, "avgSpeed", t.speed, "heading", t.heading,
                            "instSpeed", t.speed, "maxSpeed", t.maxSpeed, "satellite", false,
                            "messageTime", FleetData.iso(data.start.minus(t.minutesAgo, ChronoUnit.MINUTES))));
            docs.add(new Doc(t.type, source, new double[]{t.lat, t.lon},
                    text(t.label, t.make, t.model, t.year, t.vin, d == null ? null : d.firstName, d == null ? null : d.lastName)));
        }
        if (types.contains("driver")) {
            for (FleetData.Driver d : data.drivers) {
                FleetData.Trackable v = data.vehiclesOf(d.id).stream().findFirst().orElse(null);
                Map<String, Object> source = obj("id", d.id, "firstName", d.firstName, "lastName", d.lastName,
                        "driverId", d.id, "driverFirstName", d.firstName, "driverLastName", d.lastName,
                        "label", v == null ? null : v.label, "make", v == null ? null : v.make,
                        "model", v == null ? null : v.model, "year", v == null ? null : v.year,
                        "location", v == null ? null : obj("lat", v.lat, "lon", v.lon));
                docs.add(new Doc("driver", source, v == null ? null : new double[]{v.lat, v.lon},
                        text(d.firstName, d.lastName, d.emailAddress, v == null ? null : v.label)));
            }
        }
        return docs;
    }

    private static String text(String... parts) {
        return Arrays.stream(parts).filter(p -> p != null).collect(Collectors.joining(" ")).toLowerCase(Locale.ROOT);
    }

    /** searchQuery: every word of it must occur in the document's text. */
    private static Predicate<Doc> matches(Call c) {
        String query = c.get("searchQuery", "").toLowerCase(Locale.ROOT).trim();
        List<String> words = query.isEmpty() ? List.of() : Arrays.asList(query.split("\\s+"));
        return doc -> words.stream().allMatch(doc.text::contains);
    }

    /** boundingBox=lat,lon;lat,lon (top left; bottom right, either order accepted). */
    private static Predicate<Doc> inBox(Call c) {
        String box = c.get("boundingBox", null);
        if (box == null) return doc -> true;
        String[] corners = box.split(";");
        if (corners.length != 2) throw new HttpError(400, "boundingBox must be lat,lon;lat,lon: " + box);
        double[] a = MapQuest.point(corners[0], "boundingBox");
        double[] b = MapQuest.point(corners[1], "boundingBox");
        double north = Math.max(a[0], b[0]), south = Math.min(a[0], b[0]);
        double west = Math.min(a[1], b[1]), east = Math.max(a[1], b[1]);
        return doc -> doc.point != null && doc.point[0] >= south && doc.point[0] <= north
                && doc.point[1] >= west && doc.point[1] <= east;
    }

    private static long count(List<Doc> docs, String type) {
        return docs.stream().filter(d -> d.type.equals(type)).count();
    }

    /** One bucket per geohash cell, biggest first, each split by type with its bounds and top hits. */
    private static Map<String, Object> clusters(List<Doc> docs, int precision) {
        Map<String, List<Doc>> cells = new TreeMap<>();
        for (Doc d : docs) {
            if (d.point != null) cells.computeIfAbsent(Geo.geohash(d.point[0], d.point[1], precision), k -> new ArrayList<>()).add(d);
        }
        List<Map<String, Object>> buckets = new ArrayList<>();
        for (Map.Entry<String, List<Doc>> cell : cells.entrySet()) {
            Map<String, List<Doc>> byType = cell.getValue().stream()
                    .collect(Collectors.groupingBy(Doc::type, TreeMap::new, Collectors.toList()));
            List<Map<String, Object>> typeBuckets = new ArrayList<>();
            byType.forEach((type, ofType) -> typeBuckets.add(obj("key", type, "doc_count", ofType.size(),
                    "geo_bounds_aggregation", obj("bounds", Geo.bounds(ofType.stream().map(Doc::point).toList())),
                    "top_hits_aggregation", obj("hits", obj("total", ofType.size(), "max_score", 1.0,
                            "hits", ofType.stream().limit(3).map(Doc::hit).toList())))));
            buckets.add(obj("key", cell.getKey(), "doc_count", cell.getValue().size(),
                    "geo_bounds_aggregation", obj("bounds", Geo.bounds(cell.getValue().stream().map(Doc::point).toList())),
                    "type_aggregation", obj("doc_count_error_upper_bound", 0, "sum_other_doc_count", 0, "buckets", typeBuckets)));
        }
        buckets.sort(Comparator.comparingInt(b -> -(Integer) b.get("doc_count")));
        return obj("buckets", buckets);
    }
}
