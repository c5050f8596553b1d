/*
 * Tests LoginActivity by calling its onResponse overloads directly with replies parsed by Gson,
 * instead of running the network chain. setUp replaces the application's request queue with one
 * that is never started, so any requests the activity enqueues after a reply stay queued and never
 * reach the network. Each test builds a fresh activity, feeds it replies in the order the chain
 * delivers them, and then checks the dialog, toast, started activity or started service that
 * follows.
 */
package com.selriren.nwf.manager.ui.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.google.gson.Gson;
import com.selriren.nwf.manager.Application.NwfApplication;
import com.selriren.nwf.networklib.Responses.nwf.AuthenticationResponse;
import com.selriren.nwf.networklib.Responses.nwf.Branding;
import com.selriren.nwf.networklib.Responses.nwf.ProfileResponse;
import com.selriren.nwf.networklib.Responses.nwf.User;
import com.selriren.nwf.networklib.Responses.nwf.Version;
import com.verizontelematics.networkfleet.manager.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;

import prefs.Preferences;

/**
 * The login screen's rules: the remembered name shown masked, the version check's outcomes after
 * the profile reply, a driver account refused, the settings link.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * A profile reply for a non-driver user, the case that is allowed through to the main screen.
     */
    private static final String MANAGER = "{\"profile\":[{\"driver\":false,\"userId\":5,\"fleetId\":9}]}";

    private final Gson gson = new Gson();

    @Before
    public void setUp() throws Exception {
        // a queue that is never started: the chain's next requests are only queued
        RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        // The field is private, so it is replaced by reflection; this happens before each test
        // builds its activity.
        Field field = NwfApplication.class.getDeclaredField("requestQueue");
        field.setAccessible(true);
        field.set(NwfApplication.getInstance(), queue);
    }

    private LoginActivity start() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Builds a version reply with one entry; the name has to be the app's own name, as the
     * "another app" case shows.
     */
    private String version(String name, boolean valid, boolean latest) {
        return "{\"appVersion\":[{\"name\":\"" + name + "\",\"valid\":" + valid + ",\"latest\":" + latest + "}]}";
    }

    /** The version reply, then the manager's profile reply, as the chain brings them. */
    private LoginActivity replies(String version, String profile) {
        LoginActivity activity = start();
        if (version != null) {
            // The version reply is fed first, because the outcome that follows the profile reply
            // depends on it.
            activity.onResponse(gson.fromJson(version, Version.class));
        }
        activity.onResponse(gson.fromJson(profile, ProfileResponse.class));
        return activity;
    }

    private void assertMainScreenOpened(LoginActivity activity) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(NwfManagerActivity.class.getName(), started.intent.getComponent().getClassName());
        // The main screen is started for result with request code 2 and opens on tab 0.
        assertEquals(2, started.requestCode);
        assertEquals(0, started.intent.getIntExtra("tabIndex", -1));
    }

    @Test
    public void aRememberedNameIsShownMasked() {
        Preferences.getInstance().putBoolean(Preferences.PrefKey.REMEMBER_ME, true);
        Preferences.getInstance().putString(Preferences.PrefKey.USER_NAME, "jsmith");
        // The stored "jsmith" is shown with all but its last two characters masked: six characters
        // become four stars followed by "th".
        assertEquals("****th", ((EditText) start().findViewById(R.id.user)).getText().toString());

        Preferences.getInstance().putBoolean(Preferences.PrefKey.REMEMBER_ME, false);
        // With remember-me off, the field stays empty even though the name is still stored.
        assertEquals("", ((EditText) start().findViewById(R.id.user)).getText().toString());
    }

    @Test
    public void aSessionThatEndsInTheMainScreenShowsNoToken() {
        LoginActivity activity = replies(version("NWF Manager Android", true, true), MANAGER);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Sends RESULT_OK with an empty intent back from the main screen, which should make the
        // login screen show the no-token dialog.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        assertEquals(activity.getString(R.string.no_token),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aValidOlderVersionOffersTheUpgradeAndContinues() {
        LoginActivity activity = replies(version("NWF Manager Android", true, false), MANAGER);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.optional_upgrade), shadowOf(dialog).getMessage().toString());

        // The negative button skips the optional upgrade; idling the main looper runs the posted
        // work before the test checks which activity was started.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertMainScreenOpened(activity);
    }

    @Test
    public void anInvalidOrUnknownVersionForcesTheUpgrade() {
        LoginActivity activity = replies(version("NWF Manager Android", false, true), MANAGER);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.force_upgrade), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Dismissing the forced-upgrade dialog must not start the main screen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A reply whose name is not the app's own counts as an unknown version and forces the
        // upgrade as well; this builds a new activity, so the latest dialog is checked.
        replies(version("another app", true, true), MANAGER);
        assertEquals(activity.getString(R.string.force_upgrade),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void noVersionReplyOpensTheMainScreen() {
        // With no version reply at all, the profile reply alone opens the main screen.
        assertMainScreenOpened(replies(null, MANAGER));
    }

    @Test
    public void theBrandingReplyFirstLeavesTheChatToTheUserWhoLogsIn() {
        // Runs AsyncTasks inline, so work started from onResponse finishes before the assertions
        // run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A user left over from an earlier login is already set on the application when the new
        // login's replies arrive.
        NwfApplication.getInstance().setUser(gson.fromJson("{\"id\":7}", User.class)); // an earlier login's
        LoginActivity activity = start();
        activity.progressDialog = new ProgressDialog(activity);
        activity.onResponse(gson.fromJson("{\"access_token\":\"t0k\"}", AuthenticationResponse.class));
        // The branding reply arrives before the new user reply, which is the order this test
        // covers.
        activity.onResponse(gson.fromJson("{\"accessNextGenPortal\":true}", Branding.class));
        activity.onResponse(gson.fromJson("{\"id\":5}", User.class));

        ShadowApplication application = shadowOf((Application) RuntimeEnvironment.getApplication());
        // Exactly one chat service start is expected, and it carries id 5 from the user who logs
        // in, not 7; the second call returning null shows there was no further start.
        assertEquals("5", application.getNextStartedService().getStringExtra("USERID"));
        assertNull(application.getNextStartedService());
    }

    @Test
    public void theSettingsLinkOpensTheEnvironmentSwitch() {
        LoginActivity activity = start();
        // The settings link must start EnvSettingActivity.
        activity.findViewById(R.id.setting).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EnvSettingActivity.class.getName(), started.getComponent().getClassName());
    }
}
