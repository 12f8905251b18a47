/*
 * Flattens a Following into a Parcel and rebuilds it with the same identity-key scheme as the
 * other wrappers. The format is one int key followed, for an instance not yet written in this
 * parcel, by its eight fields in a fixed order. Dates go through JodaDateTimeConverter, strings
 * and ints are written directly, and the boolean is written as an int. The Creator and
 * writeToParcel each start their own identity map, so repeats are recognised only within one
 * top-level write.
 */
package io.zalmevan.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.zalmevan.app.util.JodaDateTimeConverter;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unchecked")
public class Following$$Parcelable implements Parcelable, ParcelWrapper<io.zalmevan.app.model.Following> {

    private io.zalmevan.app.model.Following following$$0;

    public static final Creator<Following$$Parcelable> CREATOR = new Creator<Following$$Parcelable>() {
        @Override
        public Following$$Parcelable createFromParcel(Parcel in) {
            // Each top-level unparcel gets its own identity map, mirroring the fresh map created
            // in writeToParcel.
            return new Following$$Parcelable(read(in, new IdentityCollection()));
        }

        @Override
        public Following$$Parcelable[] newArray(int size) {
            return new Following$$Parcelable[size];
        }
    };

    public Following$$Parcelable(io.zalmevan.app.model.Following following$$2) {
        following$$0 = following$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$1, int flags) {
        write(following$$0, parcel$$1, flags, new IdentityCollection());
    }

    public static void write(io.zalmevan.app.model.Following following$$3, Parcel parcel$$4, int flags, IdentityCollection identityMap$$5) {
        // -1 means this instance has not been written yet. Otherwise only the earlier key is
        // written, and read hands back the instance it already built.
        int key$$6 = identityMap$$5.getKey(following$$3);
        if (key$$6 != -1) {
            parcel$$4.writeInt(key$$6);
        } else {
            // The order of fields here is the wire format and must match read line for line:
            // created, followerType, blocked, followableId, id, followerId, followableType,
            // updated.
            parcel$$4.writeInt(identityMap$$5.put(following$$3));
            new JodaDateTimeConverter().toParcel(following$$3.getCreatedAt(), parcel$$4);
            parcel$$4.writeString(following$$3.getFollowerType());
            // Blocked is written as 1 or 0, and read treats only 1 as true.
            parcel$$4.writeInt(following$$3.getBlocked() ? 1 : 0);
            parcel$$4.writeInt(following$$3.getFollowableId());
            parcel$$4.writeInt(following$$3.getId());
            parcel$$4.writeInt(following$$3.getFollowerId());
            parcel$$4.writeString(following$$3.getFollowableType());
            new JodaDateTimeConverter().toParcel(following$$3.getUpdatedAt(), parcel$$4);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public io.zalmevan.app.model.Following getParcel() {
        return following$$0;
    }

    public static io.zalmevan.app.model.Following read(Parcel parcel$$7, IdentityCollection identityMap$$8) {
        int id$$0 = parcel$$7.readInt();
        io.zalmevan.app.model.Following following$$1;
        // A known key returns the existing instance, unless it is still reserved, which signals a
        // loop and throws.
        if (identityMap$$8.containsKey(id$$0)) {
            if (identityMap$$8.isReserved(id$$0)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            following$$1 = (io.zalmevan.app.model.Following) identityMap$$8.get(id$$0);
        } else {
            // The empty object is registered before it is filled, as in the other wrappers.
            // Following holds no nested objects, so nothing refers back to it during the reads
            // below.
            int key$$9 = identityMap$$8.reserve();
            io.zalmevan.app.model.Following following$$0 = new io.zalmevan.app.model.Following();
            identityMap$$8.put(key$$9, following$$0);
            following$$0.setCreatedAt((org.joda.time.DateTime) new JodaDateTimeConverter().fromParcel(parcel$$7));
            following$$0.setFollowerType(parcel$$7.readString());
            // Any int other than 1 reads as false.
            following$$0.setBlocked(parcel$$7.readInt() == 1);
            following$$0.setFollowableId(parcel$$7.readInt());
            following$$0.setId(parcel$$7.readInt());
            following$$0.setFollowerId(parcel$$7.readInt());
            following$$0.setFollowableType(parcel$$7.readString());
            following$$0.setUpdatedAt((org.joda.time.DateTime) new JodaDateTimeConverter().fromParcel(parcel$$7));
            following$$1 = following$$0;
            // Stores the finished object under the key taken from the parcel, so a later key-only
            // entry resolves to it.
            identityMap$$8.put(id$$0, following$$1);
        }
        return following$$1;
    }
}
