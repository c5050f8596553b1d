/*
 * Builds one Volley HTTP request for a chosen API feature and hands it to the application's
 * request queue. Either constructor stores headers, params, an optional body, an id and the
 * listeners, then calls buildRequest at once. buildRequest switches on the feature to assemble a
 * URL from the current environment's base address, ApiUrls path constants and the id. It also
 * picks a GET, POST or DELETE request class and the response class the reply is parsed into. send
 * then queues the built request tagged with the feature name, or shows a toast when no request was
 * built. Depending on the feature, id serves as a path segment, a raw suffix or a whole query
 * string.
 */
package api.request;

import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import app.api.ApiFeatures.Feature;
import app.api.ApiUrls;
import app.api.ApiUrls.ApiEnvironment;
import com.selriren.managerchat.bean.SearchContactResult;
import com.selriren.nwf.manager.Application.NwfApplication;
import com.selriren.nwf.networklib.Interfaces.NwfErrorListener;
import com.selriren.nwf.networklib.Responses.elasticsearch.ElasticSearchResponse;
import com.selriren.nwf.networklib.Responses.mapquest.Directions;
import com.selriren.nwf.networklib.Responses.mapquest.PoiSearch;
import com.selriren.nwf.networklib.Responses.mapquestbeta.PredictiveSearch;
import com.selriren.nwf.networklib.Responses.nwf.AuthenticationResponse;
import com.selriren.nwf.networklib.Responses.nwf.Branding;
import com.selriren.nwf.networklib.Responses.nwf.Contacts;
import com.selriren.nwf.networklib.Responses.nwf.Driver;
import com.selriren.nwf.networklib.Responses.nwf.DriverAlerts;
import com.selriren.nwf.networklib.Responses.nwf.Id;
import com.selriren.nwf.networklib.Responses.nwf.Id_Stop;
import com.selriren.nwf.networklib.Responses.nwf.Ids;
import com.selriren.nwf.networklib.Responses.nwf.Locations;
import com.selriren.nwf.networklib.Responses.nwf.ProfileResponse;
import com.selriren.nwf.networklib.Responses.nwf.Schedules;
import com.selriren.nwf.networklib.Responses.nwf.ServiceRecord;
import com.selriren.nwf.networklib.Responses.nwf.SingleFieldSearch;
import com.selriren.nwf.networklib.Responses.nwf.SpatialSearchResponse;
import com.selriren.nwf.networklib.Responses.nwf.Trackables.Trackables;
import com.selriren.nwf.networklib.Responses.nwf.User;
import com.selriren.nwf.networklib.Responses.nwf.VehicleAlerts;
import com.selriren.nwf.networklib.Responses.nwf.VehicleDiagnostics;
import com.selriren.nwf.networklib.Responses.nwf.VehicleId;
import com.selriren.nwf.networklib.Responses.nwf.VehicleProfile;
import com.selriren.nwf.networklib.Responses.nwf.Vehicles;
import com.selriren.nwf.networklib.Responses.nwf.Version;
import com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.SchedulesV3;
import com.selriren.nwf.networklib.requests.NwfDeleteRequest;
import com.selriren.nwf.networklib.requests.NwfGetRequest;
import com.selriren.nwf.networklib.requests.NwfPostRequest;

import java.util.Map;

/**
 * The request is fixed when the object is constructed, from the values held in the fields. There
 * are no setters, so sending with other inputs means constructing a new ServiceRequest or calling
 * buildRequest again after the fields change.
 */
public class ServiceRequest {

    // Request Type
    private Feature type;
    // Request to be built from specific classes
    private Request request;
    // Volley listeners
    private Response.Listener listener;
    /**
     * Passed unchanged into each request object that buildRequest creates. send never calls it, so
     * a request that failed to build is reported only by the toast.
     */
    private NwfErrorListener errorListener;
    // Request URL
    private String url;
    // Request Parameters
    private Map<String, String> params;
    /**
     * Headers and params are forwarded as given to the request classes. ELASTIC_SEARCH and
     * TRACKABLES pass null in place of params, so any params supplied for those two features are
     * dropped.
     */
    private Map<String, String> headers;
    // Request Body
    private String body;
    // id parameter
    private String id;


