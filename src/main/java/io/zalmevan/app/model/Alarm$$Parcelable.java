/*
 * Flattens an Alarm into an Android Parcel and rebuilds it, using Parceler's IdentityCollection so
 * that an object reached twice is written once and read back as one shared instance. The write
 * method emits an identity key and then, only for an alarm not yet written, its fields in a fixed
 * order. It hands each AlarmEvent and VideoRecord to that type's own static write, passing the
 * same identity map. The read method consumes the same sequence in the same order. The Creator and
 * writeToParcel entry points each start a fresh identity map, so sharing holds only within one
 * parcel.
 */
package io.zalmevan.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.zalmevan.app.util.DaysOfWeekConverter;
import io.zalmevan.app.util.JodaDateTimeConverter;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unchecked")
public class Alarm$$Parcelable implements Parcelable, ParcelWrapper<io.zalmevan.app.model.Alarm> {

    /**
     * The wrapped alarm, set by the constructor and returned unchanged by getParcel.
     */
    private io.zalmevan.app.model.Alarm alarm$$0;

    public static final Creator<Alarm$$Parcelable> CREATOR = new Creator<Alarm$$Parcelable>() {
        @Override
        public Alarm$$Parcelable createFromParcel(Parcel in) {
            // A new IdentityCollection per top-level unparcel matches the fresh one writeToParcel
            // uses, so keys in one parcel never refer to objects from another.
            return new Alarm$$Parcelable(read(in, new IdentityCollection()));
        }

        @Override
        public Alarm$$Parcelable[] newArray(int size) {
            return new Alarm$$Parcelable[size];
        }
    };

    public Alarm$$Parcelable(io.zalmevan.app.model.Alarm alarm$$2) {
        alarm$$0 = alarm$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$1, int flags) {
        write(alarm$$0, parcel$$1, flags, new IdentityCollection());
    }

