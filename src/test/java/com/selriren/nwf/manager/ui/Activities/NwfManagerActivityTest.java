/*
 * Checks NwfManagerActivity's tab host, its session timeout, its location listener and the logout
 * from Settings. Before each activity is built, setUp writes a RequestQueue into NwfApplication's
 * private requestQueue field by reflection and stores an access token. Tab tests switch tabs on
 * the TabHost or send new intents through the controller. The timeout test advances the main
 * looper's clock, and the logout test adds SettingsFragment over the activity and confirms its
 * dialog. Both of those tests end by checking that ACCESS_TOKEN has been removed.
 */
package com.selriren.nwf.manager.ui.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TabHost;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.selriren.nwf.manager.Application.NwfApplication;
import com.verizontelematics.networkfleet.manager.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import app.screens.SettingsFragment;
import prefs.Preferences;

/**
 * The main screen's session rules: the tab an intent names, the logout after 25 hours, the logout
 * from Settings.
 */
@RunWith(RobolectricTestRunner.class)
public class NwfManagerActivityTest {

    private ActivityController<NwfManagerActivity> controller;

    @Before
    public void setUp() throws Exception {
        // A queue with no cache and a HurlStack network is put in the application before any
        // activity starts, so the requests the screen makes go through this queue.
        RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        Field field = NwfApplication.class.getDeclaredField("requestQueue");
        field.setAccessible(true);
        field.set(NwfApplication.getInstance(), queue);
        // A token is stored before setup so the activity starts with a session. The timeout and
        // logout tests then assert that it has become null.
        Preferences.getInstance().putString(Preferences.PrefKey.ACCESS_TOKEN, "t0k");
        controller = Robolectric.buildActivity(NwfManagerActivity.class).setup();
    }

    private TabHost tabs() {
        return controller.get().findViewById(android.R.id.tabhost);
    }

    @Test
    public void eachTabOpensItsRoot() {
        // Listed in tab index order 0 to 4. The simple class name of the fragment in
        // realtabcontent must match the entry for each tab, and that fragment must be visible.
        String[] roots = {"MapStackFragment", "ScheduleBaseFragment", "VehicleTabsFragment", "DriverTabsFragment", "MoreListFragment"};
        for (int tab = 0; tab < roots.length; tab++) {
            tabs().setCurrentTab(tab);
            // Idling runs the fragment work the tab change posted. Without it, findFragmentById
            // may still return the previous tab's root.
            shadowOf(Looper.getMainLooper()).idle();
            Fragment root = controller.get().getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
            assertEquals(roots[tab], root.getClass().getSimpleName());
            assertTrue(roots[tab], root.isVisible());
        }
    }

    @Test
    public void aTabIndexIntentSwitchesTheTab() {
        assertEquals(0, tabs().getCurrentTab());
        // newIntent delivers the intent as it would be delivered to a running activity. An intent
        // with tabIndex 4 selects the last tab, and one without the extra goes back to tab 0.
        controller.newIntent(new Intent().putExtra("tabIndex", 4));
        assertEquals(4, tabs().getCurrentTab());
        controller.newIntent(new Intent());
        assertEquals(0, tabs().getCurrentTab());
    }

    @Test
    public void after25HoursTheSessionEndsAndLoginIsToldSo() {
        NwfManagerActivity activity = controller.get();
        // 24 hours of looper time must leave the activity open, while one more hour, 25 in total,
        // must end the session. The limit therefore lies between these two points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(24));
        assertFalse(activity.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        assertTrue(activity.isFinishing());
        // A finished session leaves RESULT_OK for the caller and no stored token.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNull(Preferences.getInstance().getString(Preferences.PrefKey.ACCESS_TOKEN));
    }

    @Test
    public void theLocationUpdatesEndWithTheScreen() {
        // Only this test grants fine location, so only the activity built here is expected to
        // register for updates.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<NwfManagerActivity> located = Robolectric.buildActivity(NwfManagerActivity.class).setup();
        LocationManager locations = located.get().getSystemService(LocationManager.class);
        // The activity itself is the listener, so the check looks for the activity instance in the
        // shadow's listener list.
        assertTrue(shadowOf(locations).getLocationUpdateListeners().contains(located.get()));

        // The listener must be gone after the full pause, stop and destroy sequence. The test does
        // not pin down which of those steps removes it.
        located.pause().stop().destroy();
        assertFalse(shadowOf(locations).getLocationUpdateListeners().contains(located.get()));
    }

    @Test
    public void logoutFromSettingsClearsTheSessionAndShowsLogin() {
        NwfManagerActivity activity = controller.get();
        SettingsFragment settings = new SettingsFragment();
        // commitNow makes the fragment's view exist at once, so getView below is not null.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, settings).commitNow();

        ListView rows = settings.getView().findViewById(R.id.aboutLV);
        // Row 1 of aboutLV opens an AlertDialog, and pressing its positive button confirms the
        // logout.
        rows.performItemClick(null, 1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP must be set, so the login screen clears the activities above it
        // in the task.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertNull(Preferences.getInstance().getString(Preferences.PrefKey.ACCESS_TOKEN));
    }
}
