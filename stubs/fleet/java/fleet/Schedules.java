/*
 * Stands in for the fleet API's v3 driver schedules under /v3/drivers/<driverId>/schedules:
 * SCHEDULES (a date range, or one schedule), ADD_SCHEDULE, ADD_STOP (.../stops/list),
 * ADD_INDIVIDUAL_STOP (.../stops), UPDATE_SCHEDULE (.../stops/sequence), UPDATE_STOP and
 * DELETE_STOP (.../stops/<stopId>) and ADD_STOPEVENT (.../stops/<stopId>/events). Writes change
 * the schedules held in FleetData, so later reads return them.
 */
package fleet;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import fleet.FleetData.Schedule;
import fleet.FleetData.Stop;
import fleet.FleetServer.Call;
import fleet.FleetServer.HttpError;

import java.time.Instant;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static fleet.FleetServer.found;
import static fleet.FleetServer.obj;

final class Schedules {

    private static final Pattern PATH = Pattern.compile(
            "/v3/drivers/(\\d{1,9})/schedules(?:/(\\d{1,9})(/stops(?:/(list|sequence|\\d{1,9})(/events)?)?)?)?");

    private Schedules() {
    }

    static boolean handles(String path) {
        return PATH.matcher(path).matches();
    }

    static Object handle(Call c, FleetData data) {
        Matcher m = PATH.matcher(c.path);
        if (!m.matches()) throw new HttpError(404, "No such resource: " + c.path);
        int driverId = Integer.parseInt(m.group(1));
        found(data.driver(driverId), "driver " + driverId);
        String method = c.method;
        if (m.group(2) == null) {
            if (method.equals("GET")) return list(c, data, driverId);
            if (method.equals("POST")) return addSchedule(c, data, driverId);
        } else {
            Schedule s = found(data.schedule(driverId, Integer.parseInt(m.group(2))),
                    "schedule " + m.group(2) + " of driver " + driverId);
            String stopPart = m.group(4);
            if (m.group(3) == null) {
                if (method.equals("GET")) return obj("driverSchedules", List.of(s), "page", obj("index", 0, "limit", 1, "total", 1));
            } else if (stopPart == null) {
                if (method.equals("POST")) return id(data.addStops(s, List.of(validStop(c.json(Stop.class)))).get(0).id);
            } else if (stopPart.equals("list")) {
                if (method.equals("POST")) return addStops(c, data, s);
            } else if (stopPart.equals("sequence")) {
                if (method.equals("POST")) return reorder(c, s);
            } else {
                Stop stop = found(s.stops.stops.stream().filter(st -> st.id == Integer.parseInt(stopPart)).findFirst()
                        .orElse(null), "stop " + stopPart + " in schedule " + s.id);
                if (m.group(5) != null) {
                    if (method.equals("POST")) return addEvent(c, data, s, stop);
                } else if (method.equals("POST")) {
                    return updateStop(c, stop);
                } else if (method.equals("DELETE")) {
                    s.stops.stops.remove(stop);
                    FleetData.renumber(s);
                    return id(stop.id);
                }
            }
        }
        throw new HttpError(405, method + " is not allowed on " + c.path);
    }

    private static Map<String, Object> id(Object id) {
        return obj("id", String.valueOf(id));
    }

    /** The driver's schedules whose start date lies between with-start-date and with-end-date, by start. */
    private static Object list(Call c, FleetData data, int driverId) {
        LocalDate from = c.date("with-start-date");
        LocalDate to = c.date("with-end-date");
        Predicate<Schedule> inRange = s -> {
            String day = s.startDate.substring(0, 10);
            return (from == null || day.compareTo(from.toString()) >= 0) && (to == null || day.compareTo(to.toString()) <= 0);
        };
        List<Schedule> schedules = data.schedules.stream().filter(s -> s.driverId == driverId).filter(inRange)
                .sorted(Comparator.comparing(s -> s.startDate)).toList();
        int index = c.number("index", 0);
        int limit = c.number("limit", 100);
        return obj("driverSchedules", FleetServer.page(schedules, index, limit),
                "page", obj("index", index, "limit", limit, "total", schedules.size()));
    }

    private static Object addSchedule(Call c, FleetData data, int driverId) {
        Schedule body = c.json(Schedule.class);
        Instant start = instant(body.startDate, "startDate");
        Instant end = body.endDate == null ? start.plus(1, ChronoUnit.DAYS) : instant(body.endDate, "endDate");
        Schedule s = new Schedule();
        s.id = data.newId();
        s.driverId = driverId;
        s.driverName = data.driverName(driverId);
        s.scheduleName = body.scheduleName == null ? "Schedule " + s.id : body.scheduleName;
        s.startDate = FleetData.iso(start);
        s.endDate = FleetData.iso(end);
        s.status = body.status == null ? "NOT_STARTED" : body.status;
        s.startLocation = body.startLocation;
        s.endLocation = body.endLocation;
        s.stops = new FleetData.Stops();
        List<Stop> stops = body.stops == null ? List.of() : body.stops.stops;
        stops.forEach(Schedules::validStop);
        data.addStops(s, stops);
        data.schedules.add(s);
        return id(s.id);
    }