    /**
     * Every field is assigned before buildRequest runs because buildRequest reads id, body,
     * headers, params and both listeners from the fields, not from its arguments. Moving the call
     * above the assignments would build the request from nulls.
     */
    public ServiceRequest(Feature type, Map<String, String> headers, Map<String, String> params, String body, String id, Response.Listener listener, NwfErrorListener errorListener) {
        this.type = type;
        this.headers = headers;
        this.params = params;
        this.body = body;
        this.listener = listener;
        this.errorListener = errorListener;
        this.id = id;
        this.buildRequest(type);
    }

    /**
     * This constructor takes no body, so body stays null; POST cases then send the params form-encoded.
     */
    public ServiceRequest(Feature type, Map<String, String> headers, Map<String, String> params, String id, Response.Listener listener, NwfErrorListener errorListener) {
        this.type = type;
        this.headers = headers;
        this.params = params;
        this.listener = listener;
        this.errorListener = errorListener;
        this.id = id;
        // As in the other constructor, buildRequest must stay the last step so that it sees the
        // stored id, headers, params and listeners.
        this.buildRequest(type);
    }

    /*
     * Add the volley request to the queue, tagged with the request type name
     */
    public void send() {

        // request is still null if buildRequest matched no case. It is also null if DRIVER,
        // SCHEDULES, SINGLE_FIELD_SEARCH or USER was built with a null id, since those cases skip
        // creating a request.
        if (this.request != null) {
            // The tag is the enum constant's name, so Feature.DRIVER is queued under "DRIVER" and
            // all requests of one feature share a tag.
            NwfApplication.getInstance().addToRequestQueue(request, this.type.name());
        } else {
            // Only a long toast is shown here. Neither listener is invoked, so a caller waiting
            // for a callback receives none.
            Toast.makeText(NwfApplication.getInstance().getApplicationContext(), "REQUEST NULL, NOT INITIALIZED CORRECTLY.", Toast.LENGTH_LONG).show();
        }
    }

