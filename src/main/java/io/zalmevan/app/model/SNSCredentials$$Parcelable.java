/*
 * Wraps the field-less SNSCredentials so it can pass through a Parcel. Because the class has no
 * properties, write emits only an identity key. read only creates an empty instance and registers
 * it. Repeat references within one parcel therefore resolve to a single object.
 */
package io.zalmevan.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SNSCredentials$$Parcelable
    implements Parcelable, ParcelWrapper<io.zalmevan.app.model.SNSCredentials>
{

    private io.zalmevan.app.model.SNSCredentials snsCredentials;
    public final static Creator<SNSCredentials$$Parcelable> CREATOR = new Creator<SNSCredentials$$Parcelable>() {


        public SNSCredentials$$Parcelable createFromParcel(Parcel parcel) {
            return new SNSCredentials$$Parcelable(SNSCredentials$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public SNSCredentials$$Parcelable[] newArray(int size) {
            return new SNSCredentials$$Parcelable[size] ;
        }

    }
    ;

    public SNSCredentials$$Parcelable(io.zalmevan.app.model.SNSCredentials snsCredentials) {
        this.snsCredentials = snsCredentials;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(snsCredentials, parcel, flags, new IdentityCollection());
    }

    public static void write(io.zalmevan.app.model.SNSCredentials snsCredentials, Parcel parcel, int flags, IdentityCollection identityCollection) {
        int identity = identityCollection.getKey(snsCredentials);
        // An object seen before in this parcel: only its existing key is written.
        if (identity!= -1) {
            parcel.writeInt(identity);
        }
        else {
            // A first occurrence: the new key is the whole record, as no fields follow.
            parcel.writeInt(identityCollection.put(snsCredentials));
        }
    }

    public int describeContents() {
        return  0;
    }

    public io.zalmevan.app.model.SNSCredentials getParcel() {
        return snsCredentials;
    }

    public static io.zalmevan.app.model.SNSCredentials read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((io.zalmevan.app.model.SNSCredentials) identityCollection.get(identity));
        }
        // Reserving and then filling the key keeps the same bookkeeping as models with fields,
        // though nothing is read between the two puts.
        int key = identityCollection.reserve();
        io.zalmevan.app.model.SNSCredentials snsCredentials = new io.zalmevan.app.model.SNSCredentials();
        identityCollection.put(key, snsCredentials);
        // Files the instance under the identity read from the parcel for later references.
        identityCollection.put(identity, snsCredentials);
        return snsCredentials;
    }

}
