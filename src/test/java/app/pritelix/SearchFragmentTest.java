/*
 * Hosts SearchFragment in the activity's map stack container against a fake server and drives it
 * through the tab buttons and the search field. setUp records outgoing search URLs in searches, so
 * tests can check what was sent or that nothing was. search clicks a tab, types, and polls until
 * rows are laid out, so tests can tap row 0's icon. The later tests use no network: they build
 * each result adapter straight from Gson-parsed JSON. They then bind one item's row view again for
 * another item, which catches state a recycled row keeps.
 */
package app.pritelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import com.selriren.nwf.manager.ui.Activities.NwfManagerActivity;
import com.selriren.nwf.networklib.Responses.elasticsearch.Results;
import com.selriren.nwf.networklib.Responses.mapquest.Center;
import com.selriren.nwf.networklib.Responses.mapquest.SearchResult;
import com.selriren.nwf.networklib.Responses.mapquestbeta.Result;
import com.selriren.nwf.networklib.Responses.nwf.Record;
import com.verizontelematics.networkfleet.manager.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import dialogs.MessageDialog;
import testsupport.FakeHttp;
import ui.adapters.ElasticResultsAdapter;
import ui.adapters.PlaceResultsAdapter;
import ui.adapters.ResultsAdapter;
import ui.adapters.SearchResultAdapter;
import ui.adapters.SearchResultsAdapter;
import vehicle.VehicleDetailFragment;

