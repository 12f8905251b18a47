package io.zalmevan.app.util;

import android.content.Context;

import io.zalmevan.app.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A set of week days coded as a bit mask: bit 0 is Monday through bit 6 Sunday, so Monday and
 * Wednesday give 0b101 = 5.
 */
public class DaysOfWeek {

    /**
     * Maps a day index (0 = Monday ... 6 = Sunday) to its Calendar day constant.
     */
    public static final Map<Integer, Integer> CALENDAR_DAYSOFWEEK_MAP;

    static {
        // DateFormatSymbols weekday arrays are indexed by these Calendar constants, Sunday = 1 to
        // Saturday = 7, with index 0 empty. Day indexes must therefore go through this map.
        Map<Integer, Integer> map = new HashMap<>();
        map.put(0, Calendar.MONDAY);
        map.put(1, Calendar.TUESDAY);
        map.put(2, Calendar.WEDNESDAY);
        map.put(3, Calendar.THURSDAY);
        map.put(4, Calendar.FRIDAY);
        map.put(5, Calendar.SATURDAY);
        map.put(6, Calendar.SUNDAY);
        CALENDAR_DAYSOFWEEK_MAP = Collections.unmodifiableMap(map);
    }

    private int mDays;

    public DaysOfWeek(int days) {
        mDays = days;
    }

    public int getCoded() {
        return mDays;
    }

    /**
     * day must be 0 to 6. set(2, true) on 0b001 gives 0b101 = 5, and clearing a bit that is not
     * set leaves the mask unchanged.
     */
    public void set(int day, boolean set) {
        if (set) {
            mDays |= (1 << day);
        } else {
            mDays &= ~(1 << day);
        }
    }

    public boolean isSet(int day) {
        return (mDays & (1 << day)) > 0;
    }

    /**
     * True when any day is set. A mask of 0 means no repeat.
     */
    public boolean isRepeatSet() {
        return mDays != 0;
    }

    public boolean[] getBooleanArray() {
        boolean[] result = new boolean[7];
        for (int i = 0; i < 7; i++) {
            result[i] = isSet(i);
        }
        return result;
    }

    /**
     * The set days by their short names, Monday first, such as "Mon, Wed"; an empty set gives the
     * "never" text when showNever is true, else an empty string.
     */
    public String toString(Context context, boolean showNever) {
        if (mDays == 0) {
            return showNever ? context.getString(R.string.days_never) : "";
        }
        // Short names come from the default locale, so the text follows the device language.
        String[] names = new DateFormatSymbols().getShortWeekdays();
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            if (isSet(i)) {
                if (result.length() > 0) {
                    result.append(", ");
                }
                result.append(names[CALENDAR_DAYSOFWEEK_MAP.get(i)]);
            }
        }
        return result.toString();
    }
}
