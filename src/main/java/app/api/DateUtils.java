package app.api;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates for the fleet API's queries, and its UTC timestamps ("2024-03-05T14:30:00Z") as the
 * screens show them, in the device's time zone.
 */
public class DateUtils {

    /**
     * The patterns are tried in this order. Text with fractional seconds fails the first and
     * matches the second.
     */
    private static final String[] TIMESTAMP_PATTERNS = {"yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"};

    /**
     * The UTC date (yyyy-MM-dd) the given number of days before today; a negative number gives a
     * day after today.
     */
    public static String isoDateDaysAgo(int days) {
        // Days roll at UTC midnight, not local midnight. For example, days 1 at 01:00 UTC on
        // 2024-03-05 gives "2024-03-04".
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(calendar.getTime());
    }

    /**
     * "03/05/2024"
     */
    public static String formatDate(String timestamp) {
        // No zone is set on this format, so the device's zone is used. Text that is not a
        // timestamp comes back unchanged, and null comes back as "".
        return format(timestamp, new SimpleDateFormat("MM/dd/yyyy", Locale.US));
    }

    /**
     * The time of day in the device's 12 or 24 hour form.
     */
    public static String formatTime(Context context, String timestamp) {
        Date date = parse(timestamp);
        // Text that does not parse is returned as it is.
        return date == null ? text(timestamp) : android.text.format.DateFormat.getTimeFormat(context).format(date);
    }

    public static String formatDateTime(Context context, String timestamp) {
        Date date = parse(timestamp);
        // Date and time are joined by one space, both in the device's zone.
        return date == null ? text(timestamp) : formatDate(timestamp) + " " + formatTime(context, timestamp);
    }

    /**
     * "Tuesday, March 05, 2024", the form of the schedule's day labels.
     */
    public static String formatLongDate(String timestamp) {
        return format(timestamp, new SimpleDateFormat("EEEE, MMMM dd, yyyy", Locale.US));
    }

    private static String format(String timestamp, SimpleDateFormat format) {
        Date date = parse(timestamp);
        return date == null ? text(timestamp) : format.format(date);
    }

    /**
     * @return null when the text is not a timestamp
     */
    private static Date parse(String timestamp) {
        if (timestamp == null) {
            return null;
        }
        for (String pattern : TIMESTAMP_PATTERNS) {
            // A new format on each call, since SimpleDateFormat is not thread-safe.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            // 'Z' is a quoted literal, so UTC must be set here or the text would be read as local
            // time.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return format.parse(timestamp);
            } catch (ParseException e) {
                // try the next form
            }
        }
        return null;
    }

    private static String text(String timestamp) {
        return timestamp == null ? "" : timestamp;
    }
}
