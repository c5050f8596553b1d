/*
 * Lists drivers from a paged contacts service in an indexable, fast-scrolling list and asks for
 * more pages as the user scrolls to the end. Each request asks for pageSize items starting at the
 * offset page. The reply is added to the application-wide contacts cache, which is then sorted
 * again and handed to the adapter. canLoadMore and page are static and so shared by every
 * instance: onCreateView resets page to 0, and onDestroyView clears the cache. Each request shows
 * a progress dialog, which the reply or the error callback dismisses.
 */
package app.screens;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import net.RequestHeaders;
import api.request.ServiceRequest;

import app.api.ApiFeatures;

import com.verizontelematics.networkfleet.manager.R;
import com.selriren.nwf.manager.Application.NwfApplication;
import com.selriren.nwf.manager.ui.CustomViews.IndexableListView;
import com.selriren.nwf.networklib.Interfaces.NwfResponseListner;
import com.selriren.nwf.networklib.Responses.nwf.Contacts;
import com.selriren.nwf.networklib.Responses.nwf.Driver;
import com.selriren.nwf.networklib.Responses.nwf.NwfError;

import analytics.Analytics;
import base.BaseFragment;
import ui.adapters.DriverContactsAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DriverContactsFragment extends BaseFragment implements NwfResponseListner {

    private ArrayList<Driver> drivers;

    private DriverContactsAdapter driverAdapter;
    private IndexableListView listView;
    public ProgressDialog progressDialog;
    /**
     * Gates paging: a reply or an error sets it true, and asking for a further page sets it false.
     * As a static boolean it starts false, so scrolling loads nothing until the first reply
     * arrives.
     */
    private static boolean canLoadMore;
    /**
     * An item offset, not a page number: it moves in steps of pageSize, e.g. 0, 100, 200.
     */
    private static int page;
    private static int pageSize = 100;

    private ServiceRequest request;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.manager_contactslist, container, false);
        // Reset before loadDrivers so each new view asks from offset 0, because the static value
        // outlives any one fragment.
        page = 0;
        listView = rootView.findViewById(R.id.listViewIndexable);
        // The first page is requested before any cached drivers fill the list; its reply arrives
        // later through onResponse.
        loadDrivers();
        // Contacts already cached are shown at once; otherwise the list starts empty and the reply
        // fills it.
        if (NwfApplication.getInstance().getContacts() != null)
            drivers = getSortedDrivers();
        else
            drivers = new ArrayList<Driver>();
        driverAdapter = new DriverContactsAdapter(getActivity(), drivers);
        listView.setAdapter(driverAdapter);

        listView.setFastScrollEnabled(true);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A tap only hands the position to the adapter as its section index; it opens
                // nothing.
                driverAdapter.setSectionIndex(position);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int visibleItemCount;
            private int firstVisibleItem;
            private int totalItemCount;
            private int scrollState;

            @Override
            public void onScroll(AbsListView absListView, final int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.firstVisibleItem = firstVisibleItem;
                this.visibleItemCount = visibleItemCount;
                this.totalItemCount = totalItemCount;
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, final int scrollState) {
                this.scrollState = scrollState;
                loadMoreIfAtBottom();
            }

            // Requests the next page once the list rests at its end and the last page was full.
            private void loadMoreIfAtBottom() {
                // The first test holds when the last item is on screen, e.g. total 100, first 90
                // and visible 10 give 100 - 90 == 10.
                if (((totalItemCount - firstVisibleItem) == visibleItemCount) && scrollState == SCROLL_STATE_IDLE && canLoadMore) {
                    page += pageSize;

                    // Only a full page held so far means more may exist: with 100 drivers, page
                    // becomes 100 and offset 100 is asked for; with 73, page becomes 100, the
                    // sizes differ and nothing is sent.
                    if (drivers.size() == page) {
                        loadDrivers();
                        // Blocks further loads until a reply or an error sets canLoadMore again.
                        canLoadMore = false;
                    }
                }

            }
        });
        return rootView;
    }

    public void onDestroyView() {
        super.onDestroyView();
        NwfApplication.getInstance().clearContacts();
    }

    @Override
    public void onErrorResponse(NwfError error) {

        handleError(error);
        // When handleError reports that it did not deal with the error, a toast appears only for
        // failures of the driver-list service.
        if (!handleError(error)) {
            if (error.getServiceName() != null && error.getServiceName().equals(ApiFeatures.Feature.DRIVER_LIST.toString()))
                Toast.makeText(context, getString(R.string.contacts_failed_message), Toast.LENGTH_LONG).show();

        }

        // The page asked for did not come, so the next scroll to the end asks for it again.
        page -= pageSize;
        canLoadMore = true;

        progressDialog.dismiss();
    }

    @Override
    public void onResponse(Object response) {
        // Replies of any other type are ignored and leave canLoadMore and the dialog as they were.
        if (response instanceof Contacts) {

            Contacts contacts = (Contacts) response;
            if (contacts != null) {

                // Caching comes first because refreshContacts reads the drivers back from the
                // cache, not from the contacts argument.
                NwfApplication.getInstance().addContacts(contacts);
                refreshContacts(contacts);
            }
            canLoadMore = true;

            progressDialog.dismiss();
        }
    }

    public void onResume() {
        super.onResume();
        Analytics.trackPage(getResources().getString(R.string.adobe_about_faq_page), NwfApplication.getInstance().
                getTrackingParams());
    }

    private void loadDrivers() {
        // For example, page 200 gives index=200&limit=100.
        String args = "index=" + page + "&limit=" + pageSize;
        request = new ServiceRequest(ApiFeatures.Feature.DRIVER_LIST, RequestHeaders.get(), null, args, this, this);
        request.send();
        // Indeterminate and shown after the request is sent; each call puts a new dialog into the
        // progressDialog field.
        progressDialog = ProgressDialog.show(context, getString(R.string.contacts_dialog_title), getString(R.string.contacts_dialog_message), true);
    }

    private ArrayList<Driver> getSortedDrivers() {
        // The cached list is sorted in place and then held as drivers; a null last name sorts as
        // the text "null".
        drivers = (ArrayList<Driver>) NwfApplication.getInstance().getContacts().getDriver();

        Collections.sort(drivers, new Comparator<Driver>() {
            public int compare(Driver l, Driver r) {
                return String.valueOf(l.getLastName()).compareTo(String.valueOf(r.getLastName()));
            }
        });

        return drivers;
    }

    /**
     * Drivers are sorted by last name in getSortedDrivers and then again by full name, so the
     * adapter shows the full-name order; the contacts argument serves only as a null guard.
     */
    public void refreshContacts(Contacts contacts) {
        if (contacts != null) {
            drivers = getSortedDrivers();
            Collections.sort(drivers, (l, r) -> {
                return compareDriversByFullName(l, r);
            });
            driverAdapter.setDrivers(drivers);
            driverAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Compares "first last" without regard to case, e.g. "ann Lee" comes before "Bob Ash"; a null
     * name part turns into "null" when the strings are joined.
     */
    private static int compareDriversByFullName(Driver l, Driver r) {
        String leftDriverName = l.getFirstName() + " " + l.getLastName();
        String rightDriverName = r.getFirstName() + " " + r.getLastName();
        return leftDriverName.compareToIgnoreCase(rightDriverName);
    }
}
