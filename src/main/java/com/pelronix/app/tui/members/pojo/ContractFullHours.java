/*
 * Represents one contract-hours option, an integer TypeID with a description, which Gson can read
 * from JSON and which can be passed in a Parcel.
 */
package com.pelronix.app.tui.members.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ContractFullHours implements Parcelable {

    @SerializedName("TypeID")
    private int TypeID;

    @SerializedName("TypeDescription")
    private String TypeDescription;

    public ContractFullHours(int typeID, String typeDescription) {
        TypeID = typeID;
        TypeDescription = typeDescription;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the int first and then the string; the Parcel constructor reads them in that
        // order.
        dest.writeInt(TypeID);
        dest.writeString(TypeDescription);
    }

    public static final Creator CREATOR = new Creator() {
        public ContractFullHours createFromParcel(Parcel in) {
            return new ContractFullHours(in);
        }

        public ContractFullHours[] newArray(int size) {
            return new ContractFullHours[size];
        }
    };

    private ContractFullHours(Parcel in) {
        TypeID = in.readInt();
        TypeDescription = in.readString();
    }

    public static Creator getCREATOR() {
        return CREATOR;
    }

    public void setTypeID(int TypeID) {
        this.TypeID = TypeID;
    }

    public int getTypeID() {
        return TypeID;
    }

    public void setTypeDescription(String TypeDescription) {
        this.TypeDescription = TypeDescription;
    }

    public String getTypeDescription() {
        return TypeDescription;
    }

    /**
     * Equality looks only at TypeID, so (2, "Full") equals (2, "Part"). hashCode returns the id
     * itself, which keeps equal objects consistent in hash collections and lets list lookups such
     * as indexOf match by id.
     */
    @Override
    public boolean equals(Object obj) {

        if (obj instanceof ContractFullHours) {
            ContractFullHours contractFullHoursObj = (ContractFullHours) obj;
            return this.getTypeID() == contractFullHoursObj.getTypeID();
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.getTypeID();
    }

    /**
     * For example, (2, "Full") prints as ContractFullHours{typeID = '2',typeDescription = 'Full'}.
     */
    @Override
    public String toString() {
        return  "ContractFullHours{" +
                        "typeID = '" + TypeID + '\'' +
                        ",typeDescription = '" + TypeDescription +'\'' +
                        "}";
    }
}
