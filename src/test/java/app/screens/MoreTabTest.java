/*
 * Opens the full manager activity on tab 4 and walks the More menu through its list views,
 * checking the screen or intent each row produces. setUp installs a new Volley RequestQueue in the
 * application's private field before the activity is built, so the activity starts with a queue
 * that caches nothing. open clicks a row by position and idles the main looper so the fragment
 * transaction completes, and back pops one screen.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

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

/**
 * The More tab's About and Settings: FAQ with questions and answers, privacy and terms in the
 * browser, the app version, the location settings.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {

    private NwfManagerActivity activity;

    @Before
    public void setUp() throws Exception {
        // NoCache sends every request through the network stack; HurlStack uses HttpURLConnection.
        RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        Field field = NwfApplication.class.getDeclaredField("requestQueue");
        field.setAccessible(true);
        field.set(NwfApplication.getInstance(), queue);
        activity = Robolectric.buildActivity(NwfManagerActivity.class).setup().get();
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        // Runs pending work so the More list is on screen before each test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void open(int listId, int row) {
        ((ListView) activity.findViewById(listId)).performItemClick(null, row, row);
        // Item clicks commit fragment transactions that only run when the looper idles.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void back() {
        // Pops at once, so the previous list is back before the next open.
        activity.getSupportFragmentManager().popBackStackImmediate();
    }

    @Test
    public void aboutOpensTheFaqThePagesAndTheVersion() {
        // Row 1 of More opens About, whose list is aboutLV.
        open(R.id.MorelistView, 1);

        open(R.id.aboutLV, 0);
        ListView faq = activity.findViewById(R.id.textsLV);
        String[] questions = activity.getResources().getStringArray(R.array.faq_question_array);
        // One FAQ row per question; each row shows the question and, below it, the answer at the
        // same index of the answer array.
        assertEquals(questions.length, faq.getAdapter().getCount());
        android.view.View first = faq.getAdapter().getView(0, null, faq);
        assertEquals(questions[0], ((TextView) first.findViewById(R.id.bodyText)).getText().toString());
        assertEquals(activity.getResources().getStringArray(R.array.faq_answer_array)[0],
                ((TextView) first.findViewById(R.id.bodyTextDetail)).getText().toString());
        back();

        // Rows 1 and 2 leave the app with VIEW intents for the privacy and terms URLs.
        open(R.id.aboutLV, 1);
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(ApiUrls.PRIVACY_POLICY_URL, privacy.getData().toString());
        open(R.id.aboutLV, 2);
        assertEquals(ApiUrls.TERMS_URL, shadowOf(activity).getNextStartedActivity().getData().toString());

        // Row 3 shows the version string in bodyText.
        open(R.id.aboutLV, 3);
        assertEquals(activity.getString(R.string.api_app_version),
                ((TextView) activity.findViewById(R.id.bodyText)).getText().toString());
    }

    @Test
    public void theTabShownAgainHoldsOneMoreScreen() {
        TabHost tabs = activity.findViewById(android.R.id.tabhost);
        // Switching away and back must rebuild the More screen with exactly one back stack entry,
        // not one more per visit.
        tabs.setCurrentTab(0);
        shadowOf(Looper.getMainLooper()).idle();
        tabs.setCurrentTab(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.findViewById(R.id.MorelistView));
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void settingsOpensTheLocationSettings() {
        // Row 2 of More is Settings; its first row starts the system location settings.
        open(R.id.MorelistView, 2);
        open(R.id.aboutLV, 0);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
