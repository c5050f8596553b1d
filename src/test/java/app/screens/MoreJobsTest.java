package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.selriren.nwf.manager.Application.NwfApplication;
import com.selriren.nwf.manager.ui.Activities.NwfManagerActivity;
import com.verizontelematics.networkfleet.manager.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import app.api.ApiUrls;
import prefs.Preferences;

/**
 * More tab as the main screen shows it: About (FAQ, privacy, terms, app version) and Settings
 * (location settings).
 */
@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest {

    private NwfManagerActivity activity;

    @Before
    public void setUp() throws Exception {
        // a queue that is never started: the map tab's requests are only queued
        RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        Field field = NwfApplication.class.getDeclaredField("requestQueue");
        field.setAccessible(true);
        field.set(NwfApplication.getInstance(), queue);
        Preferences.getInstance().putString(Preferences.PrefKey.ACCESS_TOKEN, "t0k");
        activity = Robolectric.buildActivity(NwfManagerActivity.class).setup().get();
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.more_container);
    }

    private void tap(int listId, int row) {
        ListView list = shown().getView().findViewById(listId);
        list.performItemClick(list.getChildAt(row), row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aboutOpensFaqPrivacyTermsAndTheAppVersion() {
        tap(R.id.MorelistView, 1);
        assertTrue(shown() instanceof AboutFragment);
        tap(R.id.aboutLV, 1);
        assertEquals(ApiUrls.PRIVACY_POLICY_URL, started().getData().toString());
        tap(R.id.aboutLV, 2);
        assertEquals(ApiUrls.TERMS_URL, started().getData().toString());

        tap(R.id.aboutLV, 0);
        ListView faq = shown().getView().findViewById(R.id.textsLV);
        assertEquals(activity.getResources().getStringArray(R.array.faq_question_array).length, faq.getAdapter().getCount());
        activity.getSupportFragmentManager().popBackStackImmediate();

        tap(R.id.aboutLV, 3);
        assertTrue(shown() instanceof AppVersionFragment);
        assertTrue(((TextView) shown().getView().findViewById(R.id.bodyText)).getText().toString()
                .contains(activity.getString(R.string.api_app_version)));
    }

    @Test
    public void settingsOpensTheLocationSettings() {
        tap(R.id.MorelistView, 2);
        tap(R.id.aboutLV, 0);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started().getAction());
    }
}
