package com.pelronix.app.tui.members.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Designation master entry. Its identity is DesignationID alone, so a probe built with an empty name finds
 * the stored designation with indexOf.
 */
public class Designation implements Parcelable {

    @SerializedName("DesignationID")
    private String designationId;

    @SerializedName("DesignationName")
    private String designationName;

    public Designation(String designationId, String designationName) {
        this.designationId = designationId;
        this.designationName = designationName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Id first, then name. The Parcel constructor reads in the same order.
        dest.writeString(designationId);
        dest.writeString(designationName);
    }

    public static final Creator CREATOR = new Creator() {
        public Designation createFromParcel(Parcel in) {
            return new Designation(in);
        }

        public Designation[] newArray(int size) {
            return new Designation[size];
        }
    };

    private Designation(Parcel in) {
        designationId = in.readString();
        designationName = in.readString();
    }

    public String getDesignationId() {
        return designationId;
    }

    public String getDesignationName() {
        return designationName;
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof Designation) && getDesignationId().equals(((Designation) obj).getDesignationId());
    }

    @Override
    public int hashCode() {
        return getDesignationId().hashCode();
    }
}
