/*
 * Only the instant is stored, so a DateTime read back is in the default time zone, not the zone or
 * offset it was written with.
 */
package io.zalmevan.app.util;

import android.os.Parcel;

import org.joda.time.DateTime;
import org.parceler.converter.NullableParcelConverter;

/**
 * Parcels a DateTime as its milliseconds; null survives the trip.
 */
public class JodaDateTimeConverter extends NullableParcelConverter<DateTime> {

    @Override
    public void nullSafeToParcel(DateTime input, Parcel parcel) {
        parcel.writeLong(input.getMillis());
    }

    @Override
    public DateTime nullSafeFromParcel(Parcel parcel) {
        return new DateTime(parcel.readLong());
    }
}
