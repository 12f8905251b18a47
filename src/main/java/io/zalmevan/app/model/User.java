/*
 * Holds one user's profile as a bean. Gson annotations bind its private fields to JSON names, and
 * Parceler uses its getters and setters to copy it into and out of a Parcel. Two getters create an
 * empty nested object on demand, so callers and the parcel writer never see a null avatar or null
 * preferences. Preferences also turns its stored "HH:mm" text into a DateTime.
 */
package io.zalmevan.app.model;

import com.google.gson.annotations.SerializedName;

import io.zalmevan.app.util.JodaDateTimeConverter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.joda.time.DateTime;
import org.parceler.Parcel;
import org.parceler.ParcelPropertyConverter;

/**
 * Represents an user. It may be the authenticated subject or any other user.
 */
@Parcel(Parcel.Serialization.BEAN)
public class User {

    @SerializedName("id")
    private int mId;
    @SerializedName("username")
    private String mUsername;
    @SerializedName("bio")
    private String mBio;
    @SerializedName("email")
    private String mEmail;
    @SerializedName("first_name")
    private String mFirstName;
    @SerializedName("last_name")
    private String mLastName;
    @SerializedName("authentication_token")
    private String mAuthenticationToken;
    @SerializedName("created_at")
    private DateTime mCreatedAt;
    @SerializedName("updated_at")
    private DateTime mUpdatedAt;
    @SerializedName("role")
    private String mRole;
    @SerializedName("avatar")
    private Avatar mAvatar;
    @SerializedName("public")
    private boolean mIsPublic;
    @SerializedName("preferences")
    private Preferences mPreferences;

    @SerializedName("relation")
    private String mRelation;

    // Local UI state, not serialized
    private transient boolean mSelected;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    public String getBio() {
        return mBio;
    }

    public void setBio(String bio) {
        mBio = bio;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    public String getAuthenticationToken() {
        return mAuthenticationToken;
    }

    public void setAuthenticationToken(String authenticationToken) {
        mAuthenticationToken = authenticationToken;
    }

    /**
     * The annotation routes this property through JodaDateTimeConverter when parcelled;
     * getUpdatedAt carries the same one.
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

    public String getRole() {
        return mRole;
    }

    public void setRole(String role) {
        mRole = role;
    }

    /**
     * Lazily creates and keeps an empty Avatar, so calling this getter changes the object.
     * Afterwards mAvatar is no longer null, and a parcel round trip carries an Avatar with a null
     * url.
     */
    public Avatar getAvatar() {
        if (mAvatar == null) {
            mAvatar = new Avatar();
        }
        return mAvatar;
    }

    public void setAvatar(Avatar avatar) {
        mAvatar = avatar;
    }

    public boolean getIsPublic() {
        return mIsPublic;
    }

    public void setIsPublic(boolean isPublic) {
        mIsPublic = isPublic;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public void toggleSelected() {
        mSelected = !mSelected;
    }

    public String getRelation() {
        return mRelation;
    }

    public void setRelation(String relation) {
        mRelation = relation;
    }

    /**
     * Same lazy creation as getAvatar. A new Preferences starts with the digest "19:30" and backup
     * alarms off.
     */
    public Preferences getPreferences() {
        if (mPreferences == null) {
            mPreferences = new Preferences();
        }
        return mPreferences;
    }

    public void setPreferences(Preferences preferences) {
        mPreferences = preferences;
    }

    @Parcel(Parcel.Serialization.BEAN)
    public static class Avatar {
        @SerializedName("url")
        private String mUrl;

        public String getUrl() {
            return mUrl;
        }

        public void setUrl(String url) {
            mUrl = url;
        }
    }

    @Parcel(Parcel.Serialization.BEAN)
    public static class Preferences {
        /**
         * The "19:30" default holds only until a setter or deserializer replaces it, possibly with
         * null.
         */
        @SerializedName("daily_digest_time")
        private String mDailyDigest = "19:30";
        @SerializedName("backup_alarms")
        private boolean mBackupAlarms;

        public boolean getBackupAlarms() {
            return mBackupAlarms;
        }

        public void setBackupAlarms(boolean backupAlarms) {
            mBackupAlarms = backupAlarms;
        }

        public String getDailyDigest() {
            return mDailyDigest;
        }

        public void setDailyDigest(String dailyDigest) {
            mDailyDigest = dailyDigest;
        }

        // Parses the "HH:mm" digest time, falling back to 19:30; null if unparseable
        public DateTime getDailyDigestTime() {
            // Built per call, so no formatter instance is shared between calls or threads.
            SimpleDateFormat fmt = new SimpleDateFormat("HH:mm");
            DateTime result = null;

            try {
                String time = getDailyDigest();
                if (time == null) {
                    time = "19:30";
                }
                // Only hours and minutes are parsed, so the Date falls on 1 January 1970 in the
                // default time zone; "07:15" gives 07:15 local time on that day. Default lenient
                // parsing rolls "25:00" over to 01:00 on the next day.
                Date date = fmt.parse(time);
                result = new DateTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return result;
        }
    }
}
