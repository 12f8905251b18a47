/*
 * Lets a Recommendations pass through an Android Parcel by wrapping it in a Parcelable. Like the
 * other wrappers, it starts a fresh IdentityCollection per parcel and works through static read
 * and write. Each of the two user lists is written as a count followed by one User record per
 * element. A count of -1 stands for a null list. Both lists share one identity collection. A user
 * appearing more than once, in one list or both, is written in full only the first time.
 */
package io.zalmevan.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Recommendations$$Parcelable
    implements Parcelable, ParcelWrapper<io.zalmevan.app.model.Recommendations>
{

    private io.zalmevan.app.model.Recommendations recommendations;
    public final static Creator<Recommendations$$Parcelable> CREATOR = new Creator<Recommendations$$Parcelable>() {


        public Recommendations$$Parcelable createFromParcel(Parcel parcel) {
            return new Recommendations$$Parcelable(Recommendations$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public Recommendations$$Parcelable[] newArray(int size) {
            return new Recommendations$$Parcelable[size] ;
        }

    }
    ;

    public Recommendations$$Parcelable(io.zalmevan.app.model.Recommendations recommendations) {
        this.recommendations = recommendations;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(recommendations, parcel, flags, new IdentityCollection());
    }

    public static void write(io.zalmevan.app.model.Recommendations recommendations, Parcel parcel, int flags, IdentityCollection identityCollection) {
        int identity = identityCollection.getKey(recommendations);
        // An identity other than -1 means this object is already in the parcel, so its key is all
        // that is written.
        if (identity!= -1) {
            parcel.writeInt(identity);
        }
        else {
            parcel.writeInt(identityCollection.put(recommendations));
            // The -1 marker lets read tell a null list from an empty one. An empty list writes 0
            // and comes back as an empty list, not null.
            if (recommendations.getCelebrities() == null) {
                parcel.writeInt(-1);
            }
            else {
                // For example, two celebrities write 2 followed by two User records, and read then
                // loops exactly twice.
                parcel.writeInt(recommendations.getCelebrities().size());
                for (io.zalmevan.app.model.User celebrity : recommendations.getCelebrities()) {
                    // Every User in either list shares identityCollection. A user already written
                    // appears as a key only, and read returns the same instance in both places.
                    User$$Parcelable.write(celebrity, parcel, flags, identityCollection);
                }
            }
            if (recommendations.getNormals() == null) {
                parcel.writeInt(-1);
            }
            else {
                parcel.writeInt(recommendations.getNormals().size());
                for (io.zalmevan.app.model.User normal : recommendations.getNormals()) {
                    User$$Parcelable.write(normal, parcel, flags, identityCollection);
                }
            }
        }
    }

    public int describeContents() {
        return  0;
    }

    public io.zalmevan.app.model.Recommendations getParcel() {
        return recommendations;
    }

    public static io.zalmevan.app.model.Recommendations read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((io.zalmevan.app.model.Recommendations) identityCollection.get(identity));
        }
        // Registering the empty object before reading the lists lets any nested back-reference
        // resolve to it rather than loop.
        int key = identityCollection.reserve();
        io.zalmevan.app.model.Recommendations recommendations = new io.zalmevan.app.model.Recommendations();
        identityCollection.put(key, recommendations);
        java.util.ArrayList<io.zalmevan.app.model.User> celebrities;
        int celebritiesCount = parcel.readInt();
        // Any negative count, not only -1, restores a null list.
        if (celebritiesCount < 0) {
            celebrities  = null;
        }
        else {
            // Rebuilt as an ArrayList pre-sized to the count, whatever List type was written.
            celebrities  = new java.util.ArrayList<io.zalmevan.app.model.User>(celebritiesCount);
            for (int i = 0; i < celebritiesCount; i++)
            {
                io.zalmevan.app.model.User celebrity = User$$Parcelable.read(parcel, identityCollection);
                celebrities .add(celebrity);
            }
        }
        recommendations.setCelebrities(celebrities);
        java.util.ArrayList<io.zalmevan.app.model.User> normals;
        // The normals block is read after celebrities because write emits celebrities first;
        // swapping either side alone misreads both lists.
        int normalsCount = parcel.readInt();
        if (normalsCount < 0) {
            normals  = null;
        }
        else {
            normals  = new java.util.ArrayList<io.zalmevan.app.model.User>(normalsCount);
            for (int i = 0; i < normalsCount; i++)
            {
                io.zalmevan.app.model.User normal = User$$Parcelable.read(parcel, identityCollection);
                normals .add(normal);
            }
        }
        recommendations.setNormals(normals);
        // Files the rebuilt object under the identity read from the parcel for later references.
        identityCollection.put(identity, recommendations);
        return recommendations;
    }

}
