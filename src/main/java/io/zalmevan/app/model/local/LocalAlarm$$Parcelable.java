/*
 * Packs a LocalAlarm into an Android Parcel and restores it with the same key-first scheme as the
 * other Parcel wrappers: the static write emits an identity key and then every property, and read
 * consumes them in the same order. Each url list is stored as a count followed by its strings.
 * DaysOfWeekConverter writes and reads its own part of the parcel in between. CREATOR and
 * writeToParcel create a fresh IdentityCollection for each parcel.
 */
package io.zalmevan.app.model.local;

import android.os.Parcel;
import android.os.Parcelable;

import io.zalmevan.app.util.DaysOfWeekConverter;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class LocalAlarm$$Parcelable
    implements Parcelable, ParcelWrapper<io.zalmevan.app.model.local.LocalAlarm>
{

  /**
   * Holds the alarm passed in or rebuilt by CREATOR, and getParcel returns it.
   */
  private io.zalmevan.app.model.local.LocalAlarm localAlarm$$2;
  public static final Creator<LocalAlarm$$Parcelable> CREATOR = new Creator<io.zalmevan.app.model.local.LocalAlarm$$Parcelable>()
  {


    public io.zalmevan.app.model.local.LocalAlarm$$Parcelable createFromParcel(Parcel parcel$$2)
    {
      return new LocalAlarm$$Parcelable(io.zalmevan.app.model.local.LocalAlarm$$Parcelable.read(parcel$$2, new IdentityCollection()));
    }

    public io.zalmevan.app.model.local.LocalAlarm$$Parcelable[] newArray(int size)
    {
      return new LocalAlarm$$Parcelable[size];
    }

  }
;

  public LocalAlarm$$Parcelable(io.zalmevan.app.model.local.LocalAlarm localAlarm$$2)
  {
    this.localAlarm$$2 = localAlarm$$2;
  }

  public int describeContents()
  {
    return 0;
  }

  public void writeToParcel(Parcel parcel$$2, int flags)
  {
    write(localAlarm$$2, parcel$$2, flags, new IdentityCollection());
  }

  public static void write(io.zalmevan.app.model.local.LocalAlarm instance, Parcel parcel$$4, int flags, IdentityCollection identityCollection$$6)
  {
    int key$$11 = identityCollection$$6 .getKey(instance);

    // An alarm already written into this parcel is stored only as its key.
    if (key$$11 != -1) {
      parcel$$4 .writeInt(key$$11);

    } else {
      key$$11 = identityCollection$$6 .put(instance);

      parcel$$4 .writeInt(key$$11);

      // a count of -1 marks a null list
      if (instance.getAudioUrls() == null) {
        parcel$$4 .writeInt(-1);
      } else {
        // For example ["a", "b"] writes 2, "a", "b", while an empty list writes only 0 and reads
        // back as an empty list, not null.
        parcel$$4 .writeInt((int) instance.getAudioUrls().size());
        for (java.lang.String value$$13 : instance.getAudioUrls()) {
          parcel$$4 .writeString((java.lang.String) value$$13);
        }
      }

      // From here the order is alarmId, description, daysOfWeek, videoUrls, nextTriggerAt,
      // triggerAt, and read must follow the same sequence or every later value is misread.
      parcel$$4 .writeInt((int) instance.getAlarmId());

      parcel$$4 .writeString((java.lang.String) instance.getDescription());

      // The converter decides how many values it writes, so its fromParcel must read exactly that
      // many for the fields after it to line up.
      new DaysOfWeekConverter().toParcel(instance.getDaysOfWeek(), parcel$$4);

      if (instance.getVideoUrls() == null) {
        parcel$$4 .writeInt(-1);
      } else {
        parcel$$4 .writeInt((int) instance.getVideoUrls().size());
        for (java.lang.String value$$18 : instance.getVideoUrls()) {
          parcel$$4 .writeString((java.lang.String) value$$18);
        }
      }

      // nextTriggerAt comes before triggerAt here, the reverse of the class's field order, and
      // read matches this order.
      parcel$$4 .writeLong((long) instance.getNextTriggerAt());

      parcel$$4 .writeLong((long) instance.getTriggerAt());

    }
  }

  public io.zalmevan.app.model.local.LocalAlarm getParcel()
  {
    return localAlarm$$2;
  }

  public static io.zalmevan.app.model.local.LocalAlarm read(Parcel parcel, IdentityCollection identityCollection)
  {
    io.zalmevan.app.model.local.LocalAlarm localAlarm$$3;
    int key = parcel .readInt();

    if (identityCollection.containsKey(key)) {
      // Meeting a key that is still only reserved means the alarm would need itself before it
      // exists, so reading is abandoned with ParcelerRuntimeException.
      if (identityCollection.isReserved(key)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (io.zalmevan.app.model.local.LocalAlarm) identityCollection .get(key);
    } else {
      int key$$9 = identityCollection.reserve();
      localAlarm$$3 = new io.zalmevan.app.model.local.LocalAlarm();
      // Registering the empty alarm first lets any nested back-reference resolve to this object.
      identityCollection.put(key$$9, (Object) localAlarm$$3);


              int count$$9 = parcel .readInt();
        java.util.List<java.lang.String> audioUrls;
        // Any negative count restores null, matching the -1 written for a null list, and a count
        // of 0 gives an empty ArrayList.
        if (count$$9 < 0) {
            audioUrls = null;
        } else {
            // The list is presized to the count read from the parcel.
            java.util.List<java.lang.String> audioUrls$$1 = new ArrayList<java.lang.String>(count$$9);
            for (int i$$1 = 0; i$$1 < count$$9; i$$1++) {
                audioUrls$$1.add((java.lang.String) parcel .readString());
            }
            audioUrls = audioUrls$$1;
        }

        localAlarm$$3.setAudioUrls((java.util.List<java.lang.String>) audioUrls);

            localAlarm$$3.setAlarmId((int) parcel .readInt());

            localAlarm$$3.setDescription((java.lang.String) parcel .readString());

            localAlarm$$3.setDaysOfWeek((io.zalmevan.app.util.DaysOfWeek) new DaysOfWeekConverter().fromParcel(parcel));

              int count$$11 = parcel .readInt();
        java.util.List<java.lang.String> videoUrls;
        if (count$$11 < 0) {
            videoUrls = null;
        } else {
            java.util.List<java.lang.String> videoUrls$$1 = new ArrayList<java.lang.String>(count$$11);
            for (int i$$3 = 0; i$$3 < count$$11; i$$3++) {
                videoUrls$$1.add((java.lang.String) parcel .readString());
            }
            videoUrls = videoUrls$$1;
        }

        localAlarm$$3.setVideoUrls((java.util.List<java.lang.String>) videoUrls);

            localAlarm$$3.setNextTriggerAt((long) parcel .readLong());

            localAlarm$$3.setTriggerAt((long) parcel .readLong());

        // The alarm is registered under the parcel's own key once all its fields are read.
        identityCollection.put(key, (Object) localAlarm$$3);
    }
    return localAlarm$$3;
  }

}
