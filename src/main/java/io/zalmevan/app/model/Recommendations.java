/*
 * Holds two lists of users that Gson fills from the JSON keys public and private. Parceler parcels
 * both lists through the bean getters and setters.
 */
package io.zalmevan.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.parceler.Parcel;

@Parcel(Parcel.Serialization.BEAN)
public class Recommendations {
    @SerializedName("public")
    private List<User> mCelebrities;

    @SerializedName("private")
    private List<User> mNormals;

    public List<User> getCelebrities() {
        return mCelebrities;
    }

    public void setCelebrities(List<User> celebrities) {
        this.mCelebrities = celebrities;
    }

    public List<User> getNormals() {
        return mNormals;
    }

    public void setNormals(List<User> normals) {
        this.mNormals = normals;
    }
}
