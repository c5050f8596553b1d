/*
 * Hosts the main screen as a bottom tab bar of five fragment tabs (Map, Schedules, Fleet, Driver,
 * More), starts an auto-logout timer, listens for network location updates and holds the item last
 * picked in a search fragment. Location fixes go into the static mCurrentLocation and are passed
 * on to the map fragment when it is shown. The three picked-item fields are kept exclusive: each
 * of their setters clears the other two, so at most one of POI fields, elastic results or address
 * result is non-null. Both logout paths first run cleanUpData. appLogout then returns RESULT_OK
 * and finishes, while manualAppLogout opens LoginActivity.
 */
package com.selriren.nwf.manager.ui.Activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTabHost;

import com.verizontelematics.networkfleet.manager.R;
import com.selriren.managerchat.services.VZTChatController;
import com.selriren.managerchat.services.VZTChatService;
import com.selriren.nwf.manager.Application.NwfApplication;
import com.selriren.nwf.networklib.Responses.elasticsearch.Results;
import com.selriren.nwf.networklib.Responses.mapquest.Fields;
import com.selriren.nwf.networklib.Responses.mapquest.SearchResult;
import com.selriren.nwf.networklib.Responses.mapquestbeta.Result;

import java.util.List;

import app.alerts.MapFragment;
import data.DataStore;
import app.pritelix.ScheduleBaseFragment;
import app.pritelix.SearchFragment;
import androidx.core.content.ContextCompat;
import prefs.Preferences;
import manager.ui.DriverTabsFragment;
import manager.ui.MapStackFragment;
import manager.ui.MoreListFragment;
import manager.ui.VehicleTabsFragment;

/**
 * Gets search picks through SearchFragment.SearchSelectionListener and location fixes through
 * LocationListener.
 */
