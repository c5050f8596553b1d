/*
 * Lists triggered alerts from the last two days in pages of 100, first from what the application
 * already holds and then from the network. onCreateView resets the shared page index, builds the
 * list from the stored alerts and sends the first request. onResponse adds each page to the
 * application store, and refreshAlerts rebuilds the list from that store; onErrorResponse steps
 * the page index back. A scroll listener asks for the next page when the list rests at its end,
 * gated by canLoadMore, which every reply or error sets. Tapping an alert opens
 * AlertDetailFragment, and destroying the view clears the stored alerts.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.verizontelematics.networkfleet.manager.R;
import com.selriren.nwf.manager.Application.NwfApplication;
import com.selriren.nwf.networklib.Interfaces.NwfResponseListner;
import com.selriren.nwf.networklib.Responses.nwf.DriverAlerts;
import com.selriren.nwf.networklib.Responses.nwf.NwfError;
import com.selriren.nwf.networklib.Responses.nwf.TriggeredActivityAlert;

import api.request.ServiceRequest;
import app.api.DateUtils;
import app.api.ApiFeatures;
import net.RequestHeaders;
import analytics.Analytics;
import base.BaseFragment;
import ui.adapters.AlertsAdapter;

import java.util.ArrayList;

public class DriverAlertsFragment extends BaseFragment implements NwfResponseListner {

    /**
     * Offset of the first alert in the last page asked for, sent as the index parameter. Being
     * static, it is shared by every instance and set to 0 each time a view is created.
     */
    private static int pageIndex;
    /**
     * Page size sent as limit and also the step pageIndex moves by, so pages start at 0, 100, 200
     * and so on.
     */
    private static int pageLimit = 100;
    /**
     * Becomes true only after an alerts response or error arrives. Because it is cleared when a
     * page is requested, scrolling starts at most one request until the next response.
     */
    private static boolean canLoadMore = false;

    private TextView headerText, noAlertsText,
            typeText, descriptionText;

    private DriverAlerts alertsResponse;
    private ArrayList<TriggeredActivityAlert> alerts;
    private AlertsAdapter alertAdapter;

    private View dividerView;
    private ListView alertList;
    private Fragment detailFragment;

    /** Request and response */
    private ServiceRequest request;
    /**
     * Replaced by each requestAlerts call; the reply or error handler dismisses whichever dialog
     * is current.
     */
    public ProgressDialog progressDialog;

    public DriverAlertsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.pager_item_driver, container, false);

        headerText = view.findViewById(R.id.driverAlertHeader);
        noAlertsText = view.findViewById(R.id.no_alerts);
        descriptionText = view.findViewById(R.id.decsription);
        typeText = view.findViewById(R.id.type);
        dividerView = view.findViewById(R.id.straight_line);

        headerText.setText(getString(R.string.team_alerts));

        alertList = view.findViewById(R.id.driverLV);

        /** Reset paging and load stored alerts **/
        pageIndex = 0;
        // Alerts already kept in the application are shown at once, before the new request
        // answers.
        alertsResponse = NwfApplication.getInstance().getActivityAlerts();

        /** Populate list **/
        populateList();

        // Runs after populateList so that alertAdapter, which refreshAlerts uses when a reply
        // arrives, already exists; with pageIndex at 0 this asks for the first page.
        requestAlerts();

        /** Handle back button **/
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener( new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event )
            {
                // Only the key-up of Back is taken and consumed by returning true; the key-down
                // and every other key fall through with false.
                if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP )
                {
                    navigateBack(0);
                    return true;
                }
                return false;
            }
        });

        /** Pagination **/
        alertList.setOnScrollListener(new AbsListView.OnScrollListener() {

            private int visibleItemCount;
            private int totalItemCount;
            private int firstVisibleItem;
            private int scrollState;

            private void checkLoadMore() {
                // True when the last row is on screen and scrolling has stopped: with 100 rows,
                // first visible 92 and 8 visible, 100 - 92 = 8. Checking only in the idle state
                // means a request starts after the list settles, not while it moves.
                if(totalItemCount - firstVisibleItem == visibleItemCount && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if(canLoadMore){
                        pageIndex += pageLimit;
                        // A next page is asked for only when the list holds exactly pageIndex
                        // alerts, meaning each earlier page came back full. Example: a first reply
                        // of 100 alerts moves pageIndex to 100, the sizes match and index=100 is
                        // requested; a first reply of 37 gives 37 against 100, so nothing is sent.
                        if(alerts.size() == pageIndex){
                            requestAlerts();
                            // Further idle scrolls do nothing until a reply or an error sets this
                            // again.
                            canLoadMore = false;
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVis, int visibleCount,
                                 int totalCount) {
                // Only records the position; the load check runs from onScrollStateChanged and
                // sees these latest values when scrolling stops.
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
        // Clears the alerts held by the application, the same store onCreateView reads back
        // through getActivityAlerts.
        NwfApplication.getInstance().clearTriggeredActivityAlerts();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onErrorResponse(NwfError error) {
        // handleError from BaseFragment reports whether it dealt with the error itself; the toast
        // is shown only when it did not.
        boolean isSpecificError = handleError(error);

        /** Show failure message unless the error was already handled **/
        if(!isSpecificError && error.getServiceName() != null){
            // Matched against the feature's toString value, so errors carrying another service
            // name give no toast.
            if(error.getServiceName().equals(ApiFeatures.Feature.DRIVER_ALERTS.toString())){
                Toast.makeText(context, getString(R.string.driver_alerts_failed_message), Toast.LENGTH_LONG).show();
            }
        }

        // The page asked for did not come, so the next scroll to the end asks for it again.
        pageIndex -= pageLimit;
        canLoadMore = true;

        progressDialog.dismiss();
    }

    @Override
    public void onResponse(Object response) {

        // Other response types are ignored and leave canLoadMore and the progress dialog as they
        // were.
        if(response instanceof DriverAlerts){
            DriverAlerts alerts = (DriverAlerts) response;
            /** Store alerts and refresh list **/
            if(alerts != null){
                // The page is added to the application store first because refreshAlerts reads its
                // list from there, not from this response.
                NwfApplication.getInstance().addTriggeredActivityAlerts(alerts);
                refreshAlerts();
            }

            canLoadMore = true;
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Analytics.trackPage(getResources().getString(R.string.adobe_driver_alerts_page), NwfApplication.getInstance().getTrackingParams());
    }

    @Override
    public void onStop(){
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /** Requesting alerts**/
    private void requestAlerts() {
        // The query starts from the date DateUtils.isoDateDaysAgo gives for two days back; for the
        // second page it reads ?with-start-date=<that date>&index=100&limit=100.
        int daysAgo = 2;
        String startDate = DateUtils.isoDateDaysAgo(daysAgo);
        String query = "?with-start-date="+startDate+"&index="+pageIndex+"&limit="+ pageLimit;

        // This fragment implements NwfResponseListner and is handed to the request, so onResponse
        // and onErrorResponse receive the result.
        request = new ServiceRequest(ApiFeatures.Feature.DRIVER_ALERTS, RequestHeaders.get(),  null, query, this, this);
        request.send();

        // The dialog is indeterminate and shown right after sending; a reply or an error closes
        // it.
        progressDialog = ProgressDialog.show(context,
                getString(R.string.driver_alerts),
                getString(R.string.driver_alerts_message), true);
    }

    /** Populate alerts into list **/
    public void populateList(){

        /** Alerts Existence Check */
        alerts = new ArrayList<>();
        // A null stored response leaves an empty list without the empty-state view; an empty one
        // shows the empty state, and otherwise the response's own list is used.
        if(alertsResponse != null) {
            if(alertsResponse.getTriggeredActivityAlert().size() == 0) {
                showEmptyState();
            } else {
                alerts = (ArrayList) alertsResponse.getTriggeredActivityAlert();
            }
        }

        /** Call adapter **/
        alertAdapter = new AlertsAdapter(context, alerts);
        alertList.setAdapter(alertAdapter);
        alertList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                Analytics.trackAction(getResources().getString(R.string.adobe_driver_alert_click), NwfApplication.getInstance().getTrackingParams());
                // alerts is read at tap time, so after refreshAlerts swaps the list the position
                // maps into the new one the adapter shows.
                detailFragment = AlertDetailFragment.newInstance(alerts.get(position), DriverAlertsFragment.this);

                showFragment(detailFragment, getId(), 0, 0,  "Detail");
            }

        });

    }

    /**
     * Rebuilds the list from the application's stored alerts: a non-empty store goes to the
     * adapter and the content is shown, while a null or empty store switches to the empty state.
     */
    public void refreshAlerts(){
        /** Reload alerts stored in the application **/
        DriverAlerts currentAlerts = NwfApplication.getInstance().getActivityAlerts();

        /** Alerts Existence Check */
        if(currentAlerts != null && currentAlerts.getTriggeredActivityAlert().size() != 0) {
            /** Call adapter **/
            alerts = (ArrayList) currentAlerts.getTriggeredActivityAlert();
            alertAdapter.setAlerts(alerts);
            alertAdapter.notifyDataSetChanged();
            showContent();

        } else {
            showEmptyState();
        }
    }

    /**
     * Shows only the no-alerts text and hides the header, both labels, the list and the divider;
     * showContent reverses exactly these six views.
     */
    private void showEmptyState() {
        noAlertsText.setVisibility(View.VISIBLE);

        headerText.setVisibility(View.GONE);
        typeText.setVisibility(View.GONE);
        descriptionText.setVisibility(View.GONE);
        alertList.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
    }

    private void showContent() {
        noAlertsText.setVisibility(View.GONE);

        headerText.setVisibility(View.VISIBLE);
        typeText.setVisibility(View.VISIBLE);
        descriptionText.setVisibility(View.VISIBLE);
        alertList.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.VISIBLE);
    }
}
