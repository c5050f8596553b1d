/*
 * Runs a tabbed search screen with five kinds of search: address, place (POI), driver, vehicle and
 * asset. Each edit to searchTerm that leaves three or more characters, and each tab change, sends
 * a ServiceRequest for the selected tab. The answer comes back to onResponse, which picks an
 * adapter and list by response type and by the current tab. Row taps either report to the host
 * through SearchSelectionListener or open a detail fragment. The selected tab lives in static
 * flags shared by every instance, and onAttach must run before onCreateView because the adapters
 * and keyboard helpers use the stored activity.
 */
package app.pritelix;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.verizontelematics.networkfleet.manager.R;
import com.selriren.nwf.manager.Application.NwfApplication;
import com.selriren.nwf.manager.ui.Activities.NwfManagerActivity;
import com.selriren.nwf.networklib.Interfaces.NwfResponseListner;
import com.selriren.nwf.networklib.Responses.elasticsearch.ElasticSearchResponse;
import com.selriren.nwf.networklib.Responses.elasticsearch.Location;
import com.selriren.nwf.networklib.Responses.elasticsearch.Results;
import com.selriren.nwf.networklib.Responses.mapquest.AddressSearch;
import com.selriren.nwf.networklib.Responses.mapquest.PoiSearch;
import com.selriren.nwf.networklib.Responses.mapquest.SearchResult;
import com.selriren.nwf.networklib.Responses.mapquestbeta.PredictiveSearch;
import com.selriren.nwf.networklib.Responses.mapquestbeta.Result;
import com.selriren.nwf.networklib.Responses.nwf.NwfError;
import com.selriren.nwf.networklib.Responses.nwf.Record;
import com.selriren.nwf.networklib.Responses.nwf.SingleFieldSearch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ui.adapters.DriverResultsAdapter;
import ui.adapters.ElasticResultsAdapter;
import ui.adapters.PlaceResultsAdapter;
import ui.adapters.ResultsAdapter;
import ui.adapters.SearchResultAdapter;
import ui.adapters.SearchResultsAdapter;
import app.alerts.MapFragment;
import analytics.Analytics;
import app.api.ApiFeatures.Feature;
import app.api.ApiUrls;
import base.BaseFragment;
import app.driverprofile.DriverProfileFragment;
import prefs.Preferences;
import prefs.Preferences.PrefKey;
import api.request.ServiceRequest;
import vehicle.VehicleDetailFragment;

/**
 * One fragment shows three lists: resultList for addresses, poiList for places, and driverList,
 * which is reused for drivers, vehicles and assets. Only the list of the selected tab is visible.
 */
