/*
 * Checks BaseFragment.handleError on a fragment attached without a view to a bare activity. An
 * NwfError built from a message returns true and shows the alert_internet dialog. One built from
 * an HTTP reply returns false and shows nothing.
 */
package base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.NetworkResponse;
import com.selriren.nwf.networklib.Responses.nwf.NwfError;
import com.verizontelematics.networkfleet.manager.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

/**
 * The failure every screen shares: no reply from the server shows the connection message; a reply
 * with an error is left to the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    private BaseFragment fragment;

    @Before
    public void setUp() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new BaseFragment();
        // Added by tag with no container; the fragment only needs to be attached for getString and
        // dialogs.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "base").commitNow();
    }

    @Test
    public void noReplyShowsTheConnectionMessage() {
        // True means the base fragment dealt with the error itself.
        assertTrue(fragment.handleError(new NwfError("Network Response is NULL", "DRIVER_LIST")));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(fragment.getString(R.string.alert_internet),
                ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
    }

    @Test
    public void anErrorReplyIsLeftToTheScreen() {
        // A 500 reply with an empty JSON object as body, not-modified false, 0 ms network time and
        // no headers.
        NetworkResponse reply = new NetworkResponse(500, "{}".getBytes(StandardCharsets.UTF_8), false, 0, null);
        assertFalse(fragment.handleError(new NwfError(reply, "DRIVER_LIST", "{}")));
        // No dialog has been shown at all, so the screen is left to react.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
