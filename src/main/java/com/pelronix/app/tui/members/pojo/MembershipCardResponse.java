package com.pelronix.app.tui.members.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * This class represents the membership card details response
 */
public class MembershipCardResponse implements Parcelable {

    public MembershipCardResponse(){}

    /**
     * Either part may be missing from the JSON, and then it stays null.
     */
    @SerializedName("MembershipCard")
    private MembershipCard membershipCard;
    @SerializedName("ResponseStatus")
    private ServiceResponse responseStatus;

    //---To support Parcelable Interface---
    //- defining one public static Parcelable.Creator field
    //called CREATOR, which generates instances of your Parcelable class from a Parcel
    public static final Parcelable.Creator CREATOR =
            new Parcelable.Creator() {
                public MembershipCardResponse createFromParcel(Parcel in) {
                    return new MembershipCardResponse(in);
                }

                public MembershipCardResponse[] newArray(int size) {
                    return new MembershipCardResponse[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // writeParcelable also records the class name, so each nested object may be null. A null
        // is written as a marker and read back as null.
        out.writeParcelable(getMembershipCard(), flags);
        out.writeParcelable(getResponseStatus(), flags);
    }

    //- example constructor that takes a Parcel and gives you an object populated with it's values
    private MembershipCardResponse(Parcel in) {
        // The class loader lets readParcelable find the stored class by name. Read order must
        // match the write order: card first, then status.
        setMembershipCard((MembershipCard) in.readParcelable(MembershipCard.class.getClassLoader()));
        setResponseStatus((ServiceResponse) in.readParcelable(ServiceResponse.class.getClassLoader()));
    }

    public MembershipCard getMembershipCard() {
        return membershipCard;
    }

    public void setMembershipCard(MembershipCard membershipCard) {
        this.membershipCard = membershipCard;
    }

    public ServiceResponse getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(ServiceResponse responseStatus) {
        this.responseStatus = responseStatus;
    }

    public static Parcelable.Creator getCREATOR() {
        return CREATOR;
    }
}
