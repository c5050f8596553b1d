/*
 * Path pieces that callers join to an environment's base URL, and the two legal page URLs built on
 * the production base. ApiEnvironment reads environments.properties on the first toString of any
 * constant, keeps it in one static field shared by all constants, and looks up its own constant
 * name there. Building PRIVACY_POLICY_URL and TERMS_URL calls PROD.toString while ApiUrls
 * initializes, so the file is read at that point.
 */
package app.api;

import java.io.InputStream;
import java.util.Properties;

/**
 * Hosts and paths of the fleet API, its token server and MapQuest. Each environment's base URL
 * comes from the settings file environments.properties that ships beside this class.
 */
public class ApiUrls {

    public static final String tokenPath = "/oauth/token";
    public static final String v2Path = "/v2";
    public static final String v3Path = "/v3";
    public static final String v4Path = "/v4";
    public static final String driversPath = "/drivers";
    public static final String usersPath = "/users";
    public static final String profilesPath = "/profiles";
    public static final String vehiclesPath = "/vehicles";
    public static final String brandingPath = "/branding";
    public static final String trackablesPath = "/trackables";
    public static final String triggeredAlertsPath = "/triggeredalerts";
    public static final String triggeredActivityAlertsPath = "/triggeredactivityalerts";
    public static final String diagnosticsVehiclePath = "/diagnostics/vehicles/";
    public static final String serviceRecordsPath = "/servicerecords";
    public static final String singleFieldSearchPath = "/singlefieldsearch";
    public static final String locationsPath = "/locations";
    public static final String spatialSearchPath = "/spatialsearch";
    public static final String driverSchedulesPath = "/schedules";
    public static final String stopsPath = "/stops";
    public static final String listPath = "/list";
    public static final String stopEventsPath = "/events";
    public static final String stopSequencePath = "/sequence";
    public static final String searchPath = "/search";
    public static final String searchEndpoint = "/search";
    public static final String appVersionPath = "/appversions";
    public static final String directionsPath = "/directions";
    public static final String routePath = "/route";
    public static final String radiusPath = "/radius";
    public static final String placePath = "/place";
    /**
     * If environments.properties cannot be read, the IllegalStateException thrown in toString
     * reaches this initializer, and ApiUrls fails to initialize with an
     * ExceptionInInitializerError.
     */
    public static final String PRIVACY_POLICY_URL = ApiEnvironment.PROD + "/legal/privacy";
    public static final String TERMS_URL = ApiEnvironment.PROD + "/legal/terms";

    /**
     * The servers the app can talk to; toString gives the base URL that the settings name.
     */
    public enum ApiEnvironment {
        DEV, NIGHTLY, STAGE, PROD, AUTH, NIGHTLY_AUTH, PROD_AUTH, MAPQUEST, MAPQUEST_BETA;

        /**
         * Null until the first toString; after that, every constant reads this same loaded copy.
         */
        private static Properties settings;

        @Override
        public String toString() {
            // The null check and the load run under the enum class's lock, so two threads making
            // the first call at once load the file only once.
            synchronized (ApiEnvironment.class) {
                if (settings == null) {
                    settings = new Properties();
                    // A relative name is looked up in this class's own package. A missing file
                    // gives a null stream, which load rejects, and that failure, like any read
                    // error, is caught and rethrown as the IllegalStateException.
                    try (InputStream in = ApiUrls.class.getResourceAsStream("environments.properties")) {
                        settings.load(in);
                    } catch (Exception e) {
                        throw new IllegalStateException("environments.properties is missing", e);
                    }
                }
            }
            // A constant with no entry in the file gives null.
            return settings.getProperty(name());
        }
    }
}
