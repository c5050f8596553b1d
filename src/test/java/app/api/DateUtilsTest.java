package app.api;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The API's UTC timestamps as the screens show them, and the dates of the alert and schedule
 * queries.
 */
@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    /**
     * The JVM-wide default zone, kept so tearDown can put it back; otherwise New York would leak
     * into other tests.
     */
    private TimeZone zone;

    @Before
    public void setUp() {
        zone = TimeZone.getDefault();
        // A fixed zone keeps the results the same on any machine. On 5 March 2024 New York is
        // UTC-5, before daylight time starts.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void timestampsShowInTheDeviceZone() {
        // 03:00 UTC is still the evening before in New York
        assertEquals("03/04/2024", DateUtils.formatDate("2024-03-05T03:00:00Z"));
        // The same instant with milliseconds must give the same date.
        assertEquals("03/04/2024", DateUtils.formatDate("2024-03-05T03:00:00.000Z"));
        assertEquals("03/04/2024 10:00 PM", DateUtils.formatDateTime(RuntimeEnvironment.getApplication(), "2024-03-05T03:00:00Z"));
    }

    /**
     * 05:00Z minus five hours is 00:00 on Tuesday 5 March in New York.
     */
    @Test
    public void aScheduleStartMatchesItsDayLabel() {
        // a schedule starts at the local midnight written in UTC; the week's labels are local days
        assertEquals("Tuesday, March 05, 2024", DateUtils.formatLongDate("2024-03-05T05:00:00Z"));
    }

    @Test
    public void textThatIsNoTimestampIsShownAsItIs() {
        assertEquals("soon", DateUtils.formatDate("soon"));
        // A null time gives an empty string.
        assertEquals("", DateUtils.formatTime(RuntimeEnvironment.getApplication(), null));
    }

    @Test
    public void queryDatesCountDaysBackFromTodayInUtc() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        long today = format.parse(DateUtils.isoDateDaysAgo(0)).getTime();
        // 86,400,000 ms; UTC has no daylight shifts, so whole days are exact multiples.
        long day = 24L * 60 * 60 * 1000;
        assertEquals(today - 2 * day, format.parse(DateUtils.isoDateDaysAgo(2)).getTime());
        // A negative count goes forward: -7 is a week ahead.
        assertEquals(today + 7 * day, format.parse(DateUtils.isoDateDaysAgo(-7)).getTime());
        assertEquals(format.format(System.currentTimeMillis()), DateUtils.isoDateDaysAgo(0));
    }
}