/**
 * The map's search: a driver row's schedule icon opens the driver's week, a vehicle row's vehicle
 * icon the vehicle's detail (the icon SearchFragment knows as 2131296719); fewer than three
 * letters send nothing; the address tab searches with no location given; a failed search stops the
 * spinner and says so; the result rows bind whatever a result lacks and keep nothing of a recycled row.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    /**
     * Written by the server callback and read by the tests, hence a synchronized list.
     */
    private final List<String> searches = Collections.synchronizedList(new ArrayList<>());
    private ActivityController<NwfManagerActivity> controller;
    private NwfManagerActivity activity;

    @Before
    public void setUp() throws Exception {
        FakeHttp.serve(url -> {
            // Address searches carry "&q=" and are recorded here.
            if (url.contains("&q=")) {
                searches.add(url);
            }
            // Checked before the generic searchQuery branch, so a "Bad" search gets text that is
            // not JSON and is never recorded.
            if (url.contains("searchQuery=Bad")) {
                return "not json";
            }
            if (url.contains("searchQuery=")) {
                searches.add(url);
                // The tab decides the result type: a URL ending in types=driver gets a driver, any
                // other a vehicle. The single source holds both driver and vehicle fields, so
                // either row type can bind it.
                return "{\"results\":[{\"type\":\"" + (url.endsWith("types=driver") ? "driver" : "vehicle")
                        + "\",\"source\":{\"id\":7,\"firstName\":\"Ann\",\"lastName\":\"Lee\",\"label\":\"Van 1\","
                        + "\"make\":\"Ford\",\"model\":\"Transit\",\"year\":\"2020\"}}]}";
            }
            return url.contains("/v2/search") ? FakeHttp.FLEET : null; // the map under the search asks for the fleet
        });
        controller = Robolectric.buildActivity(NwfManagerActivity.class).setup();
        activity = controller.get();
        // Lets the activity's own startup work finish before the search fragment goes on top.
        idle();
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.map_stack_container, SearchFragment.newInstance("MapBaseFragment", ""))
                .addToBackStack(null).commit();
        idle();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * The fragment searches as the text changes. The loop allows about 3 s for an adapter with at
     * least one laid-out child, since callers tap getChildAt(0).
     */
    private ListView search(int tab, String text) throws InterruptedException {
        activity.findViewById(tab).performClick();
        ((EditText) activity.findViewById(R.id.search_result_term)).setText(text);
        ListView rows = activity.findViewById(R.id.driver_search_result);
        for (int i = 0; i < 300 && (rows.getAdapter() == null || rows.getChildCount() == 0); i++) {
            Thread.sleep(10);
            idle();
        }
        return rows;
    }

    @Test
    public void aDriversScheduleIconOpensTheDriversWeek() throws Exception {
        ListView rows = search(R.id.driverBtn, "Ann");
        // On a driver row, the second icon should open a DriverWeekFragment under the tag
        // "DriverWeekSchdListFragment".
        rows.getChildAt(0).findViewById(R.id.second).performClick();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("DriverWeekSchdListFragment")
                instanceof DriverWeekFragment);
    }

    @Test
    public void aVehiclesVehicleIconOpensItsDetail() throws Exception {
        ListView rows = search(R.id.vehiclesBtn, "Van");
        // The same icon position on a vehicle row should open a VehicleDetailFragment under the
        // tag "Vehicle Detail".
        rows.getChildAt(0).findViewById(R.id.second).performClick();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("Vehicle Detail")
                instanceof VehicleDetailFragment);
    }

    @Test
    public void twoLettersSendNothing() throws Exception {
        activity.findViewById(R.id.driverBtn).performClick();
        ((EditText) activity.findViewById(R.id.search_result_term)).setText("An");
        // Gives a would-be request 200 ms and a looper pass; an empty searches list then means
        // neither kind of search URL was hit.
        Thread.sleep(200);
        idle();
        assertTrue(searches.isEmpty());
    }

    @Test
    public void threeLettersOnTheAddressTabSearchAroundTheDefaultPlace() throws Exception {
        ((EditText) activity.findViewById(R.id.search_result_term)).setText("Pea");
        // Polls without idling the looper, since only the server's record of the request matters.
        for (int i = 0; i < 300 && searches.isEmpty(); i++) {
            Thread.sleep(10);
        }
        // The first address request carries this fixed location pair.
        assertTrue(searches.get(0).contains("location=-98.120537,39.234431"));
    }

    @Test
    public void aFailedSearchStopsTheSpinnerAndSaysSo() throws Exception {
        activity.findViewById(R.id.driverBtn).performClick();
        ((EditText) activity.findViewById(R.id.search_result_term)).setText("Bad");
        // The spinner is followed until it stops being VISIBLE. It must then be exactly INVISIBLE,
        // and the latest dialog a MessageDialog.
        View spinner = activity.findViewById(R.id.pbHeaderProgress);
        for (int i = 0; i < 300 && spinner.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(View.INVISIBLE, spinner.getVisibility());
        assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog);
    }

    @Test
    public void vehicleRowsBindBesideResultsOfOtherTypesWithoutLabel() {
        // A vehicle with only a label, then an asset with an empty source; each row must bind and
        // return a view without throwing.
        List<Results> results = parse("[{\"type\":\"vehicle\",\"source\":{\"label\":\"Van 1\"}},"
                + "{\"type\":\"asset\",\"source\":{}}]", Results[].class);
        ElasticResultsAdapter adapter = new ElasticResultsAdapter(activity, results);
        for (int i = 0; i < results.size(); i++) {
            assertNotNull(adapter.getView(i, null, new ListView(activity)));
        }
    }

    @Test
    public void assetRowsBindWithoutSourceAndARecycledRowTakesItemClicks() {
        // The second asset has no source at all.
        List<Results> results = parse("[{\"type\":\"asset\",\"source\":{\"label\":\"Trailer 1\","
                + "\"location\":{\"lat\":33.8,\"lon\":-84.4}}},{\"type\":\"asset\"}]", Results[].class);
        ResultsAdapter adapter = new ResultsAdapter(activity, results);
        ListView list = new ListView(activity);
        View noSource = adapter.getView(0, null, list);
        // Item 1 is bound onto row 0's view and must come out not clickable. A clickable row would
        // take the touch, and the ListView's item click would not fire.
        assertFalse(adapter.getView(1, noSource, list).isClickable());
    }

    @Test
    public void singleFieldRowsShowTheirCategoryIconAndOnlyTheirOwnMatch() {
        // A vehicle record with a matching entry, then a driver record whose entry does not match.
        List<Record> records = parse("[{\"category\":\"VEH\",\"entry\":[{\"key\":\"LABEL\",\"value\":\"Van 1\",\"match\":\"true\"}]},"
                + "{\"category\":\"DRI\",\"entry\":[{\"key\":\"NAME\",\"value\":\"Ann\",\"match\":\"false\"}]}]", Record[].class);
        SearchResultAdapter adapter = new SearchResultAdapter(activity, records, null);
        ListView list = new ListView(activity);
        View row = adapter.getView(0, null, list);
        // The vehicle row's third view shows car_black.
        assertEquals(R.drawable.car_black, shadowOf(((ImageView) row.findViewById(R.id.third)).getDrawable()).getCreatedFromResId());
        // Rebinding that row for the non-matching driver hides match_text, so no match text is
        // carried over.
        assertEquals(View.GONE, adapter.getView(1, row, list).findViewById(R.id.match_text).getVisibility());
    }

    @Test
    public void placeRowsKeepTheMapIconHiddenAndLeaveOutMissingAddressParts() {
        List<SearchResult> results = parse("[{\"distance\":1.5,\"fields\":{\"name\":\"Gas\",\"address\":\"1 Main St\","
                + "\"city\":\"Atlanta\"}},{\"distance\":2.0,\"fields\":{\"name\":\"Park\"}}]", SearchResult[].class);
        // Each row's third view should stay hidden.
        SearchResultsAdapter adapter = new SearchResultsAdapter(activity, results, null, false);
        ListView list = new ListView(activity);
        View row = adapter.getView(0, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.third).getVisibility());
        // The distance is shown to two decimals in miles, then the address and city joined by ",
        // ".
        assertEquals("1.50 miles - 1 Main St, Atlanta", ((TextView) row.findViewById(R.id.match_text)).getText().toString());
        // A place with only a name hides match_text on the reused row.
        assertEquals(View.GONE, adapter.getView(1, row, list).findViewById(R.id.match_text).getVisibility());
    }

    @Test
    public void aRecycledPredictivePlaceRowHidesTheLinesItsPlaceLacks() {
        // The second place has no street and no postal code.
        List<Result> results = parse("[{\"place\":{\"properties\":{\"street\":\"1 Main St\",\"city\":\"Atlanta\",\"stateCode\":\"GA\","
                + "\"postalCode\":\"30303\"}}},{\"place\":{\"properties\":{\"city\":\"Decatur\",\"stateCode\":\"GA\"}}}]", Result[].class);
        PlaceResultsAdapter adapter = new PlaceResultsAdapter(activity, results, null, true);
        ListView list = new ListView(activity);
        // Item 1 is bound onto the view built for item 0, so both lines the second place lacks
        // must be hidden.
        View row = adapter.getView(1, adapter.getView(0, null, list), list);
        assertEquals(View.GONE, row.findViewById(R.id.search_result_text).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.thirdLineText).getVisibility());
    }

    @Test
    public void aMapCenterKeepsItsFraction() {
        // A zero delta means the latitude must come back as exactly 33.75, with its fraction kept.
        assertEquals(33.75, new Gson().fromJson("{\"lat\":33.75,\"lng\":-84.39}", Center.class).getLat(), 0);
    }

    /**
     * Gson parses into an array, which is copied into an ArrayList so the adapters get a resizable
     * list rather than a fixed-size Arrays.asList view.
     */
    private static <T> List<T> parse(String json, Class<T[]> type) {
        return new ArrayList<>(Arrays.asList(new Gson().fromJson(json, type)));
    }

    private static void idle() {
        // Runs the tasks queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
