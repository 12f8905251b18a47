/*
 * Holds the fields of a Following record as mapped from JSON by Gson: a follower id and type, a
 * followable id and type, a blocked flag, and creation and update times. Parceler's bean mode
 * parcels it through these accessors and routes the two dates through JodaDateTimeConverter.
 */
package io.zalmevan.app.model;

import com.google.gson.annotations.SerializedName;

import io.zalmevan.app.util.JodaDateTimeConverter;

import org.joda.time.DateTime;
import org.parceler.Parcel;
import org.parceler.ParcelPropertyConverter;

@Parcel(Parcel.Serialization.BEAN)
public class Following {

    /**
     * As with the other int fields, Gson leaves this at 0 when the key is absent from the JSON.
     */
    @SerializedName("id")
    private int mId;

    @SerializedName("followable_id")
    private int mFollowableId;

    @SerializedName("followable_type")
    private String mFollowableType;

    @SerializedName("follower_id")
    private int mFollowerId;

    @SerializedName("follower_type")
    private String mFollowerType;

    /**
     * A primitive, so an absent key leaves it false, and the parcel wrapper stores it as an int.
     */
    @SerializedName("blocked")
    private boolean mBlocked;

    @SerializedName("created_at")
    private DateTime mCreatedAt;

    @SerializedName("updated_at")
    private DateTime mUpdatedAt;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public int getFollowableId() {
        return mFollowableId;
    }

    public void setFollowableId(int followableId) {
        mFollowableId = followableId;
    }

    public String getFollowableType() {
        return mFollowableType;
    }

    public void setFollowableType(String followableType) {
        mFollowableType = followableType;
    }

    public int getFollowerId() {
        return mFollowerId;
    }

    public void setFollowerId(int followerId) {
        mFollowerId = followerId;
    }

    public String getFollowerType() {
        return mFollowerType;
    }

    public void setFollowerType(String followerType) {
        mFollowerType = followerType;
    }

    /**
     * Named getBlocked rather than isBlocked. The parcel wrapper calls it under this name, so
     * renaming it means changing the wrapper too.
     */
    public boolean getBlocked() {
        return mBlocked;
    }

    public void setBlocked(boolean blocked) {
        mBlocked = blocked;
    }

    /**
     * The converter set here decides how the date is written to a parcel, and the wrapper uses the
     * same converter on both write and read.
     */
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
}
