/*
 * Shows the fleet on a Mapbox map in one of three views: clustered vehicles and assets from a
 * search service, one chosen search result (a point of interest, address or asset), or a driver's
 * schedule with numbered stop markers and a route line. Each request goes out as a ServiceRequest
 * with this fragment as listener, and onResponse acts on the response type. Search responses
 * redraw the markers and re-arm a 10-second refresh. Schedule responses load the stops and then
 * request directions, which draw the stops and the route. Flags decide whether moving the map
 * sends a new search, and a chat cursor loader keeps an unread badge current.
 */
package app.alerts;

import android.app.AlertDialog;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.verizontelematics.networkfleet.manager.R;
import com.selriren.managerchat.activity.ChatBaseActivity;
import com.selriren.managerchat.data.ChatObserver;
import com.selriren.managerchat.data.VZTChatConstants;
import com.selriren.managerchat.util.LogUtil;
import com.selriren.nwf.manager.Application.NwfApplication;
import com.selriren.nwf.manager.ui.Activities.NwfManagerActivity;
import com.selriren.nwf.networklib.Interfaces.NwfResponseListner;
import com.selriren.nwf.networklib.Responses.elasticsearch.BottomRight;
import com.selriren.nwf.networklib.Responses.elasticsearch.Bounds;
import com.selriren.nwf.networklib.Responses.elasticsearch.Buckets;
import com.selriren.nwf.networklib.Responses.elasticsearch.ElasticSearchResponse;
import com.selriren.nwf.networklib.Responses.elasticsearch.HitsDetails;
import com.selriren.nwf.networklib.Responses.elasticsearch.Results;
import com.selriren.nwf.networklib.Responses.elasticsearch.Source;
import com.selriren.nwf.networklib.Responses.elasticsearch.TopHitsAggregation;
import com.selriren.nwf.networklib.Responses.elasticsearch.TopLeft;
import com.selriren.nwf.networklib.Responses.elasticsearch.TrackableState;
import com.selriren.nwf.networklib.Responses.mapquest.Directions;
import com.selriren.nwf.networklib.Responses.mapquest.Fields;
import com.selriren.nwf.networklib.Responses.mapquestbeta.Result;
import com.selriren.nwf.networklib.Responses.nwf.DriverAlerts;
import com.selriren.nwf.networklib.Responses.nwf.GpsMessage;
import com.selriren.nwf.networklib.Responses.nwf.Id;
import com.selriren.nwf.networklib.Responses.nwf.Locations;
import com.selriren.nwf.networklib.Responses.nwf.NwfError;
import com.selriren.nwf.networklib.Responses.nwf.VehicleAlerts;
import com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.PriteLix;
import com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.SchedulesV3;
import com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.Stop;
import com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.StopEvent;

import api.request.ServiceRequest;
import analytics.Analytics;
import app.api.ApiUrls;
import app.api.DateUtils;
import app.api.ApiFeatures;
import base.BaseFragment;
import app.driverprofile.DriverProfileFragment;
import app.pritelix.DriverListFragment;
import app.pritelix.PriteLixFragment;
import app.pritelix.SearchFragment;
import app.pritelix.StopDetailFragment;
import app.pritelix.StopEditFragment;
import app.mapbox.MapboxInitializer;
import app.permission.DrawableUtil;
import prefs.Preferences;
import app.util.BoundsUtil;
import net.RequestHeaders;
import vehicle.VehicleDetailFragment;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Fragment that shows the fleet on a Mapbox map, with clusters, search results and driver schedules.
 */
