/*
 * Carries one member's card data as eight strings, each named by the JSON key on its field, so
 * Gson can fill it from a service reply and Android can pass it between components as a Parcel.
 * writeToParcel sets the serialization order and the private Parcel constructor repeats it
 * exactly. That order starts with appUserId rather than following the field declarations; only the
 * two methods need to agree. MembershipCardResponse holds one of these and writes it with
 * writeParcelable, which calls back into writeToParcel here.
 */
package com.pelronix.app.tui.members.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * This class contains membership card details
 */
public class MembershipCard implements Parcelable {

    /**
     * No-argument constructor, used when Gson or other code builds the card and then sets its
     * fields.
     */
    public MembershipCard() {
    }

    @SerializedName("EmailID")
    private String emailId;
    @SerializedName("MemberName")
    private String memberName;
    @SerializedName("MembershipNumber")
    private String membershipNumber;
    @SerializedName("ContactNo")
    private String contactNo;
    @SerializedName("BranchName")
    private String branchName;
    @SerializedName("DesignationName")
    private String designationName;
    @SerializedName("AppUserID")
    private String appUserId;
    /**
     * The validity end is kept as the raw string from the service; this class does no parsing or
     * date checks on it.
     */
    @SerializedName("MembershipValidUpTo")
    private String membershipValidUpTo;

    //---To support Parcelable Interface---
    //- defining one public static Parcelable.Creator field
    //called CREATOR, which generates instances of your Parcelable class from a Parcel
    public static final Parcelable.Creator CREATOR =
            new Parcelable.Creator() {
                public MembershipCard createFromParcel(Parcel in) {
                    return new MembershipCard(in);
                }

                // Allocates an empty typed array of the requested size for Parcel to fill; for
                // example, size 3 gives three null slots.
                public MembershipCard[] newArray(int size) {
                    return new MembershipCard[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flag) {
        // Eight writeString calls in the sequence the private constructor reads them; writeString
        // also accepts null and readString then gives null back, so unset fields survive the round
        // trip.
        out.writeString(getAppUserId());
        out.writeString(getEmailId());
        out.writeString(getMemberName());
        out.writeString(getMembershipNumber());
        out.writeString(getContactNo());
        out.writeString(getBranchName());
        out.writeString(getDesignationName());
        out.writeString(getMembershipValidUpTo());
    }

    //- example constructor that takes a Parcel and gives you an object populated with it's values
    private MembershipCard(Parcel in) {
        setAppUserId(in.readString());
        setEmailId(in.readString());
        setMemberName(in.readString());
        setMembershipNumber(in.readString());
        setContactNo(in.readString());
        setBranchName(in.readString());
        setDesignationName(in.readString());
        setMembershipValidUpTo(in.readString());
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMembershipNumber() {
        return membershipNumber;
    }

    public void setMembershipNumber(String membershipNumber) {
        this.membershipNumber = membershipNumber;
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getDesignationName() {
        return designationName;
    }

    public void setDesignationName(String designationName) {
        this.designationName = designationName;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public String getMembershipValidUpTo() {
        return membershipValidUpTo;
    }

    public void setMembershipValidUpTo(String membershipValidUpTo) {
        this.membershipValidUpTo = membershipValidUpTo;
    }

    public static Parcelable.Creator getCREATOR() {
        return CREATOR;
    }
}
