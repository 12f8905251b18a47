/*
 * Parcels a User.Avatar, whose only payload is its url string, with the same scheme as the other
 * wrappers: an identity key, then the fields on first occurrence only. The User wrapper calls it
 * directly with a shared identity map. Used on its own through writeToParcel and CREATOR, it
 * starts with a fresh map.
 */
package io.zalmevan.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class User$Avatar$$Parcelable implements Parcelable, ParcelWrapper<User.Avatar> {

private User.Avatar avatar;

public User$Avatar$$Parcelable(User.Avatar avatar) {
    this.avatar = avatar;
}

@Override
public void writeToParcel(Parcel parcel, int flags) {
    write(avatar, parcel, flags, new IdentityCollection());
}

/**
 * A repeated avatar within one write is emitted as its key alone, and the first one as a new key
 * plus the url string.
 */
public static void write(User.Avatar avatar, Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(avatar);
    if (identity != -1) {
        parcel.writeInt(identity);
    } else {
        parcel.writeInt(identityMap.put(avatar));
        {
            parcel.writeString(avatar.getUrl());
        }
    }
}

@Override
public int describeContents() {
    return 0;
}

@Override
public User.Avatar getParcel() {
    return avatar;
}

public static User.Avatar read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
        if (identityMap.isReserved(identity)) {throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");}
        User.Avatar avatar;
        avatar = (User.Avatar) identityMap.get(identity);
        return avatar;
    } else {
        User.Avatar avatar;
        int key = identityMap.reserve();
        {
            // Registered under the reserved key before the url is read, then also under the
            // parcel's key, so later repeats resolve to this same instance.
            avatar = new User.Avatar();
            identityMap.put(key, avatar);
            avatar.setUrl(parcel.readString());
            identityMap.put(identity, avatar);
            return avatar;
        }
    }
}

public static final android.os.Parcelable.Creator<User$Avatar$$Parcelable> CREATOR = new android.os.Parcelable.Creator<User$Avatar$$Parcelable>() {


    @Override
    public User$Avatar$$Parcelable createFromParcel(Parcel parcel) {
        return new User$Avatar$$Parcelable(User$Avatar$$Parcelable.read(parcel, new IdentityCollection()));
    }

    @Override
    public User$Avatar$$Parcelable[] newArray(int size) {
        return new User$Avatar$$Parcelable[size];
    }

};
}