public class SearchFragment extends BaseFragment implements NwfResponseListner,
		View.OnClickListener {

	protected EditText searchTerm;
	protected ListView resultList;
	private Button poiButton;
	/**
	 * These tab flags are static, so they outlive a single instance. newInstance and onClick each
	 * leave exactly one of the five set. onTextChanged, updateTabs and the driverList tap handler
	 * pick their branch by the first flag that is true.
	 */
	private static boolean poiSelected = false;
	private static boolean addressSelected = true;
	private static boolean driverSelected = false;
	private static boolean vehicleSelected = false;
	private static boolean assetSelected = false;
	/**
	 * These flags are only ever set to true, when the matching tab button is tapped, and nothing
	 * in this class clears them. A tap on a row area with no specific id acts only after the user
	 * has chosen that tab by hand at least once.
	 */
	private static boolean driverClickAllowed = false;
	private static boolean vehicleClickAllowed = false;
	private static boolean assetClickAllowed = false;
	protected SearchResultAdapter singleFieldAdapter;
	protected SearchResultsAdapter poiAdapter;
	protected DriverResultsAdapter driverAdapter;
	protected ElasticResultsAdapter vehicleAdapter;
	protected ResultsAdapter assetAdapter;
	protected PlaceResultsAdapter predictiveAdapter;
	protected List<SearchResult> poiResults;
	protected List<com.selriren.nwf.networklib.Responses.mapquest.Location> addressResults;
	protected List<Result> predictiveResults;
	protected List<Results> elasticResults;
	protected ProgressBar progressBar;
	protected ImageButton closeButton;
	protected Drawable clearIcon;
	protected SearchSelectionListener listener;
	protected NwfManagerActivity activity;
	/**
	 * Holds the latest text copied from searchTerm. Each search method overwrites it completely.
	 * onResponse drops any answer that arrives while it is empty.
	 */
	protected StringBuffer query = new StringBuffer(" ");
	protected ListView driverList;
	protected ListView poiList;
	private Button addressButton;
	private Button driverButton;
	private Button vehiclesButton;
	private Button assetsButton;
	/**
	 * Set only in newInstance, true when param1 is "MapBaseFragment". It decides whether the
	 * driver, vehicle and asset tabs are shown, and what a tap on a row's map icon does.
	 */
	private boolean mapBaseMode;
	/**
	 * Static, so a location read from one fragment's arguments is reused by later instances that
	 * do not pass "locationToSearch". onCreateView fills it with a fixed default when it is
	 * still null.
	 */
	private static Location searchLocation;

	/**
	 * onAttach casts the host context to NwfManagerActivity and stores it as this listener, so the
	 * host activity must implement these callbacks.
	 */
	public static interface SearchSelectionListener {
		public void onSearchItemClick(SearchResult result);

		public void onAddressSearchItemClick(Result place);

		public void onElasticSearchItemClick(Results record);
	}

	/**
	 * Use this factory method to create a new instance of this fragment using
	 * the provided parameters.
	 *
	 * @param param1 Parameter 1.
	 * @param param2 Parameter 2.
	 * @return A new instance of fragment SearchFragment.
	 */
	public static SearchFragment newInstance(String param1, String param2) {
		// param1 must not be null, since equals is called on it. Setting the static flags here
		// makes each new search screen open on the address tab, whatever tab an earlier instance
		// had last selected.
		SearchFragment fragment = new SearchFragment();

		Bundle args = new Bundle();
		if (param1.equals("MapBaseFragment"))
			fragment.mapBaseMode = true;
		else
			fragment.mapBaseMode = false;

		addressSelected = true;
		poiSelected = false;
		driverSelected = false;
		vehicleSelected = false;
		assetSelected = false;
		args.putString("param1", param1);
		args.putString("param2", param2);

		fragment.setArguments(args);
		return fragment;
	}

	public SearchFragment() {

	}

	/**
	 * Sends a place search around searchLocation, with a fixed radius value of 800. If
	 * searchLocation is null, no request is built, but the progress bar has already been shown.
	 */
	protected void searchPoi() {
		query.replace(0, query.length(), searchTerm.getText().toString());
		// Only spaces are encoded. For example, "coffee shop" becomes "coffee%20shop", and every
		// other character passes through as typed.
		String searchValue = query.toString().replace(" ", "%20"); //$NON-NLS-1$

		NwfApplication application = NwfApplication.getInstance();
		// Cancels any pending request filed under SINGLE_FIELD_SEARCH before a new one is sent.
		application.cancelRequests(Feature.SINGLE_FIELD_SEARCH.name());
		// The search can start with an empty box when updateTabs calls it on a tab switch. Then
		// the address rows are emptied and nothing is sent.
		if (query.toString().isEmpty()) {
			addressResults.clear();
			showAddressResults(addressResults);
			return;
		}
		// The clear icon is hidden while a request is in flight and restored when it answers or fails.
		searchTerm.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
				null);
		progressBar.setVisibility(View.VISIBLE);
		if (searchLocation != null) {
			StringBuffer requestUrl = new StringBuffer(""); //$NON-NLS-1$
			requestUrl
					.append("?") //$NON-NLS-1$
					.append("key=") //$NON-NLS-1$
					.append(getActivity().getResources().getString(
							R.string.mapquest_key));
			requestUrl.append("&origin=") //$NON-NLS-1$
					.append(searchLocation.getLat()).append(",")
					.append(searchLocation.getLon());
			// search radius
			requestUrl.append("&radius=")
					.append("800");
			// The term is wrapped in encoded percent signs (%25) inside the ILIKE filter, so it
			// matches anywhere in the name. "gas" gives "name%20ILIKE%20?|%25gas%25".
			requestUrl
					.append("&hostedData=mqap.ntpois|name%20ILIKE%20?|%25") //$NON-NLS-1$
					.append((String.valueOf(searchValue)).replaceAll(" ", "%20"))
					.append("%25");
			// This fragment is passed as the listener, so the answer is handled by onResponse (as
			// a PoiSearch) or by onErrorResponse.
			new ServiceRequest(Feature.MQ_POI_SEARCH, null, null,
					requestUrl.toString(), this, this).send();
		}
	}

	/**
	 * Needs activity, which is set in onAttach, and searchTerm, which is set in onCreateView.
	 */
	public void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(searchTerm, 0);
	}

	/**
	 * A new adapter is built on each call. onResponse assigns elasticResults = assets just before
	 * calling, so the constructor list and the list passed to setResults are the same object. The
	 * driver, vehicle and asset tabs take turns owning driverList this way.
	 */
	public void showAssetResults(List<Results> assets) {

		assetAdapter = new ResultsAdapter(activity, elasticResults);
		driverList.setAdapter(assetAdapter);
		assetAdapter.setResults(assets);
		assetAdapter.notifyDataSetChanged();
	}

	/**
	 * Same pattern as showAssetResults, but with the driver row adapter. The driverList tap
	 * handler reads driverAdapter when the driver tab is selected.
	 */
	public void showDriverResults(List<Results> drivers) {

		driverAdapter = new DriverResultsAdapter(activity, elasticResults);
		driverList.setAdapter(driverAdapter);
		driverAdapter.setResults(drivers);
		driverAdapter.notifyDataSetChanged();
	}

	/**
	 * The Address tab's rows are the places of the predictive search (MQ_ADDRESS_SEARCH answers
	 * with PredictiveSearch); its callers hand in an emptied list, so the rows are emptied too.
	 */
	public void showAddressResults(
			List<com.selriren.nwf.networklib.Responses.mapquest.Location> addresses) {
		showPredictiveResults(new ArrayList<Result>());
	}

	/**
	 * poiAdapter is created in onCreateView, so this must not run before that.
	 */
	public void showPoiResults(List<SearchResult> pois) {

		poiAdapter.setResults(pois);
		poiAdapter.notifyDataSetChanged();
	}

	/**
	 * Fills the address tab's rows. predictiveAdapter is the adapter of resultList until
	 * initSingleFieldList replaces it.
	 */
	public void showPredictiveResults(List<Result> pois) {

		predictiveAdapter.setResults(pois);
		predictiveAdapter.notifyDataSetChanged();
	}

	/**
	 * Used for later SingleFieldSearch answers. The first answer goes through initSingleFieldList
	 * instead, which creates singleFieldAdapter.
	 */
	public void showSingleFieldResults(SingleFieldSearch result) {
		List<Record> records = result.getRecord();
		singleFieldAdapter.setRecords(records);
		singleFieldAdapter.notifyDataSetChanged();
	}

	public void showVehicleResults(List<Results> vehicles) {

		vehicleAdapter = new ElasticResultsAdapter(activity, elasticResults);
		driverList.setAdapter(vehicleAdapter);
		vehicleAdapter.setResults(vehicles);
		vehicleAdapter.notifyDataSetChanged();
	}

	/**
	 * The driver, vehicle and asset searches share the ELASTIC_SEARCH feature name, so cancelling
	 * it drops whichever of those requests is still pending.
	 */
	public void searchVehicles() {
		query.replace(0, query.length(), searchTerm.getText().toString());
		NwfApplication application = NwfApplication.getInstance();
		application.cancelRequests(Feature.ELASTIC_SEARCH.name());
		if (query.toString().isEmpty()) {
			elasticResults.clear();
			return;
		}
		searchTerm.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
				null);
		progressBar.setVisibility(View.VISIBLE);
		// With fleet "F", user "U" and text "red van", the query becomes
		// "?fleetId=F&userId=U&searchQuery=red%20van&types=vehicle". Missing preferences become
		// empty values.
		StringBuffer requestUrl = new StringBuffer(""); //$NON-NLS-1$
		requestUrl.append("?fleetId=")
				.append(Preferences.getInstance().getString(PrefKey.FLEET_ID, ""));
		requestUrl.append("&userId=")
				.append(Preferences.getInstance().getString(PrefKey.USER_ID, ""));
		requestUrl.append("&") //$NON-NLS-1$
				.append("searchQuery=") //$NON-NLS-1$
				.append((String.valueOf(query)).replaceAll(" ", "%20"));
		requestUrl.append("&types=").append("vehicle");
		Map<String, String> header = new HashMap<String, String>();

		// The access token from preferences goes in a Bearer header. An empty stored token still
		// sends "Bearer ".
		header.put("Authorization",
				"Bearer " + Preferences.getInstance().getString(PrefKey.ACCESS_TOKEN, ""));

		new ServiceRequest(Feature.ELASTIC_SEARCH, header, null,
				requestUrl.toString(), this, this).send();
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		listener = (NwfManagerActivity) activity;
		this.activity = (NwfManagerActivity) activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.poiBtn:
			clearTabSelection();
			poiSelected = true;
			break;
		case R.id.addrsBtn:
			clearTabSelection();
			addressSelected = true;
			break;
		case R.id.driverBtn:
			clearTabSelection();
			driverSelected = true;
			driverClickAllowed = true;
			break;
		case R.id.vehiclesBtn:
			clearTabSelection();
			vehicleSelected = true;
			vehicleClickAllowed = true;
			break;
		case R.id.assetsBtn:
			clearTabSelection();
			assetSelected = true;
			assetClickAllowed = true;
			break;
		default:
			return;
		}
		updateTabs();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// View lookups must come before the mode check, the listeners and updateTabs, all of which
		// use these fields.
		View v = inflater.inflate(R.layout.list_view, container, false);
		searchTerm = v.findViewById(R.id.search_result_term);
		resultList = v.findViewById(R.id.search_result);
		poiList = v.findViewById(R.id.poi_search_result);
		poiButton = v.findViewById(R.id.poiBtn);
		addressButton = v.findViewById(R.id.addrsBtn);
		driverButton = v.findViewById(R.id.driverBtn);
		vehiclesButton = v.findViewById(R.id.vehiclesBtn);
		assetsButton = v.findViewById(R.id.assetsBtn);
		driverList = v.findViewById(R.id.driver_search_result);
		// Outside map mode only the place and address tabs stay visible.
		if (!mapBaseMode) {
			driverButton.setVisibility(View.GONE);
			vehiclesButton.setVisibility(View.GONE);
			assetsButton.setVisibility(View.GONE);
		}
		// Whenever arguments exist, the static value is replaced. If the arguments lack
		// "locationToSearch", getParcelable gives null, and the fixed fallback below is used.
		if(getArguments() != null)
			searchLocation = getArguments().getParcelable("locationToSearch");
		if (searchLocation == null) {
			searchLocation = new Location();
			searchLocation.setLat(39.234431);
			searchLocation.setLon(-98.120537);
		}
		searchTerm.requestFocus();

		poiButton.setOnClickListener(this);
		addressButton.setOnClickListener(this);
		driverButton.setOnClickListener(this);
		vehiclesButton.setOnClickListener(this);
		assetsButton.setOnClickListener(this);

		progressBar = v.findViewById(R.id.pbHeaderProgress);
		closeButton = v.findViewById(R.id.close);
		addressResults = new ArrayList<com.selriren.nwf.networklib.Responses.mapquest.Location>();
		poiResults = new ArrayList<SearchResult>();
		elasticResults = new ArrayList<Results>();
		// predictiveAdapter must exist before updateTabs. With the default address tab,
		// searchAddress runs on the still-empty box and calls showAddressResults, which uses this
		// adapter.
		predictiveAdapter = new PlaceResultsAdapter(activity,
				predictiveResults, null, mapBaseMode);
		resultList.setAdapter(predictiveAdapter);

		// The box is empty at this point, so the first search normally takes the empty branch and
		// sends no request.
		updateTabs();

		// initSingleFieldList later replaces both this listener and resultList's adapter.
		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapter, View view, int pos,
					long id) {
				// For rows of resultList, the id of the tapped view picks the action: the map icon
				// adds a map in standalone mode, and any other view reports the place and pops the
				// back stack.
				Result pair = (Result) predictiveAdapter.getItem(pos);
				switch (view.getId()) {
				case R.id.third:
					listener.onAddressSearchItemClick(pair);
					if(!mapBaseMode){
						MapFragment mapFragment = new MapFragment();
						addFragment(mapFragment,
								R.id.searchRL, 0, 0,
								"MapBaseTest");
					}
					else {
						activity.getSupportFragmentManager().popBackStack();
						hideKeyboard();
					}
					break;
				default:
					if (activity instanceof NwfManagerActivity) {
						listener.onAddressSearchItemClick(pair);
						activity.getSupportFragmentManager().popBackStack();
						hideKeyboard();
					}
				}

			}
		});
		// Place rows behave like address rows, except that the pick is reported through
		// onSearchItemClick.
		poiAdapter = new SearchResultsAdapter(activity, poiResults,
				null, mapBaseMode);

		poiList.setAdapter(poiAdapter);
		poiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapter, View view, int pos,
					long id) {
				SearchResult pair = (SearchResult) poiAdapter.getItem(pos);
				switch (view.getId()) {
				case R.id.third:
					listener.onSearchItemClick(pair);
					if(!mapBaseMode){
						MapFragment mapFragment = new MapFragment();
						addFragment(mapFragment,
								R.id.searchRL, 0, 0,
								"MapBaseTest");
					}
					else {
						activity.getSupportFragmentManager().popBackStack();
						hideKeyboard();
					}
					break;
				default:
					if (activity instanceof NwfManagerActivity) {
						listener.onSearchItemClick(pair);
						activity.getSupportFragmentManager().popBackStack();
						hideKeyboard();
					}
				}

			}
		});

		// One handler serves three tabs. It reads the row from the adapter that belongs to the tab
		// flag currently set.
		driverList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapter, View view, int pos,
					long id) {

				if (driverSelected) {
					Results record = (Results) driverAdapter.getItem(pos);
					switch (view.getId()) {
					// view id shared by the driver and vehicle rows
					case 2131296719:
						// The bundle uses the source id for both "Driver_ID" and "Vehicle_Name". A
						// record with id 42 and names "A" and "B" gives Driver_ID "42",
						// Driver_Name "A B" and Vehicle_Name "42".
						Bundle data = new Bundle();
						if (record == null
								|| record.getSource() == null)
							return;
						if(record.getSource().getId() != null){
						String driverid = Integer.toString(record
								.getSource().getId());
						if (driverid == null) {
							return;
						}
						data.putString("Driver_ID", driverid);
						data.putString(
								"Driver_Name",
								record.getSource().getFirstName()
								+ " "
								+ record.getSource().getLastName());
						data.putString("Vehicle_Name", Integer.toString(record.getSource().getId()));
						data.putString("From", "DriverSearchSchd");
						DriverWeekFragment driveFragment = new DriverWeekFragment();
						driveFragment.setArguments(data);
						addFragment(driveFragment, R.id.searchRL, 0, 0,
								"DriverWeekSchdListFragment");
						hideKeyboard();
						} else
							Toast.makeText(getContext(), "Couldn't find Driver Id", Toast.LENGTH_SHORT).show();
						// Returns, so the driver branch never falls through to the map icon
						// case.
						return;

					// The driver's map icon opens that driver's profile inside searchRL instead of
					// reporting back to the host.
					case R.id.third:
						DriverProfileFragment profileFragment = DriverProfileFragment.newInstance("mapDrvrPrfl", record.getSource().getId().toString());
						addFragment(profileFragment,
								R.id.searchRL, 0, 0,
								"Detail");
						hideKeyboard();
						break;
					default:
						if (driverClickAllowed) {
							profileFragment = DriverProfileFragment.newInstance("mapDrvrPrfl", record.getSource().getId().toString());
							addFragment(profileFragment,
									R.id.searchRL, 0, 0,
									"Detail");
							hideKeyboard();
						}
					}
				} else if (vehicleSelected) {
					Results record = (Results) vehicleAdapter.getItem(pos);
					switch (view.getId()) {
					// On a vehicle row, the first view opens the profile of the vehicle's assigned
					// driver, using getDriverId rather than the record's own id.
					case R.id.first:
						Integer driverId = record.getSource().getDriverId();
						DriverProfileFragment profileFragment = DriverProfileFragment.newInstance("mapDrvrPrfl", driverId.toString());
						addFragment(profileFragment,
								R.id.searchRL, 0, 0,
								"Detail");
						hideKeyboard();
						break;
					// view id shared by the driver and vehicle rows
					case 2131296719:
						VehicleDetailFragment fragment = VehicleDetailFragment.newInstance("mapVeh", record.getSource().getId().toString());
						addFragment(fragment, R.id.searchRL, 0, 0,
								"Vehicle Detail");
						hideKeyboard();
						break;
					// Reports the vehicle to the host and leaves the search screen. The default
					// case does the same, but only when vehicleClickAllowed is set.
					case R.id.third:
						listener.onElasticSearchItemClick(record);
						goBack();
						hideKeyboard();
						break;
					default:
						if (vehicleClickAllowed) {
							listener.onElasticSearchItemClick(record);
							goBack();
							hideKeyboard();
						}
					}
				} else if (assetSelected) {
					// Asset rows have only two actions: the map icon, or any other view once the
					// asset tab has been tapped. Both report the record and go back.
					Results record = (Results) assetAdapter.getItem(pos);
					switch (view.getId()) {
					case R.id.third:
						listener.onElasticSearchItemClick(record);
						goBack();
						hideKeyboard();
						break;
					default:
						if (assetClickAllowed) {
							listener.onElasticSearchItemClick(record);
							goBack();
							hideKeyboard();
						}
					}
				}
			}
		});

		// clearIcon must be set before any answer arrives. onResponse and onErrorResponse put it
		// back on the box, and the touch handler reads its width.
		clearIcon = getResources().getDrawable(
				R.drawable.delete);

		// This sets the drawable resources on the right side of the text
		// box.
		searchTerm.setCompoundDrawablesWithIntrinsicBounds(null, null,
				clearIcon, null);

		// Clears the search box when the clear icon on its right is tapped
		searchTerm.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				EditText et = (EditText) v;

				// If no drawable is displayed on the right, do nothing.
				if (et.getCompoundDrawables()[2] == null)
					return false;

				// Checks that the touch event is an "up" event.
				if (event.getAction() != MotionEvent.ACTION_UP)
					return false;

				// If the user is actually clicking on the drawable,
				// we'll clear the text from the box and the result lists.
				if (event.getX() > et.getWidth() - et.getPaddingRight()
						- clearIcon.getIntrinsicWidth()) {
					// Clearing the text also fires onTextChanged with length 0, which sends no
					// request, so the place and address rows are emptied directly here.
					searchTerm.setText(""); //$NON-NLS-1$
					poiResults.clear();
					showPoiResults(poiResults);
					addressResults.clear();
					showAddressResults(addressResults);
				}
				// Returning false leaves the event unconsumed, so the EditText still moves the
				// cursor and takes focus as usual.
				return false;
			}
		});

		searchTerm.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Fires on each edit. Typing "mai" sends a request on the third character. Deleting
			// back to "ma" sends nothing, so the last rows stay shown.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (addressSelected) {
					if (s.length() >= 3) {
						searchAddress();
					}
				} else if (poiSelected) {
					if (s.length() >= 3) {
						searchPoi();
					}
				} else if (driverSelected) {
					if (s.length() >= 3) {
						searchDrivers();
					}
				} else if (vehicleSelected) {
					if (s.length() >= 3) {
						searchVehicles();
					}
				} else if (assetSelected) {
					if (s.length() >= 3) {
						searchAssets();
					}
				}
			}
		});

		// Hides the keyboard first, while searchTerm's window token is still valid, then leaves
		// the screen.
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				goBack();
			}
		});
		// The root view must be focusable in touch mode to receive key events. Only the back key's
		// up event is consumed, after hiding the keyboard. The down event and all other keys pass
		// on.
		v.setFocusableInTouchMode(true);
		v.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (event.getAction() == KeyEvent.ACTION_UP) {
						hideKeyboard();
						return true;
					}
				}
				return false;
			}
		});
		searchTerm.requestFocus();
		// Opens the keyboard on the focused box so typing can begin at once.
		showKeyboard();
		return v;
	}

	@Override
	public void onDetach() {
		super.onDetach();

	}

	@Override
	public void onErrorResponse(NwfError error) {
		progressBar.setVisibility(View.INVISIBLE);
		searchTerm.setCompoundDrawablesWithIntrinsicBounds(null, null,
				clearIcon, null);
		if (!handleError(error))
			Toast.makeText(activity, getString(R.string.search_failed), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResponse(Object response) {
		if (response instanceof SingleFieldSearch) {
			SingleFieldSearch result = (SingleFieldSearch) response;
			if (singleFieldAdapter == null) {
				initSingleFieldList(result);
			} else {
				showSingleFieldResults(result);
			}
		} else if (response instanceof PoiSearch) {
			List<SearchResult> results = ((PoiSearch) response)
					.getSearchResults();
			if (results == null || (query != null && query.toString().isEmpty())) {
				results = new ArrayList<SearchResult>();
			}
			poiResults = results;
			showPoiResults(results);

			progressBar.setVisibility(View.INVISIBLE);
			searchTerm.setCompoundDrawablesWithIntrinsicBounds(null, null,
					clearIcon, null);

		} else if (response instanceof AddressSearch) {
			// Reads only the locations of the first element of getResults().
			List<com.selriren.nwf.networklib.Responses.mapquest.Location> results = ((com.selriren.nwf.networklib.Responses.mapquest.Result) ((AddressSearch) response)
					.getResults().get(0)).getLocations();
			if (results == null || (query != null && query.toString().isEmpty())) {
				results = new ArrayList<com.selriren.nwf.networklib.Responses.mapquest.Location>();
			}
			addressResults = results;
			showAddressResults(addressResults);
		} else if (response instanceof PredictiveSearch) {
			List<Result> results = ((PredictiveSearch) response).getResults();
			if (results == null || (query != null && query.toString().isEmpty())) {
				results = new ArrayList<Result>();
			}
			predictiveResults = results;
			showPredictiveResults(results);
		} else if (response instanceof ElasticSearchResponse) {
			List<Results> results = ((ElasticSearchResponse) response)
					.getResults();
			if (results == null || (query != null && query.toString().isEmpty())) {
				results = new ArrayList<Results>();
			}
			elasticResults = results;
			// Elastic answers go to whichever of the driver, vehicle or asset tabs is selected
			// when the answer arrives. On any other tab they are stored in elasticResults but not
			// shown.
			if (driverSelected) {
				showDriverResults(results);
			} else if (vehicleSelected) {
				showVehicleResults(results);
			} else if (assetSelected) {
				showAssetResults(results);
			}

		}
		// Runs for every answer type, so the progress bar and clear icon are restored even for
		// types handled above without it.
		progressBar.setVisibility(View.INVISIBLE);
		searchTerm.setCompoundDrawablesWithIntrinsicBounds(null, null,
				clearIcon, null);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Records a page view with the shared tracking parameters each time the fragment resumes,
		// including on returning from a detail fragment.
		Analytics.trackPage(getResources().getString(R.string.adobe_schedule_search_page),
				NwfApplication.getInstance().getTrackingParams());
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Same request as searchVehicles, except that types is "asset". The answer comes back as an
	 * ElasticSearchResponse and is shown only while the asset tab is selected.
	 */
	public void searchAssets() {
		query.replace(0, query.length(), searchTerm.getText().toString());
		NwfApplication application = NwfApplication.getInstance();
		application.cancelRequests(Feature.ELASTIC_SEARCH.name());
		if (query.toString().isEmpty()) {
			elasticResults.clear();
			return;
		}
		searchTerm.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
				null);
		progressBar.setVisibility(View.VISIBLE);
		StringBuffer requestUrl = new StringBuffer(""); //$NON-NLS-1$
		requestUrl.append("?fleetId=").append(
				Preferences.getInstance().getString(PrefKey.FLEET_ID, ""));
		requestUrl.append("&userId=").append(
				Preferences.getInstance().getString(PrefKey.USER_ID, ""));
		requestUrl.append("&") //$NON-NLS-1$
				.append("searchQuery=") //$NON-NLS-1$
				.append((String.valueOf(query)).replaceAll(" ", "%20"));
		requestUrl.append("&types=").append("asset");

		Map<String, String> header = new HashMap<String, String>();

		header.put("Authorization",
				"Bearer " + Preferences.getInstance().getString(PrefKey.ACCESS_TOKEN, ""));

		new ServiceRequest(Feature.ELASTIC_SEARCH, header, null,
				requestUrl.toString(), this, this).send();
	}

	/**
	 * Uses searchTerm's window token, so it needs the view from onCreateView and the activity from
	 * onAttach.
	 */
	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchTerm.getWindowToken(), 0);
	}

	/**
	 * After this runs, resultList shows single-field records, and a tap only calls onBackPressed
	 * without reporting the row.
	 */
	protected void initSingleFieldList(SingleFieldSearch result) {
		List<Record> records = result.getRecord();
		singleFieldAdapter = new SearchResultAdapter(activity, records, null);
		resultList.setAdapter(singleFieldAdapter);
		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapter, View view, int pos,
					long id) {
				activity.onBackPressed();
			}
		});
	}

	/**
	 * Unlike the vehicle and asset searches, this request also sends JSON Content-Type and Accept
	 * headers. Otherwise the query has the same shape, with types set to "driver".
	 */
	public void searchDrivers() {
		query.replace(0, query.length(), searchTerm.getText().toString());
		NwfApplication application = NwfApplication.getInstance();
		application.cancelRequests(Feature.ELASTIC_SEARCH.name());
		if (query.toString().isEmpty()) {
			elasticResults.clear();
			return;
		}
		searchTerm.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
				null);
		progressBar.setVisibility(View.VISIBLE);
		StringBuffer requestUrl = new StringBuffer(""); //$NON-NLS-1$
		requestUrl.append("?fleetId=").append(
				Preferences.getInstance().getString(PrefKey.FLEET_ID, ""));
		requestUrl.append("&userId=").append(
				Preferences.getInstance().getString(PrefKey.USER_ID, ""));
		requestUrl.append("&") //$NON-NLS-1$
				.append("searchQuery=") //$NON-NLS-1$
				.append((String.valueOf(query)).replaceAll(" ", "%20"));
		requestUrl.append("&types=").append("driver");

		Map<String, String> header = new HashMap<String, String>();

		header.put("Authorization",
				"Bearer " + Preferences.getInstance().getString(PrefKey.ACCESS_TOKEN, ""));
		header.put("Content-Type", "application/json");
		header.put("Accept", "application/json");
		new ServiceRequest(Feature.ELASTIC_SEARCH, header, null,
				requestUrl.toString(), this, this).send();
	}

	/**
	 * Puts all five tabs in the unselected look and hides all three lists. Callers set one flag
	 * afterwards and call updateTabs. The click-allowed flags are left as they are.
	 */
	public void clearTabSelection() {
		poiSelected = false;
		addressSelected = false;
		driverSelected = false;
		vehicleSelected = false;
		assetSelected = false;

		resultList.setVisibility(View.GONE);
		poiList.setVisibility(View.GONE);
		driverList.setVisibility(View.GONE);

		addressButton.setBackgroundResource(R.drawable.custom_tab_indicator_unselected);
		driverButton.setBackgroundResource(R.drawable.custom_tab_indicator_unselected);
		vehiclesButton.setBackgroundResource(R.drawable.custom_tab_indicator_unselected);
		assetsButton.setBackgroundResource(R.drawable.custom_tab_indicator_unselected);
		poiButton.setBackgroundResource(R.drawable.custom_tab_indicator_unselected);

		addressButton.setTextColor(getResources().getColor(
				R.color.translucent_gray));
		driverButton.setTextColor(getResources().getColor(
				R.color.translucent_gray));
		vehiclesButton.setTextColor(getResources().getColor(
				R.color.translucent_gray));
		assetsButton.setTextColor(getResources().getColor(
				R.color.translucent_gray));
		poiButton.setTextColor(getResources().getColor(
				R.color.translucent_gray));
	}

	/**
	 * Only the first flag that is true is acted on. For the elastic tabs, the adapter is set to
	 * null first, so the previous tab's rows disappear until the response builds a new adapter.
	 */
	private void updateTabs() {
		if (poiSelected) {
			poiList.setVisibility(View.VISIBLE);
			searchPoi();
			poiButton.setBackgroundResource(R.drawable.custom_tab_indicator_selected);
			poiButton.setTextColor(getResources().getColor(
					R.color.black_dark));
			searchTerm.setHint(getString(R.string.place_search_hint));
		} else if (addressSelected) {
			resultList.setVisibility(View.VISIBLE);
			searchAddress();
			addressButton.setBackgroundResource(R.drawable.custom_tab_indicator_selected);
			addressButton.setTextColor(getResources().getColor(
					R.color.black_dark));
			searchTerm.setHint(getString(R.string.address_search_hint));
		} else if (driverSelected) {
			driverList.setAdapter(null);
			searchDrivers();
			driverList.setVisibility(View.VISIBLE);
			driverButton.setBackgroundResource(R.drawable.custom_tab_indicator_selected);
			driverButton.setTextColor(getResources().getColor(
					R.color.black_dark));
			searchTerm.setHint(getString(R.string.driver_search_hint));
		} else if (vehicleSelected) {
			driverList.setAdapter(null);
			searchVehicles();
			driverList.setVisibility(View.VISIBLE);
			vehiclesButton
					.setBackgroundResource(R.drawable.custom_tab_indicator_selected);
			vehiclesButton.setTextColor(getResources().getColor(
					R.color.black_dark));
			searchTerm.setHint(getString(R.string.vehicle_search_hint));
		} else if (assetSelected) {
			driverList.setAdapter(null);
			searchAssets();
			driverList.setVisibility(View.VISIBLE);
			assetsButton
					.setBackgroundResource(R.drawable.custom_tab_indicator_selected);
			assetsButton.setTextColor(getResources().getColor(
					R.color.black_dark));
			searchTerm.setHint(getString(R.string.asset_search_hint));
		}
	}

	/**
	 * searchLocation is read without a check; onCreateView sets it from the arguments or to the
	 * fallback.
	 */
	protected void searchAddress() {
		query.replace(0, query.length(), searchTerm.getText().toString());

		NwfApplication application = NwfApplication.getInstance();
		application.cancelRequests(Feature.SINGLE_FIELD_SEARCH.name());
		// Empty text sends nothing and empties the address rows, which is the path taken from
		// onCreateView before any typing.
		if (query == null || query.toString().isEmpty()) {
			addressResults.clear();
			showAddressResults(addressResults);
			return;
		}
		searchTerm.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
				null);
		progressBar.setVisibility(View.VISIBLE);
		StringBuffer requestUrl = new StringBuffer(""); //$NON-NLS-1$
		requestUrl.append(ApiUrls.v4Path).append(ApiUrls.placePath);
		// The location parameter is written longitude first, then latitude.
		requestUrl.append("?location=")
				.append(searchLocation.getLon())
				.append(",").append(searchLocation.getLat());
		requestUrl.append("&sort=relevance");
		requestUrl.append("&collection=").append("address");
		// For text "main st" the URL ends with
		// "&sort=relevance&collection=address&q=main%20st&key=" followed by the key from string
		// resources.
		requestUrl
				.append("&q=") //$NON-NLS-1$
				.append((String.valueOf(query)).replaceAll(" ", "%20")); //$NON-NLS-1$

		requestUrl.append("&key=")
				.append(getActivity().getResources().getString(
						R.string.mapquest_key));

		new ServiceRequest(Feature.MQ_ADDRESS_SEARCH, null, null,
				requestUrl.toString(), this, this).send();
	}

}
