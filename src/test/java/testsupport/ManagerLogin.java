/*
 * Logs the manager in against the running fleet server: it sends an authentication request, waits
 * for the reply, then stores the access token together with fixed user and fleet ids in
 * preferences.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.selriren.nwf.networklib.Interfaces.NwfResponseListner;
import com.selriren.nwf.networklib.Responses.nwf.AuthenticationResponse;
import com.selriren.nwf.networklib.Responses.nwf.NwfError;

import java.util.Map;

import api.request.ServiceRequest;
import app.api.ApiFeatures.Feature;
import prefs.Preferences;

/**
 * The manager's session as the login screen leaves it, from the fleet stand-in: token, user and
 * fleet saved.
 */
public final class ManagerLogin {

    private ManagerLogin() {
    }

    public static void logIn() throws InterruptedException {
        Object[] reply = new Object[1];
        NwfResponseListner<Object> listener = new NwfResponseListner<Object>() {
            @Override
            public void onResponse(Object response) {
                reply[0] = response;
            }

            @Override
            public void onErrorResponse(NwfError error) {
                reply[0] = error;
            }
        };
        new ServiceRequest(Feature.AUTHENTICATION, Map.of("Authorization", "Basic " + Base64.encodeToString("manager:manager1".getBytes(), Base64.NO_WRAP)),
                Map.of("grant_type", "portal", "username", "manager", "password", "manager1", "deviceId", "ANDROID-test"), "", listener, listener).send();
        // Waits up to 500 times 10 ms, idling the main looper so a callback posted there can run;
        // an error reply fails the cast below, and no reply ends in a null dereference.
        for (int i = 0; i < 500 && reply[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Preferences.getInstance().putString(Preferences.PrefKey.ACCESS_TOKEN, ((AuthenticationResponse) reply[0]).getAccessToken());
        // The user and fleet ids are fixed values; they are not read from the reply.
        Preferences.getInstance().putString(Preferences.PrefKey.USER_ID, "101");
        Preferences.getInstance().putString(Preferences.PrefKey.FLEET_ID, "5001");
    }
}
