/*
 * Bean for an alarm tied to a user, with an id, description, repeat count, nested User and three
 * DateTime values. Gson fills it from JSON under the SerializedName keys, and Parceler parcels it
 * through its getters and setters. The DateTime getters name JodaDateTimeConverter for the parcel
 * form. compareTo orders alarms by trigger time, latest first.
 */
package io.zalmevan.app.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import io.zalmevan.app.util.JodaDateTimeConverter;

import org.joda.time.DateTime;
import org.parceler.Parcel;
import org.parceler.ParcelPropertyConverter;

/**
 * BEAN serialization makes Parceler go through the public getter and setter pairs, as
 * FriendAlarm$$Parcelable shows. A property added here is only parcelled if it has both.
 */
@Parcel(Parcel.Serialization.BEAN)
public class FriendAlarm implements Comparable<FriendAlarm> {
    @SerializedName("id")
    private int mId;

    @SerializedName("user_id")
    private int mUserId;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("trigger_at")
    private DateTime mTriggerAt;

    @SerializedName("repeats")
    private int mRepeats;

    @SerializedName("created_at")
    private DateTime mCreatedAt;

    @SerializedName("updated_at")
    private DateTime mUpdatedAt;

    @SerializedName("user")
    private User mUser;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public int getUserId() {
        return mUserId;
    }

    public void setUserId(int userId) {
        this.mUserId = userId;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    /**
     * The converter is declared on the getter, the side Parceler reads for bean properties.
     */
    @ParcelPropertyConverter(JodaDateTimeConverter.class)
    public DateTime getTriggerAt() {
        return mTriggerAt;
    }

    public void setTriggerAt(DateTime triggerAt) {
        this.mTriggerAt = triggerAt;
    }

    public int getRepeats() {
        return mRepeats;
    }

    public void setRepeats(int repeats) {
        this.mRepeats = repeats;
    }

    @ParcelPropertyConverter(JodaDateTimeConverter.class)
    public DateTime getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(DateTime createdAt) {
        this.mCreatedAt = createdAt;
    }

    @ParcelPropertyConverter(JodaDateTimeConverter.class)
    public DateTime getUpdatedAt() {
        return mUpdatedAt;
    }

    public void setUpdatedAt(DateTime updatedAt) {
        this.mUpdatedAt = updatedAt;
    }

    public User getUser() {
        return mUser;
    }

    public void setUser(User user) {
        this.mUser = user;
    }

    /**
     * Compares the other alarm's trigger time to this one's, reversing the natural order. With
     * this alarm at 9:00 and another at 10:00, the result is positive, so a sort puts the 10:00
     * alarm first. The other alarm's trigger time is dereferenced, so it must not be null.
     */
    @Override
    public int compareTo(@NonNull FriendAlarm another) {
        return another.getTriggerAt().compareTo(getTriggerAt());
    }
}
