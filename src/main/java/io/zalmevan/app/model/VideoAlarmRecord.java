/*
 * Extends VideoRecord with the alarm it belongs to and the times that alarm was accepted or
 * declined. These are mapped from JSON and copied through a Parcel by their getters and setters.
 */
package io.zalmevan.app.model;

import com.google.gson.annotations.SerializedName;

import io.zalmevan.app.util.JodaDateTimeConverter;

import org.joda.time.DateTime;
import org.parceler.Parcel;
import org.parceler.ParcelPropertyConverter;

@Parcel(Parcel.Serialization.BEAN)
public class VideoAlarmRecord extends VideoRecord {

    @SerializedName("alarm_id")
    private int mAlarmId;
    @SerializedName("accepted_at")
    private DateTime mAcceptedAt;
    /**
     * The declined time is read from and written to the JSON key "rejected_at".
     */
    @SerializedName("rejected_at")
    private DateTime mDeclinedAt;

    public int getAlarmId() {
        return mAlarmId;
    }

    public void setAlarmId(int alarmId) {
        mAlarmId = alarmId;
    }

    @ParcelPropertyConverter(JodaDateTimeConverter.class)
    public DateTime getAcceptedAt() {
        return mAcceptedAt;
    }

    public void setAcceptedAt(DateTime acceptedAt) {
        mAcceptedAt = acceptedAt;
    }

    @ParcelPropertyConverter(JodaDateTimeConverter.class)
    public DateTime getDeclinedAt() {
        return mDeclinedAt;
    }

    public void setDeclinedAt(DateTime declinedAt) {
        mDeclinedAt = declinedAt;
    }
}
