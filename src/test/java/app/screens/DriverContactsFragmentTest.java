/*
 * Tests the drivers contact list against FakeHttp, whose handler records each requested URL in
 * urls and answers with page(). setUp waits for the first page and delivers it, so every test
 * starts from the 100-driver list. waitFor polls urls for the expected number of requests, then
 * idles the main looper so the reply reaches the list. scrollToEnd calls the list's own scroll
 * listener as if the user had stopped at the bottom, which is how a test asks for the next page.
 * Tests that replace the handler do so after setUp, so the first page always comes from page().
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.selriren.nwf.manager.Application.NwfApplication;
import com.selriren.nwf.networklib.Responses.nwf.Driver;
import com.verizontelematics.networkfleet.manager.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import prefs.Preferences;
import testsupport.FakeHttp;

/**
 * More, Contacts: DRIVER_LIST pages of 100 shown A-Z by full name; the end of a full page loads
 * the next; a row's buttons text (chat off) and dial the driver.
 */
@RunWith(RobolectricTestRunner.class)
public class DriverContactsFragmentTest {

    /**
     * Every URL the handler was asked for, in order; its size tells waitFor that a request went
     * out.
     */
    private final List<String> urls = new ArrayList<>();
    private FragmentActivity activity;
    private DriverContactsFragment fragment;

    /** 100 drivers "Driver 000" .. "Driver 099" in reverse order for index 0; 3 more for index 100. */
    private static String page(String url) {
        StringBuilder json = new StringBuilder("{\"driver\":[");
        // Only index 0 gets 100 drivers, a full page; any other index gets 3, a short page.
        if (url.contains("index=0&")) {
            // Written from 099 down to 000 so that the list's own sorting is tested; the phone is
            // 555 followed by the same three digits, e.g. 555005 for i = 5.
            for (int i = 99; i >= 0; i--) {
                json.append(String.format("{\"id\":%d,\"firstName\":\"driver\",\"lastName\":\"%03d\",\"phoneNumber\":[{\"value\":\"555%03d\"}]},", i, i, i));
            }
        } else {
            // Mixed-case first names with no phone numbers, to check that sorting ignores case.
            json.append("{\"id\":200,\"firstName\":\"Ann\",\"lastName\":\"Zed\"},{\"id\":201,\"firstName\":\"zoe\",\"lastName\":\"Ames\"},{\"id\":202,\"firstName\":\"Bo\",\"lastName\":\"Lee\"},");
        }
        // Drops the trailing comma after the last object.
        json.setLength(json.length() - 1);
        return json.append("]}").toString();
    }

    @Before
    public void setUp() throws Exception {
        FakeHttp.serve(url -> {
            urls.add(url);
            return page(url);
        });
        // the contacts cache is static, so it outlives the screen of an earlier test
        NwfApplication.getInstance().clearContacts();
        // Reports telephony so that the row's call button can start a dial.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);

        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new DriverContactsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Returns once the first page request has been seen and its reply handled.
        waitFor(1);
    }

    private void waitFor(int replies) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about 5 seconds, then runs 20 more rounds of sleep and
        // idle so the reply posted to the main thread is drawn.
        for (int i = 0; i < 500 && urls.size() < replies; i++) {
            Thread.sleep(10);
        }
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private ListView list() {
        return fragment.getView().findViewById(R.id.listViewIndexable);
    }

    private String name(int row) {
        Driver driver = (Driver) list().getAdapter().getItem(row);
        return driver.getFirstName() + " " + driver.getLastName();
    }

    /** The list at rest with its last rows on screen, as the scroll listener sees it. */
    private void scrollToEnd() throws Exception {
        // The listener is private to AbsListView, so it is read by reflection.
        Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
        field.setAccessible(true);
        AbsListView.OnScrollListener listener = (AbsListView.OnScrollListener) field.get(list());
        int count = list().getAdapter().getCount();
        // Reports the last 10 rows as visible, e.g. first 90, 10 visible, 100 total, then the idle
        // state at which the fragment decides whether to load more.
        listener.onScroll(list(), count - 10, 10, count);
        listener.onScrollStateChanged(list(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void pagesOf100AreShownAToZAndTheEndLoadsTheNext() throws Exception {
        assertTrue(urls.get(0), urls.get(0).endsWith("/drivers?index=0&limit=100"));
        assertEquals(100, list().getAdapter().getCount());
        assertEquals("driver 000", name(0));
        assertEquals("driver 099", name(99));

        scrollToEnd();
        waitFor(2);
        assertTrue(urls.get(1), urls.get(1).endsWith("/drivers?index=100&limit=100"));
        // 103 = 100 + 3; after sorting, the A and B names come first and the lowercase z name
        // comes last.
        assertEquals(103, list().getAdapter().getCount());
        assertEquals("Ann Zed", name(0));
        assertEquals("Bo Lee", name(1));
        assertEquals("zoe Ames", name(102));

        // the A-Z index: the first row of each letter, the top for a letter with none
        android.widget.SectionIndexer index = (android.widget.SectionIndexer) list().getAdapter();
        assertEquals(0, index.getPositionForSection(1));    // A
        assertEquals(1, index.getPositionForSection(2));    // B
        // Row 2 is the first driver row, so lowercase d counts under D.
        assertEquals(2, index.getPositionForSection(4));    // d, any case
        assertEquals(102, index.getPositionForSection(26)); // z
        assertEquals(0, index.getPositionForSection(17));   // Q: none

        // a short page was the last one
        scrollToEnd();
        waitFor(3);
        // Page two brought only 3 rows, fewer than 100, so scrolling to the end sends no third
        // request and waitFor(3) just times out.
        assertEquals(2, urls.size());
    }

    @Test
    public void aDriverWithNoLastNameOrIdIsListedAndHasNoChat() throws Exception {
        FakeHttp.serve(url -> {
            urls.add(url);
            return "{\"driver\":[{\"firstName\":\"Cy\"}]}";
        });
        scrollToEnd();
        waitFor(2);
        assertEquals(101, list().getAdapter().getCount());
        // The missing last name is joined as the text null, and the row sorts first.
        assertEquals("Cy null", name(0));

        Preferences.getInstance().putBoolean(Preferences.PrefKey.CHAT, true);
        // With chat on, the message button needs a driver id; with none, the no_user dialog
        // appears.
        list().getAdapter().getView(0, null, list()).findViewById(R.id.message).performClick();
        assertEquals(activity.getString(R.string.no_user),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
    }

    @Test
    public void aRowTextsTheDriverWhenChatIsOffAndDials() {
        Preferences.getInstance().putBoolean(Preferences.PrefKey.CHAT, false);
        // Row 5 is driver 005 after sorting, so its phone is 555005.
        View row = list().getAdapter().getView(5, null, list());

        row.findViewById(R.id.message).performClick();
        // With chat off, the message button starts an sms: intent to the driver's phone.
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals("sms:555005", sms.getData().toString());

        row.findViewById(R.id.call).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:555005", dial.getData().toString());
    }

    @Test
    public void aPageThatFailsIsAskedForAgainAtTheEnd() throws Exception {
        FakeHttp.serve(url -> {
            urls.add(url);
            // The second request, for page two, fails once; the next scroll to the end asks for
            // the same page again and gets its 3 rows.
            if (urls.size() == 2) {
                throw new UncheckedIOException(new IOException("no network"));
            }
            return page(url);
        });
        scrollToEnd();
        waitFor(2);
        scrollToEnd();
        waitFor(3);
        // 103 shows the failed page was asked for again and added once.
        assertEquals(103, list().getAdapter().getCount());
    }
}
