/*
 * Lets an Invite pass through an Android Parcel by wrapping it in a Parcelable. CREATOR and
 * writeToParcel start a fresh IdentityCollection; the static read and write also accept a shared
 * one from other wrappers. An invite seen before in the same parcel is written as its key alone. A
 * new one is written as its key, then its ids, email, nested User and four DateTime values. read
 * takes these back in the same sequence, registering each invite so repeat references resolve to
 * one object.
 */
package io.zalmevan.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.zalmevan.app.util.JodaDateTimeConverter;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Invite$$Parcelable
    implements Parcelable, ParcelWrapper<io.zalmevan.app.model.Invite>
{

    private io.zalmevan.app.model.Invite invite;
    public final static Creator<Invite$$Parcelable> CREATOR = new Creator<Invite$$Parcelable>() {


        public Invite$$Parcelable createFromParcel(Parcel parcel) {
            return new Invite$$Parcelable(Invite$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public Invite$$Parcelable[] newArray(int size) {
            return new Invite$$Parcelable[size] ;
        }

    }
    ;

    public Invite$$Parcelable(io.zalmevan.app.model.Invite invite) {
        this.invite = invite;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(invite, parcel, flags, new IdentityCollection());
    }

    public static void write(io.zalmevan.app.model.Invite invite, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // A result of -1 means this invite is new to the collection. Otherwise it was already
        // written in this parcel, and only the key is needed.
        int identity = identityCollection.getKey(invite);
        if (identity!= -1) {
            parcel.writeInt(identity);
        }
        else {
            // The returned key goes first so read can file the rebuilt invite under the same
            // number.
            parcel.writeInt(identityCollection.put(invite));
            new JodaDateTimeConverter().toParcel(invite.getCreatedAt(), parcel);
            parcel.writeInt(invite.getAlarmId());
            parcel.writeInt(invite.getId());
            parcel.writeInt(invite.getUserId());
            // The shared collection lets a User met earlier in the parcel be written as a key
            // alone.
            User$$Parcelable.write(invite.getUser(), parcel, flags, identityCollection);
            parcel.writeString(invite.getEmail());
            new JodaDateTimeConverter().toParcel(invite.getDeclinedAt(), parcel);
            new JodaDateTimeConverter().toParcel(invite.getUpdatedAt(), parcel);
            new JodaDateTimeConverter().toParcel(invite.getAcceptedAt(), parcel);
        }
    }

    public int describeContents() {
        return  0;
    }

    public io.zalmevan.app.model.Invite getParcel() {
        return invite;
    }

    public static io.zalmevan.app.model.Invite read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((io.zalmevan.app.model.Invite) identityCollection.get(identity));
        }
        // Registering the blank invite before its fields are read lets a nested back-reference
        // resolve to it instead of looping.
        int key = identityCollection.reserve();
        io.zalmevan.app.model.Invite invite = new io.zalmevan.app.model.Invite();
        identityCollection.put(key, invite);
        // Order mirrors write: createdAt, alarmId, id, userId, user, email, declinedAt, updatedAt,
        // acceptedAt. Reordering either side alone misreads everything after the change.
        invite.setCreatedAt(new JodaDateTimeConverter().fromParcel(parcel));
        invite.setAlarmId(parcel.readInt());
        invite.setId(parcel.readInt());
        invite.setUserId(parcel.readInt());
        io.zalmevan.app.model.User user = User$$Parcelable.read(parcel, identityCollection);
        invite.setUser(user);
        invite.setEmail(parcel.readString());
        invite.setDeclinedAt(new JodaDateTimeConverter().fromParcel(parcel));
        invite.setUpdatedAt(new JodaDateTimeConverter().fromParcel(parcel));
        invite.setAcceptedAt(new JodaDateTimeConverter().fromParcel(parcel));
        // Files the completed invite under the identity read from the parcel, which later
        // references look up.
        identityCollection.put(identity, invite);
        return invite;
    }

}
