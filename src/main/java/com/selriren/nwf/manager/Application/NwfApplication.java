package com.selriren.nwf.manager.Application;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.selriren.nwf.networklib.Responses.elasticsearch.ElasticSearchResponse;
import com.selriren.nwf.networklib.Responses.mapquest.Directions;
import com.selriren.nwf.networklib.Responses.nwf.Contacts;
import com.selriren.nwf.networklib.Responses.nwf.DriverAlerts;
import com.selriren.nwf.networklib.Responses.nwf.ScheduleNew;
import com.selriren.nwf.networklib.Responses.nwf.ServiceRecord;
import com.selriren.nwf.networklib.Responses.nwf.SpatialSearchResponse;
import com.selriren.nwf.networklib.Responses.nwf.Trackables.TrackableResults;
import com.selriren.nwf.networklib.Responses.nwf.Trackables.Trackables;
import com.selriren.nwf.networklib.Responses.nwf.User;
import com.selriren.nwf.networklib.Responses.nwf.Vehicle;
import com.selriren.nwf.networklib.Responses.nwf.VehicleAlerts;
import com.selriren.nwf.networklib.Responses.nwf.VehicleDiagnostics;
import com.selriren.nwf.networklib.Responses.nwf.VehicleProfile;
import com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.PriteLix;
import com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.SchedulesV3;
import com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.Stops;

import prefs.Preferences;

import analytics.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.mapbox.MapboxInitializer;

import app.api.ApiUrls;

/**
 * Application-wide holder for session state and the shared request queue; the fields stay in
 * memory until clearSession empties or nulls them.
 */
public class NwfApplication extends Application {

  public static final String TAG = NwfApplication.class.getSimpleName();

  private static NwfApplication instance;

  private ScheduleNew schedule;

  private RequestQueue requestQueue;

  private Trackables trackables;

  private SchedulesV3 schedulesV3;

  private List<Vehicle> vehicles = new ArrayList<>();

  private Stops stops;

  private User user;

  private Directions directions;

  private VehicleAlerts vehicleAlerts;

  private VehicleDiagnostics vehicleDiagnostics;

  private ServiceRecord serviceRecord;

  private SpatialSearchResponse spatialSearchResponse;


  /**
   * Static and read by EnvSettingActivity, so a switch made there is seen by every later reader in
   * the same process.
   */
  public static ApiUrls.ApiEnvironment environment;


  // we need to keep track of these until we clear them
  private VehicleAlerts triggeredVehicleAlerts = new VehicleAlerts();

  private ElasticSearchResponse elasticSearchResponse;

  /**
   * Static, so it is shared by every instance and is emptied in place by clearContacts rather than
   * replaced.
   */
  private static Contacts contacts = new Contacts();

  private DriverAlerts driverAlerts;

  private List<TrackableResults> trackableResults = new ArrayList<>();

  private DriverAlerts triggeredActivityAlerts = new DriverAlerts();

  private PriteLix priteLix;

  private VehicleProfile vehicleProfile;

  private HashMap<String, Object> trackingParams;

  private String token;


  /**
   * Retains instance of NwfApplication as Singleton
   *
   * @return NwfApplication instance
   */
  public static synchronized NwfApplication getInstance() {
    return instance;
  }

  public void setDirections(Directions directions) {
    this.directions = directions;
  }

  public void setToken(String token) {
    this.token = token;
  }

  /**
   * The stops added on the schedule edit screen and not yet saved.
   */
  public void setEditStops(Stops stops) {
    this.stops = stops;
  }

  /**
   * Appends rather than replaces; clearVehicles must run first if a fresh list is wanted, and a
   * null argument leaves the list as it is.
   */
  public void addVehicles(List<Vehicle> vehicles) {
    if (vehicles != null) {
      this.vehicles.addAll(vehicles);
    }
  }

