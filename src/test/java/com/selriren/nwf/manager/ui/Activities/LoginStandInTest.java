/*
 * Drives LoginActivity through Robolectric against a FleetServer started on port 8089 before each
 * test and stopped after it. logIn builds a fresh activity, fills the fields, clicks Login and
 * polls the main looper until either an activity is started or a dialog message shows. message()
 * reads the text of whichever dialog is showing, so it serves both as the stop condition of that
 * wait and as the value the failure test compares. The tests then check the started intent, the
 * saved preferences or the message.
 */
package com.selriren.nwf.manager.ui.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.verizontelematics.networkfleet.manager.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import fleet.FleetServer;
import prefs.Preferences;

/**
 * The login job as a person does it: name and password typed, Login pressed, permissions
 * granted, against the fleet stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginStandInTest {

    private FleetServer server;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        server = FleetServer.start(8089);
        // Granted before any activity is built, so each LoginActivity created in logIn already
        // holds these permissions.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Logs in and waits until the main screen opens or a message shows. */
    private Intent logIn(String user, String password) throws InterruptedException {
        return logIn(user, password, false);
    }

    /**
     * Builds a new LoginActivity on each call and keeps it in the field, so message() and later
     * assertions read that activity. It returns null if neither a started intent nor a message
     * appeared after 1000 rounds of 10 ms, about 10 seconds.
     */
    private Intent logIn(String user, String password, boolean remember) throws InterruptedException {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) activity.findViewById(R.id.rememberCB)).setChecked(remember);
        ((EditText) activity.findViewById(R.id.user)).setText(user);
        ((EditText) activity.findViewById(R.id.pass)).setText(password);
        activity.findViewById(R.id.loginButton).performClick();
        for (int i = 0; i < 1000; i++) {
            // Idling runs the work posted to the main thread, and the sleep between idles lets
            // work on other threads move on. A login answer may need both.
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(activity).getNextStartedActivity();
            // A failed login shows a dialog instead of starting an activity, so a message also
            // ends the wait, and then the result is null.
            if (started != null || message() != null) {
                return started;
            }
            Thread.sleep(10);
        }
        return null;
    }

    private String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog can still be the latest one, so isShowing is checked to avoid reading
        // an earlier message.
        TextView text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.dialog_message);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void aManagerReachesTheMainScreenOnTheMapTab() throws Exception {
        // remember set to true is what makes the next LoginActivity fill in the user name that is
        // checked at the end.
        Intent started = logIn("manager", "manager1", true);
        assertEquals(NwfManagerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("tabIndex", -1));
        assertEquals("101", Preferences.getInstance().getString(Preferences.PrefKey.USER_ID));
        assertFalse(Preferences.getInstance().getString(Preferences.PrefKey.ACCESS_TOKEN, "").isEmpty());
        Intent chat = null; // the stand-in's branding turns chat on: the chat service starts for the user
        // Polls up to 500 times, 10 ms apart. If no service starts, chat stays null and the
        // getStringExtra below throws.
        for (int i = 0; i < 500 && chat == null; i++, Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            chat = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertEquals("101", chat.getStringExtra("USERID"));
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // "manager" has seven letters, and the expected text hides the first five behind asterisks
        // and shows the last two.
        assertEquals("*****er", ((EditText) next.findViewById(R.id.user)).getText().toString());
    }

    @Test
    public void aWrongPasswordOrADriverAccountIsTurnedAway() throws Exception {
        // message() is read after each logIn. The second call builds a new activity, so the second
        // assertion concerns the driver login's dialog.
        logIn("manager", "wrong");
        assertEquals(activity.getString(R.string.login_failed_message), message());
        logIn("driver", "driver1");
        assertEquals(activity.getString(R.string.non_user_message), message());
    }
}
