/*
 * Parcels a User.Preferences as an identity key followed, on first occurrence, by the daily digest
 * string and the backup-alarm flag. The User wrapper calls write and read with its own identity
 * map. A preferences object shared by several users in one parcel is therefore rebuilt once and
 * shared again.
 */
package io.zalmevan.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class User$Preferences$$Parcelable implements Parcelable, ParcelWrapper<User.Preferences> {

private User.Preferences preferences;

public User$Preferences$$Parcelable(User.Preferences preferences) {
    this.preferences = preferences;
}

@Override
public void writeToParcel(Parcel parcel, int flags) {
    write(preferences, parcel, flags, new IdentityCollection());
}

public static void write(User.Preferences preferences, Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(preferences);
    if (identity != -1) {
        parcel.writeInt(identity);
    } else {
        parcel.writeInt(identityMap.put(preferences));
        {
            // The string may be null. It is written and read back as null, which replaces the
            // "19:30" field default on the rebuilt object.
            parcel.writeString(preferences.getDailyDigest());
        }
        {
            // Stored as 1 or 0; read maps 1 to true and any other value to false.
            parcel.writeInt(preferences.getBackupAlarms() ? 1 : 0);
        }
    }
}

@Override
public int describeContents() {
    return 0;
}

@Override
public User.Preferences getParcel() {
    return preferences;
}

/**
 * Mirrors write: the string first, then the flag. Throws when the key is still only reserved,
 * because the object it refers to is still being built.
 */
public static User.Preferences read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
        if (identityMap.isReserved(identity)) {throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");}
        User.Preferences preferences;
        preferences = (User.Preferences) identityMap.get(identity);
        return preferences;
    } else {
        User.Preferences preferences;
        int key = identityMap.reserve();
        {
            preferences = new User.Preferences();
            identityMap.put(key, preferences);
            preferences.setDailyDigest(parcel.readString());
            preferences.setBackupAlarms(parcel.readInt() == 1);
            identityMap.put(identity, preferences);
            return preferences;
        }
    }
}

public static final android.os.Parcelable.Creator<User$Preferences$$Parcelable> CREATOR = new android.os.Parcelable.Creator<User$Preferences$$Parcelable>() {


    @Override
    public User$Preferences$$Parcelable createFromParcel(Parcel parcel) {
        return new User$Preferences$$Parcelable(User$Preferences$$Parcelable.read(parcel, new IdentityCollection()));
    }

    @Override
    public User$Preferences$$Parcelable[] newArray(int size) {
        return new User$Preferences$$Parcelable[size];
    }

};
}