  /**
   * Adds driver contacts to the current list of contacts
   *
   * @param contacts the updated list of contacts driver contacts
   */
  public void addContacts(Contacts contacts) {
    if (contacts != null && contacts.getDriver() != null) {
      // Appends to the existing driver list without removing duplicates, so adding the same
      // contacts twice keeps both copies until clearContacts runs.
      NwfApplication.contacts.getDriver().addAll(contacts.getDriver());
    }
  }

  public void setPriteLix(PriteLix priteLix) {
    this.priteLix = priteLix;
  }

  public void setVehicleProfile(VehicleProfile vehicleProfile) {
    this.vehicleProfile = vehicleProfile;
  }

  /**
   * adds items to the list of triggered activity alerts
   */
  public void addTriggeredActivityAlerts(DriverAlerts activityAlerts) {

    if (activityAlerts != null && activityAlerts.getTriggeredActivityAlert() != null) {
      triggeredActivityAlerts.getTriggeredActivityAlert()
          .addAll(activityAlerts.getTriggeredActivityAlert());
    }


  }

  public void setSchedule(ScheduleNew schedule) {
    this.schedule = schedule;
  }

  public void setSchedulesV3(SchedulesV3 schedulesV3) {
    this.schedulesV3 = schedulesV3;
  }

  public void setElasticSearchResponse(ElasticSearchResponse elasticSearchResponse) {
    this.elasticSearchResponse = elasticSearchResponse;
  }

  public void setDriverAlerts(DriverAlerts driverAlerts) {
    this.driverAlerts = driverAlerts;
  }

  public void setVehicleAlerts(VehicleAlerts vehicleAlerts) {
    this.vehicleAlerts = vehicleAlerts;
  }

  public void setServiceRecord(ServiceRecord serviceRecord) {
    this.serviceRecord = serviceRecord;
  }

  public void setSpatialSearchResponse(SpatialSearchResponse spatialSearchResponse) {
    this.spatialSearchResponse = spatialSearchResponse;
  }

  /**
   * Adds vehicle statuses to the list
   *
   * @param newTrackableResults results containing vehicle ids and last known status
   */
  public void addTrackableResults(List<TrackableResults> newTrackableResults) {

    if (newTrackableResults != null) {
      // Appends, so repeated fetches pile up entries unless clearTrackableResults runs in between.
      trackableResults.addAll(newTrackableResults);
    }

  }

  /**
   * keeps a local copy of our user object.
   */

  public void setUser(User user) {
    this.user = user;
  }

  public void setVehicleDiagnostics(VehicleDiagnostics vehicleDiagnostics) {
    this.vehicleDiagnostics = vehicleDiagnostics;
  }

  /**
   * adds items to the list of triggered vehicle alerts
   */
  public void addTriggeredVehicleAlerts(VehicleAlerts alerts) {

    if (alerts != null && alerts.getTriggeredAlert() != null) {
      triggeredVehicleAlerts.getTriggeredAlert().addAll(alerts.getTriggeredAlert());
    }


  }

  public void clearVehicles() {
    vehicles.clear();
  }

  /**
   * Adds the request to the app's request queue
   *
   * @param req the Http request to be added to the request queue
   * @param tag the request tag to be tracked in the queue of requests
   * @param <T> the type of request
   */
  public <T> void addToRequestQueue(Request<T> req, String tag) {
    // set the default tag if tag is empty
    req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
    getRequestQueue().add(req);
  }

  /**
   * Cancels all the requests in the queue with the provided tag.
   *
   * @param tag the tag of the requests to cancel
   */
  public void cancelRequests(Object tag) {
    // If no request was ever queued, the queue does not exist yet; this check stops cancelling
    // from creating it.
    if (requestQueue != null) {
      requestQueue.cancelAll(tag);
    }
  }

  /**
   * Removes the current driver contacts
   */
  public void clearContacts() {
    if (contacts != null) {
      contacts.getDriver().clear();
    }
  }

  /**
   * Clears the triggered activity alerts
   */
  public void clearTriggeredActivityAlerts() {
    if (triggeredActivityAlerts != null) {
      triggeredActivityAlerts.getTriggeredActivityAlert().clear();
    }
  }

