/*
 * Holds the branch and designation lists that Gson reads from the BranchMasters and
 * DesignationMasters keys, and moves them through a Parcel as two typed lists. Branches are
 * written and read before designations, and each list relies on its element type's own CREATOR and
 * writeToParcel.
 */
package com.pelronix.app.tui.members.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RegistrationDropdowns implements Parcelable {

    public RegistrationDropdowns(){}

    @SerializedName("BranchMasters")
    private ArrayList<Branch> lstBranchMasters;
    @SerializedName("DesignationMasters")
    private ArrayList<Designation> lstDesignationMasters;

    //---To support Parcelable Interface---
    //- defining one public static Parcelable.Creator field
    //called CREATOR, which generates instances of your Parcelable class from a Parcel
    public static final Parcelable.Creator CREATOR =
            new Parcelable.Creator() {
                public RegistrationDropdowns createFromParcel(Parcel in) {
                    return new RegistrationDropdowns(in);
                }

                public RegistrationDropdowns[] newArray(int size) {
                    return new RegistrationDropdowns[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Each writeTypedList puts a count and then every element; a null list becomes a -1 count,
        // so after the round trip it is null again, not empty.
        out.writeTypedList(getLstBranchMasters());
        out.writeTypedList(getLstDesignationMasters());
    }

    //- example constructor that takes a Parcel and gives you an object populated with it's values
    private RegistrationDropdowns(Parcel in) {
        // Order matters here: with branches first, a parcel holding 5 branches and 2 designations
        // reads back 5 and then 2; swapped creators would parse branch data as designations.
        setLstBranchMasters(in.createTypedArrayList(Branch.CREATOR));
        setLstDesignationMasters(in.createTypedArrayList(Designation.CREATOR));
    }

    public ArrayList<Branch> getLstBranchMasters() {
        return lstBranchMasters;
    }

    public void setLstBranchMasters(ArrayList<Branch> lstBranchMasters) {
        this.lstBranchMasters = lstBranchMasters;
    }

    public ArrayList<Designation> getLstDesignationMasters() {
        return lstDesignationMasters;
    }

    public void setLstDesignationMasters(ArrayList<Designation> lstDesignationMasters) {
        this.lstDesignationMasters = lstDesignationMasters;
    }

    public static Parcelable.Creator getCREATOR() {
        return CREATOR;
    }
}