    /*
     * Building the request from the appropriate class
     */
    public void buildRequest(Feature type) {

        // The current environment's base address is read once and prefixed by most cases. The
        // authentication and map-service cases take their host from ApiEnvironment constants
        // instead. A null environment throws at toString, and a null type makes the switch below
        // throw NullPointerException.
        String environment = NwfApplication.environment.toString();

        // There is no default branch, so a Feature without a case leaves request unchanged, which
        // is null on the first build.
        switch (type) {
            case AUTHENTICATION:
                // Authentication uses its own host per environment: NIGHTLY maps to NIGHTLY_AUTH
                // and PROD maps to PROD_AUTH. Every other environment falls to AUTH, and each host
                // is followed by tokenPath.
                if (NwfApplication.environment == ApiEnvironment.NIGHTLY) {
                    this.url = ApiEnvironment.NIGHTLY_AUTH.toString() + ApiUrls.tokenPath;
                } else if (NwfApplication.environment == ApiEnvironment.PROD) {
                    this.url = ApiEnvironment.PROD_AUTH.toString() + ApiUrls.tokenPath;
                } else {
                    this.url = ApiEnvironment.AUTH.toString() + ApiUrls.tokenPath;
                }
                // The body argument is null here whatever the caller passed, so only headers and
                // params go with this POST.
                this.request = new NwfPostRequest(this.url, AuthenticationResponse.class,
                        this.headers, this.params, null, this.listener, this.errorListener, type.toString());
                break;
            case DRIVER:
                // Without an id no request is built, which leaves request null for send to detect.
                if (this.id != null) {
                    this.url = environment + ApiUrls.driversPath + "/" + this.id;
                    this.request = new NwfGetRequest(this.url, Driver.class, this.headers, this.params,
                            this.listener, this.errorListener, type.toString());
                }
                break;
            case DRIVER_LIST:
                // id goes after '?' verbatim, so it must already be an encoded query string. For
                // example, "a=1&b=2" gives base + driversPath + "?a=1&b=2".
                this.url = environment + ApiUrls.driversPath + "?" + this.id;
                this.request = new NwfGetRequest(this.url, Contacts.class, this.headers, this.params,
                        this.listener, this.errorListener, type.toString());
                break;
            case DRIVER_PROFILE:
                this.url = environment + ApiUrls.v2Path + ApiUrls.profilesPath;
                this.request = new NwfGetRequest(this.url, ProfileResponse.class, this.headers, this.params,
                        this.listener, this.errorListener, type.toString());
                break;
            case VEHICLE_PROFILE:
                this.url = environment + ApiUrls.vehiclesPath;
                // With id 42 this addresses one vehicle at vehiclesPath + "/42". Without an id it
                // requests the bare collection path, the same URL VEHICLE_LIST builds, but the
                // reply is parsed as VehicleProfile rather than Vehicles.
                if (this.id != null) {
                    this.url = this.url + "/" + this.id;
                }
                this.request = new NwfGetRequest(this.url, VehicleProfile.class, this.headers, this.params,
                        this.listener, this.errorListener, type.toString());
                break;
            case VEHICLES:
                // VEHICLES and VEHICLE_LIST both parse into Vehicles. This case carries its filter
                // in the URL query, while VEHICLE_LIST carries it only through params.
                this.url = environment + ApiUrls.vehiclesPath + "?" + this.id;
                this.request = new NwfGetRequest(this.url, Vehicles.class,
                        this.headers, this.params, this.listener, this.errorListener, type.toString());
                break;
            case VEHICLE_ASSIGNED:
                // id selects the driver whose assigned vehicles are listed; for id 7 the URL is
                // base + driversPath + "/7/vehicles", parsed as VehicleId.
                this.url = environment + ApiUrls.driversPath + "/" + this.id + "/vehicles";
                this.request = new NwfGetRequest(this.url, VehicleId.class, this.headers, this.params,
                        this.listener, this.errorListener, type.toString());
                break;
            case VEHICLE_ALERTS:
                if (this.id != null) {
                    // No '/' is inserted here. id is appended straight after triggeredAlertsPath,
                    // so it must bring its own separator or query prefix. The same raw-suffix rule
                    // holds wherever id follows a path constant directly, as in the diagnostics,
                    // driver alerts, service records, app version and search cases.
                    this.url = environment + ApiUrls.v2Path + ApiUrls.triggeredAlertsPath + this.id;
                } else {
                    this.url = environment + ApiUrls.v2Path + ApiUrls.triggeredAlertsPath;
                }
                this.request = new NwfGetRequest(this.url, VehicleAlerts.class, this.headers, this.params,
                        this.listener, this.errorListener, type.toString());
                break;
            case VEHICLE_DIAGNOSTICS:
                // The URL is held in a local variable, so the url field is not assigned for this
                // feature and keeps whatever value it had. UPDATE_STOP does the same.
                String diagnosticsUrl = environment + ApiUrls.diagnosticsVehiclePath + this.id;
                this.request = new NwfGetRequest(diagnosticsUrl, VehicleDiagnostics.class, this.headers, this.params,
                        this.listener, this.errorListener, type.toString());
                break;
            case DRIVER_ALERTS:
                this.url = environment + ApiUrls.v2Path + ApiUrls.triggeredActivityAlertsPath;
                if (this.id != null) {
                    this.url = this.url + this.id;
                }
                this.request = new NwfGetRequest(this.url, DriverAlerts.class, this.headers, this.params,
                        this.listener, this.errorListener, type.toString());
                break;
            case SERVICE_RECORDS:
                if (this.id != null) {
                    this.url = environment + ApiUrls.serviceRecordsPath + this.id;
                } else {
                    this.url = environment + ApiUrls.serviceRecordsPath;
                }
                this.request = new NwfGetRequest(this.url, ServiceRecord.class, this.headers, this.params,
                        this.listener, this.errorListener, type.toString());
                break;
            case SCHEDULES:
                if (this.id != null) {
                    // Schedules are read from the v3 API and parse into SchedulesV3.
                    // UPDATE_SCHEDULE below parses its reply into the older Schedules type.
                    this.url = environment + ApiUrls.v3Path + ApiUrls.driversPath + "/" + this.id;
                    this.request = new NwfGetRequest(this.url, SchedulesV3.class, this.headers, this.params,
                            this.listener, this.errorListener, type.toString());
                }
                break;
            case SINGLE_FIELD_SEARCH:
                if (this.id != null) {
                    // The search query is passed entirely through id after the '?'. Params are
                    // also forwarded, so the request class receives both.
                    this.url = environment + ApiUrls.v2Path + ApiUrls.singleFieldSearchPath + "?" + this.id;
                    this.request = new NwfGetRequest(this.url, SingleFieldSearch.class, this.headers, this.params,
                            this.listener, this.errorListener, type.toString());
                }
                break;
            case VEHICLE_LIST:
                this.url = environment + ApiUrls.vehiclesPath;
                this.request = new NwfGetRequest(this.url, Vehicles.class, this.headers, this.params,
                        this.listener, this.errorListener, type.toString());
                break;
            case LOCATION:
                this.url = environment + ApiUrls.locationsPath;
                this.request = new NwfGetRequest(this.url, Locations.class, this.headers, this.params,
                        this.listener, this.errorListener, type.toString());
                break;
            case DIRECTIONS:
                // Routes go to the MAPQUEST host whatever the current environment is.
                // Concatenating the enum constant calls its toString, like the explicit toString
                // calls in the authentication case.
                this.url = ApiEnvironment.MAPQUEST + ApiUrls.directionsPath + ApiUrls.v2Path + ApiUrls.routePath + this.id;
                this.request = new NwfGetRequest(this.url, Directions.class, this.headers, this.params,
                        this.listener, this.errorListener, type.toString());
                break;
            case SPATIAL_SEARCH:
                this.url = environment + ApiUrls.v2Path + ApiUrls.spatialSearchPath + "?" + this.id;
                this.request = new NwfGetRequest(this.url, SpatialSearchResponse.class, this.headers, this.params,
                        this.listener, this.errorListener, type.toString());
                break;
            case ADD_SCHEDULE:
                // The POST cases from here to UPDATE_STOP share the prefix base + v3Path +
                // driversPath + "/" + id. They differ only in the trailing path constant and the
                // response type. Their body is the stored body field, which is null when the
                // constructor without a body was used.
                this.url = environment + ApiUrls.v3Path + ApiUrls.driversPath + "/" + this.id + ApiUrls.driverSchedulesPath;
                this.request = new NwfPostRequest(this.url, Id.class, this.headers, this.params, this.body,
                        this.listener, this.errorListener, type.toString());
                break;
            case ADD_STOP:
                this.url = environment + ApiUrls.v3Path + ApiUrls.driversPath + "/" + this.id + ApiUrls.stopsPath + ApiUrls.listPath;
                this.request = new NwfPostRequest(this.url, Ids.class, this.headers, this.params, this.body,
                        this.listener, this.errorListener, type.toString());
                break;
            case ADD_INDIVIDUAL_STOP:
                this.url = environment + ApiUrls.v3Path + ApiUrls.driversPath + "/" + this.id + ApiUrls.stopsPath;
                this.request = new NwfPostRequest(this.url, Id_Stop.class, this.headers, this.params, this.body,
                        this.listener, this.errorListener, type.toString());
                break;
            case ADD_STOPEVENT:
                this.url = environment + ApiUrls.v3Path + ApiUrls.driversPath + "/" + this.id + ApiUrls.stopEventsPath;
                this.request = new NwfPostRequest(this.url, Id.class, this.headers, this.params, this.body,
                        this.listener, this.errorListener, type.toString());
                break;
            case DELETE_STOP:
                // The URL ends at id, so anything after the driver segment has to be part of id
                // itself. UPDATE_STOP builds the identical URL but POSTs the body there instead of
                // issuing a DELETE.
                this.url = environment + ApiUrls.v3Path + ApiUrls.driversPath + "/" + this.id;
                this.request = new NwfDeleteRequest(this.url, Id.class, this.headers, this.params,
                        this.listener, this.errorListener, type.toString());
                break;
            case UPDATE_SCHEDULE:
                this.url = environment + ApiUrls.v3Path + ApiUrls.driversPath + "/" + this.id + ApiUrls.stopsPath + ApiUrls.stopSequencePath;
                this.request = new NwfPostRequest(this.url, Schedules.class, this.headers, this.params, this.body,
                        this.listener, this.errorListener, type.toString());
                break;
            case UPDATE_STOP:
                String updateStopUrl = environment + ApiUrls.v3Path + ApiUrls.driversPath + "/" + this.id;
                this.request = new NwfPostRequest(updateStopUrl, Id.class, this.headers, this.params, this.body,
                        this.listener, this.errorListener, type.toString());
                break;
            case MQ_POI_SEARCH:
                // Point-of-interest search also always targets the MAPQUEST host. id supplies
                // everything after radiusPath, including any query.
                this.url = ApiEnvironment.MAPQUEST + ApiUrls.searchPath + ApiUrls.v2Path + ApiUrls.radiusPath + this.id;
                this.request = new NwfGetRequest(this.url, PoiSearch.class, this.headers, this.params,
                        this.listener, this.errorListener, type.toString());
                break;
            case MQ_ADDRESS_SEARCH:
                // Only PROD uses the MAPQUEST host for address search. Every other environment,
                // NIGHTLY included, uses MAPQUEST_BETA, and the reply is parsed as
                // PredictiveSearch in both cases.
                if (NwfApplication.environment == ApiEnvironment.PROD) {
                    this.url = ApiEnvironment.MAPQUEST + ApiUrls.searchPath + this.id;
                } else {
                    this.url = ApiEnvironment.MAPQUEST_BETA + ApiUrls.searchPath + this.id;
                }
                this.request = new NwfGetRequest(this.url, PredictiveSearch.class, this.headers, this.params,
                        this.listener, this.errorListener, type.toString());
                break;
            case APP_VERSION:
                this.url = environment + ApiUrls.v2Path + ApiUrls.appVersionPath + this.id;
                this.request = new NwfGetRequest(this.url, Version.class, this.headers, this.params,
                        this.listener, this.errorListener, type.toString());
                break;
            case ELASTIC_SEARCH:
                this.url = environment + ApiUrls.v2Path + ApiUrls.searchPath + this.id;
                // Params are replaced by null, so the search terms can only travel in the id
                // suffix appended to searchPath.
                this.request = new NwfGetRequest(this.url, ElasticSearchResponse.class, this.headers, null,
                        this.listener, this.errorListener, type.toString());
                break;
            case TRACKABLES:
                // Like the other '?' cases, id must be a complete query string. Params are dropped
                // here as well, so nothing else reaches the server.
                this.url = environment + ApiUrls.v2Path + ApiUrls.trackablesPath + "?" + this.id;
                this.request = new NwfGetRequest(this.url, Trackables.class, this.headers, null,
                        this.listener, this.errorListener, type.toString());
                break;
            case USER:
                if (this.id != null) {
                    this.url = environment + ApiUrls.usersPath + "/" + this.id;
                    this.request = new NwfGetRequest(this.url, User.class, this.headers, this.params,
                            this.listener, this.errorListener, type.toString());
                }
                break;
            case BRANDING_SERVICE:
                this.url = environment + ApiUrls.v2Path + ApiUrls.brandingPath;
                this.request = new NwfGetRequest(this.url, Branding.class, this.headers, this.params,
                        this.listener, this.errorListener, type.toString());
                break;
            case FLEET_SEARCH:
                // id is appended directly after searchEndpoint, and the reply parses into
                // SearchContactResult.
                this.url = environment + ApiUrls.v2Path + ApiUrls.searchEndpoint + this.id;
                this.request = new NwfGetRequest(this.url, SearchContactResult.class, this.headers, this.params,
                        this.listener, this.errorListener, type.toString());
                break;
        }
    }
}
