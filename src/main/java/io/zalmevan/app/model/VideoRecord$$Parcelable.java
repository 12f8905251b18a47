/*
 * Flattens a VideoRecord, with its nested Video, into an Android Parcel and rebuilds it from one.
 * The CREATOR and writeToParcel each start a fresh IdentityCollection and hand off to the static
 * write and read, which pass that collection down to the Video's own write and read. The
 * collection gives each object an int key, so an object met twice is stored in full once and later
 * only by its key. A Parcel has no field names, so read must consume values in exactly the order
 * write emits them.
 */
package io.zalmevan.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.zalmevan.app.util.JodaDateTimeConverter;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class VideoRecord$$Parcelable
    implements Parcelable, ParcelWrapper<io.zalmevan.app.model.VideoRecord>
{

  /**
   * The wrapped record: writeToParcel serialises it, and getParcel hands it back after
   * createFromParcel.
   */
  private io.zalmevan.app.model.VideoRecord videoRecord$$2;
  public static final Creator<VideoRecord$$Parcelable> CREATOR = new Creator<io.zalmevan.app.model.VideoRecord$$Parcelable>()
  {


    public io.zalmevan.app.model.VideoRecord$$Parcelable createFromParcel(Parcel parcel$$2)
    {
      // A new IdentityCollection for each incoming parcel keeps keys from one parcel from
      // resolving against another.
      return new VideoRecord$$Parcelable(io.zalmevan.app.model.VideoRecord$$Parcelable.read(parcel$$2, new IdentityCollection()));
    }

    public io.zalmevan.app.model.VideoRecord$$Parcelable[] newArray(int size)
    {
      return new VideoRecord$$Parcelable[size];
    }

  }
;

  public VideoRecord$$Parcelable(io.zalmevan.app.model.VideoRecord videoRecord$$2)
  {
    this.videoRecord$$2 = videoRecord$$2;
  }

  public int describeContents()
  {
    // 0 declares that the parcel carries no file descriptors.
    return 0;
  }

  public void writeToParcel(Parcel parcel$$2, int flags)
  {
    write(videoRecord$$2, parcel$$2, flags, new IdentityCollection());
  }

  public static void write(io.zalmevan.app.model.VideoRecord instance, Parcel parcel$$4, int flags, IdentityCollection identityCollection$$6)
  {
    int key$$11 = identityCollection$$6 .getKey(instance);

    // An instance already registered is written as its key alone, so a record shared twice in one
    // graph is written once and read back as the same object.
    if (key$$11 != -1) {
      parcel$$4 .writeInt(key$$11);

    } else {
      key$$11 = identityCollection$$6 .put(instance);

      parcel$$4 .writeInt(key$$11);
      // From here the order is createdAt, encodedVideoUrl, encodedAudioUrl, id, video, userId,
      // updatedAt, thumbnailUrl, and read mirrors it, so reordering or adding a field means
      // changing both methods together.
      new JodaDateTimeConverter().toParcel(instance.getCreatedAt(), parcel$$4);

      parcel$$4 .writeString((java.lang.String) instance.getEncodedVideoUrl());

      parcel$$4 .writeString((java.lang.String) instance.getEncodedAudioUrl());

      parcel$$4 .writeInt((int) instance.getId());

      // The Video shares this identity collection, so one Video referenced from two records in the
      // same parcel is written only once.
      VideoRecord$Video$$Parcelable.write(instance.getVideo(), parcel$$4, flags, identityCollection$$6);

      parcel$$4 .writeInt((int) instance.getUserId());
      new JodaDateTimeConverter().toParcel(instance.getUpdatedAt(), parcel$$4);

      parcel$$4 .writeString((java.lang.String) instance.getThumbnailUrl());

    }
  }

  public io.zalmevan.app.model.VideoRecord getParcel()
  {
    return videoRecord$$2;
  }

  public static io.zalmevan.app.model.VideoRecord read(Parcel parcel, IdentityCollection identityCollection)
  {
    io.zalmevan.app.model.VideoRecord videoRecord$$3;
    int key = parcel .readInt();

    // A key seen before returns the instance already built, while a key that is still only
    // reserved means the record is needed inside its own construction, which cannot be resolved,
    // so reading stops with an exception.
    if (identityCollection.containsKey(key)) {
      if (identityCollection.isReserved(key)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (io.zalmevan.app.model.VideoRecord) identityCollection .get(key);
    } else {
      // The empty record is registered before its fields are read, so nested reads that point back
      // to it receive this same object.
      int key$$9 = identityCollection.reserve();
      videoRecord$$3 = new io.zalmevan.app.model.VideoRecord();
      identityCollection.put(key$$9, (Object) videoRecord$$3);



            videoRecord$$3.setCreatedAt((org.joda.time.DateTime) new JodaDateTimeConverter().fromParcel(parcel));

            videoRecord$$3.setEncodedVideoUrl((java.lang.String) parcel .readString());

            videoRecord$$3.setEncodedAudioUrl((java.lang.String) parcel .readString());

            videoRecord$$3.setId((int) parcel .readInt());

            io.zalmevan.app.model.VideoRecord.Video video__fromParcel__io_zalmevan_app_model_VideoRecord$Video = VideoRecord$Video$$Parcelable.read(parcel, identityCollection);

            videoRecord$$3.setVideo((io.zalmevan.app.model.VideoRecord.Video) video__fromParcel__io_zalmevan_app_model_VideoRecord$Video);

            videoRecord$$3.setUserId((int) parcel .readInt());

            videoRecord$$3.setUpdatedAt((org.joda.time.DateTime) new JodaDateTimeConverter().fromParcel(parcel));

            videoRecord$$3.setThumbnailUrl((java.lang.String) parcel .readString());

        // Registers the finished record under the key taken from the parcel, which later
        // back-references in the same parcel carry.
        identityCollection.put(key, (Object) videoRecord$$3);
    }
    return videoRecord$$3;
  }

}
