/*
 * Data of the stand-in for the fleet REST API, its token server and MapQuest (stubs/fleet):
 * what stubs/fleet/data.json holds, read with Gson, with its relative times turned into dates.
 * The schedules live here in memory, in the v3 shape the app reads, and the writes change them.
 */
package fleet;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class FleetData {

    static final class User {
        int id;
        String userName, password, firstName, lastName, emailAddress;
        boolean driver;
        Integer driverId;
    }

    static final class Driver {
        int id;
        String firstName, lastName, emailAddress, pin, notes;
        boolean active;
        List<String> phoneNumbers = new ArrayList<>();
    }

    /** A vehicle or an asset: what the search index and the vehicle calls report. */
    static final class Trackable {
        int id;
        String type, label, make, model, year, vin, licensePlate;
        Integer driverId;
        double lat, lon, odometer, engineHours;
        boolean keyOn;
        int speed, maxSpeed, heading, minutesAgo;
    }

    static final class VehicleAlert {
        int vehicleId, daysAgo, minutesAgo;
        String alertType, alertSubject;
    }

    static final class DriverAlert {
        int driverId, vehicleId, daysAgo, minutesAgo, durationMinutes;
        String activityAlertType, alertSubject;
        double lat, lon;
    }

    static final class AppVersion {
        String name, version;
        boolean valid, latest;
    }

    static final class Place {
        String street, city, stateCode, postalCode;
        double lat, lng;
    }

    static final class Poi {
        String name, address, city, state;
        double lat, lng;
    }

    static final class ServiceRecord {
        int id, vehicleId, daysAgo;
        String description, status;
        double mileage, cost;
    }

    static final class DiagnosticCode {
        int id, vehicleId, severity, daysAgo;
        String code, description;
    }

    // The v3 schedule shape, as the app reads it and posts it (null fields are left out).

    static final class Location {
        Double latitude, longitude;
    }

    static final class StopEvent {
        Integer id;
        String eventDateTime, type;
    }

    static final class Events {
        List<StopEvent> stopEvents = new ArrayList<>();
    }

    static final class Stop {
        Integer id, expectedDuration, sequence;
        String name;
        Location location;
        Events events;
        Boolean done; // data.json only: the stop was completed
    }

    static final class Stops {
        List<Stop> stops = new ArrayList<>();
    }

    static final class Schedule {
        Integer id, driverId;
        String scheduleName, driverName, startDate, endDate, status;
        Location startLocation, endLocation;
        Stops stops;
        Integer dayOffset; // data.json only: days after the server's start date
        String startTime, endTime; // data.json only: UTC times of day
    }

    int fleetId;
    long tokenLifetimeSeconds = 3600;
    List<User> users = new ArrayList<>();
    List<AppVersion> appVersions = new ArrayList<>();
    JsonObject branding = new JsonObject();
    List<Driver> drivers = new ArrayList<>();
    List<Trackable> trackables = new ArrayList<>();
    List<VehicleAlert> vehicleAlerts = new ArrayList<>();
    List<DriverAlert> driverAlerts = new ArrayList<>();
    List<Schedule> schedules = new ArrayList<>();
    List<Place> places = new ArrayList<>();
    List<Poi> pois = new ArrayList<>();
    List<ServiceRecord> serviceRecords = new ArrayList<>();
    List<DiagnosticCode> diagnosticCodes = new ArrayList<>();

    transient Instant start;
    private transient int lastId;

    static FleetData load(Path file, Instant start) throws IOException {
        FleetData data;
        try {
            data = FleetServer.GSON.fromJson(Files.readString(file, StandardCharsets.UTF_8), FleetData.class);
        } catch (JsonParseException e) {
            throw new IOException(file + ": " + e.getMessage(), e);
        }
        data.start = start.truncatedTo(ChronoUnit.SECONDS);
        data.prepare();
        return data;
    }

    /** Turns the file's relative days and times into dates and marks completed stops with an event. */
    private void prepare() {
        for (Schedule s : schedules) {
            lastId = Math.max(lastId, s.id);
            if (s.stops == null) s.stops = new Stops();
            for (Stop stop : s.stops.stops) lastId = Math.max(lastId, stop.id);
        }
        for (Schedule s : schedules) {
            LocalDate day = LocalDate.ofInstant(start, ZoneOffset.UTC).plusDays(s.dayOffset == null ? 0 : s.dayOffset);
            Instant from = at(day, s.startTime, "08:00");
            Instant to = at(day, s.endTime, "17:00");
            s.startDate = iso(from);
            s.endDate = iso(to.isAfter(from) ? to : from.plus(1, ChronoUnit.DAYS));
            s.dayOffset = null;
            s.startTime = s.endTime = null;
            s.driverName = driverName(s.driverId);
            int n = 0;
            for (Stop stop : s.stops.stops) {
                stop.sequence = ++n;
                stop.events = new Events();
                if (Boolean.TRUE.equals(stop.done)) {
                    Instant when = from.plus(30L * n, ChronoUnit.MINUTES);
                    stop.events.stopEvents.add(event("departure", when.isAfter(start) ? start : when));
                }
                stop.done = null;
            }
        }
    }

    private static Instant at(LocalDate day, String time, String fallback) {
        return day.atTime(LocalTime.parse(time == null ? fallback : time)).toInstant(ZoneOffset.UTC);
    }

    int newId() {
        return ++lastId;
    }

    StopEvent event(String type, Instant when) {
        StopEvent e = new StopEvent();
        e.id = newId();
        e.type = type;
        e.eventDateTime = iso(when);
        return e;
    }

    /** The time that daysAgo/minutesAgo name, kept on the calendar day that daysAgo names. */
    Instant ago(int daysAgo, int minutesAgo) {
        Instant day = start.minus(daysAgo, ChronoUnit.DAYS);
        Instant dayStart = LocalDate.ofInstant(day, ZoneOffset.UTC).atStartOfDay(ZoneOffset.UTC).toInstant();
        Instant t = day.minus(minutesAgo, ChronoUnit.MINUTES);
        return t.isBefore(dayStart) ? dayStart : t;
    }

    static String iso(Instant t) {
        return DateTimeFormatter.ISO_INSTANT.format(t.truncatedTo(ChronoUnit.SECONDS));
    }

    User user(String userName) {
        return users.stream().filter(u -> u.userName.equalsIgnoreCase(userName)).findFirst().orElse(null);
    }

    User user(int id) {
        return users.stream().filter(u -> u.id == id).findFirst().orElse(null);
    }

    Driver driver(Integer id) {
        return id == null ? null : drivers.stream().filter(d -> d.id == id).findFirst().orElse(null);
    }

    String driverName(Integer id) {
        Driver d = driver(id);
        return d == null ? null : d.firstName + " " + d.lastName;
    }

    Trackable trackable(Integer id) {
        return id == null ? null : trackables.stream().filter(t -> t.id == id).findFirst().orElse(null);
    }

    List<Trackable> vehiclesOf(int driverId) {
        return trackables.stream().filter(t -> t.driverId != null && t.driverId == driverId).toList();
    }

    Schedule schedule(int driverId, int scheduleId) {
        return schedules.stream().filter(s -> s.id == scheduleId && s.driverId == driverId).findFirst().orElse(null);
    }

    /** Gives new stops ids and puts them after the schedule's last stop. */
    List<Stop> addStops(Schedule s, List<Stop> added) {
        for (Stop stop : added) {
            stop.id = newId();
            stop.sequence = s.stops.stops.size() + 1;
            stop.events = new Events();
            stop.done = null;
            s.stops.stops.add(stop);
        }
        return added;
    }

    static void renumber(Schedule s) {
        s.stops.stops.sort(Comparator.comparing(stop -> stop.sequence));
        int n = 0;
        for (Stop stop : s.stops.stops) stop.sequence = ++n;
    }
}