public class MapFragment extends BaseFragment implements NwfResponseListner, View.OnClickListener,
 MapboxMap.OnMarkerClickListener, MapboxMap.OnInfoWindowClickListener, LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Static, so a new MapFragment reuses the view, MapView and map already built; onCreateView
     * inflates and sets up the map only while these are still null.
     */
    private static View rootView;
    private static MapView mapView;
    private static MapboxMap mapboxMap;
    /**
     * Sum of asset and vehicle counts from the last cluster-mode response; it is the "of N" part
     * of the fleet count label and keeps its value through later bounding-box searches.
     */
    private static int totalFleetCount;
    /**
     * Marker of the search result shown most recently; the fleet button and showStopMarkers remove
     * it so it does not stay next to fleet or stop markers.
     */
    private static Marker selectedMarker;
    /**
     * Query of the latest searchVehicles call, stored even when the fragment is not visible, so
     * the refresh runnable and onResume can send it again.
     */
    private static String lastSearchQuery;

    /**
     * Marker-to-data maps tell the info window adapter what kind of marker was tapped. Being
     * static they outlive this instance; the map-ready callback clears all of them except
     * stopMarkers, and onResume clears the first three.
     */
    private static Map<Marker, Fields> poiMarkers = new HashMap<>();
    private static Map<Marker, Stop> stopMarkers = new HashMap<>();
    private static Map<Marker, Result> addressMarkers = new HashMap<>();
    private static Map<Marker, Results> elasticMarkers = new HashMap<>();
    /**
     * Keyed by every marker made from a type bucket, cluster or single; the cluster click listener
     * reads the bucket key ("vehicle" or "asset") from here to narrow the next search.
     */
    private static Map<Marker, Buckets> clusterBuckets = new HashMap<>();

    /**
     * Centre points of the buckets drawn from the latest search response; cleared before each
     * response is drawn.
     */
    private static ArrayList<LatLng> clusterPoints = new ArrayList<>();
    /**
     * Buckets holding one document go to singleVehicleMarkers, keeping their top hits for the info
     * window; larger buckets go to clusterMarkers, and only those zoom in when clicked.
     */
    private static Map<Marker, TopHitsAggregation> singleVehicleMarkers = new HashMap<>();
    private static Map<Marker, Buckets> clusterMarkers = new HashMap<>();

    private ProgressDialog progressDialog;
    private NwfManagerActivity hostActivity;
    private ImageButton satelliteButton;
    private ImageButton centerButton;
    private ImageView fleetDisplayButton;
    private ImageView alertsButton;
    private ImageView slideDownButton;
    private View globalSearchView;
    protected TextView chatBadge;
    private TextView fleetCountView;
    private TextView alertCountView;
    private RelativeLayout chatLayout;
    private ServiceRequest vehicleAlertsRequest;
    private ServiceRequest driverAlertsRequest;
    private ServiceRequest elasticSearchRequest;
    private ServiceRequest directionsRequest;
    private ServiceRequest schedulesRequest;
    private ServiceRequest addStopEventRequest;
    private Location currentLocation;
    /**
     * Schedule data held by the application object; findStopForMarker looks up stops by position
     * in it.
     */
    private PriteLix priteLix = NwfApplication.getInstance().getPriteLix();
    /**
     * Set after each search response is drawn and cleared after onMapChanged handles a region
     * change, so each drawn response allows at most one search caused by moving the map.
     */
    private boolean shouldRequestClusters = true;
    private int alertTotal;
    private int vehicleAlertCount;
    private int driverAlertCount;
    private double currentZoom;
    /**
     * True while a whole-fleet search should fit the camera to the fleet's bounds.
     * addElasticClusters sets it back to false, and onMapChanged sends region searches only while
     * it is false.
     */
    private boolean clusterMode = true;
    /**
     * While true, onMapChanged sends nothing, so a marker tap that moves the camera does not start
     * a search; it is cleared once clusters are drawn and when a click hides an info window.
     */
    private boolean infoWindowShown = true;
    /**
     * When set, the next qualifying region change sends no search and the flag is cleared.
     */
    private boolean skipNextRequest = false;
    /**
     * Marker added most recently by addClusterMarker or addSingleVehicleMarker; addElasticClusters
     * reads it right after each add to key clusterBuckets.
     */
    private Marker lastMarker = null;
    private MarkerOptions lastMarkerOptions = null;
    /**
     * Type suffix appended to fleet searches; resetToFleetSearch and onMapChanged copy it into
     * typesQuery.
     */
    private String typesFilter = "&types=vehicle,asset";
    private Icon poiIcon;
    private Icon addressIcon;
    private Icon stationaryAssetIcon;
    private Icon movingAssetIcon;
    private Icon offVehicleIcon;
    private Icon idleVehicleIcon;
    private Icon movingVehicleIcon;


    /**
     * Whole-fleet query, "&clusterPrecision=1&types=vehicle,asset"; 1 is the coarsest value
     * getClusterPrecision returns.
     */
    private String clusterQuery = "&clusterPrecision=1" + typesFilter;
    private int fleetCount = 0;
    /**
     * Last region and type filter, shaped like "boundingBox=topLat,topLon;bottomLat,bottomLon" and
     * "&types=vehicle"; both are overwritten in place with replace and start as a single space.
     */
    private StringBuffer boundingBoxQuery = new StringBuffer(" ");
    private StringBuffer typesQuery = new StringBuffer(" ");
    private Polyline routeLine;
    private Date startDate = null;
    private String startDateText;
    private String poiAddress;
    private String startDateRaw;
    /**
     * Public flag that is true while a driver's schedule is shown; it stops region-change searches
     * and makes the map-ready callback request directions instead of the fleet.
     */
    public boolean scheduleMode = false;
    private String driverId;
    private String driverName;
    private Source vehicleSource;
    private String scheduleId;
    /**
     * Stops of the loaded schedule in the order the server returned them; requestDirections treats
     * the first as the route start and the rest as destinations.
     */
    private ArrayList<Stop> stops = new ArrayList<>();
    /**
     * Stop events gathered by the stop-complete dialog; its first entry is what gets posted.
     */
    private ArrayList<StopEvent> stopEvents = new ArrayList<StopEvent>();
    /**
     * True while a single search result is shown; like scheduleMode, it blocks region-change
     * searches and is cleared by the fleet button.
     */
    private boolean focusedOnResult = false;
    private LoaderManager loaderManager;
    private Loader<Cursor> chatLoader;
    private ChatObserver chatObserver;
    /**
     * Handler passed to chatObserver; messages it receives can restart the chat loader.
     */
    private LoaderRestartHandler loaderHandler = new LoaderRestartHandler();
    private LocationManager locationManager;
    private boolean gpsEnabled;
    private boolean networkEnabled;
    /**
     * Number of stops in the last list given to showStopMarkers, shown as "Stop n of N" in stop
     * info windows.
     */
    private Integer stopCount;
    //Cluster and stop icons, cached by label number
    private SparseArray<Icon> completeStopIcons = new SparseArray<>();
    private SparseArray<Icon> stopIcons = new SparseArray<>();
    /**
     * For example, a vehicle cluster of 7 reuses vehicleClusterIcons.get(7), so each count's
     * bitmap is drawn once per fragment.
     */
    private SparseArray<Icon> assetClusterIcons = new SparseArray<>();
    private SparseArray<Icon> vehicleClusterIcons = new SparseArray<>();


    /**
     * Posts refreshRunnable 10 seconds after each search response, which repeats the last search
     * while the fleet is shown.
     */
    private Handler handler = new Handler();
    boolean firstLoad = true;
    /**
     * Only one location marker exists at a time: showCurrentLocation removes this one before
     * adding a new one.
     */
    Marker currentLocationMarker = null;

    //Handles the map control buttons
    @Override
    public void onClick(View v) {
        // Handles the map control buttons wired in onCreateView; each branch also sends an
        // analytics action.
        switch (v.getId()) {
            case R.id.satellite_button:
                // Switches only between these two style URLs; with any other style loaded the
                // button changes nothing and only the analytics action is sent.
                if (mapboxMap.getStyleUrl().equals("mapbox://styles/mapbox/satellite-streets-v10")) {
                    mapboxMap.setStyleUrl("mapbox://styles/mapbox/streets-v10");
                    satelliteButton.setImageResource(R.drawable.satellite_white);
                }else if (mapboxMap.getStyleUrl().equals("mapbox://styles/mapbox/streets-v10")) {
                    mapboxMap.setStyleUrl("mapbox://styles/mapbox/satellite-streets-v10");
                    satelliteButton.setImageResource(R.drawable.satellite_red);
                }
                Analytics.trackAction(getResources().getString(R.string.adobe_map_satellite_click),
                        NwfApplication.getInstance().getTrackingParams());
                break;

            case R.id.centerOnMap:
                showCurrentLocation(true);
                break;

            case R.id.fleetDisplay:
                // Clears the results held by the host activity, so the map-ready callback and
                // onResume go back to the fleet instead of showing the result again.
                focusedOnResult = false;
                hostActivity.setAdrssFields(null);
                hostActivity.setPoiFields(null);
                hostActivity.setElasticFields(null);
                scheduleMode = false;
                // resetToFleetSearch sets clusterMode, so the search response fits the camera to
                // the whole fleet again.
                resetToFleetSearch();
                if (routeLine != null) {
                    routeLine.remove();
                }
                //Clear stop markers to reset to normal fleet search state
                for (Marker marker : stopMarkers.keySet()) {
                    mapboxMap.removeMarker(marker);
                }
                // selectedMarker is not nulled here; removing an already removed marker a second
                // time is left to the map library.
                if (selectedMarker != null){
                    mapboxMap.removeMarker(selectedMarker);
                }
                Analytics.trackAction(getResources().getString(R.string.adobe_map_fleetdisplay_click),
                        NwfApplication.getInstance().getTrackingParams());
                break;

            case R.id.fleetSlideDownButton:
                // Turns the visible corners into a box string; for example top-left (41.0, -76.0)
                // and bottom-right (39.0, -74.0) give "boundingBox=41.0,-76.0;39.0,-74.0". This
                // local buffer shadows the field of the same name.
                LatLng topLeft = mapboxMap.getProjection().fromScreenLocation(new PointF(0, 0));
                LatLng bottomRight = mapboxMap.getProjection().fromScreenLocation(new PointF(mapView.getWidth(), mapView.getHeight()));
                StringBuffer boundingBoxQuery = new StringBuffer()
                        .append("boundingBox=").append(topLeft.getLatitude()).append(",")
                        .append(topLeft.getLongitude()).append(";")
                        .append(bottomRight.getLatitude()).append(",")
                        .append(bottomRight.getLongitude());
                FleetFilterFragment fragment = new FleetFilterFragment();
                Bundle bundle = new Bundle();
                // The filter screen gets the visible region as a string argument under
                // "mapBoundingBox".
                bundle.putString("mapBoundingBox", String.valueOf(boundingBoxQuery));
                fragment.setArguments(bundle);
                addFragment(fragment, R.id.mapLayout, 0, 0, "fleetFilterFragment");
                Analytics.trackAction(getResources().getString(R.string.adobe_map_slidedown_click),
                        NwfApplication.getInstance().getTrackingParams());
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        checkLocationSettings();
        // The view is inflated only once per process because rootView is static; later calls reuse
        // it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.map_fragment, container, false);
        } else if (rootView.getParent() != null) {
            // A map screen made again before the old one is gone (a new main screen after logging
            // in again) takes the view out of the old screen's container.
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        // stopMarkers is filled by showStopMarkers and read by the info window adapter, so it must
        // exist before either runs.
        if (stopMarkers == null) {
            stopMarkers = new HashMap<>();
        }

        //Initialize variables
        satelliteButton = rootView.findViewById(R.id.satellite_button);
        centerButton = rootView.findViewById(R.id.centerOnMap);
        fleetCountView = rootView.findViewById(R.id.fleet_count);
        View v = rootView.findViewById(R.id.include);
        alertsButton = v.findViewById(R.id.alerts);
        chatLayout = v.findViewById(R.id.chatRL);

        // The chat entry stays visible only when the CHAT preference is true; it defaults to
        // hidden.
        if (!Preferences.getInstance().getBoolean(Preferences.PrefKey.CHAT, false)){
            chatLayout.setVisibility(View.GONE);
        }

        chatBadge = v.findViewById(R.id.txtChatAlert);

        alertCountView = v.findViewById(R.id.alertsize);
        globalSearchView = v.findViewById(R.id.global_search_text);
        fleetDisplayButton = rootView.findViewById(R.id.fleetDisplay);
        slideDownButton = rootView.findViewById(R.id.fleetSlideDownButton);

        // Runs once because mapView is static. The map-ready callback is where mapboxMap is first
        // set, so code that runs before it must allow for a null map.
        if (mapView == null) {

            //Retrieve map view
            mapView = rootView.findViewById(R.id.mapquest_mapFragment);
            MapboxInitializer.initMapbox(getActivity());
            Mapbox.getInstance(getActivity(), "");
            //Inflates map view
            mapView.onCreate(savedInstanceState);
            //Initialize the Mapbox map
            mapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(MapboxMap map) {
                    //Initialize mapbox map instance and location
                    mapboxMap = map;
                    // Turning off rotate and tilt keeps north up, so the screen corners used for
                    // bounding boxes stay the box's top-left and bottom-right.
                    mapboxMap.getUiSettings().setRotateGesturesEnabled(false);
                    mapboxMap.getUiSettings().setTiltGesturesEnabled(false);
                    //Assign map listeners
                    mapboxMap.setOnInfoWindowClickListener(MapFragment.this);
                    //Clear global poi markers
                    poiMarkers.clear();
                    //Clear global address markers
                    addressMarkers.clear();
                    //Clear vehicle markers
                    elasticMarkers.clear();
                    //Clear cluster buckets
                    clusterBuckets.clear();
                    //Clear cluster points
                    clusterPoints.clear();
                    //Clear single vehicle markers
                    singleVehicleMarkers.clear();
                    //Clear cluster markers
                    clusterMarkers.clear();

                    // Restores the view in priority order: point of interest, then asset, then
                    // address result. Without any of them it requests directions for a schedule or
                    // a focused result, and otherwise starts the whole-fleet search.
                    if (hostActivity.getPoiFields() != null) {
                        focusedOnResult = true;
                        showPoiResult(hostActivity.getPoiFields());
                    } else if (hostActivity.getElasticFields() != null) {
                        focusedOnResult = true;
                        showAssetResult(hostActivity.getElasticFields());
                    } else if (hostActivity.getAdrssFields() != null){
                            focusedOnResult = true;
                            showPlaceResult(hostActivity.getAdrssFields());
                    } else {
                        if (scheduleMode || focusedOnResult) {
                            requestDirections();
                        } else {
                            //Make initial ElasticSearch request
                            resetToFleetSearch();
                        }
                    }
                    // The adapter is set only after the first view is chosen; until then markers
                    // have no custom info window.
                    mapboxMap.setInfoWindowAdapter(infoWindowAdapter);
                }
            });
        }
        // When the map already exists from an earlier instance, this instance's adapter replaces
        // the old one, whose windows would point back at the old fragment.
        if (mapboxMap != null) {
            mapboxMap.setInfoWindowAdapter(infoWindowAdapter);
        }
        // The analytics action fires on every touch event, but the search screen opens only on
        // ACTION_UP. Returning false leaves the touch to the view's normal handling.
        globalSearchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Analytics.trackAction(getResources().getString(R.string.adobe_map_globalsearch_click),
                        NwfApplication.getInstance().getTrackingParams());
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    SearchFragment f = SearchFragment.newInstance("MapBaseFragment", "");
                    com.selriren.nwf.networklib.Responses.elasticsearch.Location location =
                            new com.selriren.nwf.networklib.Responses.elasticsearch.Location();
                    LatLng topLeft = mapboxMap.getProjection().fromScreenLocation(new PointF(0, 0));
                    LatLng bottomRight = mapboxMap.getProjection().fromScreenLocation(new PointF(mapView.getWidth(), mapView.getHeight()));
                    // Midpoint of the visible corners; for example (41, -76) and (39, -74) give a
                    // search centre of (40, -75).
                    Double centerLat = (topLeft.getLatitude() + bottomRight.getLatitude()) / 2;
                    Double centerLon = (topLeft.getLongitude() + bottomRight.getLongitude()) / 2;
                    location.setLat(centerLat);
                    location.setLon(centerLon);
                    Bundle b = new Bundle();
                    b.putParcelable("locationToSearch", location);
                    f.setArguments(b);
                    showFragment(f, R.id.map_stack_container, 0, 0, "scheduleSearchFragment");
                }
                return false;
            }
        });
        //Update alert count
        vehicleAlertCount = 0;
        requestVehicleAlerts();
        requestDriverAlerts();
        updateAlertBadge();

        // updateAlertBadge replaces this listener with its own, and with a listener that does
        // nothing when the total is zero.
        alertsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackAction(getResources().getString(R.string.adobe_map_dayalerts_click),
                        NwfApplication.getInstance().getTrackingParams());
                addFragment(new AlertsFragment(), R.id.map_stack_container, 0, 0, "Vehicle Alerts");
            }
        });

        chatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackAction(getResources().getString(R.string.adobe_search_bar_chat_click),
                        NwfApplication.getInstance().getTrackingParams());
                Intent i = new Intent(getActivity(), ChatBaseActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
        //Map change listener kicks off cluster requests
        mapView.addOnMapChangedListener(i -> onMapChanged(i));
        //Set onClick listners
        satelliteButton.setOnClickListener(this);
        // All four control buttons go through this fragment's onClick switch on view id.
        centerButton.setOnClickListener(this);
        fleetDisplayButton.setOnClickListener(this);
        slideDownButton.setOnClickListener(this);

        // The root view must be focusable and focused so its key listener receives the back key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP runs handleBack once per press, and returning true
                // keeps the activity from handling the same back press.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    handleBack();
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Loader id 10001 is the chat contact cursor; LoaderRestartHandler restarts the same id.
        loaderManager = getActivity().getLoaderManager();
        chatLoader = loaderManager.initLoader(10001, null, this);
        chatObserver = new ChatObserver(loaderHandler);
        return rootView;
    }

    /**
     * Both provider checks are wrapped so that an exception counts as the provider being off.
     */
    private void checkLocationSettings() {
        LocationManager lm = (LocationManager) getContext()
                .getSystemService(Context.LOCATION_SERVICE);
        gpsEnabled = false;
        networkEnabled = false;

        try {
            gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }

        try {
            networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        // The dialog appears only when GPS and network location are both off; its Settings button
        // opens the system location settings, and Cancel just closes it.
        if (!gpsEnabled && !networkEnabled) {
            // notify user
            AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
            TextView title = new TextView(activity);
            title.setText(R.string.location_check);
            // setTextAppearance taking a context is used below API 23 (M); from M on, the overload
            // with only the style is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                title.setTextAppearance(activity, android.R.style.TextAppearance_DialogWindowTitle);
            }else{
                title.setTextAppearance(android.R.style.TextAppearance_DialogWindowTitle);
            }
            title.setPadding(20, 10, 10, 10);
            dialog.setCustomTitle(title);
            dialog.setMessage(getString(R.string.location_body));
            dialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent myIntent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    getContext().startActivity(myIntent);

                }
            });
            dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            dialog.show();
        }

        Preferences.getInstance().getBoolean(Preferences.PrefKey.APP_INITIALIZATION, false);
    }

    /**
     * Sets a marker click listener that zooms into a clicked cluster and requests its contents
     */
    private void attachClusterClickListener() {
        // Until the map is ready this does nothing, and clusters then get no zoom-on-click
        // listener.
        if (mapboxMap != null) {
            mapboxMap.setOnMarkerClickListener(new MapboxMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    infoWindowShown = true;
                    //Path will be executed if the map contains a cluster icon
                    if (clusterMarkers.containsKey(marker)) {
                        if (clusterMarkers != null && clusterMarkers.get(marker)
                                .getGeo_bounds_aggregation() != null && clusterMarkers.get(marker)
                                .getGeo_bounds_aggregation().getBounds() != null) {
                            Bounds bounds = clusterMarkers.get(marker).getGeo_bounds_aggregation()
                                    .getBounds();
                            // This local list holds only the cluster's two corners and shadows the
                            // static clusterPoints, which it leaves unchanged.
                            ArrayList<LatLng> clusterPoints = new ArrayList<>();
                            clusterPoints.add(new LatLng(bounds.getTop_left().getLat(),
                                    bounds.getTop_left().getLon()));
                            clusterPoints.add(new LatLng(bounds.getBottom_right().getLat(),
                                    bounds.getBottom_right().getLon()));
                            //Draw bounding box from top left and bottom lat/lon properties
                            StringBuffer boundingBoxQuery = new StringBuffer().append( "boundingBox=")
                                    .append(bounds.getTop_left().getLat()).append(",")
                                    .append(bounds.getTop_left().getLon()).append(";")
                                    .append(bounds.getBottom_right().getLat()).append(",")
                                    .append(bounds.getBottom_right().getLon());

                            // The member box is updated to the cluster's bounds too, so later code
                            // sees the region the user zoomed into.
                            MapFragment.this.boundingBoxQuery.replace(0, MapFragment.this.boundingBoxQuery.length(),
                                    "boundingBox=" + bounds.getTop_left().getLat() + "," +
                                            bounds.getTop_left().getLon() + ";" + bounds.getBottom_right().getLat()
                                            + "," + bounds.getBottom_right().getLon());

                            // Narrows the types to the clicked cluster's kind; any other bucket
                            // key keeps the earlier typesQuery.
                            if (clusterBuckets.get(marker).getKey().equals("vehicle")) {
                                typesQuery.replace(0, typesQuery.length(), "&types=vehicle");
                            } else if (clusterBuckets.get(marker).getKey().equals("asset")) {
                                typesQuery.replace(0, typesQuery.length(), "&types=asset");
                            }

                            //Append the precision to the query and send it to the server

                            boundingBoxQuery.append(typesQuery).append("&clusterPrecision=")
                                    .append(12);
                            // The query sent looks like
                            // "boundingBox=41.0,-76.0;39.0,-74.0&types=vehicle&clusterPrecision=12",
                            // with 12 being the finest precision getClusterPrecision returns.
                            searchVehicles(boundingBoxQuery.toString());
                            //Disable cluster mode
                            clusterMode = false;
                            // clusterMode is false here, so the response does not refit to the
                            // fleet's bounds, and this call zooms to the cluster's two corners.
                            fitCameraToBounds(clusterPoints);
                        }
                        infoWindowShown = true;
                        // Returning true consumes the click so no info window opens on a cluster
                        // marker; other markers return false and get default handling.
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Draws the label onto a copy of the resource bitmap with createLabeledDrawable and turns it
     * into a map icon; callers cache the result by label number.
     */
    private Icon createClusterIcon(int iconResource, String label, int textColor){
        return IconFactory.getInstance(getActivity()).fromBitmap(createLabeledDrawable(iconResource, label, textColor).getBitmap());
    }

    /**
     * Calls DrawableUtil.ensureDrawable on the resource before IconFactory loads it.
     */
    private Icon createIconFromResource(int iconResource){
        DrawableUtil.ensureDrawable(hostActivity.getApplicationContext(), iconResource);
        return IconFactory.getInstance(getActivity()).fromResource(iconResource);
    }

    /**
     * Rebuilds the alert badge from the alert lists stored in the application object, treating a
     * missing list as zero.
     */
    private void updateAlertBadge() {
        VehicleAlerts vehicleAlerts = NwfApplication.getInstance().getVehicleAlerts();
        DriverAlerts driverAlerts = NwfApplication.getInstance().getDriverAlerts();
        if (vehicleAlerts != null) {
            vehicleAlertCount = vehicleAlerts.getTriggeredAlert().size();
        } else {
            vehicleAlertCount = 0;
        }
        if (driverAlerts != null) {
            driverAlertCount = driverAlerts.getTriggeredActivityAlert().size();
        } else {
            driverAlertCount = 0;
        }
        // For example 3 triggered vehicle alerts and 2 driver activity alerts show "5" on the
        // badge.
        alertTotal = driverAlertCount + vehicleAlertCount;
        if (alertTotal > 0) {
            alertCountView.setVisibility(View.VISIBLE);
            alertCountView.setText(String.valueOf(alertTotal));
            alertsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addFragment(new AlertsFragment(), R.id.map_stack_container, 0, 0, "Vehicle Alerts");
                }
            });
        } else {
            // With no alerts the badge is hidden but keeps its layout space, and the alerts button
            // gets a listener that does nothing.
            alertCountView.setVisibility(View.INVISIBLE);
            alertsButton.setOnClickListener(null);
            alertsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    /**
     * Add cluster markers to the map
     */
    private void addElasticClusters(ElasticSearchResponse response) {
        // Walks two bucket levels, outer buckets and then type buckets within each. Each type
        // bucket with geo bounds becomes one marker, and its document count adds to fleetCount.
        if(response !=null) {
            if (response.getClusterAggregation() != null && response.getClusterAggregation().getBuckets() != null) {
                for (Buckets stateBucket : response.getClusterAggregation().getBuckets()) {
                    if (stateBucket.getType_aggregation() != null && stateBucket.getType_aggregation().getBuckets() != null) {
                        for (Buckets typeBuckets : stateBucket.getType_aggregation().getBuckets()) {
                            if (typeBuckets.getGeo_bounds_aggregation() != null
                                    && typeBuckets.getGeo_bounds_aggregation().getBounds() != null) {
                                TopLeft topLeft = typeBuckets.getGeo_bounds_aggregation().getBounds().getTop_left();
                                BottomRight bottomRight = typeBuckets.getGeo_bounds_aggregation().getBounds().getBottom_right();
                                // Marker position is the middle of the bucket's bounds; top-left
                                // (41, -75) and bottom-right (39, -73) give (40, -74).
                                Double lat = (topLeft.getLat() + bottomRight.getLat()) / 2;
                                Double lon = (topLeft.getLon() + bottomRight.getLon()) / 2;
                                fleetCount = fleetCount + typeBuckets.getDoc_count();
                                // A bucket with one document is drawn as that vehicle or asset at
                                // its own reported location, not at the centre of the bounds.
                                if (typeBuckets.getDoc_count() == 1) {
                                    addSingleVehicleMarker(typeBuckets, typeBuckets.getTop_hits_aggregation().getHits().getHits().get(0).getSource().getLocation().getLat(), typeBuckets.getTop_hits_aggregation().getHits().getHits().get(0).getSource().getLocation().getLon());
                                } else {
                                    addClusterMarker(typeBuckets, lat, lon);
                                }
                                attachClusterClickListener();
                                // Keyed by lastMarker, which the add call just above has set; if
                                // the map was null, the marker from an earlier add is reused as
                                // the key.
                                clusterBuckets.put(lastMarker, typeBuckets);
                                clusterPoints.add(new LatLng(lat, lon));
                            }
                        }
                    }
                }
            }
            if (mapboxMap != null) {
                currentZoom = mapboxMap.getCameraPosition().zoom;
            }
            // Re-enables one region-change search and leaves cluster mode. It also clears
            // infoWindowShown, so the camera move started by fitCameraToBounds can lead to the
            // first bounding-box search.
            shouldRequestClusters = true;
            clusterMode = false;
            infoWindowShown = false;
        }
    }

    /**
     * Picks the asset or vehicle cluster image labelled with the document count, making it once
     * per count. Any other bucket key leaves the icon null.
     */
    private void addClusterMarker(Buckets stateBucket, Double lat, Double lon) {
        int docCount=stateBucket.getDoc_count();
        Icon clusterImage=null;
        if (stateBucket.getKey().equals("asset")) {
            clusterImage = assetClusterIcons.get(docCount);
            if(clusterImage == null){
                clusterImage = createClusterIcon(R.drawable.asset_cluster,
                        Integer.toString(docCount), Color.WHITE);
                assetClusterIcons.put(docCount, clusterImage);
            }
        } else if (stateBucket.getKey().equals("vehicle")) {
            clusterImage = vehicleClusterIcons.get(docCount);
            if(clusterImage == null) {
                clusterImage = createClusterIcon(R.drawable.vehicle_cluster,
                        Integer.toString(docCount), Color.WHITE);
                vehicleClusterIcons.put(docCount, clusterImage);
            }
        }

        // lastMarker and clusterMarkers change only when the map exists.
        lastMarkerOptions = new MarkerOptions().icon(clusterImage)
                .position(new LatLng(lat, lon));
        if (mapboxMap != null && lastMarkerOptions != null) {
            lastMarker = mapboxMap.addMarker(lastMarkerOptions);
            clusterMarkers.put(lastMarker, stateBucket);
        }
    }

    /**
     * Chooses the icon from the first top hit's trackable state, so key-on and speed set whether
     * it shows as moving, idle or off.
     */
    private void addSingleVehicleMarker(Buckets stateBucket, Double lat, Double lon) {
        TrackableState trackableState = stateBucket.getTop_hits_aggregation().getHits().getHits().get(0).getSource().getTrackableState();
        Icon vehicleIcon = getVehicleIcon(stateBucket.getKey(), trackableState);
        //Add single vehicle to the map
        lastMarkerOptions = new MarkerOptions().position(new LatLng(lat, lon)).icon(vehicleIcon);
        if (mapboxMap != null && lastMarkerOptions != null) {
            lastMarker = mapboxMap.addMarker(lastMarkerOptions);
            singleVehicleMarkers.put(lastMarker, stateBucket.getTop_hits_aggregation());
        }
    }

    /**
     * Adds the asset and vehicle totals, skipping any that are null; 12 assets and 30 vehicles
     * give 42, and a missing type aggregation gives 0.
     */
    private int countFleetVehicles(ElasticSearchResponse response) {
        int totalFleetCount = 0;
        if (response.getTypeAggregation() != null) {
            if (response.getTypeAggregation().getAsset() != null) {
                totalFleetCount = totalFleetCount + response.getTypeAggregation().getAsset();
            }
            if (response.getTypeAggregation().getVehicle() != null) {
                totalFleetCount = totalFleetCount + response.getTypeAggregation().getVehicle();
            }
        }
        return totalFleetCount;
    }

    /**
     * Builds the directions query from the schedule's stops: the first stop is "&from=lat,lon" and
     * each later stop adds "&to=lat,lon". Three stops give one from and two to parameters after
     * "?key=".
     */
    private void requestDirections() {
        StringBuilder directionsQuery = new StringBuilder();
        if (stops != null) {
            directionsQuery.append("?key=");
            directionsQuery.append(getActivity().getResources().getString(R.string.mapquest_key));
            for (int i = 0; i < stops.size(); i++) {
                Stop stop = stops.get(i);
                if (i == 0) {
                    //If we are building the first stop
                    directionsQuery.append("&from=");
                    directionsQuery.append(stop.getLocation().getLatitude());
                    directionsQuery.append(",");
                    directionsQuery.append(stop.getLocation().getLongitude());
                } else {
                    directionsQuery.append("&to=");
                    directionsQuery.append(stop.getLocation().getLatitude().toString());
                    directionsQuery.append(",");
                    directionsQuery.append(stop.getLocation().getLongitude().toString());
                }
            }
            // Asks for the full raw route shape, which the Directions branch of onResponse reads
            // as flat latitude/longitude pairs.
            directionsQuery.append("&fullShape=true&shapeFormat=raw&manMaps=false");
            directionsRequest = new ServiceRequest(ApiFeatures.Feature.DIRECTIONS, null, null, directionsQuery.toString(), this, this);
            directionsRequest.send();
        }else{
            if(progressDialog != null){
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Requests today's driver alerts, with the start date from isoDateDaysAgo(0); the response is
     * stored in the application and updates the badge.
     */
    private void requestDriverAlerts() {
        StringBuilder alertQuery = new StringBuilder();
        alertQuery.append("?with-start-date=" + DateUtils.isoDateDaysAgo(0));
        driverAlertsRequest = new ServiceRequest(ApiFeatures.Feature.DRIVER_ALERTS, RequestHeaders.get(), null, alertQuery.toString(), this, this);
        driverAlertsRequest.send();
    }

    /**
     * Among the enabled providers' last known fixes, keeps the one with the smallest accuracy
     * radius. For example 15 m from GPS beats 40 m from network. Returns null when no provider has
     * a fix.
     */
    private Location findBestLocation(){
        Location bestResult = null;
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        List<String> matchingProviders = locationManager.getProviders(true);
        for (String provider: matchingProviders) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                float accuracy = location.getAccuracy();
                if (bestResult == null
                        || accuracy < bestResult.getAccuracy()) {
                    bestResult = location;
                }
            }
        }
        return bestResult;
    }

    /**
     * Matches on exact coordinate equality with Double.compare, so only a marker placed at exactly
     * the stored point's position is found; returns null when none match.
     */
    private Fields findPoiForMarker(Marker marker){
        Fields markedPoi = null;
        for (Fields p: poiMarkers.values()) {
            if (Double.compare(marker.getPosition().getLatitude(), p.getLat()) == 0 &&
                    Double.compare(marker.getPosition().getLongitude(), p.getLng()) == 0){
                markedPoi = p;
                break;
            }
        }
        return markedPoi;
    }

    /**
     * Finds the first named stop of the application's schedule sitting exactly at the marker's
     * position; returns null when none match or there is no schedule.
     */
    private Stop findStopForMarker(Marker marker){
        Stop markedStop = null;
        if (priteLix != null && priteLix.getStops().getStops().size() > 0){
            for (Stop p: priteLix.getStops().getStops()){
                if (p.getName() != null &&
                        Double.compare(marker.getPosition().getLatitude(), p.getLocation().getLatitude()) == 0
                        && Double.compare(marker.getPosition().getLongitude(), p.getLocation().getLongitude()) == 0){
                    markedStop = p;
                    break;
                }
            }
        }
        return markedStop;
    }

    /**
     * Picks an icon lazily created and cached per state. For a vehicle: key off gives the off
     * icon, key on with no speed or speed 0 gives idle, and speed above 0 gives moving. An asset
     * is moving when key-on, otherwise stationary. Other types give null.
     */
    private Icon getVehicleIcon(String type,
                           TrackableState state) {
        Icon icon = null;
        switch (type) {
            case "vehicle":
                if (state != null && state.isKeyOn()) {
                    if (state.getAvgSpeed() == null){
                        if(idleVehicleIcon==null) {
                            idleVehicleIcon = createIconFromResource(R.drawable.vehicle_idle);
                        }
                        icon = idleVehicleIcon;
                    } else if (state.getAvgSpeed() > 0) {
                        if(movingVehicleIcon==null) {
                            movingVehicleIcon = createIconFromResource(R.drawable.movingvehicle_nodirection);
                        }
                        icon = movingVehicleIcon;
                    } else if (state.getAvgSpeed() == 0) {
                        if(idleVehicleIcon==null) {
                            idleVehicleIcon = createIconFromResource(R.drawable.vehicle_idle);
                        }
                        icon = idleVehicleIcon;
                    }
                } else {
                    if(offVehicleIcon==null) {
                        offVehicleIcon = createIconFromResource(R.drawable.vehicleoff);
                    }
                    icon = offVehicleIcon;
                }
                break;
            case "asset":
                if (state != null && state.isKeyOn()) {
                    if(movingAssetIcon==null) {
                        movingAssetIcon = createIconFromResource(R.drawable.movingasset_nodirection);
                    }
                    icon  = movingAssetIcon;
                } else { if(stationaryAssetIcon == null) {
                    stationaryAssetIcon = createIconFromResource(R.drawable.stationaryasset);
                }
                    icon = stationaryAssetIcon;
                }
                break;
        }
        return icon;
    }

    /**
     * Requests today's triggered vehicle alerts with the same start-date query used for driver
     * alerts.
     */
    private void requestVehicleAlerts() {
        StringBuilder alertQuery = new StringBuilder();
        alertQuery.append("?with-start-date=" + DateUtils.isoDateDaysAgo(0));
        vehicleAlertsRequest = new ServiceRequest(ApiFeatures.Feature.VEHICLE_ALERTS, RequestHeaders.get(), null, alertQuery.toString(), this, this);
        vehicleAlertsRequest.send();
    }

    /**
     * Requests clusters for the visible region when the map region changes while the fleet is shown.
     * @param mapChangeEvent the map change event code
     */
    private void onMapChanged(int mapChangeEvent) {
        //Restrict usage to if we are currently viewing the fleet and are not focused on a result, etc.
        if (!infoWindowShown && !scheduleMode && !focusedOnResult && shouldRequestClusters &&
                (mapChangeEvent == MapView.REGION_DID_CHANGE_ANIMATED || mapChangeEvent == MapView.REGION_DID_CHANGE)) {
            // Projects the four screen corners to coordinates; these are the visible region's
            // corners because rotation and tilt are off.
            LatLng topLeft = mapboxMap.getProjection().fromScreenLocation(new PointF(0, 0));
            LatLng topRight = mapboxMap.getProjection().fromScreenLocation(new PointF(mapView.getWidth(), 0));
            LatLng bottomRight = mapboxMap.getProjection().fromScreenLocation(new PointF(mapView.getWidth(), mapView.getHeight()));
            LatLng bottomLeft = mapboxMap.getProjection().fromScreenLocation(new PointF(0, mapView.getHeight()));
            // distanceTo gives metres and the 0.001 factor makes kilometres, so area is in square
            // kilometres. A view 100 km tall and 50 km wide gives 5000 km², which maps to
            // precision 6.
            double latDistance = topLeft.distanceTo(bottomLeft) * 0.001;
            double lonDistance = topLeft.distanceTo(topRight) * 0.001;
            double area = latDistance * lonDistance;
            //Request clusters for the displayed bounding box, with a precision based on its area in km
            if (!clusterMode && !skipNextRequest) {
                // The query carries the visible box and a precision from its area, and the type
                // filter is appended below; it looks like
                // "boundingBox=41.0,-76.0;39.0,-74.0&clusterPrecision=6&types=vehicle,asset".
                StringBuffer boundingBoxQuery = new StringBuffer()
                        .append( "boundingBox=").append(topLeft.getLatitude()).append(",")
                        .append(topLeft.getLongitude()).append(";")
                        .append(bottomRight.getLatitude()).append(",").append(bottomRight
                                .getLongitude())
                        .append("&clusterPrecision=").append(getClusterPrecision(area));

                // The member box and type filter are reset to the visible region and to all types,
                // dropping any narrowing from a cluster click.
                this.boundingBoxQuery.replace(0, this.boundingBoxQuery.length(),
                        "boundingBox=" + topLeft.getLatitude() + "," +
                                topLeft.getLongitude() + ";" + bottomRight.getLatitude() + "," +
                                bottomRight.getLongitude());
                this.typesQuery.replace(0, this.typesQuery.length(), typesFilter);
                searchVehicles(boundingBoxQuery.append(typesQuery).toString());
            }
            // Both flags clear even when no request was sent, so the next region change waits for
            // another drawn response.
            skipNextRequest = false;
            shouldRequestClusters = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Maps an area in square kilometres to a cluster precision: larger areas give coarser
     * clusters. For example 15,000,000 gives 1, 500 gives 8, and 20 gives 12. Boundaries are
     * strict, so exactly 25 gives 12.
     */
    public int getClusterPrecision(double area) {
        //Large cluster
        if (area > 12250000) {
            return 1;
        } else if (area > 781250) {
            return 3;
        } else if (area > 24336) {
            return 5;
        } else if (area > 800) {
            return 6;
        } else if (area > 25) {
            return 8;
        }
        return 12;
    }

    //Sends the ElasticSearch request, displaying vehicle clusters and single vehicles on the MapView
    public void searchVehicles(String searchQuery) {
        // Stored before the visibility check so a hidden fragment can still send this query on its
        // next refresh or resume.
        lastSearchQuery = searchQuery;
        if (isVisible()) {
            // Cancels pending requests tagged with the search feature, so a response to an older
            // query does not come back after a newer one has been sent.
            NwfApplication.getInstance().cancelRequests(ApiFeatures.Feature.ELASTIC_SEARCH.name());
            // Full query is "?fleetId=...&userId=...&" followed by the caller's query, with both
            // ids read from preferences (empty when unset).
            StringBuffer searchRequest = new StringBuffer("").append("?fleetId=")
                    .append(Preferences.getInstance()
                            .getString(Preferences.PrefKey.FLEET_ID, "")).append("&userId=")
                    .append(Preferences.getInstance()
                            .getString(Preferences.PrefKey.USER_ID, "")).append("&")
                    .append(searchQuery);
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Authorization", "Bearer " +
                    Preferences.getInstance().getString(Preferences.PrefKey.ACCESS_TOKEN, ""));
            elasticSearchRequest = new ServiceRequest(ApiFeatures.Feature.ELASTIC_SEARCH, headers, null, searchRequest.toString(), this, this);
            elasticSearchRequest.send();
        }
    }

    @Override
    public void onErrorResponse(NwfError nwfError){
        // Returns after none of these steps; the progress dialog is closed whatever the service
        // name.
        handleError(nwfError);
        // Each branch checks handleError again, so it runs several times per error; the
        // specific message appears only when it returns false.
        if (!handleError(nwfError) && nwfError.getServiceName() != null && nwfError.getServiceName().equals(ApiFeatures.Feature.ELASTIC_SEARCH.toString())) {
            Toast.makeText(activity, getString(R.string.map_clustering_failed), Toast.LENGTH_LONG).show();
        } else if (!handleError(nwfError) && nwfError.getServiceName() != null && nwfError.getServiceName().equals(ApiFeatures.Feature.DRIVER_ALERTS.toString())) {
            Toast.makeText(activity, getString(R.string.driver_alerts_failed_message), Toast.LENGTH_LONG).show();
        } else if (!handleError(nwfError) && nwfError.getServiceName() != null && nwfError.getServiceName().equals(ApiFeatures.Feature.VEHICLE_ALERTS.toString())) {
            Toast.makeText(activity, getString(R.string.vehicle_alert_failed), Toast.LENGTH_LONG).show();
        } else if (!handleError(nwfError) && nwfError.getServiceName() != null && nwfError.getServiceName().equals(ApiFeatures.Feature.DIRECTIONS.toString())) {
            Toast.makeText(activity, getString(R.string.route_failed), Toast.LENGTH_LONG).show();
        }

        // Closes any progress dialog left open by a schedule load or stop-complete request.
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(Object response) {
        // With no activity the fragment is detached; only the progress dialog is closed and the
        // response is dropped.
        if(getActivity()==null){
            if(progressDialog != null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            return;
        }

        // Adds one marker per GPS message, titled with its vehicle id, and fits the camera to
        // them; one position alone does not move the camera.
        if (response instanceof Locations) {
            Locations cords = (Locations) response;
            ArrayList<Marker> markers = new ArrayList<>();
            ArrayList<LatLng> points = new ArrayList<>();

            if (cords.getGpsMessage() != null) {
                for (GpsMessage location : cords.getGpsMessage()) {
                    markers.add(mapboxMap.addMarker(new MarkerOptions()
                            .position(new LatLng(location.getLatitude().floatValue(), location.getLongitude().floatValue()))
                            .title(location.getVehicleId().toString())));
                    points.add(new LatLng(location.getLatitude().floatValue(), location.getLongitude().floatValue()));
                }
            }
            fitCameraToBounds(points);
        } else if (response instanceof SchedulesV3) {
            SchedulesV3 schedules = (SchedulesV3) response;
            if (schedules != null) {
                ArrayList<PriteLix> schedule =
                        (ArrayList<PriteLix>) schedules.getDriverSchedules();
                // An empty schedule, or one without stops, returns to the fleet view and clears
                // the stop list.
                if (schedule == null || schedule.size() == 0 || schedule.get(0).getStops() == null) {
                    resetToFleetSearch();
                    Toast.makeText(getContext(), getString(R.string.no_schedule_assigned),
                            Toast.LENGTH_SHORT).show();
                    stops.clear();
                } else {
                    // Removes every fleet marker tracked in clusterBuckets and resets the fleet
                    // state, leaving the map free for the schedule's stops.
                    for (Marker marker : clusterBuckets.keySet()) {
                        mapboxMap.removeMarker(marker);
                    }

                    clusterBuckets.clear();
                    clusterPoints.clear();
                    singleVehicleMarkers.clear();
                    fleetCount = 0;

                    // Only the first schedule in the response is used; its id, driver name and raw
                    // start date feed the stop info window actions.
                    stops = (ArrayList<Stop>) schedule.get(0).getStops().getStops();
                    scheduleId = schedule.get(0).getId().toString();
                    driverName = schedule.get(0).getDriverName();
                    startDateRaw = schedule.get(0).getStartDate();
                    fleetCountView.setVisibility(View.GONE);slideDownButton.setVisibility(View.GONE);

                }

                // The route request follows the schedule load; its response draws the stop markers
                // and the route line.
                requestDirections();
            }
        } else if (response instanceof Directions) {
            // Builds the route from the shape and fits the camera to it. With no shape the list
            // stays empty, and the camera and route line are left alone.
            ArrayList<LatLng> driverPath = new ArrayList<>();
            List<LatLng> shapePoints = new ArrayList<>();
            Directions directions = (Directions) response;
            driverPath.clear();
            if (directions.getRoute().getShape() != null && directions.getRoute().getShape()
                    .getShapePoints() != null) {
                // Shape points come as a flat list of alternating latitude and longitude; [40.1,
                // -75.2, 40.3, -75.4] gives two points, (40.1, -75.2) and (40.3, -75.4).
                for (int i = 0;
                     i < directions.getRoute().getShape().getShapePoints()
                             .size(); i = i + 2) {
                    shapePoints.add(new LatLng(
                            directions.getRoute().getShape().getShapePoints().get(i),
                            directions.getRoute().getShape().getShapePoints().get(i + 1)));
                }
            }
            driverPath.addAll(shapePoints);
            // A single stop has no route to fit, so the camera moves to that stop at zoom 12.
            if (stops.size() == 1) {
                moveCameraTo(stops.get(0).getLocation().getLatitude(),
                        stops.get(0).getLocation().getLongitude());
            }

            // Stop markers are drawn first, then the camera fits the route, then the route line
            // replaces any earlier one.
            showStopMarkers(stops);
            fitCameraToBounds(driverPath);
            drawRoute(shapePoints);
            if(progressDialog != null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        } else if (response instanceof ElasticSearchResponse) {
            // Re-arms the 10-second refresh after each search response; removing first leaves at
            // most one pending refresh.
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 10000);
            ElasticSearchResponse elasticResponse = (ElasticSearchResponse) response;
            if (mapboxMap != null){
                // Clears every annotation, including stop markers, result markers and the route
                // line, before redrawing the fleet.
                mapboxMap.removeAnnotations();
            }

            clusterBuckets.clear();
            clusterPoints.clear();
            singleVehicleMarkers.clear();
            fleetCount = 0;
            clusterMarkers.clear();
            // The location marker is added again because removeAnnotations cleared it; false
            // leaves the camera where it is.
            showCurrentLocation(false);
            // Only in cluster mode does the response set the fleet total and move the camera to
            // the fleet's overall bounds, with the member box set to match.
            if (clusterMode) {
                totalFleetCount = countFleetVehicles(elasticResponse);
                ArrayList<LatLng> boundsPoints = new ArrayList<>();
                if (elasticResponse.getGeoBoundsAggregation().getBounds() != null) {
                    double top_lat = elasticResponse.getGeoBoundsAggregation().getBounds().getTop_left().getLat();
                    double top_lon = elasticResponse.getGeoBoundsAggregation().getBounds().getTop_left().getLon();
                    double bottom_lat = elasticResponse.getGeoBoundsAggregation().getBounds().getBottom_right().getLat();
                    double bottom_lon = elasticResponse.getGeoBoundsAggregation().getBounds().getBottom_right().getLon();

                    boundsPoints.add(new LatLng(top_lat, top_lon));
                    boundsPoints.add(new LatLng(bottom_lat, bottom_lon));
                    this.boundingBoxQuery.replace(0, this.boundingBoxQuery.length(), "boundingBox=" + top_lat + "," + top_lon
                            + ";" + bottom_lat + "," + bottom_lon);
                }

                fitCameraToBounds(boundsPoints);
            }
            // Clusters are added after the camera move is started; addElasticClusters then leaves
            // cluster mode and allows one region-change search.
            addElasticClusters(elasticResponse);

            slideDownButton.setVisibility(View.VISIBLE); fleetCountView.setVisibility(View.VISIBLE);
            // For example "Fleet (8 of 42)": fleetCount is what this response drew, and
            // totalFleetCount comes from the latest cluster-mode response.
            fleetCountView.setText(Html.fromHtml("Fleet (" + fleetCount + " of " + totalFleetCount + ")"));
        } else if (response instanceof VehicleAlerts) {
            VehicleAlerts vehicleAlerts = (VehicleAlerts) response;
            if (vehicleAlerts != null) {
                // Stored in the application so updateAlertBadge can add it to the driver alert
                // count.
                NwfApplication.getInstance().setVehicleAlerts(vehicleAlerts);
                updateAlertBadge();
            }
        } else if (response instanceof DriverAlerts) {
            DriverAlerts driverAlerts = (DriverAlerts) response;
            if (driverAlerts != null) {
                NwfApplication.getInstance().setDriverAlerts(driverAlerts);
                updateAlertBadge();
            }
        } else if (response instanceof Id) {
            if(progressDialog != null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            // The stop event was saved, so the schedule is loaded again for the same driver and
            // vehicle and the stop redraws with its complete icon.
            loadSchedules(driverId, null, vehicleSource);
        }

        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView needs its lifecycle calls forwarded to keep rendering.
        mapView.onResume();

        //Clear POI markers
        poiMarkers.clear();
        //Clear global markers
        addressMarkers.clear();
        //Clear vehicle markers
        elasticMarkers.clear();

        // Shows a result held by the host activity first. Otherwise, when an earlier search exists
        // and the map is ready, it sends that search again.
        if(hostActivity.getPoiFields() != null){
            focusedOnResult = true;
            showPoiResult(hostActivity.getPoiFields());
        } else if(hostActivity.getElasticFields() != null){
            focusedOnResult = true;
            showAssetResult(hostActivity.getElasticFields());
        } else if (hostActivity.getAdrssFields() != null){
            focusedOnResult = true;
            showPlaceResult(hostActivity.getAdrssFields());
        } else if(lastSearchQuery != null && mapboxMap != null){
            // Turning cluster mode off before the search keeps the camera where it was instead of
            // refitting to the whole fleet.
            clusterMode=false;
            searchVehicles(lastSearchQuery);
        }
        Analytics.trackState(getResources().getString(R.string.adobe_map_page),
                NwfApplication.getInstance().getTrackingParams());
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the refresh loop and cancels all six request kinds this fragment sends, so no
        // response arrives while the fragment is stopped.
        handler.removeCallbacks(refreshRunnable);
        NwfApplication.getInstance().cancelRequests(ApiFeatures.Feature.ELASTIC_SEARCH.name());
        NwfApplication.getInstance().cancelRequests(ApiFeatures.Feature.VEHICLE_ALERTS.name());
        NwfApplication.getInstance().cancelRequests(ApiFeatures.Feature.DRIVER_ALERTS.name());
        NwfApplication.getInstance().cancelRequests(ApiFeatures.Feature.DIRECTIONS.name());
        NwfApplication.getInstance().cancelRequests(ApiFeatures.Feature.SCHEDULES.name());
        NwfApplication.getInstance().cancelRequests(ApiFeatures.Feature.ADD_STOPEVENT.name());
    }

    /**
     * Repeats the last search; the response re-posts this runnable, so the fleet refreshes about
     * every 10 seconds until onStop or loadSchedules removes it.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            searchVehicles(lastSearchQuery);
        }
    };

    public void updateCurrentLocation(Location currentLocation){
        if(this.currentLocation != null){
            this.currentLocation = currentLocation;
        }
    }

    /**
     * Builds the info window for a tapped marker after centring on it. The maps are checked in a
     * fixed order, so a later match replaces an earlier one; a marker in no map gets null.
     */
    private MapboxMap.InfoWindowAdapter infoWindowAdapter = new MapboxMap.InfoWindowAdapter() {
        @Override
        public View getInfoWindow(Marker marker) {
            centerOnMarker(marker);
            View markerInfo = null;
            Stop stopToDisplay = null;
            if (stopMarkers.containsKey(marker)) {
                stopToDisplay = stopMarkers.get(marker);
                markerInfo = createStopInfoWindow(stopToDisplay);
            }
            if (addressMarkers.containsKey(marker)) {
                markerInfo =
                        createPlaceInfoWindow(marker.getTitle(), marker.getPosition().getLatitude(),
                                marker.getPosition().getLongitude(),"ADDRESSM");
            }

            if (poiMarkers.containsKey(marker)) {
                markerInfo =
                        createPlaceInfoWindow(marker.getTitle(), marker.getPosition().getLatitude(),
                                marker.getPosition().getLongitude(), "POIM");
            }
            // For a search-result marker, only a vehicle result gets a window, built from the host
            // activity's stored result.
            if (elasticMarkers != null && elasticMarkers.containsKey(marker)){
                if(hostActivity.getElasticFields() != null && hostActivity.getElasticFields().getType() !=null && hostActivity.getElasticFields().getType().equalsIgnoreCase("vehicle")) {
                    markerInfo = createVehicleInfoWindow(hostActivity.getElasticFields().getSource(), hostActivity.getElasticFields().getType());
                }
            }
            // Fleet markers for single vehicles show their first top hit's source and type.
            if(marker !=null && singleVehicleMarkers.containsKey(marker) && singleVehicleMarkers.get(marker) !=null && singleVehicleMarkers.get(marker).getHits() !=null){
                HitsDetails detail = singleVehicleMarkers.get(marker).getHits().getHits().get(0);
                markerInfo = createVehicleInfoWindow(detail.getSource(), detail.getType());
            }

            return markerInfo;
        }
    };

    /**
     * Builds a window with a name, plus the last point-of-interest address for "POIM"; address
     * markers hide the address line. The add button opens the driver list to assign this place as
     * a new stop.
     */
    public View createPlaceInfoWindow(String name, Double lat, Double lon, String type){
        View infoWindowView =
                getActivity().getLayoutInflater().inflate(R.layout.stop_add_marker_window, null);
        TextView placeName = infoWindowView.findViewById(R.id.placeName);
        TextView placeAddress = infoWindowView.findViewById(R.id.placeAddress);
        if(type.equalsIgnoreCase("ADDRESSM")){
            placeAddress.setVisibility(View.GONE);
        }
        if(type.equalsIgnoreCase("POIM")){
            placeAddress.setVisibility(View.VISIBLE);
            placeAddress.setText(poiAddress);
        }
        ImageView addPlace = infoWindowView.findViewById(R.id.addPlace);
        placeName.setText(name);
        addPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new stop carries only the name and the marker's coordinates; the driver list
                // screen gets it as an argument.
                Stop stop = new Stop();
                stop.setName(name);
                stop.setLocation(new com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.Location(lat,lon));
                DriverListFragment driverListFrag = DriverListFragment.getInstance("testvaluefrom", stop);
                addFragment(driverListFrag, R.id.fleetFilterFragment, 0, 0, "testDetail");

            }
        });
        return infoWindowView;
    }

    /**
     * Builds the vehicle or asset window from a search source; the profile and schedule buttons
     * use this source's ids.
     */
    public View createVehicleInfoWindow(final Source vehicleSource,  String type){
        View infoWindowView =
                getActivity().getLayoutInflater().inflate(R.layout.custom_marker_tab, null);
        TextView vehicleLabel = infoWindowView.findViewById(R.id.vehicle_label);
        TextView vehicleDetail = infoWindowView.findViewById(R.id.vehicleDetail);
        TextView vehicleDriverName = infoWindowView.findViewById(R.id.vehicleDriverName);
        ImageView driverProfile = infoWindowView.findViewById(R.id.driver_profile);
        ImageView vehicleProfile = infoWindowView.findViewById(R.id.vehicle_profile);
        ImageView schedule = infoWindowView.findViewById(R.id.schedule);
        schedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Schedule mode stops region-change searches and makes loadSchedules draw this
                // vehicle driver's stops in place of the fleet.
                MapFragment.this.scheduleMode = true;
                MapFragment.this.loadSchedules(vehicleSource.getDriverId().toString(), null, vehicleSource);

            }
        });
        vehicleProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VehicleDetailFragment vehicleFrag =
                        VehicleDetailFragment.newInstance("mapVeh", vehicleSource.getId().toString());
                addFragment(vehicleFrag, R.id.fleetFilterFragment, 0, 0, "Vehicle Detail");
            }
        });
        driverProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DriverProfileFragment driverProfileFrag = DriverProfileFragment.newInstance("mapDrvrPrfl", vehicleSource.getDriverId().toString());
                addFragment(driverProfileFrag, R.id.fleetFilterFragment, 0, 0, "Detail");

            }
        });

        // The make, model and year line appears only when the label and all three values are
        // present.
        if (vehicleSource.getLabel() != null) {
            vehicleLabel.setText(vehicleSource.getLabel());
            if (vehicleSource.getMake() != null && vehicleSource.getModel() != null
                    && vehicleSource.getYear() != null) {
                vehicleDetail.setVisibility(View.VISIBLE);
                vehicleDetail.setText(vehicleSource.getMake() + " " + vehicleSource.getModel() +
                        " " + vehicleSource.getYear());
            }
        }
        if(type.equals("vehicle")){
            vehicleProfile.setVisibility(View.VISIBLE);
        } else {
            vehicleProfile.setVisibility(View.GONE);
        }

        // Driver name and driver profile show only when first name, last name and driver id are
        // all present.
        if (vehicleSource.getDriverFirstName() != null && vehicleSource.getDriverLastName() != null && vehicleSource.getDriverId() != null) {
            schedule.setVisibility(View.VISIBLE);
            driverProfile.setVisibility(View.VISIBLE);
            vehicleDriverName.setVisibility(View.VISIBLE);
            vehicleDriverName.setText(
                    vehicleSource.getDriverFirstName() + " " + vehicleSource.getDriverLastName());
        } else {
            vehicleDriverName.setVisibility(View.GONE);
            driverProfile.setVisibility(View.GONE);
        }
        return infoWindowView;
    }

    /**
     * Builds a stop window with "Stop n of N", using stopCount from showStopMarkers. A stop with
     * any recorded events counts as complete, and its complete and edit buttons are hidden.
     */
    public View createStopInfoWindow(Stop stop){
        View infoWindowView =
                getActivity().getLayoutInflater().inflate(R.layout.map_stop_window, null);
        TextView placeName = infoWindowView.findViewById(R.id.placeName);
        TextView stopNum = infoWindowView.findViewById(R.id.stopNum);
        ImageView complete = infoWindowView.findViewById(R.id.complete);
        ImageView editStop = infoWindowView.findViewById(R.id.edit);
        ImageView stopSchd = infoWindowView.findViewById(R.id.schd);
        if (stop != null){
            // For example sequence 2 with 5 stops drawn shows "Stop 2 of 5"; the number is the
            // stop's sequence, not its position in the list.
            stopNum.setText("Stop " + Integer.toString(stop.getSequence()) + " of " + Integer.toString(stopCount));
            placeName.setText(stop.getName());
        }

        boolean stopCompleted = false;
        if (stop != null &&  stop.getEvents()!= null && stop.getEvents().getStopEvents() != null
                && stop.getEvents().getStopEvents().size() > 0){
            stopCompleted = true;
        }

        int visibility = stopCompleted ? View.GONE : View.VISIBLE;

        complete.setVisibility(visibility);
        editStop.setVisibility(visibility);


        if (complete.getVisibility() == View.VISIBLE){
            complete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showStopCompleteDialog(getString(R.string.stop_complete_title),
                            getString(R.string.stop_complete_message), R.drawable.check_black, stop.getId().toString());
                }
            });
        }

        if (editStop.getVisibility() == View.VISIBLE){
            editStop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // parseStartDate fills startDateText, which the edit screen receives under
                    // "DATE".
                    parseStartDate();
                    StopEditFragment stopEditFragment = StopEditFragment.newInstance(stop);
                    Bundle bundle = new Bundle();
                    bundle.putString("Driver_ID", driverId);
                    // scheduleId is parsed to an int here, so a non-numeric id throws
                    // NumberFormatException when the button is tapped.
                    bundle.putInt("Schedule_ID", Integer.parseInt(scheduleId));
                    bundle.putString("DATE", startDateText);
                    bundle.putString("Driver_Name", driverName);
                    stopEditFragment.setArguments(bundle);
                    addFragment(stopEditFragment, R.id.map_stack_container, 0, 0, "StopEditFragment");
                }
            });
        }

        // Opens the day schedule screen with the driver, schedule id, all stops, date, driver
        // name, and the vehicle's location and label from vehicleSource.
        stopSchd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parseStartDate();
                Bundle b = new Bundle();
                b.putString("Driver_ID", driverId);
                b.putInt("Schedule_ID", Integer.parseInt(scheduleId));
                b.putParcelableArrayList("Stops", stops);
                b.putString("Date", startDateText);
                b.putParcelable("Vehicle_Location", vehicleSource.getLocation());
                b.putString("Driver_Name", driverName);
                b.putString("Vehicle_Name", vehicleSource.getLabel());
                PriteLixFragment f = new PriteLixFragment();
                f.setArguments(b);
                addFragment(f, R.id.map_stack_container, 0, 0, "DriverDaySchedule");
            }
        });
        return infoWindowView;
    }

    /**
     * Draws one address marker alone and zooms to it. The coordinate list is in longitude,
     * latitude order, so [-75.16, 39.95] becomes LatLng(39.95, -75.16).
     */
    public void showPlaceResult(Result result) {
        String markerTitle = result.getDisplayString();
        if (addressIcon == null) {
            addressIcon = createIconFromResource(R.drawable.pointofinterest);
        }
        if (mapboxMap != null) {
            mapboxMap.removeAnnotations();
            //Instantiate a marker object
            selectedMarker = mapboxMap.addMarker(new MarkerOptions().icon(addressIcon)
                    .position(new LatLng(
                            result.getPlace().getGeometry().getCoordinates().get(1).doubleValue(),
                            result.getPlace().getGeometry().getCoordinates().get(0).doubleValue())).title(markerTitle));
            addressMarkers.put(selectedMarker, result);
        }
        moveCameraTo(result.getPlace().getGeometry().getCoordinates().get(1),
                result.getPlace().getGeometry().getCoordinates().get(0));
    }

    /**
     * Draws one vehicle or asset result alone and zooms to it; a result without a location shows a
     * toast and leaves the map unchanged.
     */
    public void showAssetResult(Results result) {
        String markerTitle = result.getSource().getLabel();
        Icon vehicleIcon =
                getVehicleIcon(result.getType(), result.getSource().getTrackableState());
        if (mapboxMap != null) {
            if (result.getSource().getLocation() != null) {
                mapboxMap.removeAnnotations();
                selectedMarker = mapboxMap.addMarker(new MarkerOptions().icon(vehicleIcon).position(
                        new LatLng(result.getSource().getLocation().getLat(),
                                result.getSource().getLocation().getLon())).title(markerTitle));
                elasticMarkers.put(selectedMarker, result);
                moveCameraTo(result.getSource().getLocation().getLat(),
                        result.getSource().getLocation().getLon());
            } else {
                Toast.makeText(getContext(), getString(R.string.no_assets),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Replaces the selected result and any earlier stop markers with one marker per stop, labelled
     * with its 1-based list position. Complete stops use white text on the complete image, and
     * open stops black text on the plain stop image.
     */
    public void showStopMarkers(List<Stop> stops) {
        if (selectedMarker != null){
            mapboxMap.removeMarker(selectedMarker);
        }
        if ((stopMarkers != null)) {
            for (Marker marker : stopMarkers.keySet()) {
                mapboxMap.removeMarker(marker);
            }
        }
        for (Stop stop : stops) {
            // Every pass sets the same value; an empty list leaves stopCount unchanged.
            stopCount = stops.size();
            Icon stopIcon = null;
            // A stop counts as complete once it has at least one stop event.
            if (stop.getEvents() != null && stop.getEvents().getStopEvents().size() > 0) {
                int index =  stops.indexOf(stop)+1;
                stopIcon = completeStopIcons.get(index);
                if(stopIcon ==  null) {
                    stopIcon = createClusterIcon(R.drawable.stop_complete,
                            Integer.toString(index), Color.WHITE);
                    completeStopIcons.put(index, stopIcon);
                }
            } else {
                int index =  stops.indexOf(stop)+1;
                stopIcon = stopIcons.get(index);
                if(stopIcon==null) {
                    stopIcon = createClusterIcon(R.drawable.stops_icon,
                            Integer.toString(index), Color.BLACK);
                    stopIcons.put(index, stopIcon);
                }
            }
            if( mapboxMap !=null) {
                Marker currentMarker = mapboxMap.addMarker(new MarkerOptions().icon(stopIcon).position(
                        new LatLng(stop.getLocation().getLatitude(),
                                stop.getLocation().getLongitude())).title(stop.getName()));
                // Stop markers are tracked so the info window adapter can show stop details and
                // the next call can remove them.
                stopMarkers.put(currentMarker, stop);
            }
        }
    }

    /**
     * Saves the formatted address for the point-of-interest info window, clears all annotations,
     * and zooms to this point alone.
     */
    public void showPoiResult(Fields fields) {
        String markerTitle = fields.getName();
        poiAddress = fields.getAddress() + ", " + fields.getCity() + ", " + fields.getState();



        if (poiIcon == null) {
            poiIcon = createIconFromResource(R.drawable.pointofinterest);
        }
        if (mapboxMap != null) {
            mapboxMap.removeAnnotations();
            lastMarkerOptions = new MarkerOptions().icon(poiIcon).position(
                    new LatLng(fields.getLat(), fields.getLng())).title(markerTitle);
            selectedMarker = mapboxMap.addMarker(lastMarkerOptions);
            poiMarkers.put(selectedMarker, fields);
        }
        moveCameraTo(fields.getLat(), fields.getLng());
    }

    /**
     * Hides the fleet count and filter button because the view is no longer the fleet, then
     * animates to zoom 12 over 2 seconds.
     */
    public void moveCameraTo(Double targetLat, Double targetLon) {
        fleetCountView.setVisibility(View.GONE);slideDownButton.setVisibility(View.GONE);
        CameraPosition position = new CameraPosition.Builder().target(new LatLng(targetLat, targetLon)).zoom(12).build();
        if(mapboxMap != null){
            mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), 2000);
        }
    }

    /**
     * The camera position sets no zoom, so centring on the marker keeps the current zoom.
     */
    public void centerOnMarker(Marker marker){
        CameraPosition position = new CameraPosition.Builder().target(new LatLng(marker.getPosition().getLatitude(), marker.getPosition().getLongitude())).build();
        if(mapboxMap != null){
            mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), 2000);
        }
    }

    /**
     * Replaces the previous route line with one through all points; an empty path leaves the old
     * line in place.
     */
    public void drawRoute(List<LatLng> routePath) {
        if(routePath.size()>0) {
            LatLng[] points = routePath.toArray(new LatLng[routePath.size()]);
            if (routeLine != null) {
                routeLine.remove();
                routeLine = null;
            }
            routeLine = mapboxMap.addPolyline(new PolylineOptions()
                    .add(points)
                    .color(Color.parseColor("#564EFC"))
                    .width(6));
        }
    }

    /**
     * Adjust the state of the X, Y camera coordinates to fit the bounds of the set of markers
     */
    public void fitCameraToBounds(List<LatLng> points) {
            // At least two points are needed to make bounds; with zero or one point the camera
            // does not move. The padding is 50 pixels.
            if (points.size() > 1) {
                LatLngBounds clusterBounds = BoundsUtil.buildBounds((ArrayList<LatLng>) points);
                if (mapboxMap != null) {
                    //Move the camera to contain all points
                    mapboxMap.easeCamera(CameraUpdateFactory.newLatLngBounds(clusterBounds, 50));
                }
            }
    }

    /**
     * Draws the label centred on a mutable copy of the resource bitmap. The text is bold, 10 dp
     * scaled by screen density, so a density of 2.0 gives 20 px.
     */
    public BitmapDrawable createLabeledDrawable(int resID, String text, int color) {
        Bitmap bitmap = BitmapFactory.decodeResource(hostActivity.getResources(), resID).copy(Bitmap.Config.ARGB_8888,
                true);
        Canvas can = new Canvas(bitmap);
        Paint paint = new Paint();
        float scale = hostActivity.getResources().getDisplayMetrics().density;

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setTextSize((int) (10.0f * scale));
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        int x = (can.getWidth() / 2);
        // Baseline sits half the text height below the centre so the text looks vertically
        // centred; a 60 by 60 bitmap with 14 px tall text draws at (30, 37).
        int y = ((can.getHeight() / 2) + (Math.abs(bounds.height()) / 2));

        can.drawText(text, x, y, paint);

        return new BitmapDrawable(hostActivity.getResources(), bitmap);
    }

    public void loadSchedules(String driverId, String type, Source source) {
        // The fleet's 10 s refresh would draw the fleet again over the schedule.
        handler.removeCallbacks(refreshRunnable);
        // Driver and vehicle are saved so the info window buttons and the reload after a stop
        // event can reuse them.
        this.driverId = driverId;
        this.vehicleSource = source;
        // Path is the driver id, then the schedules path, with start and end dates from
        // isoDateDaysAgo(0) and isoDateDaysAgo(-7).
        String schedQueryString =
                this.driverId + ApiUrls.driverSchedulesPath + "?with-start-date=" + DateUtils.isoDateDaysAgo(0) + "&with-end-date=" + DateUtils.isoDateDaysAgo(-7);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", "Bearer " +
                Preferences.getInstance().getString(Preferences.PrefKey.ACCESS_TOKEN, ""));
        schedulesRequest = new ServiceRequest(ApiFeatures.Feature.SCHEDULES, headers, null, schedQueryString, this, this);
        schedulesRequest.send();
        // Requests from the "drop_down_Schd" caller show no progress dialog; all others do until a
        // response or error closes it.
        if (type == null || !type.equalsIgnoreCase("drop_down_Schd")) {
            progressDialog = ProgressDialog.show(activity, getString(R.string.schedules),
                    getString(R.string.schedules_title_message), true);
        }
    }


    /**
     * Returns to the whole-fleet view: cluster mode makes the response fit the camera to the
     * fleet, and the types go back to vehicles and assets.
     */
    public void resetToFleetSearch() {
        clusterMode = true;
        typesQuery.replace(0, typesQuery.length(), typesFilter);
        searchVehicles(clusterQuery);
    }

    /**
     * Turns the raw schedule start date into a long English day text such as "Monday, March 04,
     * 2024". If parsing fails, the stack trace is printed and startDate keeps its earlier value.
     */
    public void parseStartDate() {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss'Z'", Locale.US);
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            startDate = df.parse(startDateRaw);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Parsed and formatted in UTC, as the trailing Z of the raw value says.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMMM dd, yyyy");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        startDateText = sdf.format(startDate);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an NwfManagerActivity; the cast throws for any other context, and later
        // code uses it to read and clear stored results.
        hostActivity = (NwfManagerActivity) context;
    }

    /**
     * Returning false lets the map's default marker handling go ahead, such as opening the info
     * window.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        Stop currentStop = findStopForMarker(marker);
        findPoiForMarker(marker);
        if (currentStop != null){
            StopDetailFragment.newInstance(currentStop);
        }
        return false;
    }

    @Override
    public boolean onInfoWindowClick(Marker marker) {
       // Tapping a shown window hides it and lets region-change searches resume; tapping otherwise
       // shows the window again.
       if(marker.isInfoWindowShown()){
           marker.hideInfoWindow();
           infoWindowShown=false;
       } else {
           marker.showInfoWindow(mapboxMap,mapView); }
    return false; }

    /**
     * Shows the current location marker, and centers the map on it when the user presses the map center button
     * @param useCurrentLocation if the user has just clicked the map center button and current location is true
     */
    void showCurrentLocation(boolean useCurrentLocation){
        // Removing the old marker first keeps a single location marker on the map.
        if (currentLocationMarker != null)
            currentLocationMarker.remove();
        // Uses the most accurate last known fix; with no fix no marker is drawn and the camera
        // does not move.
        currentLocation = findBestLocation();
        IconFactory iconFactory;

        if (currentLocation != null) {
            CameraPosition position = new CameraPosition.Builder().target(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude())).zoom(12).build();
            if(mapboxMap != null){
                // Only the center button moves the camera; search responses just redraw the marker
                // where the camera already is.
                if (useCurrentLocation) {
                    mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), 2000);
                }
                iconFactory = IconFactory.getInstance(activity);
                Icon currentLocationIcon = iconFactory.fromResource(R.drawable.current_loc);
                currentLocationMarker = mapboxMap.addMarker(new MarkerOptions().icon(currentLocationIcon).position(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude())));
            }
        }
        // This analytics action is sent on every call, including the redraws after search
        // responses.
        Analytics.trackAction(getResources().getString(R.string.adobe_map_center_click),
                NwfApplication.getInstance().getTrackingParams());
    }

    // Shows the stop complete dialog box
    private void showStopCompleteDialog(String stopCompleteTitle,
                                        String stopCompleteMessage,
                                        int toggleImage, String id) {
        // Asks for confirmation; on confirm a departure event is posted for the stop and a
        // progress dialog stays up until the Id response or an error closes it.
        new AlertDialog.Builder(activity)
                .setTitle(stopCompleteTitle)
                .setMessage(stopCompleteMessage)
                .setIcon(toggleImage)
                .setPositiveButton(getString(R.string.confirm_button_text), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The event type is the localized "departure" string, serialized by Gson
                        // in postStopEvent.
                        StopEvent stopEvent = new StopEvent();
                        stopEvent.setType(getString(R.string.departure));
                        stopEvents.add(stopEvent);
                        StopEvent selectedStopEvent = stopEvents.get(0);
                        postStopEvent(selectedStopEvent, id);
                        progressDialog = ProgressDialog.show(MapFragment.this.getActivity(),
                                getString(R.string.stop_complete_progress_title),
                                getString(R.string.stop_complete_progress_message), true);
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }

    /**
     * Posts the event as JSON to the stop's path under the current driver's schedule; the Id
     * response reloads the schedule.
     */
    private void postStopEvent(StopEvent stopEvent, String stopId) {
        Gson gson = new Gson();
        String json = gson.toJson(stopEvent);
        // The URL is the driver id, the schedules path, "/", the schedule id and "/stops/" with
        // the stop id; for example schedule "12" and stop "345" end in "/12/stops/345".
        String stopEventUrl =
                driverId + ApiUrls.driverSchedulesPath + "/" + Integer.parseInt(scheduleId) + "/stops/" +
                        stopId;
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " +
                Preferences.getInstance().getString(Preferences.PrefKey.ACCESS_TOKEN, ""));
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        addStopEventRequest =
                new ServiceRequest(ApiFeatures.Feature.ADD_STOPEVENT, headers, null, json,
                        stopEventUrl, this, this);
        addStopEventRequest.send();
    }


    /**
     * Restarts the chat contact loader so the unread badge is counted again from a fresh cursor.
     */
    private class LoaderRestartHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages with what == 2 restart the loader; all others are ignored.
            if (msg.what == 2) {

                LogUtil.e(getClass().getSimpleName(), "In CountHandler");
                Loader<Cursor> cur = loaderManager.getLoader(chatLoader.getId());

                if (cur != null) {
                    loaderManager.destroyLoader(cur.getId());
                }

                // Destroying before restarting gives a new loader under id 10001, with this
                // fragment again as callbacks.
                loaderManager.restartLoader(10001, new Bundle(), MapFragment.this);
            }
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Loads every row and column of the chat contact content URI; onLoadFinished reads the
        // "unseenMessages" column from each row.
        return new CursorLoader(hostActivity,
                VZTChatConstants.Contact.CONTENT_URI,
                null,
                null,
                null,
                null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The badge is hidden first, so an empty or null cursor leaves it hidden.
        chatBadge.setVisibility(View.GONE);

        if (data != null && data.getCount() > 0) {
            data.moveToFirst();
            int count = 0;
            do {
                // Adds the unseen counts of all contacts; rows with 2, 0 and 3 show "5". A
                // non-numeric value throws NumberFormatException.
                count = count + Integer.parseInt(data.getString(data.getColumnIndex("unseenMessages")));
            }
            while (data.moveToNext());
            LogUtil.e(" <<<<<<<<<<<< OnLoadFinish >>>>>>>>>>>>>>>>>>>>> " + getClass().getSimpleName(), "==============" + count);
            if (count > 0) {
                chatBadge.setVisibility(View.VISIBLE);
                chatBadge.setText(String.valueOf(count));
            } else {
                chatBadge.setVisibility(View.GONE);
            }
        }
    }

}
