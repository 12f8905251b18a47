/*
 * Writes and reads an Alarm.AlarmEvent to and from a Parcel using the same identity-key scheme as
 * the alarm wrapper, which calls these static methods for each element of an alarm's event list.
 * An event is one identity key followed, the first time it appears, by its trigger time as a
 * Java-serialized DateTime.
 */
package io.zalmevan.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.joda.time.DateTime;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unchecked")
public class Alarm$AlarmEvent$$Parcelable implements Parcelable, ParcelWrapper<Alarm.AlarmEvent> {

    private Alarm.AlarmEvent alarmEvent$$0;

    public static final Creator<Alarm$AlarmEvent$$Parcelable> CREATOR = new Creator<Alarm$AlarmEvent$$Parcelable>() {
        @Override
        public Alarm$AlarmEvent$$Parcelable createFromParcel(Parcel in) {
            // A standalone unparcel starts its own identity map. When read is called from the
            // alarm wrapper, it shares the alarm's map instead.
            return new Alarm$AlarmEvent$$Parcelable(read(in, new IdentityCollection()));
        }

        @Override
        public Alarm$AlarmEvent$$Parcelable[] newArray(int size) {
            return new Alarm$AlarmEvent$$Parcelable[size];
        }
    };

    public Alarm$AlarmEvent$$Parcelable(Alarm.AlarmEvent alarmEvent$$2) {
        alarmEvent$$0 = alarmEvent$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$1, int flags) {
        write(alarmEvent$$0, parcel$$1, flags, new IdentityCollection());
    }

    public static void write(Alarm.AlarmEvent alarmEvent$$3, Parcel parcel$$4, int flags, IdentityCollection identityMap$$5) {
        // -1 means this event has not been written in this parcel yet. Otherwise only its earlier
        // key goes out.
        int key$$6 = identityMap$$5.getKey(alarmEvent$$3);
        if (key$$6 != -1) {
            parcel$$4.writeInt(key$$6);
        } else {
            parcel$$4.writeInt(identityMap$$5.put(alarmEvent$$3));
            // The DateTime goes through writeSerializable rather than the Joda converter the alarm
            // uses, so read must use readSerializable to match. A null trigger time is written and
            // read back as null.
            parcel$$4.writeSerializable(alarmEvent$$3.getTriggerAt());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Alarm.AlarmEvent getParcel() {
        return alarmEvent$$0;
    }

    public static Alarm.AlarmEvent read(Parcel parcel$$7, IdentityCollection identityMap$$8) {
        int id$$0 = parcel$$7.readInt();
        Alarm.AlarmEvent alarmEvent$$1;
        // A repeated key returns the event that was already built. A key that is still reserved
        // signals a loop and throws.
        if (identityMap$$8.containsKey(id$$0)) {
            if (identityMap$$8.isReserved(id$$0)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            alarmEvent$$1 = (Alarm.AlarmEvent) identityMap$$8.get(id$$0);
        } else {
            int key$$9 = identityMap$$8.reserve();
            Alarm.AlarmEvent alarmEvent$$0 = new Alarm.AlarmEvent();
            identityMap$$8.put(key$$9, alarmEvent$$0);
            // The cast relies on the serialized value being a DateTime, as write produces.
            alarmEvent$$0.setTriggerAt((DateTime) parcel$$7.readSerializable());
            alarmEvent$$1 = alarmEvent$$0;
            identityMap$$8.put(id$$0, alarmEvent$$1);
        }
        return alarmEvent$$1;
    }
}
