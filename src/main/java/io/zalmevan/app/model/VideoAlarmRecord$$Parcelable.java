/*
 * Parcels a VideoAlarmRecord, writing the alarm-specific fields together with those inherited from
 * VideoRecord. The nested VideoRecord.Video goes to its own wrapper with the shared identity map.
 * As with the other wrappers, each object is sent as an integer identity key, followed by its
 * fields only the first time it appears in one write. Read rebuilds it by calling setters in
 * exactly the order write emitted the values. Four timestamps go through JodaDateTimeConverter,
 * with a new converter per value.
 */
package io.zalmevan.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.zalmevan.app.util.JodaDateTimeConverter;

import org.joda.time.DateTime;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class VideoAlarmRecord$$Parcelable implements Parcelable, ParcelWrapper<VideoAlarmRecord> {

private VideoAlarmRecord videoAlarmRecord;

public VideoAlarmRecord$$Parcelable(VideoAlarmRecord videoAlarmRecord) {
    this.videoAlarmRecord = videoAlarmRecord;
}

@Override
public void writeToParcel(Parcel parcel, int flags) {
    write(videoAlarmRecord, parcel, flags, new IdentityCollection());
}

/**
 * Write order is alarm id, declined, accepted, created, video url, audio url, id, video, user id,
 * updated, thumbnail url. Any new property must be added at the same position in read.
 */
public static void write(VideoAlarmRecord videoAlarmRecord, Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(videoAlarmRecord);
    if (identity != -1) {
        parcel.writeInt(identity);
    } else {
        parcel.writeInt(identityMap.put(videoAlarmRecord));
        {
            parcel.writeInt(videoAlarmRecord.getAlarmId());
        }
        {
            DateTime declinedAt = videoAlarmRecord.getDeclinedAt();
            new JodaDateTimeConverter().toParcel(declinedAt, parcel);
        }
        {
            DateTime acceptedAt = videoAlarmRecord.getAcceptedAt();
            new JodaDateTimeConverter().toParcel(acceptedAt, parcel);
        }
        {
            DateTime createdAt = videoAlarmRecord.getCreatedAt();
            new JodaDateTimeConverter().toParcel(createdAt, parcel);
        }
        {
            parcel.writeString(videoAlarmRecord.getEncodedVideoUrl());
        }
        {
            parcel.writeString(videoAlarmRecord.getEncodedAudioUrl());
        }
        {
            parcel.writeInt(videoAlarmRecord.getId());
        }
        {
            VideoRecord.Video video = videoAlarmRecord.getVideo();
            // The nested video goes through the same identity map, so a video already written in
            // this parcel is stored as its key alone.
            VideoRecord$Video$$Parcelable.write(video, parcel, flags, identityMap);
        }
        {
            parcel.writeInt(videoAlarmRecord.getUserId());
        }
        {
            DateTime updatedAt = videoAlarmRecord.getUpdatedAt();
            new JodaDateTimeConverter().toParcel(updatedAt, parcel);
        }
        {
            parcel.writeString(videoAlarmRecord.getThumbnailUrl());
        }
    }
}

@Override
public int describeContents() {
    return 0;
}

@Override
public VideoAlarmRecord getParcel() {
    return videoAlarmRecord;
}

/**
 * A known, fully built key returns the cached record, and a key still only reserved throws because
 * that object is mid-construction. A new key reserves a slot, stores the fresh record there first,
 * then fills it.
 */
public static VideoAlarmRecord read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
        if (identityMap.isReserved(identity)) {throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");}
        VideoAlarmRecord videoAlarmRecord;
        videoAlarmRecord = (VideoAlarmRecord) identityMap.get(identity);
        return videoAlarmRecord;
    } else {
        VideoAlarmRecord videoAlarmRecord;
        int key = identityMap.reserve();
        {
            videoAlarmRecord = new VideoAlarmRecord();
            identityMap.put(key, videoAlarmRecord);
            videoAlarmRecord.setAlarmId(parcel.readInt());
            videoAlarmRecord.setDeclinedAt(new JodaDateTimeConverter().fromParcel(parcel));
            videoAlarmRecord.setAcceptedAt(new JodaDateTimeConverter().fromParcel(parcel));
            videoAlarmRecord.setCreatedAt(new JodaDateTimeConverter().fromParcel(parcel));
            videoAlarmRecord.setEncodedVideoUrl(parcel.readString());
            videoAlarmRecord.setEncodedAudioUrl(parcel.readString());
            videoAlarmRecord.setId(parcel.readInt());
            // The video is read between id and user id, matching its position in write. Reading it
            // elsewhere would shift every later value.
            VideoRecord.Video video = VideoRecord$Video$$Parcelable.read(parcel, identityMap);
            videoAlarmRecord.setVideo(video);
            videoAlarmRecord.setUserId(parcel.readInt());
            videoAlarmRecord.setUpdatedAt(new JodaDateTimeConverter().fromParcel(parcel));
            videoAlarmRecord.setThumbnailUrl(parcel.readString());
            // Also maps the parcel's own key to the record, for later references within the same
            // read.
            identityMap.put(identity, videoAlarmRecord);
            return videoAlarmRecord;
        }
    }
}

public static final android.os.Parcelable.Creator<VideoAlarmRecord$$Parcelable> CREATOR = new android.os.Parcelable.Creator<VideoAlarmRecord$$Parcelable>() {


    @Override
    public VideoAlarmRecord$$Parcelable createFromParcel(Parcel parcel) {
        return new VideoAlarmRecord$$Parcelable(VideoAlarmRecord$$Parcelable.read(parcel, new IdentityCollection()));
    }

    @Override
    public VideoAlarmRecord$$Parcelable[] newArray(int size) {
        return new VideoAlarmRecord$$Parcelable[size];
    }

};
}
