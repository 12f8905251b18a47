/*
 * Lets a FriendAlarm travel through an Android Parcel by wrapping it in a Parcelable. CREATOR and
 * writeToParcel each start a fresh IdentityCollection and hand off to the static read and write.
 * Other wrappers can also call read and write while passing a collection they share. For an alarm
 * not yet seen, write emits an identity key and then its fields in a fixed order. The User goes
 * through User$$Parcelable and the three DateTime values through JodaDateTimeConverter. read must
 * consume the fields in exactly that order, or every later field is misread.
 */
package io.zalmevan.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.zalmevan.app.util.JodaDateTimeConverter;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class FriendAlarm$$Parcelable
    implements Parcelable, ParcelWrapper<io.zalmevan.app.model.FriendAlarm>
{

    private io.zalmevan.app.model.FriendAlarm friendAlarm;
    public final static Creator<FriendAlarm$$Parcelable> CREATOR = new Creator<FriendAlarm$$Parcelable>() {


        public FriendAlarm$$Parcelable createFromParcel(Parcel parcel) {
            return new FriendAlarm$$Parcelable(FriendAlarm$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public FriendAlarm$$Parcelable[] newArray(int size) {
            return new FriendAlarm$$Parcelable[size] ;
        }

    }
    ;

    public FriendAlarm$$Parcelable(io.zalmevan.app.model.FriendAlarm friendAlarm) {
        this.friendAlarm = friendAlarm;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(friendAlarm, parcel, flags, new IdentityCollection());
    }

    public static void write(io.zalmevan.app.model.FriendAlarm friendAlarm, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // getKey yields -1 for an alarm not yet in this collection. Any other value means the
        // alarm was already written earlier in the same parcel. In that case only its key is
        // written, and read hands back the instance it already rebuilt.
        int identity = identityCollection.getKey(friendAlarm);
        if (identity!= -1) {
            parcel.writeInt(identity);
        }
        else {
            // put registers the alarm and returns its new key. The key is written ahead of the
            // fields so read can register the rebuilt alarm under that same number.
            parcel.writeInt(identityCollection.put(friendAlarm));
            parcel.writeInt(friendAlarm.getRepeats());
            new JodaDateTimeConverter().toParcel(friendAlarm.getCreatedAt(), parcel);
            parcel.writeString(friendAlarm.getDescription());
            parcel.writeInt(friendAlarm.getId());
            parcel.writeInt(friendAlarm.getUserId());
            // Passing the shared collection means a User already written elsewhere in this parcel
            // is emitted as its key only.
            User$$Parcelable.write(friendAlarm.getUser(), parcel, flags, identityCollection);
            new JodaDateTimeConverter().toParcel(friendAlarm.getTriggerAt(), parcel);
            new JodaDateTimeConverter().toParcel(friendAlarm.getUpdatedAt(), parcel);
        }
    }

    public int describeContents() {
        return  0;
    }

    public io.zalmevan.app.model.FriendAlarm getParcel() {
        return friendAlarm;
    }

    public static io.zalmevan.app.model.FriendAlarm read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((io.zalmevan.app.model.FriendAlarm) identityCollection.get(identity));
        }
        // The empty alarm is registered under a reserved key before any field is read. A nested
        // read that refers back to it then finds this instance instead of recursing.
        int key = identityCollection.reserve();
        io.zalmevan.app.model.FriendAlarm friendAlarm = new io.zalmevan.app.model.FriendAlarm();
        identityCollection.put(key, friendAlarm);
        // Order mirrors write: repeats, createdAt, description, id, userId, user, triggerAt,
        // updatedAt. Changing one side alone shifts every read after it.
        friendAlarm.setRepeats(parcel.readInt());
        friendAlarm.setCreatedAt(new JodaDateTimeConverter().fromParcel(parcel));
        friendAlarm.setDescription(parcel.readString());
        friendAlarm.setId(parcel.readInt());
        friendAlarm.setUserId(parcel.readInt());
        io.zalmevan.app.model.User user = User$$Parcelable.read(parcel, identityCollection);
        friendAlarm.setUser(user);
        friendAlarm.setTriggerAt(new JodaDateTimeConverter().fromParcel(parcel));
        friendAlarm.setUpdatedAt(new JodaDateTimeConverter().fromParcel(parcel));
        // Records the filled alarm under the identity key taken from the parcel, which later
        // back-references in the same parcel look up.
        identityCollection.put(identity, friendAlarm);
        return friendAlarm;
    }

}