    public static void write(io.zalmevan.app.model.Alarm alarm$$3, Parcel parcel$$4, int flags, IdentityCollection identityMap$$5) {
        // getKey returns -1 for an alarm not yet written. Any other value means this instance was
        // already written earlier in this parcel, so only its key is emitted and read returns the
        // earlier object.
        int key$$6 = identityMap$$5.getKey(alarm$$3);
        if (key$$6 != -1) {
            parcel$$4.writeInt(key$$6);
        } else {
            // put registers the alarm and yields its new key. The fields that follow must stay in
            // exactly the order read consumes them, because the parcel holds no field names.
            parcel$$4.writeInt(identityMap$$5.put(alarm$$3));
            new JodaDateTimeConverter().toParcel(alarm$$3.getCreatedAt(), parcel$$4);
            // -1 marks a null list, and read turns any negative length back into null. A size of 0
            // becomes an empty list.
            if (alarm$$3.getAlarmEvents() == null) {
                parcel$$4.writeInt(-1);
            } else {
                parcel$$4.writeInt(alarm$$3.getAlarmEvents().size());
                for (io.zalmevan.app.model.Alarm.AlarmEvent alarmEvent$AlarmEvent$$0 : alarm$$3.getAlarmEvents()) {
                    // Passing the shared identity map lets an event that was already written
                    // elsewhere be emitted as a bare key.
                    Alarm$AlarmEvent$$Parcelable.write(alarmEvent$AlarmEvent$$0, parcel$$4, flags, identityMap$$5);
                }
            }
            parcel$$4.writeString(alarm$$3.getDescription());
            if (alarm$$3.getAlarmUsers() == null) {
                parcel$$4.writeInt(-1);
            } else {
                parcel$$4.writeInt(alarm$$3.getAlarmUsers().size());
                for (io.zalmevan.app.model.VideoRecord videoRecord$$0 : alarm$$3.getAlarmUsers()) {
                    VideoRecord$$Parcelable.write(videoRecord$$0, parcel$$4, flags, identityMap$$5);
                }
            }
            parcel$$4.writeInt(alarm$$3.getId());
            new JodaDateTimeConverter().toParcel(alarm$$3.getDeactivatedAt(), parcel$$4);
            parcel$$4.writeInt(alarm$$3.getUserId());
            new JodaDateTimeConverter().toParcel(alarm$$3.getNextTriggerAt(), parcel$$4);
            // DaysOfWeek goes through its own converter, so its wire format is decided there
            // rather than here.
            new DaysOfWeekConverter().toParcel(alarm$$3.getTriggerDays(), parcel$$4);
            new JodaDateTimeConverter().toParcel(alarm$$3.getTriggerAt(), parcel$$4);
            new JodaDateTimeConverter().toParcel(alarm$$3.getUpdatedAt(), parcel$$4);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public io.zalmevan.app.model.Alarm getParcel() {
        return alarm$$0;
    }

    public static io.zalmevan.app.model.Alarm read(Parcel parcel$$7, IdentityCollection identityMap$$8) {
        int id$$0 = parcel$$7.readInt();
        io.zalmevan.app.model.Alarm alarm$$1;
        // A key seen before means the writer emitted only a reference. A reserved key means that
        // object is still being built and cannot be handed out, so reading stops with an
        // exception.
        if (identityMap$$8.containsKey(id$$0)) {
            if (identityMap$$8.isReserved(id$$0)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            alarm$$1 = (io.zalmevan.app.model.Alarm) identityMap$$8.get(id$$0);
        } else {
            // The empty alarm is stored under a reserved key before any field is read, so a nested
            // event or user that points back to it resolves to this instance.
            int key$$9 = identityMap$$8.reserve();
            io.zalmevan.app.model.Alarm alarm$$0 = new io.zalmevan.app.model.Alarm();
            identityMap$$8.put(key$$9, alarm$$0);
            alarm$$0.setCreatedAt((org.joda.time.DateTime) new JodaDateTimeConverter().fromParcel(parcel$$7));
            int length$$0 = parcel$$7.readInt();
            ArrayList collection$$0;
            // Example: length 2 reads two events into a list of capacity 2, while length -1 passes
            // null to the setter.
            if (length$$0 < 0) {
                collection$$0 = null;
            } else {
                collection$$0 = new ArrayList(length$$0);
                for (int i$$0 = 0; i$$0 < length$$0; i$$0++) {
                    io.zalmevan.app.model.Alarm.AlarmEvent alarmEvent$AlarmEvent$$0 = Alarm$AlarmEvent$$Parcelable.read(parcel$$7, identityMap$$8);
                    collection$$0.add(alarmEvent$AlarmEvent$$0);
                }
            }
            alarm$$0.setAlarmEvents(collection$$0);
            alarm$$0.setDescription(parcel$$7.readString());
            int length$$1 = parcel$$7.readInt();
            ArrayList collection$$1;
            if (length$$1 < 0) {
                collection$$1 = null;
            } else {
                collection$$1 = new ArrayList(length$$1);
                for (int i$$1 = 0; i$$1 < length$$1; i$$1++) {
                    io.zalmevan.app.model.VideoRecord videoRecord$$0 = VideoRecord$$Parcelable.read(parcel$$7, identityMap$$8);
                    collection$$1.add(videoRecord$$0);
                }
            }
            alarm$$0.setAlarmUsers(collection$$1);
            alarm$$0.setId(parcel$$7.readInt());
            alarm$$0.setDeactivatedAt((org.joda.time.DateTime) new JodaDateTimeConverter().fromParcel(parcel$$7));
            alarm$$0.setUserId(parcel$$7.readInt());
            alarm$$0.setNextTriggerAt((org.joda.time.DateTime) new JodaDateTimeConverter().fromParcel(parcel$$7));
            alarm$$0.setTriggerDays((io.zalmevan.app.util.DaysOfWeek) new DaysOfWeekConverter().fromParcel(parcel$$7));
            alarm$$0.setTriggerAt((org.joda.time.DateTime) new JodaDateTimeConverter().fromParcel(parcel$$7));
            alarm$$0.setUpdatedAt((org.joda.time.DateTime) new JodaDateTimeConverter().fromParcel(parcel$$7));
            alarm$$1 = alarm$$0;
            // Recording the instance under the key read from the parcel lets later references
            // carrying that key find it.
            identityMap$$8.put(id$$0, alarm$$1);
        }
        return alarm$$1;
    }
}
