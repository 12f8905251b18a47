/*
 * Bean holding an invite's ids, an email, a nested User and four DateTime timestamps. Gson fills
 * it from JSON under the SerializedName keys, and Parceler parcels it through its getters and
 * setters. The timestamp getters name JodaDateTimeConverter for their parcel form. The class has
 * no logic of its own and enforces no relation between its fields.
 */
package io.zalmevan.app.model;

import com.google.gson.annotations.SerializedName;

import io.zalmevan.app.util.JodaDateTimeConverter;

import org.joda.time.DateTime;
import org.parceler.Parcel;
import org.parceler.ParcelPropertyConverter;

/**
 * With BEAN serialization, only properties that have both a public getter and a setter travel
 * through the parcel.
 */
@Parcel(Parcel.Serialization.BEAN)
public class Invite {
    @SerializedName("id")
    private int mId;

    @SerializedName("user_id")
    private int mUserId;

    @SerializedName("email")
    private String mEmail;

    @SerializedName("alarm_id")
    private int mAlarmId;

    @SerializedName("created_at")
    private DateTime mCreatedAt;

    @SerializedName("updated_at")
    private DateTime mUpdatedAt;

    @SerializedName("accepted_at")
    private DateTime mAcceptedAt;

    @SerializedName("declined_at")
    private DateTime mDeclinedAt;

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

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        this.mEmail = email;
    }

    public int getAlarmId() {
        return mAlarmId;
    }

    public void setAlarmId(int alarmId) {
        this.mAlarmId = alarmId;
    }

    /**
     * The converter sits on the getter, which Parceler reads for bean properties.
     * Invite$$Parcelable uses it for all four timestamps.
     */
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

    @ParcelPropertyConverter(JodaDateTimeConverter.class)
    public DateTime getAcceptedAt() {
        return mAcceptedAt;
    }

    public void setAcceptedAt(DateTime acceptedAt) {
        this.mAcceptedAt = acceptedAt;
    }

    @ParcelPropertyConverter(JodaDateTimeConverter.class)
    public DateTime getDeclinedAt() {
        return mDeclinedAt;
    }

    public void setDeclinedAt(DateTime declinedAt) {
        this.mDeclinedAt = declinedAt;
    }

    public User getUser() {
        return mUser;
    }

    public void setUser(User user) {
        this.mUser = user;
    }
}