public class NwfManagerActivity extends FragmentActivity implements LocationListener,
		SearchFragment.SearchSelectionListener {

	/**
	 * The only message code autoLogoutHandler acts on; any other code is ignored.
	 */
	protected static final int MSG_APP_LOGOUT = 0;
	/**
	 * 90,000,000 ms is 90,000 s, which is 25 hours after the timer is armed.
	 */
	public static final long TIME_DELAY_TO_LOGOUT = 90000000; /* in millisec */
	/**
	 * Created with no Looper argument during construction, so it runs on the looper of the thread
	 * that builds the activity. When the delayed logout message arrives it calls appLogout.
	 */
	public final Handler autoLogoutHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_APP_LOGOUT:
				appLogout();
				break;
			default:
				break;
			}
		}
	};
	private FragmentTabHost mTabHost;
	public static Location mCurrentLocation;
	private SearchResult mSrchRslts;
	private Fields mPoiFields;
	private Results mElasticFields;
	private Fragment mCurrentFragment;
	private Result mAddrssFields;

	private LocationManager mLocationManager;

	/**
	 * Asks each enabled provider for its cached fix and keeps the one with the smallest accuracy
	 * radius; a 20 m fix beats a 500 m one. Providers with no cached fix are skipped, and the
	 * result is null when none has one.
	 */
	private Location getLastKnownLocation() {
		List<String> providers = mLocationManager.getProviders(true);
		Location bestLocation = null;
		for (String provider : providers) {
			Location l = mLocationManager.getLastKnownLocation(provider);
			if (l == null) {
				continue;
			}
			if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
				bestLocation = l;
			}
		}
		return bestLocation;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bottom_tabs);
		// Arms the logout timer as soon as the screen is created, whatever tab is shown.
		autoLogoutHandler.sendEmptyMessageDelayed(MSG_APP_LOGOUT,
				TIME_DELAY_TO_LOGOUT);
		mTabHost = findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(),
				R.id.realtabcontent);

		/* Creating the Tabs */
		mTabHost.addTab(mTabHost
				.newTabSpec("Map")
				.setIndicator(
						CreateTabView(getString(R.string.map),
								R.drawable.map_menu)),
				MapStackFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("Schedules")
				.setIndicator(
						CreateTabView(getString(R.string.schedules),
								R.drawable.perm_group_calendar)),
				ScheduleBaseFragment.class, null);

		mTabHost.addTab(mTabHost.newTabSpec("Fleet")
				.setIndicator(
						CreateTabView(getString(R.string.fleet),
								R.drawable.my_vehicle)),
				VehicleTabsFragment.class, null);

		mTabHost.addTab(mTabHost.newTabSpec("Driver")
				.setIndicator(
						CreateTabView(getString(R.string.driver),
								R.drawable.my_driving_menu)),
				DriverTabsFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("More")
				.setIndicator(
						CreateTabView(getString(R.string.more),
								R.drawable.selector_icon_moretab)),
				MoreListFragment.class, null);
		// Makes each tab as wide as its content and shrinks its label text and padding so all five
		// fit in the bar.
		for (int i = (mTabHost.getTabWidget().getChildCount() - 1); i >= 0; i--) {
			View vwTabs = mTabHost.getTabWidget().getChildAt(i);
			TextView tvTabs = vwTabs.findViewById(R.id.tabLabel);
			tvTabs.setPadding(0, 2, 0, 2);
			tvTabs.setTextSize(14);
			ViewGroup.LayoutParams layoutParams = vwTabs
					.getLayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			vwTabs.setLayoutParams(layoutParams);
			vwTabs.setPadding(1, 6, 1, 6);
		}

		mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Without fine or coarse location permission onCreate stops here, so no updates are
		// requested and mCurrentLocation keeps its earlier value, which may be null.
		if ((ContextCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
				&& (ContextCompat.checkSelfPermission(this,
						Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED))
			return;
		// A minimum time and distance of 0 means every network fix is delivered to
		// onLocationChanged.
		mLocationManager.requestLocationUpdates(
				LocationManager.NETWORK_PROVIDER, 0, 0, this);
		// Seeds the shared location from cached fixes so a value exists before the first update
		// arrives.
		mCurrentLocation = getLastKnownLocation();
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			ContextCompat.checkSelfPermission(this,
					Manifest.permission.ACCESS_COARSE_LOCATION);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the updates asked for in onCreate, so they stop with this screen.
		mLocationManager.removeUpdates(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Re-arms the timer only when none is pending, so a new intent does not restart a
		// countdown already running.
		if (!autoLogoutHandler.hasMessages(MSG_APP_LOGOUT))
			autoLogoutHandler.sendEmptyMessageDelayed(MSG_APP_LOGOUT,
					TIME_DELAY_TO_LOGOUT);

		// With no tabIndex extra the index is 0, which selects the Map tab.
		int tabIndex = intent.getIntExtra("tabIndex", 0);
		mTabHost.setCurrentTab(tabIndex);
	}

	/**
	 * Builds a tab indicator from tab_icon_layout, setting the label text and showing the icon as
	 * the view's background. It inflates with no parent, so the layout's own root params are not
	 * applied.
	 */
	private View CreateTabView(String string, int drawableRes) {
		View view = LayoutInflater.from(NwfManagerActivity.this).inflate(
				R.layout.tab_icon_layout, null);
		TextView tv_tab_Label = view.findViewById(R.id.tabLabel);
		tv_tab_Label.setText(string);
		ImageView tv_tab_Icon = view.findViewById(R.id.tab_icon);
		tv_tab_Icon.setVisibility(View.VISIBLE);
		tv_tab_Icon.setBackgroundResource(drawableRes);
		return view;
	}

	public void appLogout() {
		cleanUpData();
		Intent iresult = new Intent();
		/* Make sure the previous Activities are cleared off */
		iresult.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		/* Set the result */
		setResult(RESULT_OK, iresult);
		/* Finish current Activity */
		finish();
	}

	/**
	 * Cancels any pending logout message first, so the timer cannot fire logout a second time
	 * after this has run. It then clears the session, the data store and the preferences and stops
	 * the chat service. The logout time goes into "myLoginPref" only when a chat instance exists.
	 */
	public void cleanUpData() {
		autoLogoutHandler.removeMessages(MSG_APP_LOGOUT);
		NwfApplication.getInstance().clearSession();
		DataStore.clearAll();
		Preferences.getInstance().putBoolean(
				Preferences.PrefKey.IS_CHAT_NOTIFICATION, false);
		Intent serviceIntent = new Intent(this, VZTChatService.class);
		stopService(serviceIntent);
		Preferences.getInstance().clear();
		if (VZTChatController.getInstance().vztChatInstance != null) {
			VZTChatController.getInstance().vztChatInstance.vztLogout();
			SharedPreferences pref = getSharedPreferences("myLoginPref",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putLong("TIME", System.currentTimeMillis());
			editor.commit();
		}
	}

	/**
	 * Unlike appLogout, this does not call finish itself. With FLAG_ACTIVITY_CLEAR_TOP, if
	 * LoginActivity is already in the task then the activities above it, this one included, are
	 * removed.
	 */
	public void manualAppLogout() {
		cleanUpData();
		Intent mIntent = new Intent(NwfManagerActivity.this,
				LoginActivity.class);
		mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mIntent);
	}

	@Override
	public void onSearchItemClick(SearchResult mSearchResult) {
		setPoiFields(mSearchResult.getFields());
		setSrchRslts(mSearchResult);
	}

	public SearchResult getSrchRslts() {
		return mSrchRslts;
	}

	public void setSrchRslts(SearchResult searchResult) {
		this.mSrchRslts = searchResult;
	}

	public Fields getPoiFields() {
		return mPoiFields;
	}

	/**
	 * Clears the other two pick fields, so readers can tell which search source the current pick
	 * came from.
	 */
	public void setPoiFields(Fields fields) {
		this.mAddrssFields = null;
		this.mElasticFields = null;
		this.mPoiFields = fields;
	}

	public void setCurrentFragment(Fragment mCurrentFragment) {
		this.mCurrentFragment = mCurrentFragment;
	}

	@Override
	public void onLocationChanged(Location location) {
		// The location is static, so it is shared with any code that reads this class, even when
		// no map is shown.
		mCurrentLocation = location;
		// Looks up the fragment in map_stack_container, where MapStackFragment puts the map,
		// instead of using the mCurrentFragment field; this local shadows that field.
		Fragment mCurrentFragment = getSupportFragmentManager()
				.findFragmentById(R.id.map_stack_container);
		// Only MapFragment accepts the update; any other fragment there, or none, leaves just the
		// static field updated.
		if (mCurrentFragment instanceof MapFragment) {
			((MapFragment) getSupportFragmentManager().findFragmentById(
					R.id.map_stack_container))
					.updateCurrentLocation(location);
		}
	}

	/**
	 * Required by LocationListener; provider status changes are ignored.
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	public Results getElasticFields() {
		return mElasticFields;
	}

	/**
	 * Indexes follow the order the tabs were added: 0 Map, 1 Schedules, 2 Fleet, 3 Driver, 4 More.
	 */
	public void setCurrentTab(int index) {
		mTabHost.setCurrentTab(index);
	}

	/**
	 * Clears the POI and address picks before storing the elastic result.
	 */
	public void setElasticFields(Results elasticFields) {
		this.mPoiFields = null;
		this.mAddrssFields = null;
		this.mElasticFields = elasticFields;
	}

	@Override
	public void onElasticSearchItemClick(Results mElasticRslts) {
		setElasticFields(mElasticRslts);
	}

	public Result getAdrssFields() {
		return mAddrssFields;
	}

	/**
	 * Clears the elastic and POI picks before storing the address result.
	 */
	public void setAdrssFields(Result addrssFields) {
		this.mElasticFields = null;
		this.mPoiFields = null;
		this.mAddrssFields = addrssFields;
	}

	@Override
	public void onAddressSearchItemClick(Result addressRslts) {
		setAdrssFields(addressRslts);
	}

}
