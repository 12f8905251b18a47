/*
 * Carries a User across an Android Parcel by wrapping it and writing or reading its properties one
 * by one, and hands the nested Preferences and Avatar objects to their own wrappers. Writing and
 * reading each share one IdentityCollection per top-level call. An object already seen is sent as
 * its integer key alone, and its first occurrence is sent as a fresh key followed by its fields.
 * The read sequence must match the write sequence field for field, because the parcel holds no
 * names, only values in order.
 */
package io.zalmevan.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.zalmevan.app.util.JodaDateTimeConverter;

import org.joda.time.DateTime;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class User$$Parcelable implements Parcelable, ParcelWrapper<User> {

private User user;

public User$$Parcelable(User user) {
    this.user = user;
}

@Override
public void writeToParcel(Parcel parcel, int flags) {
    write(user, parcel, flags, new IdentityCollection());
}

/**
 * Writes the identity key first: a user already in identityMap costs one int, otherwise the key
 * from put is followed by all fields. The user must be non-null because its getters are called.
 */
public static void write(User user, Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(user);
    if (identity != -1) {
        parcel.writeInt(identity);
    } else {
        parcel.writeInt(identityMap.put(user));
        {
            parcel.writeString(user.getLastName());
            // getPreferences and getAvatar create an empty object when none is set, so the nested
            // wrappers always receive an instance and the reader always rebuilds one.
            User.Preferences preferences = user.getPreferences();
            User$Preferences$$Parcelable.write(preferences, parcel, flags, identityMap);
        }
        {
            parcel.writeString(user.getRole());
        }
        {
            parcel.writeString(user.getBio());
        }
        {
            User.Avatar avatar = user.getAvatar();
            User$Avatar$$Parcelable.write(avatar, parcel, flags, identityMap);
        }
        {
            parcel.writeString(user.getAuthenticationToken());
        }
        {
            parcel.writeString(user.getRelation());
        }
        {
            parcel.writeString(user.getFirstName());
        }
        {
            DateTime createdAt = user.getCreatedAt();
            new JodaDateTimeConverter().toParcel(createdAt, parcel);
        }
        {
            // Booleans travel as int 1 or 0, and read treats only 1 as true.
            parcel.writeInt(user.getIsPublic() ? 1 : 0);
        }
        {
            parcel.writeInt(user.getId());
        }
        {
            parcel.writeString(user.getEmail());
        }
        {
            parcel.writeInt(user.isSelected() ? 1 : 0);
        }
        {
            parcel.writeString(user.getUsername());
        }
        {
            DateTime updatedAt = user.getUpdatedAt();
            new JodaDateTimeConverter().toParcel(updatedAt, parcel);
        }
    }
}

@Override
public int describeContents() {
    return 0;
}

@Override
public User getParcel() {
    return user;
}

/**
 * Returns the instance already built for a repeated key, or builds a new User by calling setters
 * in exactly the write order. If the key is still only reserved, the object it names is still
 * being built and cannot be handed out, so it throws.
 */
public static User read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
        if (identityMap.isReserved(identity)) {throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");}
        User user;
        user = (User) identityMap.get(identity);
        return user;
    } else {
        User user;
        // The new instance is stored under the reserved key before any field is read, so a nested
        // object pointing back at this same user gets the partly filled instance instead of the
        // reservation error.
        int key = identityMap.reserve();
        {
            user = new User();
            identityMap.put(key, user);
            user.setLastName(parcel.readString());
            User.Preferences preferences = User$Preferences$$Parcelable.read(parcel, identityMap);
            user.setPreferences(preferences);
            user.setRole(parcel.readString());
            user.setBio(parcel.readString());
            User.Avatar avatar = User$Avatar$$Parcelable.read(parcel, identityMap);
            user.setAvatar(avatar);
            user.setAuthenticationToken(parcel.readString());
            user.setRelation(parcel.readString());
            user.setFirstName(parcel.readString());
            user.setCreatedAt(new JodaDateTimeConverter().fromParcel(parcel));
            user.setIsPublic(parcel.readInt() == 1);
            user.setId(parcel.readInt());
            user.setEmail(parcel.readString());
            user.setSelected(parcel.readInt() == 1);
            user.setUsername(parcel.readString());
            user.setUpdatedAt(new JodaDateTimeConverter().fromParcel(parcel));
            // Also records the instance under the key read from the parcel, which later references
            // to this user carry.
            identityMap.put(identity, user);
            return user;
        }
    }
}

public static final android.os.Parcelable.Creator<User$$Parcelable> CREATOR = new android.os.Parcelable.Creator<User$$Parcelable>() {


    @Override
    public User$$Parcelable createFromParcel(Parcel parcel) {
        // Each top-level unparcel starts a fresh identity map, matching the fresh map in
        // writeToParcel.
        return new User$$Parcelable(User$$Parcelable.read(parcel, new IdentityCollection()));
    }

    @Override
    public User$$Parcelable[] newArray(int size) {
        return new User$$Parcelable[size];
    }

};
}
