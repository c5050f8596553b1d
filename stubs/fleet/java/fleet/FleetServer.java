/*
 * Stands in for the fleet REST API, its OAuth token server and MapQuest's search and directions:
 * one HTTP server, on the JDK's com.sun.net.httpserver with Gson, for exactly the calls that
 * api.request.ServiceRequest builds, with the URLs of app.api.ApiUrls and the JSON names of the
 * app's response beans. It serves the data of stubs/fleet/data.json; writes change it in memory
 * only. Fleet calls need a Bearer token from POST /oauth/token; MapQuest calls need a key.
 *
 * In a test: try (FleetServer server = FleetServer.start(8089)) { ... }
 * For a person: stubs/fleet/run.sh (127.0.0.1:8089, the port the app's environments name).
 */
package fleet;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FleetServer implements AutoCloseable {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final FleetData data;
    private final ExecutorService threads;
    private final HttpServer http;
    private final LenientFront front;
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private volatile boolean logging;

    private record Session(FleetData.User user, Instant expires) {
    }

    /** Starts the server on 127.0.0.1:port (0 picks a free port) with stubs/fleet/data.json. */
    public static FleetServer start(int port) throws IOException {
        return start(port, defaultDataFile());
    }

    public static FleetServer start(int port, Path dataFile) throws IOException {
        return new FleetServer(port, FleetData.load(dataFile, Instant.now()));
    }

    private FleetServer(int port, FleetData data) throws IOException {
        this.data = data;
        threads = Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "fleet-stub");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(threads);
        http.start();
        try {
            front = new LenientFront(port, http.getAddress().getPort(), threads);
        } catch (IOException e) {
            http.stop(0);
            threads.shutdownNow();
            throw e;
        }
    }

    public int port() {
        return front.port();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The time the server started; data.json's relative times count from it. */
    public Instant startTime() {
        return data.start;
    }

    /** The user name that an access token issued here belongs to, or null if none or expired. */
    public String userNameForToken(String token) {
        Session s = token == null ? null : sessions.get(token);
        return s == null || s.expires.isBefore(Instant.now()) ? null : s.user.userName;
    }

    public void stop() {
        front.close();
        http.stop(0);
        threads.shutdownNow();
    }

    @Override
    public void close() {
        stop();
    }

    /** Arguments: [port] [data file]; defaults 8089 and stubs/fleet/data.json. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        FleetServer server = start(port, args.length > 1 ? Path.of(args[1]) : defaultDataFile());
        server.logging = true;
        System.out.println("Fleet stand-in (fleet API, token server, MapQuest) at " + server.baseUrl()
                + "; MapQuest at " + server.baseUrl() + "/mapquest. Ctrl-C stops it.");
        Thread.currentThread().join();
    }

    static Path defaultDataFile() {
        String property = System.getProperty("fleet.data");
        if (property != null) return Path.of(property);
        for (Path dir = Path.of("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path file = dir.resolve("stubs/fleet/data.json");
            if (Files.isRegularFile(file)) return file;
        }
        throw new IllegalStateException("stubs/fleet/data.json not found from " + Path.of("").toAbsolutePath()
                + "; give its path with -Dfleet.data=...");
    }

    // ---- HTTP plumbing

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object reply;
        String json;
        try {
            Call call = new Call(exchange);
            synchronized (data) {
                try {
                    reply = route(call);
                } catch (HttpError e) {
                    status = e.status;
                    reply = e.body;
                    if (status == 401 && !call.path.startsWith("/mapquest/")) {
                        exchange.getResponseHeaders().add("WWW-Authenticate",
                                call.path.equals("/oauth/token") ? "Basic realm=\"fleet\"" : "Bearer realm=\"fleet\"");
                    }
                }
                json = reply instanceof Html ? null : GSON.toJson(reply);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            reply = null;
            json = GSON.toJson(obj("status", 500, "error", "Internal Server Error", "message", e.toString()));
        }
        String type = reply instanceof Html ? "text/html; charset=utf-8" : "application/json; charset=utf-8";
        byte[] bytes = (reply instanceof Html html ? html.text : json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
        if (logging) System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
    }

    /** One request: method, path, query parameters and body. */
    static final class Call {
        final String method;
        final String path;
        final String body;
        final Headers headers;
        private final Map<String, List<String>> query;

        Call(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod().toUpperCase();
            String p = exchange.getRequestURI().getPath().replaceAll("/{2,}", "/");
            path = p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
            query = parse(exchange.getRequestURI().getRawQuery());
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            headers = exchange.getRequestHeaders();
        }

        /** Parses a query or form body leniently: empty pairs ("&&") are skipped, bad escapes kept as they are. */
        static Map<String, List<String>> parse(String raw) {
            Map<String, List<String>> params = new LinkedHashMap<>();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                if (pair.isBlank()) continue;
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq)).trim();
                params.computeIfAbsent(key, k -> new ArrayList<>()).add(eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
            return params;
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return s;
            }
        }

        String get(String name) {
            List<String> values = query.get(name);
            return values == null ? null : values.get(0);
        }

        String get(String name, String fallback) {
            String value = get(name);
            return value == null || value.isBlank() ? fallback : value;
        }

        List<String> all(String name) {
            return query.getOrDefault(name, List.of());
        }

        int number(String name, int fallback) {
            String value = get(name, null);
            try {
                return value == null ? fallback : Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                throw new HttpError(400, name + " must be a whole number: " + value);
            }
        }

        double decimal(String name, double fallback) {
            String value = get(name, null);
            try {
                return value == null ? fallback : Double.parseDouble(value.trim());
            } catch (NumberFormatException e) {
                throw new HttpError(400, name + " must be a number: " + value);
            }
        }

        LocalDate date(String name) {
            String value = get(name, null);
            try {
                return value == null ? null : LocalDate.parse(value.trim().substring(0, Math.min(10, value.trim().length())));
            } catch (DateTimeParseException e) {
                throw new HttpError(400, name + " must be a date yyyy-MM-dd: " + value);
            }
        }

        <T> T json(Class<T> type) {
            try {
                T value = GSON.fromJson(body, type);
                if (value == null) throw new HttpError(400, "A JSON body is required");
                return value;
            } catch (JsonParseException e) {
                throw new HttpError(400, "Malformed JSON body: " + e.getMessage());
            }
        }
    }

    /** An error reply: its status and its JSON body. */
    static final class HttpError extends RuntimeException {
        final int status;
        final transient Object body;

        HttpError(int status, Object body) {
            super(String.valueOf(body));
            this.status = status;
            this.body = body;
        }

        HttpError(int status, String message) {
            this(status, obj("status", status, "error", reason(status), "message", message));
        }

        private static String reason(int status) {
            return switch (status) {
                case 400 -> "Bad Request";
                case 401 -> "Unauthorized";
                case 404 -> "Not Found";
                case 405 -> "Method Not Allowed";
                default -> "Error";
            };
        }
    }

    private record Html(String text) {
    }

    /** A JSON object from alternating names and values, in that order; null values are left out when written. */
    static Map<String, Object> obj(Object... namesAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) map.put((String) namesAndValues[i], namesAndValues[i + 1]);
        return map;
    }

    static <T> List<T> page(List<T> all, int from, int size) {
        if (from < 0 || size < 0) throw new HttpError(400, "index/from and limit/size must not be negative");
        return all.subList(Math.min(from, all.size()), (int) Math.min(all.size(), (long) from + size));
    }

    // ---- Routes

    private static final Pattern USER = Pattern.compile("/users/(\\d{1,9})");
    private static final Pattern DRIVER = Pattern.compile("/drivers/(\\d{1,9})");
    private static final Pattern VEHICLE = Pattern.compile("/vehicles/(\\d{1,9})");
    private static final Pattern DIAGNOSTICS = Pattern.compile("/diagnostics/vehicles/(\\d{1,9})");
    private static final Pattern SERVICE_RECORDS = Pattern.compile("/servicerecords(?:/(\\d{1,9}))?");

    private Object route(Call c) {
        String p = c.path;
        if (p.equals("/legal/privacy") || p.equals("/legal/terms")) return legal(p);
        if (p.equals("/oauth/token")) return token(c);
        if (p.equals("/chat/check")) return chatCheck(c);
        if (p.startsWith("/mapquest/")) {
            requireGet(c);
            return MapQuest.handle(c, data);
        }
        FleetData.User user = authorised(c);
        if (Schedules.handles(p)) return Schedules.handle(c, data);
        requireGet(c);
        Matcher m;
        switch (p) {
            case "/v2/appversions":
                return appVersions(c);
            case "/v2/branding":
                return data.branding;
            case "/v2/profiles":
                return obj("type", "profile", "profile",
                        List.of(obj("driver", user.driver, "fleetId", data.fleetId, "userId", user.id)));
            case "/drivers":
                return driverList(c);
            case "/v2/triggeredactivityalerts":
                return driverAlerts(c);
            case "/v2/triggeredalerts":
                return vehicleAlerts(c);
            case "/v2/search":
                return Search.search(c, data);
            case "/v2/trackables":
                return Search.trackables(c, data);
            case "/vehicles":
                return vehicleList(c);
            default:
                break;
        }
        if ((m = USER.matcher(p)).matches()) return user(Integer.parseInt(m.group(1)));
        if ((m = DRIVER.matcher(p)).matches()) return driver(Integer.parseInt(m.group(1)));
        if ((m = VEHICLE.matcher(p)).matches()) return vehicle(vehicle(m.group(1)));
        if ((m = DIAGNOSTICS.matcher(p)).matches()) return diagnostics(vehicle(m.group(1)));
        if ((m = SERVICE_RECORDS.matcher(p)).matches()) {
            return serviceRecords(c, m.group(1) != null ? m.group(1) : c.get("vehicleId", null));
        }
        throw new HttpError(404, "No such resource: " + c.method + " " + p);
    }

    private static void requireGet(Call c) {
        if (!c.method.equals("GET")) throw new HttpError(405, c.method + " is not allowed on " + c.path);
    }

    static <T> T found(T value, String what) {
        if (value == null) throw new HttpError(404, "No such " + what);
        return value;
    }

    private static Html legal(String path) {
        boolean privacy = path.endsWith("privacy");
        String title = privacy ? "Privacy policy" : "Terms of use";
        String text = privacy
                ? "The fleet stand-in keeps what the app sends in memory only, and forgets it when it stops."
                : "The fleet stand-in serves made-up data for trying the app out; it promises nothing else.";
        return new Html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><p>" + text + "</p></body></html>\n");
    }

    // ---- Token server

    private Object token(Call c) {
        if (!c.method.equals("POST")) throw new HttpError(405, "Use POST for " + c.path);
        Map<String, List<String>> form = Call.parse(c.body);
        String grant = first(form, "grant_type");
        String userName = first(form, "username");
        String password = first(form, "password");
        String deviceId = first(form, "deviceId");
        if (!"portal".equals(grant) && !"password".equals(grant)) {
            throw new HttpError(400, obj("error", "unsupported_grant_type", "error_description", "grant_type must be portal"));
        }
        if (userName == null || password == null || deviceId == null || deviceId.isBlank()) {
            throw new HttpError(400, obj("error", "invalid_request",
                    "error_description", "username, password and deviceId are required"));
        }
        String header = c.headers.getFirst("Authorization");
        String basic = null;
        if (header != null && header.regionMatches(true, 0, "Basic ", 0, 6)) {
            try {
                basic = new String(Base64.getMimeDecoder().decode(header.substring(6).replaceAll("\\s", "")),
                        StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                basic = null;
            }
        }
        if (basic == null || !basic.equals(userName + ":" + password)) {
            throw new HttpError(401, obj("error", "invalid_client",
                    "error_description", "Basic credentials missing or not those of the form"));
        }
        FleetData.User user = data.user(userName);
        if (user == null || !user.password.equals(password)) {
            throw new HttpError(401, obj("error", "invalid_grant", "error_description", "Bad credentials"));
        }
        String token = newToken();
        sessions.put(token, new Session(user, Instant.now().plusSeconds(data.tokenLifetimeSeconds)));
        // The refresh token, like the pentaho token, is random and stored nowhere, and only the
        // portal and password grants pass the check above. A refresh_token grant therefore gets
        // unsupported_grant_type here, whereas an OAuth 2.0 server that issues refresh tokens
        // accepts that grant and returns a new access token.
        return obj("access_token", token, "token_type", "bearer", "expires_in", data.tokenLifetimeSeconds,
                "refresh_token", newToken(), "pentaho_token", newToken(), "scope", "read write");
    }

    /** The chat server's login check: is the token one issued here to the user with this id? */
    private Object chatCheck(Call c) {
        Session session = sessions.get(c.get("token", ""));
        if (session == null || session.expires.isBefore(Instant.now())
                || !String.valueOf(session.user.id).equals(c.get("user"))) {
            throw new HttpError(401, obj("error", "invalid_token"));
        }
        return obj("user", session.user.id);
    }

    private static String first(Map<String, List<String>> form, String name) {
        List<String> values = form.get(name);
        return values == null ? null : values.get(0);
    }

    private String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return HexFormat.of().formatHex(bytes);
    }

    private FleetData.User authorised(Call c) {
        String header = c.headers.getFirst("Authorization");
        if (header == null || !header.regionMatches(true, 0, "Bearer ", 0, 7)) {
            throw new HttpError(401, obj("error", "unauthorized", "error_description", "A Bearer access token is required"));
        }
        String token = header.substring(7).trim();
        Session session = sessions.get(token);
        if (session != null && session.expires.isBefore(Instant.now())) {
            sessions.remove(token);
            throw new HttpError(401, obj("error", "invalid_token", "error_description", "Access token expired"));
        }
        if (session == null) {
            throw new HttpError(401, obj("error", "invalid_token", "error_description", "Invalid access token"));
        }
        return session.user;
    }

    // ---- Fleet reads

    private Object appVersions(Call c) {
        String name = c.get("name", null);
        String version = c.get("version", null);
        List<Map<String, Object>> versions = data.appVersions.stream()
                .filter(v -> name == null || v.name.equalsIgnoreCase(name))
                .filter(v -> version == null || v.version.equals(version))
                .map(v -> obj("name", v.name, "version", v.version, "valid", v.valid, "latest", v.latest)).toList();
        return obj("total", versions.size(),
                "appVersion", page(versions, c.number("index", 0), c.number("limit", 100)));
    }

    private Object user(int id) {
        FleetData.User u = found(data.user(id), "user " + id);
        return obj("id", u.id, "firstName", u.firstName, "lastName", u.lastName, "userName", u.userName,
                "emailAddress", u.emailAddress, "fleetId", data.fleetId);
    }

    /** A driver by id; a user id (as the chat roster names people) gives that user's driver, or the user as one. */
    private Object driver(int id) {
        FleetData.Driver d = data.driver(id);
        if (d == null) {
            FleetData.User u = found(data.user(id), "driver " + id);
            d = data.driver(u.driverId);
            if (d == null) {
                d = new FleetData.Driver();
                d.id = u.id;
                d.firstName = u.firstName;
                d.lastName = u.lastName;
                d.emailAddress = u.emailAddress;
                d.active = true;
            }
        }
        return driverJson(d);
    }

    private Map<String, Object> driverJson(FleetData.Driver d) {
        List<Map<String, Object>> phones = new ArrayList<>();
        for (int i = 0; i < d.phoneNumbers.size(); i++) {
            phones.add(obj("Id", i + 1, "Type", i == 0 ? "MOBILE" : "WORK", "value", d.phoneNumbers.get(i), "Extension", ""));
        }
        return obj("@id", d.id, "active", d.active, "firstName", d.firstName, "lastName", d.lastName,
                "locale", "en_US", "timeZone", "America/New_York",
                "assignedVehicleIds", obj("id", data.vehiclesOf(d.id).stream().map(t -> t.id).toList(), "ReadOnly", "true"),
                "preference", List.of(obj("name", "distanceUnit", "value", "MILES")),
                "contactMethod", phones.isEmpty() ? "EMAIL" : "SMS", "emailAddress", d.emailAddress,
                "phoneNumber", phones, "alias", obj("entry", List.of(obj("Key", "employeeId", "value", "E-" + d.id))),
                "pin", d.pin, "notes", d.notes,
                "createdTimestamp", stamp(data.start.minus(400, ChronoUnit.DAYS)),
                "modifiedTimestamp", stamp(data.start.minus(3, ChronoUnit.DAYS)));
    }

    private static Map<String, Object> stamp(Instant t) {
        return obj("ReadOnly", true, "value", FleetData.iso(t));
    }

    private Object driverList(Call c) {
        int index = c.number("index", 0);
        int limit = c.number("limit", 100);
        List<Map<String, Object>> drivers = page(data.drivers, index, limit).stream().map(this::driverJson).toList();
        return obj("Type", "drivers", "count", drivers.size(), "index", index, "limit", limit,
                "total", data.drivers.size(), "driver", drivers);
    }

    /** with-start-date / with-end-date (yyyy-MM-dd, UTC days, both inclusive). */
    private static Predicate<Instant> dateRange(Call c) {
        LocalDate from = c.date("with-start-date");
        LocalDate to = c.date("with-end-date");
        return t -> (from == null || !t.isBefore(from.atStartOfDay(ZoneOffset.UTC).toInstant()))
                && (to == null || t.isBefore(to.plusDays(1).atStartOfDay(ZoneOffset.UTC).toInstant()));
    }

    private Object driverAlerts(Call c) {
        Predicate<Instant> inRange = dateRange(c);
        List<FleetData.DriverAlert> alerts = data.driverAlerts.stream()
                .filter(a -> inRange.test(data.ago(a.daysAgo, a.minutesAgo)))
                .sorted(Comparator.comparing(a -> data.ago(a.daysAgo, a.minutesAgo), Comparator.reverseOrder())).toList();
        int index = c.number("index", 0);
        int limit = c.number("limit", 100);
        List<Map<String, Object>> items = new ArrayList<>();
        for (FleetData.DriverAlert a : page(alerts, index, limit)) {
            FleetData.Driver d = data.driver(a.driverId);
            FleetData.Trackable v = data.trackable(a.vehicleId);
            Instant start = data.ago(a.daysAgo, a.minutesAgo);
            items.add(obj("latitude", a.lat, "longitude", a.lon, "activityAlertType", a.activityAlertType,
                    "alertSubject", a.alertSubject, "driverId", a.driverId,
                    "driverDetails", d == null ? null : obj("firstName", d.firstName, "lastName", d.lastName),
                    "vehicleId", a.vehicleId, "vehicleLabel", v == null ? null : v.label,
                    "startTime", FleetData.iso(start),
                    "endTime", FleetData.iso(start.plus(a.durationMinutes, ChronoUnit.MINUTES))));
        }
        return obj("type", "triggeredActivityAlerts", "index", index, "limit", limit, "total", alerts.size(),
                "triggeredActivityAlert", items);
    }

    private Object vehicleAlerts(Call c) {
        Predicate<Instant> inRange = dateRange(c);
        List<FleetData.VehicleAlert> alerts = data.vehicleAlerts.stream()
                .filter(a -> inRange.test(data.ago(a.daysAgo, a.minutesAgo)))
                .sorted(Comparator.comparing(a -> data.ago(a.daysAgo, a.minutesAgo), Comparator.reverseOrder())).toList();
        List<Map<String, Object>> items = page(alerts, c.number("index", 0), c.number("limit", 100)).stream()
                .map(a -> obj("alertType", a.alertType, "alertSubject", a.alertSubject, "vehicleId", a.vehicleId,
                        "vehicleLabel", data.trackable(a.vehicleId) == null ? null : data.trackable(a.vehicleId).label,
                        "createdTimestamp", FleetData.iso(data.ago(a.daysAgo, a.minutesAgo))))
                .toList();
        return obj("total", alerts.size(), "triggeredAlert", items);
    }

    // ---- Vehicles

    private FleetData.Trackable vehicle(String id) {
        FleetData.Trackable t = id.matches("\\d{1,9}") ? data.trackable(Integer.parseInt(id)) : null;
        return found(t, "vehicle " + id);
    }

    private List<FleetData.Trackable> vehicles() {
        return data.trackables.stream().filter(t -> t.type.equals("vehicle")).toList();
    }

    private Map<String, Object> vehicle(FleetData.Trackable t) {
        return obj("@id", t.id, "id", t.id, "type", t.type, "label", t.label, "make", t.make, "model", t.model,
                "year", t.year, "vin", t.vin,
                "licensePlate", t.licensePlate == null || t.licensePlate.isEmpty() ? null
                        : obj("@state", "GA", "value", t.licensePlate, "@country", "US"),
                "driverId", t.driverId == null ? null : obj("ReadOnly", "true", "value", t.driverId),
                "lastOdometer", obj("value", (int) t.odometer, "Units", "MILES"));
    }

    private Object vehicleList(Call c) {
        int index = c.number("index", 0);
        int limit = c.number("limit", 100);
        List<Map<String, Object>> page = page(vehicles(), index, limit).stream().map(this::vehicle).toList();
        return obj("Type", "vehicles", "count", page.size(), "index", index, "limit", limit,
                "total", vehicles().size(), "vehicle", page);
    }

    private Object diagnostics(FleetData.Trackable t) {
        String time = FleetData.iso(data.start.minus(t.minutesAgo, ChronoUnit.MINUTES));
        List<Map<String, Object>> codes = data.diagnosticCodes.stream().filter(d -> d.vehicleId == t.id)
                .map(d -> obj("Id", d.id, "type", "DTC", "name", d.code, "alertValue", d.code,
                        "nwfDescription", d.description, "technicalDescription", d.code + " " + d.description,
                        "severity", d.severity, "Status", "ACTIVE", "allowDelete", false,
                        "createdTimestamp", stamp(data.ago(d.daysAgo, 0))))
                .toList();
        return obj("Type", "diagnostics", "vehicleId", t.id, "label", t.label,
                "diagnosticMessage", List.of(obj("Id", t.id * 100 + 1, "messageTime", time, "gatewayTime", time,
                        "satellite", false, "odometer", obj("Timestamp", time, "Units", "MILES", "value", t.odometer),
                        "engineRunTime", obj("value", String.valueOf(t.engineHours), "Timestamp", time, "IsTracked", "true"),
                        "diagnosticUnit", List.of(obj("value", "MILES")))),
                "deviceAlert", codes);
    }

    private Object serviceRecords(Call c, String vehicleId) {
        Integer id = vehicleId == null ? null : vehicle(vehicleId).id;
        List<FleetData.ServiceRecord> records = data.serviceRecords.stream()
                .filter(r -> id == null || r.vehicleId == id)
                .sorted(Comparator.comparingInt(r -> r.daysAgo)).toList();
        int index = c.number("index", 0);
        int limit = c.number("limit", 100);
        List<Map<String, Object>> page = page(records, index, limit).stream().map(r -> {
            String date = FleetData.iso(data.ago(r.daysAgo, 0));
            FleetData.Trackable t = data.trackable(r.vehicleId);
            return obj("Id", r.id, "vehicleId", r.vehicleId, "vin", t == null ? null : t.vin, "@status", r.status,
                    "serviceDate", date, "serviceDescription", r.description,
                    "mileage", obj("Timestamp", date, "Units", "MILES", "value", r.mileage),
                    "repairCost", obj("Currency", "USD", "value", r.cost),
                    "createdTimestamp", stamp(data.ago(r.daysAgo, 0)), "modifiedTimestamp", stamp(data.ago(r.daysAgo, 0)));
        }).toList();
        return obj("Type", "serviceRecords", "count", page.size(), "index", index, "limit", limit,
                "total", records.size(), "serviceRecord", page);
    }
}
