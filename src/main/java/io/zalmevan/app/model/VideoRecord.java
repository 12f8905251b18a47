/*
 * Plain data holder for one video record, filled from JSON by Gson through its SerializedName keys
 * and moved between components by Parceler in bean mode, which reaches it only through its getters
 * and setters. Both DateTime properties go through JodaDateTimeConverter when parcelled, and the
 * nested Video holds a single url.
 */
package io.zalmevan.app.model;

import com.google.gson.annotations.SerializedName;

import io.zalmevan.app.util.JodaDateTimeConverter;

import org.joda.time.DateTime;
import org.parceler.Parcel;
import org.parceler.ParcelPropertyConverter;

@Parcel(Parcel.Serialization.BEAN)
public class VideoRecord {
    /**
     * SerializedName ties each field to its snake_case JSON key, so renaming the Java field does
     * not change the JSON it maps to.
     */
    @SerializedName("user_id")
    private int mUserId;

    @SerializedName("created_at")
    private DateTime mCreatedAt;

    @SerializedName("updated_at")
    private DateTime mUpdatedAt;

    @SerializedName("id")
    private int mId;

    @SerializedName("video")
    private Video mVideo;

    @SerializedName("encoded_video_url")
    private String mEncodedVideoUrl;

    @SerializedName("encoded_audio_url")
    private String mEncodedAudioUrl;

    @SerializedName("thumbnail_url")
    private String mThumbnailUrl;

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

    /**
     * The converter is declared on the getter because bean-mode parcelling works through
     * properties, and it makes the parcel code write and read createdAt through
     * JodaDateTimeConverter.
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

    public Video getVideo() {
        return mVideo;
    }

    public void setVideo(Video video) {
        mVideo = video;
    }

    public String getEncodedVideoUrl() {
        return mEncodedVideoUrl;
    }

    public void setEncodedVideoUrl(String encodedVideoUrl) {
        mEncodedVideoUrl = encodedVideoUrl;
    }

    public String getEncodedAudioUrl() {
        return mEncodedAudioUrl;
    }

    public void setEncodedAudioUrl(String encodedAudioUrl) {
        mEncodedAudioUrl = encodedAudioUrl;
    }

    public String getThumbnailUrl() {
        return mThumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        mThumbnailUrl = thumbnailUrl;
    }

    /**
     * Video is parcelled by its own wrapper class and nested inside the record's parcel through
     * the shared identity collection.
     */
    @Parcel(Parcel.Serialization.BEAN)
    public static class Video {
        @SerializedName("url")
        private String mUrl;

        public String getUrl() {
            return mUrl;
        }

        public void setUrl(String mUrl) {
            this.mUrl = mUrl;
        }
    }

}
