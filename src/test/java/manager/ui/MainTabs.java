/*
 * Opens the main screen for a UI test against a fleet server on port 8089: the constructor starts
 * the server, empties the shared contacts, logs in, runs the activity through setup and selects
 * one top tab, and close() undoes this. The later methods switch inner tabs, press Back and find
 * fragments. Each UI change ends with idle(), so posted work has run before the test checks
 * anything.
 */
package manager.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import com.selriren.nwf.manager.Application.NwfApplication;
import com.selriren.nwf.manager.ui.Activities.NwfManagerActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import fleet.FleetServer;
import testsupport.ManagerLogin;

/**
 * The main screen on the fleet stand-in with the manager logged in (as app.pritelix.ScheduleTab
 * does it), opened on one tab.
 */
class MainTabs {

    final FleetServer server;
    final ActivityController<NwfManagerActivity> controller;
    final NwfManagerActivity activity;

    MainTabs(int tab) throws Exception {
        server = FleetServer.start(8089);
        NwfApplication.getInstance().clearContacts(); // static: other tests' drivers stay in it
        try {
            ManagerLogin.logIn();
            controller = Robolectric.buildActivity(NwfManagerActivity.class).setup();
        } catch (Exception | AssertionError e) {
            // Stops the server before rethrowing, since close() cannot be called on an object
            // whose constructor threw; AssertionError is caught too, so a failed assertion during
            // login also stops the server.
            server.stop();
            throw e;
        }
        activity = controller.get();
        ((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(tab);
        idle();
    }

    void close() {
        controller.pause().stop().destroy();
        server.stop();
    }

    // top(): the Fleet or Driver tab's fragment; open(): one of its tabs; shown(): what that tab shows
    void open(String inner) {
        ((FragmentTabHost) ((android.view.ViewGroup) top().getView()).getChildAt(0)).setCurrentTabByTag(inner);
        idle();
    }

    Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(com.verizontelematics.networkfleet.manager.R.id.realtabcontent);
    }

    Fragment shown() {
        // The last visible child fragment wins; the result is null when none is visible.
        return top().getChildFragmentManager().getFragments().stream()
                .filter(Fragment::isVisible).reduce((a, b) -> b).orElse(null);
    }

    /** Back as a device sends it: the key's down and up, dispatched to the activity. */
    void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times, 10 ms apart (about five seconds), idling the main looper each
        // time so callbacks posted from other threads run; assertTrue then fails the test if the
        // condition is still false.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static String[] texts(ListView list, int id) {
        String[] texts = new String[list.getAdapter().getCount()];
        for (int i = 0; i < texts.length; i++) {
            // Each row is built with no recycled view, so every row is read, not only those on
            // screen.
            texts[i] = text(list.getAdapter().getView(i, null, list), id);
        }
        return texts;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
