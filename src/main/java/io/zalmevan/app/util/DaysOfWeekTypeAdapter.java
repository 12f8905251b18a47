package io.zalmevan.app.util;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads and writes the "trigger_days" value, a JSON array of day names such as
 * ["monday","friday"]; null or an absent array reads as no days.
 */
public class DaysOfWeekTypeAdapter extends TypeAdapter<DaysOfWeek> {

    /**
     * The order matters: a name's index is its bit, monday = 0 through sunday = 6.
     */
    private static final List<String> DAY_NAMES = Arrays.asList(
            "monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday");

    /**
     * The day names sent as trigger_days[]; null for a null set, so no field is sent.
     */
    public static List<String> serialize(DaysOfWeek daysOfWeek) {
        // An empty set gives an empty list, which is still sent. Only a null set is left out.
        if (daysOfWeek == null) {
            return null;
        }
        List<String> result = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            if (daysOfWeek.isSet(i)) {
                result.add(DAY_NAMES.get(i));
            }
        }
        return result;
    }

    /**
     * The set of the given day names; unknown names are skipped.
     */
    public static DaysOfWeek deserialize(List<String> names) {
        DaysOfWeek result = new DaysOfWeek(0);
        if (names != null) {
            for (String name : names) {
                // Matching is exact and case-sensitive, so "Monday" is skipped. A repeated name
                // sets the same bit again.
                int day = DAY_NAMES.indexOf(name);
                if (day >= 0) {
                    result.set(day, true);
                }
            }
        }
        return result;
    }

    @Override
    public void write(JsonWriter out, DaysOfWeek value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.beginArray();
        for (String name : serialize(value)) {
            out.value(name);
        }
        out.endArray();
    }

    @Override
    public DaysOfWeek read(JsonReader in) throws IOException {
        List<String> names = new ArrayList<>();
        // JSON null reads as an empty set, never as null. A null written by write therefore comes
        // back as no days.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
        } else {
            in.beginArray();
            while (in.hasNext()) {
                // Each element must be a string or a number; anything else throws.
                names.add(in.nextString());
            }
            in.endArray();
        }
        return deserialize(names);
    }
}
