/*
 * Holds one alarm as received from JSON, where Gson maps each field by the key in its
 * SerializedName annotation. It is also parcelled through Parceler's bean mode, which goes through
 * these getters and setters. Getters carrying ParcelPropertyConverter route date and weekday
 * values through the named converters when parcelled. Alarms sort by their effective trigger time,
 * and each nested AlarmEvent carries one trigger time.
 */
package io.zalmevan.app.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import io.zalmevan.app.util.DaysOfWeek;
import io.zalmevan.app.util.DaysOfWeekConverter;
import io.zalmevan.app.util.JodaDateTimeConverter;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;
import org.parceler.Parcel;
import org.parceler.ParcelPropertyConverter;

/**
 * Bean serialization parcels through the public accessors, so a new field needs both a getter and
 * a setter to travel in a Parcel.
 */
@Parcel(Parcel.Serialization.BEAN)
public class Alarm implements Comparable<Alarm> {

    @SerializedName("id")
    private int mId;

    @SerializedName("user_id")
    private int mUserId;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("trigger_at")
    private DateTime mTriggerAt;

    /**
     * Used ahead of mTriggerAt when ordering alarms. compareTo falls back to mTriggerAt only while
     * this is null.
     */
    @SerializedName("next_trigger_at")
    private DateTime mNextTriggerAt;

    @SerializedName("trigger_days")
    private DaysOfWeek mTriggerDays;

    @SerializedName("deactivated_at")
    private DateTime mDeactivatedAt;

    @SerializedName("created_at")
    private DateTime mCreatedAt;

    @SerializedName("updated_at")
    private DateTime mUpdatedAt;

    @SerializedName("alarm_events")
    private List<AlarmEvent> mAlarmEvents;

    @SerializedName("alarm_users")
    private List<VideoRecord> mAlarmUsers;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public int getUserId() {
        return mUserId;
    }

    public void setUserId(int userId) {
        mUserId = userId;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    @ParcelPropertyConverter(JodaDateTimeConverter.class)
    public DateTime getTriggerAt() {
        return mTriggerAt;
    }

    public void setTriggerAt(DateTime triggerAt) {
        mTriggerAt = triggerAt;
    }

    @ParcelPropertyConverter(JodaDateTimeConverter.class)
    public DateTime getNextTriggerAt() {
        return mNextTriggerAt;
    }

    public void setNextTriggerAt(DateTime nextTriggerAt) {
        mNextTriggerAt = nextTriggerAt;
    }

    @ParcelPropertyConverter(DaysOfWeekConverter.class)
    public DaysOfWeek getTriggerDays() {
        return mTriggerDays;
    }

    public void setTriggerDays(DaysOfWeek triggerDays) {
        mTriggerDays = triggerDays;
    }

    @ParcelPropertyConverter(JodaDateTimeConverter.class)
    public DateTime getDeactivatedAt() {
        return mDeactivatedAt;
    }

    public void setDeactivatedAt(DateTime deactivatedAt) {
        mDeactivatedAt = deactivatedAt;
    }

    @ParcelPropertyConverter(JodaDateTimeConverter.class)
    public DateTime getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(DateTime createdAt) {
        mCreatedAt = createdAt;
    }

    @ParcelPropertyConverter(JodaDateTimeConverter.class)
    public DateTime getUpdatedAt() {
        return mUpdatedAt;
    }

    public void setUpdatedAt(DateTime updatedAt) {
        mUpdatedAt = updatedAt;
    }

    /**
     * Lazily replaces a null list with an empty one, so callers and the parcel writer never
     * receive null here. A list set to null through setAlarmEvents comes back empty on the next
     * call.
     */
    public List<AlarmEvent> getAlarmEvents() {
        if (mAlarmEvents == null) {
            mAlarmEvents = new ArrayList<>();
        }
        return mAlarmEvents;
    }

    public void setAlarmEvents(List<AlarmEvent> alarmEvents) {
        mAlarmEvents = alarmEvents;
    }

    /**
     * Follows the same lazy empty-list rule as getAlarmEvents, and the replacement list is kept in
     * the field.
     */
    public List<VideoRecord> getAlarmUsers() {
        if (mAlarmUsers == null) {
            mAlarmUsers = new ArrayList<>();
        }
        return mAlarmUsers;
    }

    public void setAlarmUsers(List<VideoRecord> alarmUsers) {
        mAlarmUsers = alarmUsers;
    }

    // Orders by next trigger time, falling back to the original trigger time
    @Override
    public int compareTo(@NonNull Alarm another) {
        // Example: A with a next time of 09:00 and B with no next time but a trigger of 08:00
        // compare as 09:00 against 08:00, so B sorts first.
        DateTime thisTrigger, anotherTrigger;
        if (this.getNextTriggerAt() != null) {
            thisTrigger = this.getNextTriggerAt();
        } else {
            thisTrigger = this.getTriggerAt();
        }
        if (another.getNextTriggerAt() != null) {
            anotherTrigger = another.getNextTriggerAt();
        } else {
            anotherTrigger = another.getTriggerAt();
        }

        // Joda's comparator treats a null instant as the current time, so an alarm with neither
        // time set compares as now.
        return DateTimeComparator.getInstance().compare(thisTrigger, anotherTrigger);
    }

    /**
     * Parcelled by its own wrapper, whose read and write the alarm wrapper invokes for every list
     * element.
     */
    @Parcel(Parcel.Serialization.BEAN)
    public static class AlarmEvent {

        @SerializedName("trigger_at")
        private DateTime mTriggerAt;

        public DateTime getTriggerAt() {
            return mTriggerAt;
        }

        public void setTriggerAt(DateTime triggerAt) {
            mTriggerAt = triggerAt;
        }
    }

    public enum Filter {
        past, future
    }
}
