package com.pelronix.app.tui.members.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Branch master entry. Its identity is BranchID alone, so a probe built with an empty name finds
 * the stored branch with indexOf.
 */
public class Branch implements Parcelable {

    @SerializedName("BranchID")
    private String branchId;

    @SerializedName("BranchName")
    private String branchName;

    public Branch(String branchId, String branchName) {
        this.branchId = branchId;
        this.branchName = branchName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Id first, then name. The Parcel constructor reads in the same order.
        dest.writeString(branchId);
        dest.writeString(branchName);
    }

    public static final Creator CREATOR = new Creator() {
        public Branch createFromParcel(Parcel in) {
            return new Branch(in);
        }

        public Branch[] newArray(int size) {
            return new Branch[size];
        }
    };

    private Branch(Parcel in) {
        branchId = in.readString();
        branchName = in.readString();
    }

    public String getBranchId() {
        return branchId;
    }

    public String getBranchName() {
        return branchName;
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof Branch) && getBranchId().equals(((Branch) obj).getBranchId());
    }

    @Override
    public int hashCode() {
        return getBranchId().hashCode();
    }
}
