package app.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.selriren.managerchat.activity.ChatBaseActivity;
import com.selriren.managerchat.controller.VZTRequestController;
import com.selriren.managerchat.data.VZTChatProvider;
import com.selriren.nwf.manager.Application.NwfApplication;
import com.selriren.nwf.manager.ui.Activities.NwfManagerActivity;
import com.selriren.nwf.networklib.Responses.nwf.DriverAlerts;
import com.selriren.nwf.networklib.Responses.nwf.VehicleAlerts;
import com.google.gson.Gson;
import com.verizontelematics.networkfleet.manager.R;

import androidx.fragment.app.FragmentManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import app.pritelix.PriteLixFragment;
import prefs.Preferences;
import vehiclealerts.VehicleAlertDetailFragment;

/**
 * The map's search bar against the fleet stand-in: a searched address as one marker, added as a
 * stop for a driver; today's alerts badge and its lists; the chat badge, kept up to date.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchBarTest {

    /**
     * Set by open(); a test that fails before open() leaves this null, which close() checks.
     */
    private MapTab tab;
    private NwfManagerActivity activity;
    private MapboxMap map;

    /** The Map tab once today's alerts are in. */
    private void open() throws Exception {
        tab = new MapTab();
        activity = tab.activity;
        map = tab.map;
        // Both lists must be in, since the alerts badge counts vehicle and driver alerts together.
        tab.waitFor(() -> NwfApplication.getInstance().getVehicleAlerts() != null
                && NwfApplication.getInstance().getDriverAlerts() != null);
    }

    @After
    public void close() {
        if (tab != null) {
            tab.close();
        }
    }

    @Test
    public void aSearchedAddressIsOneMarkerAndAStopForADriver() throws Exception {
        ListView places = searchFor("1600 Peachtree");
        places.performItemClick(places.getAdapter().getView(0, null, places), 0, 0);
        // One marker is not enough: its title is checked below, so this also waits for the title
        // to be set.
        tab.waitFor(() -> map.getMarkers().size() == 1 && map.getMarkers().get(0).getTitle() != null);
        Marker marker = map.getMarkers().get(0);
        assertEquals("1600 Peachtree St NW, Atlanta, GA 30309, US", marker.getTitle());
        // The camera is centred exactly on the marker at zoom 12; the zoom delta of 0 allows no
        // drift.
        assertEquals(marker.getPosition(), map.getCameraPosition().target);
        assertEquals(12, map.getCameraPosition().zoom, 0);

        // added to the driver's schedule of today (ADD_INDIVIDUAL_STOP), then to a day without one
        // (ADD_SCHEDULE): each time the day shows it
        MapView mapView = activity.findViewById(R.id.mapquest_mapFragment);
        // Each number is a row of the driver's week: 0 is today, 2 is two days ahead.
        for (int day : new int[]{0, 2}) {
            // The info window is shown again on every pass, since the addPlace button is looked up
            // inside the map view.
            marker.showInfoWindow(map, mapView);
            mapView.findViewById(R.id.addPlace).performClick();
            tab.idle();
            tapRow(R.id.driverlistView, R.id.row1Left, "Marcus Reed");
            // Stops the week list from being read before the driver's schedules have loaded.
            tab.waitFor(() -> NwfApplication.getInstance().getSchedulesV3() != null);
            ListView week = activity.findViewById(R.id.driverweeklistView);
            week.performItemClick(week.getAdapter().getView(day, null, week), day, day);
            tab.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("DriverDaySchedule") instanceof PriteLixFragment);
            ListView stops = activity.findViewById(R.id.driverSch_LV);
            tab.waitFor(() -> stops.getAdapter() != null && position(stops, R.id.tab_sub_titleBottom, marker.getTitle()) >= 0
                    && tab.idleQueue()); // the day's directions are in before it is left
            // Pops every back-stack entry up to and including the one named "testDetail", so the
            // next pass starts from the map.
            activity.getSupportFragmentManager().popBackStack("testDetail", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            tab.idle();
        }
    }

    @Test
    public void clearEmptiesTheAddressRows() throws Exception {
        ListView places = searchFor("1600 Peachtree");
        EditText term = activity.findViewById(R.id.search_result_term);
        // An ACTION_UP one pixel inside the field's right edge, where the clear control is hit.
        term.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, term.getWidth() - 1, 1, 0));
        assertEquals(0, places.getAdapter().getCount());
    }

    @Test
    public void closeGoesBackToTheMap() throws Exception {
        // With empty text, searchFor returns without waiting for rows.
        searchFor("");
        activity.findViewById(R.id.close).performClick();
        tab.idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("scheduleSearchFragment"));
        assertTrue(tab.mapView.isShown());
    }

    /** The Map tab's search screen, opened from its search field, with the text typed and its address rows in. */
    private ListView searchFor(String text) throws Exception {
        open();
        // Only an ACTION_UP is sent; that is enough to open the search screen.
        activity.findViewById(R.id.global_search_text).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        tab.idle();
        ((EditText) activity.findViewById(R.id.search_result_term)).setText(text);
        ListView places = activity.findViewById(R.id.search_result);
        // Empty text expects no rows, so it returns at once instead of timing out.
        tab.waitFor(() -> text.isEmpty() || places.getAdapter().getCount() > 0);
        return places;
    }

    @Test
    public void theAlertsBadgeCountsTodaysAlertsAndOpensThem() throws Exception {
        open();
        activity.findViewById(R.id.alerts).performClick();
        tab.idle();
        View alerts = activity.getSupportFragmentManager().findFragmentByTag("Vehicle Alerts").getView();
        ListView vehicles = alerts.findViewById(R.id.search_result);
        // The driver list is read only after its tab is chosen.
        alerts.findViewById(R.id.driverBtn).performClick();
        ListView drivers = alerts.findViewById(R.id.driver_search_result);
        // The badge shows the sum of both lists' rows, not either one alone.
        assertEquals(String.valueOf(vehicles.getAdapter().getCount() + drivers.getAdapter().getCount()),
                tab.text(activity.findViewById(R.id.include), R.id.alertsize));

        // With no text given, the row's text id is never read, so 0 is passed.
        tapRow(R.id.driver_search_result, 0, null);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("Detail") instanceof AlertDetailFragment);
        View detail = activity.getSupportFragmentManager().findFragmentByTag("Detail").getView();
        String first = tab.text(drivers.getAdapter().getView(0, null, drivers), R.id.row1Left);
        assertEquals(first, tab.text(detail, R.id.alertType));
        assertTrue(tab.text(detail, R.id.StartTime).length() > 0 && tab.text(detail, R.id.StopTime).length() > 0);
        // An array, so the async callback can hand the map back out of the lambda.
        MapboxMap[] alertMap = new MapboxMap[1];
        ((MapView) detail.findViewById(R.id.mapquestMapView)).getMapAsync(m -> alertMap[0] = m);
        tab.idle();
        assertEquals(alertMap[0].getMarkers().get(0).getPosition(), alertMap[0].getCameraPosition().target);

        // Back to the alerts list, whose vehicle tab is tested next.
        activity.getSupportFragmentManager().popBackStack();
        tab.idle();
        alerts.findViewById(R.id.vehicleBtn).performClick();
        tapRow(R.id.search_result, 0, null);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("alert") instanceof VehicleAlertDetailFragment);
        View vehicleAlert = activity.getSupportFragmentManager().findFragmentByTag("alert").getView();
        assertEquals(tab.text(vehicles.getAdapter().getView(0, null, vehicles), R.id.row1Left),
                tab.text(vehicleAlert, R.id.vehicleDetailHeader));
    }

    @Test
    public void noAlertsTodayHideTheBadgeAndOpenNothing() throws Exception {
        open();
        MapFragment mapFragment = (MapFragment) activity.getSupportFragmentManager().findFragmentByTag("MapBaseFragment");
        // Both replies are empty; the badge hides only once neither list has an alert.
        mapFragment.onResponse(new Gson().fromJson("{\"triggeredAlert\":[]}", VehicleAlerts.class));
        mapFragment.onResponse(new Gson().fromJson("{\"triggeredActivityAlert\":[]}", DriverAlerts.class));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.alertsize).getVisibility());
        activity.findViewById(R.id.alerts).performClick();
        tab.idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("Vehicle Alerts"));
    }

    @Test
    public void theChatBadgeSumsUnseenMessagesAndOpensTheChat() throws Exception {
        // The provider is registered before any message is stored, so the rows below are saved.
        Robolectric.setupContentProvider(VZTChatProvider.class, "com.selriren.managerchat.authority");
        VZTRequestController chat = new VZTRequestController();
        // Three messages from two senders: the badge counts messages (3), not senders.
        String[] from = {"201", "201", "202"};
        for (int i = 0; i < from.length; i++) {
            chat.addMessagetoDB(NwfApplication.getInstance(), from[i], null, "hi", "m" + i, null, null, false, false);
        }
        // Chat is turned on before open(), so the tab is built with it on.
        Preferences.getInstance().putBoolean(Preferences.PrefKey.CHAT, true);
        open();
        TextView badge = activity.findViewById(R.id.txtChatAlert);
        tab.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("3", badge.getText().toString());
        // A message stored after the tab is open must still raise the badge, to 4, without
        // reopening.
        chat.addMessagetoDB(NwfApplication.getInstance(), "203", null, "hi", "m3", null, null, false, false);
        tab.waitFor(() -> badge.getText().toString().equals("4"));
        activity.findViewById(R.id.chatRL).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatBaseActivity.class.getName(), started.getComponent().getClassName());
    }

    /**
     * Taps the row of the list that shows the text (the first row when no text is given).
     */
    private void tapRow(int listId, int textId, String text) throws InterruptedException {
        ListView list = activity.findViewById(listId);
        // The list fills after its reply, so this waits until the wanted row exists.
        tab.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && position(list, textId, text) >= 0);
        int at = position(list, textId, text);
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        tab.idle();
    }

    /**
     * Index of the first row whose textId view shows text; a null text matches row 0; -1 when
     * nothing matches, including an empty list.
     */
    private int position(ListView list, int textId, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text == null || text.equals(tab.text(list.getAdapter().getView(i, null, list), textId))) {
                return i;
            }
        }
        return -1;
    }
}
