/*
 * Writes a VideoRecord.Video, whose only data is its url, to an Android Parcel and reads it back,
 * using the same key-then-fields layout that VideoRecord's parcel code uses when it calls the
 * static write and read here with its own IdentityCollection. A Video already written earlier in
 * the same parcel is stored as its key alone and read back as the same object.
 */
package io.zalmevan.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class VideoRecord$Video$$Parcelable
    implements Parcelable, ParcelWrapper<io.zalmevan.app.model.VideoRecord.Video>
{

  private io.zalmevan.app.model.VideoRecord.Video video$$2;
  public static final Creator<VideoRecord$Video$$Parcelable> CREATOR = new Creator<io.zalmevan.app.model.VideoRecord$Video$$Parcelable>()
  {


    public io.zalmevan.app.model.VideoRecord$Video$$Parcelable createFromParcel(Parcel parcel$$2)
    {
      // Each top-level unparcel starts an empty IdentityCollection, so keys only mean something
      // within one parcel.
      return new VideoRecord$Video$$Parcelable(io.zalmevan.app.model.VideoRecord$Video$$Parcelable.read(parcel$$2, new IdentityCollection()));
    }

    public io.zalmevan.app.model.VideoRecord$Video$$Parcelable[] newArray(int size)
    {
      return new VideoRecord$Video$$Parcelable[size];
    }

  }
;

  public VideoRecord$Video$$Parcelable(io.zalmevan.app.model.VideoRecord.Video video$$2)
  {
    this.video$$2 = video$$2;
  }

  public int describeContents()
  {
    return 0;
  }

  public void writeToParcel(Parcel parcel$$2, int flags)
  {
    write(video$$2, parcel$$2, flags, new IdentityCollection());
  }

  public static void write(io.zalmevan.app.model.VideoRecord.Video instance, Parcel parcel$$4, int flags, IdentityCollection identityCollection$$6)
  {
    int key$$11 = identityCollection$$6 .getKey(instance);

    // A key other than -1 means this Video was already written, so only the key is emitted.
    if (key$$11 != -1) {
      parcel$$4 .writeInt(key$$11);

    } else {
      key$$11 = identityCollection$$6 .put(instance);

      parcel$$4 .writeInt(key$$11);

      // The url is the only field and follows the key, and read expects the same two values in
      // this order.
      parcel$$4 .writeString((java.lang.String) instance.getUrl());

    }
  }

  public io.zalmevan.app.model.VideoRecord.Video getParcel()
  {
    return video$$2;
  }

  public static io.zalmevan.app.model.VideoRecord.Video read(Parcel parcel, IdentityCollection identityCollection)
  {
    io.zalmevan.app.model.VideoRecord.Video video$$3;
    int key = parcel .readInt();

    if (identityCollection.containsKey(key)) {
      // A key that is reserved but not yet filled would mean the Video is needed while it is still
      // being built, which reading cannot resolve.
      if (identityCollection.isReserved(key)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (io.zalmevan.app.model.VideoRecord.Video) identityCollection .get(key);
    } else {
      // The new Video is registered under a reserved key before its url is read, then again under
      // the parcel's key once it is complete.
      int key$$7 = identityCollection.reserve();
      video$$3 = new io.zalmevan.app.model.VideoRecord.Video();
      identityCollection.put(key$$7, (Object) video$$3);



            video$$3.setUrl((java.lang.String) parcel .readString());

        identityCollection.put(key, (Object) video$$3);
    }
    return video$$3;
  }

}