    private static Instant instant(String value, String name) {
        if (value == null) throw new HttpError(400, name + " is required");
        try {
            return Instant.parse(value);
        } catch (DateTimeParseException e) {
            throw new HttpError(400, name + " must be yyyy-MM-dd'T'HH:mm:ss'Z': " + value);
        }
    }

    private static Stop validStop(Stop stop) {
        if (stop == null || stop.location == null || stop.location.latitude == null || stop.location.longitude == null
                || Math.abs(stop.location.latitude) > 90 || Math.abs(stop.location.longitude) > 180) {
            throw new HttpError(400, "Each stop needs a location with latitude and longitude");
        }
        if (stop.name == null || stop.name.isBlank()) stop.name = stop.location.latitude + ", " + stop.location.longitude;
        return stop;
    }

    /** ADD_STOP: a list of stops; the reply names their new ids, comma-separated. */
    private static Object addStops(Call c, FleetData data, Schedule s) {
        FleetData.Stops body = c.json(FleetData.Stops.class);
        if (body.stops == null || body.stops.isEmpty()) throw new HttpError(400, "stops must not be empty");
        body.stops.forEach(Schedules::validStop);
        return id(data.addStops(s, body.stops).stream().map(st -> String.valueOf(st.id)).collect(Collectors.joining(",")));
    }

    /** UPDATE_SCHEDULE: {"id":[stopId, ...]} puts those stops first, in that order. */
    private static Object reorder(Call c, Schedule s) {
        JsonElement ids = c.json(JsonObject.class).get("id");
        if (ids == null || !ids.isJsonArray()) throw new HttpError(400, "id must be a list of stop ids");
        Set<Integer> order = new LinkedHashSet<>();
        for (JsonElement e : (JsonArray) ids) {
            int id;
            try {
                id = e.getAsInt();
            } catch (RuntimeException notANumber) {
                throw new HttpError(400, "Stop ids must be numbers: " + e);
            }
            if (s.stops.stops.stream().noneMatch(st -> st.id == id) || !order.add(id)) {
                throw new HttpError(400, "Stop " + id + " is not in schedule " + s.id + " or is listed twice");
            }
        }
        List<Integer> sequence = new ArrayList<>(order);
        for (Stop stop : s.stops.stops) {
            int at = sequence.indexOf(stop.id);
            stop.sequence = at >= 0 ? at + 1 : order.size() + stop.sequence;
        }
        FleetData.renumber(s);
        // The reply is a v2 Schedules page (priteLix, stops.stop, events.stopEvent).
        List<Map<String, Object>> stops = s.stops.stops.stream().map(st -> obj("id", st.id, "name", st.name,
                "location", st.location, "expectedDuration", st.expectedDuration, "sequence", st.sequence,
                "events", obj("stopEvent", st.events.stopEvents))).toList();
        return obj("count", 1, "index", 0, "total", 1, "priteLix", List.of(obj("id", s.id,
                "scheduleName", s.scheduleName, "startLocation", s.startLocation, "endLocation", s.endLocation,
                "startDate", s.startDate, "endDate", s.endDate, "status", s.status, "stops", obj("stop", stops))));
    }

    /** UPDATE_STOP: the whole stop is sent; its name, location and expected duration are taken. */
    private static Object updateStop(Call c, Stop stop) {
        Stop body = c.json(Stop.class);
        if (body.name != null && !body.name.isBlank()) stop.name = body.name;
        if (body.location != null && body.location.latitude != null && body.location.longitude != null) {
            stop.location = validStop(body).location;
        }
        if (body.expectedDuration != null) stop.expectedDuration = body.expectedDuration;
        return id(stop.id);
    }

    /** ADD_STOPEVENT: {"type": ...}; a stop with an event counts as done, and so does a schedule whose stops all are. */
    private static Object addEvent(Call c, FleetData data, Schedule s, Stop stop) {
        FleetData.StopEvent body = c.json(FleetData.StopEvent.class);
        if (body.type == null || body.type.isBlank()) throw new HttpError(400, "type is required");
        Instant when = body.eventDateTime == null ? Instant.now() : instant(body.eventDateTime, "eventDateTime");
        FleetData.StopEvent event = data.event(body.type, when);
        stop.events.stopEvents.add(event);
        boolean allDone = s.stops.stops.stream().allMatch(st -> !st.events.stopEvents.isEmpty());
        s.status = allDone ? "COMPLETED" : "STARTED";
        return id(event.id);
    }
}
