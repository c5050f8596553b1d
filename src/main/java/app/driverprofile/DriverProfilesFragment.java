/*
 * Lists drivers from the application's contacts in pages of 100, sorted by name once a reply
 * arrives. onCreateView resets the shared page index, sends the first request and builds the list
 * from whatever contacts are already stored. onResponse adds each page to the application, and
 * sortDrivers reorders and redisplays the stored drivers. Scrolling to rest at the end asks for
 * the next page when every earlier page came back full, and canLoadMore holds further scroll
 * requests until a reply or error. Tapping a driver opens DriverProfileFragment for that driver,
 * and destroying the view clears the stored contacts.
 */
package app.driverprofile;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.verizontelematics.networkfleet.manager.R;
import com.selriren.nwf.manager.Application.NwfApplication;
import com.selriren.nwf.manager.ui.CustomViews.IndexableListView;
import com.selriren.nwf.networklib.Interfaces.NwfResponseListner;
import com.selriren.nwf.networklib.Responses.nwf.Contacts;
import com.selriren.nwf.networklib.Responses.nwf.Driver;
import com.selriren.nwf.networklib.Responses.nwf.NwfError;

import api.request.ServiceRequest;
import app.api.ApiFeatures;
import net.RequestHeaders;
import analytics.Analytics;
import base.BaseFragment;
import ui.adapters.DriverAdapter;

import java.util.ArrayList;
import java.util.Collections;

public class DriverProfilesFragment extends BaseFragment implements NwfResponseListner {

    /**
     * Offset of the first driver in the last page requested; static, so shared by all instances,
     * and set to 0 in each onCreateView.
     */
    private static int pageIndex;
    private static int pageLimit = 100;
    /**
     * Set true by each reply or error and cleared when a scroll sends a request; being static, it
     * keeps its value from one instance to the next.
     */
    private static boolean canLoadMore = false;

    private TextView headerText, noAlertsText,
            typeText, descriptionText;


    private ArrayList<Driver> drivers;
    private DriverAdapter driverAdapter;

    private IndexableListView driverList;
    private Fragment detailFragment;

    /** Request and response */
    private ServiceRequest request;
    public ProgressDialog progressDialog;

    /**
     * Set by newInstance; VehicleProfileTabFragment passes 2.
     */
    private int tabPosition;

    public DriverProfilesFragment() {
        // Required empty public constructor
    }

    /**
     * Creates an instance with tabPosition set; callers attach their own arguments Bundle
     * afterwards.
     */
    public static DriverProfilesFragment newInstance(int number){
        DriverProfilesFragment detailFrag = new DriverProfilesFragment();
        detailFrag.tabPosition = number;
        return detailFrag;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.driver_profile_summary, container, false);

        /** Initalize page index **/
        pageIndex = 0;

        headerText = view.findViewById(R.id.driverProfileHeader);
        noAlertsText = view.findViewById(R.id.no_alerts);
        descriptionText = view.findViewById(R.id.decsription);
        typeText = view.findViewById(R.id.type);

        headerText.setText(getString(R.string.team_profiles));

        // The first page, index 0, is requested, and populateDrivers then shows the already stored
        // contacts until the reply reaches sortDrivers and redraws the list.
        driverList = view.findViewById(R.id.listViewIndexable);

        /** Get drivers from api **/
        requestDrivers();

        /** Populate drivers */
        populateDrivers();

