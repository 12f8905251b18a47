package io.zalmevan.app.util;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.ISODateTimeFormat;

import java.util.Locale;

/**
 * Formats date-times for the API and for display.
 */
public final class DateConverter {

    private DateConverter() {
    }

    /**
     * ISO-8601 with millis and offset, such as "2016-05-01T07:30:00.000+02:00".
     */
    public static String formatAsJsonDateTime(DateTime dateTime) {
        // Prints in the DateTime's own zone, so the offset sent is that zone's offset.
        return ISODateTimeFormat.dateTime().print(dateTime);
    }

    /**
     * Reads an ISO-8601 date-time, keeping the offset it was written with.
     */
    public static DateTime parseJsonDateTime(String text) {
        // Without withOffsetParsed, the result would be moved into the default zone. Text that is
        // not ISO-8601 throws IllegalArgumentException.
        return ISODateTimeFormat.dateTimeParser().withOffsetParsed().parseDateTime(text);
    }

    /**
     * Time with its period, such as "7:05 AM".
     */
    public static String formatAsDisplayTime(DateTime dateTime) {
        // Locale.US keeps "AM"/"PM" in English whatever the device locale.
        return DateTimeFormat.forPattern("h:mm a").withLocale(Locale.US).print(dateTime);
    }

    /**
     * The time and its period as two strings, such as {"7:05", "AM"}.
     */
    public static String[] formatAsDisplayTimeAndPeriod(DateTime dateTime) {
        return new String[]{
                DateTimeFormat.forPattern("h:mm").print(dateTime),
                DateTimeFormat.forPattern("a").withLocale(Locale.US).print(dateTime)
        };
    }

    /**
     * The date, such as "Mon, Dec 14"; with relative set, a date that is today gives "today".
     */
    public static String formatAsDisplayDate(DateTime dateTime, boolean relative) {
        // Today is taken in the date-time's own zone, not the device's.
        if (relative && dateTime.toLocalDate().equals(LocalDate.now(dateTime.getZone()))) {
            return "today";
        }
        return DateTimeFormat.forPattern("EEE, MMM d").withLocale(Locale.US).print(dateTime);
    }
}
