/*
 * Sets up one Schedules tab session for a test: the fleet server starts on port 8089, the manager
 * is logged in, the main activity is built and switched to its second tab, and the driver list is
 * awaited. Tests then drive the screens with tapRow and openDay and poll with waitFor, while call,
 * schedules and schedule ask the server directly through ServiceRequest to see what it stores.
 * Every queued request is logged in sent so tests can check which features were called. close must
 * run after each test to destroy the activity and free the port.
 */
package app.pritelix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import com.android.volley.RequestQueue;
import com.selriren.nwf.manager.Application.NwfApplication;
import com.selriren.nwf.manager.ui.Activities.NwfManagerActivity;
import com.selriren.nwf.networklib.Interfaces.NwfResponseListner;
import com.selriren.nwf.networklib.Responses.nwf.NwfError;
import com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.PriteLix;
import com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.SchedulesV3;
import com.verizontelematics.networkfleet.manager.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import api.request.ServiceRequest;
import app.api.ApiFeatures.Feature;
import fleet.FleetServer;
import net.RequestHeaders;
import testsupport.ManagerLogin;

/**
 * The main screen's Schedules tab against the fleet stand-in, started in-process on the port the
 * app's settings name, with the manager logged in as the login screen leaves it.
 */
class ScheduleTab {

    final FleetServer server;
    final ActivityController<NwfManagerActivity> controller;
    final NwfManagerActivity activity;
    /**
     * Each call the app queued, as "FEATURE METHOD url".
     */
    final List<String> sent = Collections.synchronizedList(new ArrayList<>());
    /**
     * The last answer of call, a response object or an NwfError; null while one is awaited.
     */
    private Object reply;

    ScheduleTab() throws Exception {
        server = FleetServer.start(8089);
        // If login or activity setup fails the server is stopped before rethrowing, so the port is
        // not left bound for the next test.
        try {
            controller = logIn();
        } catch (Exception | AssertionError e) {
            server.stop();
            throw e;
        }
        activity = controller.get();
        NwfApplication.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                // The request's tag is recorded as the feature name, followed by the HTTP method
                // and the URL.
                sent.add(request.getTag() + " " + request.getMethod() + " " + request.getUrl());
            }
        });
        ((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // Tab index 1 is the Schedules tab, whose first screen is DriverListFragment.
        waitFor(() -> top() instanceof DriverListFragment);
    }

    private ActivityController<NwfManagerActivity> logIn() throws Exception {
        // Runs before the activity is built, so setup starts the main screen with the login
        // already in place.
        ManagerLogin.logIn();
        return Robolectric.buildActivity(NwfManagerActivity.class).setup();
    }

    void close() {
        controller.pause().stop().destroy();
        server.stop();
    }

    private Object call(Feature feature, Map<String, String> headers, Map<String, String> params, String id) throws Exception {
        // Cleared first so the wait below ends only on this call's answer.
        reply = null;
        NwfResponseListner<Object> listener = new NwfResponseListner<Object>() {
            @Override
            public void onResponse(Object response) {
                reply = response;
            }

            @Override
            public void onErrorResponse(NwfError error) {
                reply = error;
            }
        };
        // One listener takes both success and error, so the wait ends on either; callers cast to
        // the type they expect.
        new ServiceRequest(feature, headers, params, id, listener, listener).send();
        waitFor(() -> reply != null);
        return reply;
    }

    /**
     * One schedule as the stand-in returns it now.
     */
    PriteLix schedule(int driverId, int scheduleId) throws Exception {
        // The id has the form driver/schedules/schedule, such as 201/schedules/502, and the first
        // entry returned is taken.
        return schedules(driverId + "/schedules/" + scheduleId).get(0);
    }

    /**
     * The schedules as the stand-in returns them now for the SCHEDULES id given.
     */
    List<PriteLix> schedules(String id) throws Exception {
        return ((SchedulesV3) call(Feature.SCHEDULES, RequestHeaders.get(), null, id)).getDriverSchedules();
    }

    /**
     * Opens the driver's week and the day that many days from today, waiting for its stops.
     */
    ListView openDay(String driver, int day) throws InterruptedException {
        tapRow(R.id.driverlistView, R.id.row1Left, driver);
        waitFor(() -> top() instanceof DriverWeekFragment);
        // The week's schedules must be loaded on the application before a day is clicked.
        waitFor(() -> NwfApplication.getInstance().getSchedulesV3() != null);
        ListView week = activity.findViewById(R.id.driverweeklistView);
        // getChildAt(day) takes the row on screen at that index, which is position day only while
        // the week shows its first row at the top.
        week.performItemClick(week.getChildAt(day), day, day);
        waitFor(() -> top() instanceof PriteLixFragment);
        ListView stops = activity.findViewById(R.id.driverSch_LV);
        // Done when the stop list is hidden, as on a day without a schedule, or its last row shows
        // a distance.
        waitFor(() -> stops.getVisibility() != View.VISIBLE || (stops.getAdapter() != null
                && text(stops.getAdapter().getView(stops.getAdapter().getCount() - 1, null, stops), R.id.Distance).length() > 0));
        return stops;
    }

    /**
     * Presses the positive button of the dialog on screen.
     */
    void confirm() {
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the button's effects are carried out before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    boolean sent(String feature) {
        // Streaming a synchronized list needs its lock held by hand; the feature is matched with a
        // space after it so one feature's name never matches another that merely begins with it.
        synchronized (sent) {
            return sent.stream().anyMatch(call -> call.startsWith(feature + " "));
        }
    }

    Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.schedule_container);
    }

    void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times, sleeping 10 ms and running the main looper each time, about five
        // seconds in all, then fails through assertTrue if the condition is still false.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Scrolls to the row of the list that shows the text and taps it.
     */
    void tapRow(int listId, int textId, String text) throws InterruptedException {
        ListView list = activity.findViewById(listId);
        waitFor(() -> position(list, textId, text) >= 0);
        int position = position(list, textId, text);
        // Selecting scrolls the row into view; the idle lays it out so getChildAt can find it by
        // its offset from the first visible position.
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int position(ListView list, int textId, String text) {
        // Renders each row from the adapter and returns the first whose text view matches, or -1
        // when no adapter is set or no row matches.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (text.equals(text(list.getAdapter().getView(i, null, list), textId))) {
                return i;
            }
        }
        return -1;
    }

    String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