        /** Handle back button **/
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener( new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event )
            {
                if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP )
                {
                    // Back on key-up switches the tab host to its first tab and is consumed; the
                    // key-down and other keys return false.
                    getTabHost().setCurrentTab(0);
                    return true;
                }
                return false;
            }
        });

        /** Pagination **/
        driverList.setOnScrollListener(new AbsListView.OnScrollListener() {

            private int visibleItemCount;
            private int totalItemCount;
            private int firstVisibleItem;
            private int scrollState;

            private void checkLoadMore() {
                // Same end-of-list test as the alerts list: total 50, first visible 40 and 10
                // visible give 50 - 40 = 10, and only once scrolling is idle.
                if(totalItemCount - firstVisibleItem == visibleItemCount && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if(canLoadMore){
                        pageIndex += pageLimit;
                        // Example: a first reply of 100 drivers moves pageIndex to 100, the sizes
                        // match and index=100 is requested; with 64 drivers, 64 against 100 sends
                        // nothing.
                        if(drivers.size() == pageIndex){
                            requestDrivers();
                            // Blocks further requests until a reply or an error sets this again.
                            canLoadMore = false;
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVis, int visibleCount,
                                 int totalCount) {
                // Only stores positions; the check runs when the scroll state changes.
                this.firstVisibleItem = firstVis;
                this.visibleItemCount = visibleCount;
                this.totalItemCount = totalCount;
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                scrollState = i;
                checkLoadMore();
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the contacts held by the application, which populateDrivers and sortDrivers both
        // read.
        NwfApplication.getInstance().clearContacts();
    }

    @Override
    public void onErrorResponse(NwfError error) {
        // handleError reports whether BaseFragment handled the error; otherwise a toast appears,
        // and only for DRIVER_LIST errors.
        boolean isSpecificError = handleError(error);

        /** Show failure message unless the error was already handled **/
        if(!isSpecificError && error.getServiceName() != null){
            if(error.getServiceName().equals(ApiFeatures.Feature.DRIVER_LIST.toString())){
                Toast.makeText(context, getString(R.string.driver_profile_failed_message), Toast.LENGTH_LONG).show();
            }
        }

        // The page asked for did not come, so the next scroll to the end asks for it again.
        pageIndex -= pageLimit;
        canLoadMore = true;

        progressDialog.dismiss();
    }

    @Override
    public void onResponse(Object response) {

        // Other response types are ignored and leave canLoadMore and the dialog unchanged.
        if(response instanceof Contacts){
            Contacts contacts = (Contacts) response;

            /** Store contacts response **/
            if(contacts != null){
                NwfApplication.getInstance().addContacts(contacts);
            }
            // sortDrivers reads the drivers back from the application's contacts rather than from
            // this response.
            sortDrivers();

            canLoadMore = true;
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Analytics.trackPage(getResources().getString(R.string.adobe_driver_profiles_page), NwfApplication.getInstance().getTrackingParams());
    }

    /** Requesting drivers**/
    private void requestDrivers() {
        // Unlike the alerts query this has no leading question mark or start date; page two reads
        // index=100&limit=100.
        String query = "index="+pageIndex+"&limit="+ pageLimit;

        request = new ServiceRequest(ApiFeatures.Feature.DRIVER_LIST, RequestHeaders.get(),  null, query, this, this);
        request.send();

        // Indeterminate dialog shown after the request is sent; it replaces any earlier one in
        // progressDialog, and the reply or error dismisses it.
        progressDialog = ProgressDialog.show(context,
                getString(R.string.driver_profile),
                getString(R.string.driver_profile_dialog_message), true);
    }

    /**
     * Compares "first last" ignoring case. Example: "Ann Lee" sorts before "Anna Bell" because the
     * space is lower than 'a'; a null name part joins in as the text "null".
     */
    private static int compareDriversByName(Driver driverOne, Driver driverTwo){
        String driverNameOne = driverOne.getFirstName() + " " + driverOne.getLastName();
        String driverNameTwo = driverTwo.getFirstName() + " " + driverTwo.getLastName();
        return driverNameOne.compareToIgnoreCase(driverNameTwo);
    }


    /** Populate drivers into list **/
    public void populateDrivers(){

        /** Contacts Existence Check */
        Contacts contactsResponse = NwfApplication.getInstance().getContacts();
        // Starts empty and takes the stored contacts' driver list when present; that list is not
        // sorted until the first reply reaches sortDrivers.
        drivers = new ArrayList<>();
        if(contactsResponse != null) {
            drivers = (ArrayList) contactsResponse.getDriver();
        }

        /** Call adapter **/
        driverAdapter = new DriverAdapter(getActivity(), drivers);
        driverList.setAdapter(driverAdapter);
        driverList.setFastScrollEnabled(true);
        driverList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                Analytics.trackAction(getResources().getString(R.string.adobe_driver_profile_click), NwfApplication.getInstance().getTrackingParams());
                // drivers is read at tap time, so after sortDrivers swaps it the position points
                // into the sorted list the adapter shows.
                detailFragment = DriverProfileFragment.forDriver(drivers.get(position), DriverProfilesFragment.this);

                showFragment(detailFragment, getId(), 0, 0, "Detail");
            }

        });
    }

    /** Sort drivers by name and refresh list **/
    public void sortDrivers(){

        // Sorts the stored driver list in place by name, hands it to the adapter and shows the
        // no-drivers text only when it is empty; with no stored contacts nothing changes.
        Contacts contactsResponse = NwfApplication.getInstance().getContacts();
        if(contactsResponse != null) {
            drivers = (ArrayList) contactsResponse.getDriver();
            Collections.sort(drivers, (driverOne, driverTwo)
                            -> compareDriversByName(driverOne, driverTwo)
            );

            /** Call adapter **/
            driverAdapter.setDrivers(drivers);
            driverAdapter.notifyDataSetChanged();
            // noAlertsText is toggled only here, so before the first reply it keeps whatever
            // visibility the layout gave it.
            noAlertsText.setVisibility(drivers.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

}
