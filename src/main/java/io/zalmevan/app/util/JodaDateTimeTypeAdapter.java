/*
 * Lets Gson map JSON strings to Joda DateTime and back, using DateConverter's ISO format and
 * parser.
 */
package io.zalmevan.app.util;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import org.joda.time.DateTime;

/**
 * ISO-8601 date-times for Gson, such as "2016-05-01T07:30:00.000+02:00"; null stays null.
 */
public class JodaDateTimeTypeAdapter extends TypeAdapter<DateTime> {

    @Override
    public void write(JsonWriter out, DateTime value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(DateConverter.formatAsJsonDateTime(value));
        }
    }

    @Override
    public DateTime read(JsonReader in) throws IOException {
        // An explicit JSON null has to be consumed here, since nextString throws on a null token.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        // A malformed string makes the Joda parser throw IllegalArgumentException, which passes
        // straight out to Gson.
        return DateConverter.parseJsonDateTime(in.nextString());
    }
}
