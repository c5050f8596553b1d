package com.selriren.nwf.manager.ui.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.NoCache;
import com.selriren.nwf.manager.Application.NwfApplication;
import com.verizontelematics.networkfleet.manager.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import api.request.RequestQueueConfig;

/**
 * The login button: with the permissions granted it sends AUTHENTICATION with the Basic
 * credentials on one header line; a refused password shows login_failed_message.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRequestTest {

    private final List<Map<String, String>> headers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        BaseHttpStack stack = new BaseHttpStack() {
            @Override
            public HttpResponse executeRequest(Request<?> request, Map<String, String> additional) throws com.android.volley.AuthFailureError {
                headers.add(request.getHeaders());
                return new HttpResponse(401, Collections.singletonList(new Header("Content-Type", "application/json")),
                        "{\"error\":\"invalid_grant\"}".getBytes(StandardCharsets.UTF_8));
            }
        };
        RequestQueue queue = h0.RequestQueueFactory.newRequestQueue(NwfApplication.getInstance(),
                new RequestQueueConfig(stack, new NoCache()));
        Field field = NwfApplication.class.getDeclaredField("requestQueue");
        field.setAccessible(true);
        field.set(NwfApplication.getInstance(), queue);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void aRefusedPasswordShowsTheLoginFailure() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.user)).setText("a.long.manager.name@fleet.example");
        ((EditText) activity.findViewById(R.id.pass)).setText("wrong");
        activity.findViewById(R.id.loginButton).performClick();

        // the permissions are granted, so Dexter answers at once and the request goes out
        for (int i = 0; i < 500 && headers.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        String basic = Base64.getEncoder().encodeToString("a.long.manager.name@fleet.example:wrong".getBytes(StandardCharsets.UTF_8));
        assertEquals("Basic " + basic, headers.get(0).get("Authorization"));
        assertEquals(activity.getString(R.string.login_failed_message),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
    }
}
