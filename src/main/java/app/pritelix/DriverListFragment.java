/*
 * Shows a pageable, fast-scrolling list of vehicles that have a driver, and opens that driver's
 * weekly schedule when a row is tapped. One retained instance is handed out by getInstance, which
 * also sets the source mode and an optional stop for the next use. Each page is fetched by
 * requestDrivers. onResponse appends the rows to the application-wide trackable cache, and
 * updateDrivers rebuilds the adapter's list from that cache without driverless rows, after which
 * paging is re-enabled. Scrolling to the bottom while idle asks for the next page, and destroying
 * the view clears the cache.
 */
package app.pritelix;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.verizontelematics.networkfleet.manager.R;
import com.selriren.nwf.manager.Application.NwfApplication;
import com.selriren.nwf.manager.ui.CustomViews.IndexableListView;
import com.selriren.nwf.networklib.Interfaces.NwfResponseListner;
import com.selriren.nwf.networklib.Responses.elasticsearch.Location;
import com.selriren.nwf.networklib.Responses.nwf.NwfError;
import com.selriren.nwf.networklib.Responses.nwf.Trackables.TrackableResults;
import com.selriren.nwf.networklib.Responses.nwf.Trackables.Trackables;
import com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.Stop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ui.adapters.DriverIndexAdapter;
import analytics.Analytics;
import app.api.ApiFeatures;
import base.BaseFragment;
import prefs.Preferences;
import api.request.ServiceRequest;

public class DriverListFragment extends BaseFragment implements NwfResponseListner {

    /**
     * Shared by every getInstance call; the click and back-key handlers read source and stop
     * through this field rather than through the fragment that owns the view.
     */
    private static DriverListFragment instance = null;
    private IndexableListView driverListView;
    private DriverIndexAdapter driverAdapter;
    private ArrayList<TrackableResults> drivers;
    private ServiceRequest driversRequest;
    /**
     * pageOffset, pageSize and canLoadMore are static, so all instances of this class share them;
     * onCreateView resets only pageOffset.
     */
    private static int pageOffset = 0;
    private static int pageSize = 100;
    /**
     * Set true after each successful reply and false when scrolling requests a page, so scrolling
     * keeps at most one page request outstanding; an error reply leaves it false.
     */
    private static boolean canLoadMore = false;
    /**
     * Size of the full cached trackable list, counted in updateDrivers before driverless rows are
     * dropped; it is compared with pageOffset to decide whether another page is fetched.
     */
    private int totalCount;
    private String source;
    private Stop stop;
    public ProgressDialog progressDialog;

    /**
     * Sends one page request for vehicle trackables starting at pageOffset, for example
     * from=100&size=100 for the second page, then opens a progress dialog that onResponse or
     * onErrorResponse dismisses.
     */
    private void requestDrivers() {

        //maps containing headers would go here.
        Map<String, String> headers = new HashMap<>();
        // The Authorization header carries the stored access token as a bearer token.
        headers.put("Authorization","Bearer " + Preferences.getInstance().getString(Preferences.PrefKey.ACCESS_TOKEN,""));
        driversRequest = new ServiceRequest(ApiFeatures.Feature.TRACKABLES, headers, null,
                "from=" + pageOffset + "&size=" + pageSize + "&types=vehicle", this, this);

        driversRequest.send();
        progressDialog = ProgressDialog.show(activity,getString(R.string.list), getString(R.string.drivers_dialog_message), true);
    }

    /**
     * Returns the one retained fragment, creating it on first use; each call overwrites source and
     * stop, so the latest caller's values also apply to a view that already exists.
     */
    public static DriverListFragment getInstance(String source,Stop stop) {
        if (instance == null) {
            instance = new DriverListFragment();
        }

        instance.source = source;
        instance.stop = stop;
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.scheduledriverlist, container, false);

        // Paging starts again from the first row each time the view is built, since the static
        // pageOffset outlives earlier views.
        pageOffset = 0;
        driverListView = rootView.findViewById(R.id.driverlistView);
        requestDrivers();
        // The adapter starts with whatever trackables the application already holds, or an empty
        // list, while the first page request is in flight; updateDrivers later hands it a rebuilt
        // list.
        drivers =  (ArrayList<TrackableResults>) (NwfApplication.getInstance().getTrackables() != null ? NwfApplication.getInstance().getTrackables().getResults() : new ArrayList<TrackableResults>());
        driverAdapter = new DriverIndexAdapter(getContext(), drivers);
        driverAdapter.notifyDataSetChanged();
        driverListView.setAdapter(driverAdapter);
        driverListView.setFastScrollEnabled(true);

        driverListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> listParent, View view,
                                    int position, long id) {

                Analytics.trackAction(getResources().getString(R.string.adobe_schedule_driver_click), NwfApplication.getInstance().getTrackingParams());

                // The driver id is turned into a string only when present; a null id leads to the
                // toast below instead of navigation.
                String driverID = drivers.get(position).getSource().getDriverId() != null ? drivers.get(position).getSource().getDriverId().toString() : null;
                String driverName = drivers.get(position).getSource().getDriverFirstName()+" "+drivers.get(position).getSource().getDriverLastName();


                String vehicleName = drivers.get(position).getSource().getLabel();
                Location vehicleLocation = drivers.get(position).getSource().getLocation();
                Bundle bundle = new Bundle();
                Fragment weeklySchdLFragment;
                if (driverID != null) {
                    // In the "testvaluefrom" mode the pending stop is passed on, and the week view
                    // replaces this fragment inside its own container; the stop is then cleared so
                    // it is handed over only once.
                    if (instance != null && instance.source != null && instance.source.equalsIgnoreCase("testvaluefrom")){
                        bundle.putString("Driver_ID", driverID);
                        bundle.putString("Driver_Name", driverName);
                        bundle.putString("Vehicle_Name",vehicleName);
                        bundle.putParcelable("testlocationadd",instance.stop );
                        weeklySchdLFragment = new DriverWeekFragment();
                        weeklySchdLFragment.setArguments(bundle);
                        showFragment(weeklySchdLFragment, getId(),0,0,"DriverWeekSchdListFragment");
                        instance.stop = null;
                    }
                    else{
                        // In any other mode the vehicle's location is passed instead, and the week
                        // view goes into the schedule container.
                        bundle.putString("Driver_ID", driverID);
                        bundle.putString("Driver_Name", driverName);
                        bundle.putString("Vehicle_Name", vehicleName);
                        bundle.putParcelable("Vehicle_Location", vehicleLocation);
                        weeklySchdLFragment = new DriverWeekFragment();
                        weeklySchdLFragment.setArguments(bundle);
                        showFragment(weeklySchdLFragment, R.id.schedule_container,0,0,"DriverWeekSchdListFragment");
                    }
                } else {
                    Toast.makeText(getContext(), " No Driver ID ",  Toast.LENGTH_LONG).show();
                }
            }
        });

        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                // Only the key-up of Back is handled and consumed; the return path depends on the
                // same source mode used for item clicks.
                if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP )
                {
                    // handle back button
                    if(instance != null && instance.source != null && instance.source.equalsIgnoreCase("testvaluefrom"))
                        goBack();
                    else
                        navigateBack(0);
                    return true;

                }
                return false;
            }
        } );

        //scroll listener
        driverListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            private int totalItemCount, scrollState, firstVisibleItem, visibleItemCount;

            private void loadMoreIfNeeded() {
                // True when the last item is fully in view: for 100 rows with rows 90 to 99
                // visible, 100 - 90 equals the 10 visible items.
                if (totalItemCount - firstVisibleItem == visibleItemCount
                        && scrollState == SCROLL_STATE_IDLE && canLoadMore) {
                    // The offset advances before the check. After a full first page, totalCount
                    // 100 equals the new offset 100, so the request asks for from=100; a cache of
                    // 60 rows sends no request.
                    pageOffset += pageSize;
                    if (DriverListFragment.this.totalCount == pageOffset) {
                        requestDrivers();
                        canLoadMore = false;
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // onScroll only records positions; loading is decided when the scroll state
                // changes, using the last recorded values.
                this.firstVisibleItem = firstVisibleItem;
                this.visibleItemCount = visibleItemCount;
                this.totalItemCount = totalItemCount;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                this.scrollState = scrollState;
                this.loadMoreIfNeeded();
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the application-wide trackable cache that onResponse fills, so pages fetched for
        // this view are not carried into the next one.
        NwfApplication.getInstance().clearTrackableResults();
    }

    @Override
    public void onErrorResponse(NwfError nwfError)
    {
        // handleError gets the first chance at every error. A toast is shown only for unhandled
        // trackables failures, and the dialog is dismissed in every case.
        if (!handleError(nwfError) && nwfError.getServiceName()!=null && nwfError.getServiceName().equals(ApiFeatures.Feature.TRACKABLES.toString())){
            Toast.makeText(activity, getString(R.string.drivers_dialog_failed),  Toast.LENGTH_LONG).show();}
        progressDialog.dismiss();
    }

    @Override
    public void onResponse(Object response) {
        if (response instanceof Trackables){
            Trackables trackables = (Trackables) response;
            if (trackables != null) {
                // The new page is appended to the shared cache before updateDrivers reads it back,
                // so the rebuilt list holds every page fetched since the cache was last cleared.
                NwfApplication.getInstance().addTrackableResults(trackables.getResults());
                updateDrivers(trackables);
            }
        }
        // Paging is re-enabled even when the reply was not a Trackables object.
        canLoadMore = true;
        progressDialog.dismiss();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Analytics.trackState( getResources().getString(R.string.adobe_schedule_drivers_page), NwfApplication.getInstance().getTrackingParams());
    }

    public void updateDrivers(Trackables trackables) {
        // Works on a copy of the cache, so removing driverless rows here leaves the cache
        // untouched.
        drivers = new ArrayList<>(NwfApplication.getInstance().getTrackableResults());
        if(drivers != null){
            totalCount = drivers.size();
            Iterator<TrackableResults> iterator = drivers.iterator();
            while (iterator.hasNext()) {
                TrackableResults result = iterator.next();
                // Rows without a driver id are removed from this copy; the shared cache keeps
                // every row, so its size stays a multiple of the page size.
                if (result.getSource().getDriverId() == null) {
                    iterator.remove();
                }
            }
            driverAdapter.notifyDataSetChanged();
            driverAdapter.setResults(drivers);
        }
    }
}