  /**
   * clears the session data held by the application
   */
  public void clearSession() {
    // Lists and containers are emptied in place, while the plain fields are set to null.
    // Trackables, schedulesV3 and trackingParams are not touched here, so they outlive the
    // session.
    clearTrackableResults();
    setPriteLix(null);
    setUser(null);
    setToken(null);
    setDirections(null);
    clearContacts();
    setVehicleProfile(null);
    // A null argument does nothing here; only the following clear call actually empties the
    // triggered vehicle alerts.
    addTriggeredVehicleAlerts(null);
    clearTriggeredVehicleAlerts();
    // Also does nothing with null; the clear on the next line is what empties the activity alerts.
    addTriggeredActivityAlerts(null);
    clearTriggeredActivityAlerts();
    setEditStops(null);
    setVehicleDiagnostics(null);
    setServiceRecord(null);
    setVehicleAlerts(null);
    setDriverAlerts(null);
    setSchedule(null);
    clearVehicles();
    setSpatialSearchResponse(null);
    setElasticSearchResponse(null);
  }

  /**
   * Clears the triggered vehicle alerts
   */
  public void clearTriggeredVehicleAlerts() {
    if (triggeredVehicleAlerts != null) {
      triggeredVehicleAlerts.getTriggeredAlert().clear();
    }
  }

  /**
   * Returns reference for RequestQueue for this app
   *
   * @return RequestQueue for this app
   */
  public RequestQueue getRequestQueue() {
    // The queue is created on first use and then reused, so every request shares one queue.
    if (requestQueue == null) {
      requestQueue = Volley.newRequestQueue(getApplicationContext());

    }

    return requestQueue;
  }

  public Stops getEditStops() {
    return stops;
  }

  public List<Vehicle> getVehicles() {
    return vehicles;
  }

  /**
   * Built once and cached, so a tracking id that changes afterwards is not picked up while the
   * process lives.
   */
  public HashMap<String, Object> getTrackingParams() {
    if (trackingParams == null) {
      String trackingId = Analytics.getTrackingId();
      trackingParams = new HashMap<>();
      trackingParams.put("nwf.TrackingId", trackingId);
    }
    return trackingParams;
  }

  public Contacts getContacts() {
    return contacts;
  }

  public PriteLix getPriteLix() {
    return priteLix;
  }

  public DriverAlerts getActivityAlerts() {
    return triggeredActivityAlerts;
  }

  @Override
  public void onCreate() {
    super.onCreate();

    // Assigned before the other init calls so anything they trigger can already reach getInstance;
    // before onCreate runs, getInstance returns null.
    instance = this;
    Preferences.init(this);
    MapboxInitializer.initMapbox(getApplicationContext());
    // This runs on every process start, so a choice made in EnvSettingActivity only lasts for the
    // life of the process and is reset to PROD afterwards.
    environment = ApiUrls.ApiEnvironment.PROD;
  }

  public ScheduleNew getSchedule() {
    return schedule;
  }

  public SchedulesV3 getSchedulesV3() {
    return schedulesV3;
  }

  public DriverAlerts getDriverAlerts() {
    return driverAlerts;
  }

  public VehicleAlerts getVehicleAlerts() {
    return vehicleAlerts;
  }

  public ServiceRecord getServiceRecord() {
    return serviceRecord;
  }


  public List<TrackableResults> getTrackableResults() {
    return trackableResults;
  }

  public Trackables getTrackables() {
    return trackables;
  }

  /**
   * Not named getUser, which ContextWrapper already declares with another return type.
   */
  public User getCurrentUser() {
    return user;
  }

  public VehicleDiagnostics getVehicleDiagnostics() {
    return vehicleDiagnostics;
  }

  public VehicleAlerts getTriggeredVehicleAlerts() {
    return triggeredVehicleAlerts;
  }

  /**
   * Clears list of TrackableResults from memory.
   */
  public void clearTrackableResults() {
    if (trackableResults != null) {
      trackableResults.clear();
    }
  }
}
