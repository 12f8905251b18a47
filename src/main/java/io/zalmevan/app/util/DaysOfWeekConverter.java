package io.zalmevan.app.util;

import android.os.Parcel;

import org.parceler.converter.NullableParcelConverter;

/**
 * Parcels a DaysOfWeek as its coded int; null survives the trip.
 */
public class DaysOfWeekConverter extends NullableParcelConverter<DaysOfWeek> {

    @Override
    public void nullSafeToParcel(DaysOfWeek input, Parcel parcel) {
        // Only the mask is written. A null input is handled by NullableParcelConverter before this
        // is called.
        parcel.writeInt(input.getCoded());
    }

    @Override
    public DaysOfWeek nullSafeFromParcel(Parcel parcel) {
        return new DaysOfWeek(parcel.readInt());
    }
}
