/*
 * Holds the status part of a service reply: user id, status code and description, all strings
 * mapped by Gson from the AppUserID, StatusCode and StatusDescription keys. The response wrappers
 * in this package embed it and pass it on with writeParcelable, which reaches writeToParcel here.
 * They read it back through the private constructor.
 */
package com.pelronix.app.tui.members.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * This class represents the response of web service call
 */
public class ServiceResponse implements Parcelable {

    public ServiceResponse() {}

    @SerializedName("AppUserID")
    private String appUserID;
    @SerializedName("StatusCode")
    private String statusCode;
    @SerializedName("StatusDescription")
    private String statusDescription;

    //---To support Parcelable Interface---
    //- defining one public static Parcelable.Creator field
    //called CREATOR, which generates instances of your Parcelable class from a Parcel
    public static final Parcelable.Creator CREATOR =
            new Parcelable.Creator() {
                // Rebuilds the status from a Parcel; readParcelable in the wrapper classes ends up
                // here after it resolves the class.
                public ServiceResponse createFromParcel(Parcel in) {
                    return new ServiceResponse(in);
                }

                public ServiceResponse[] newArray(int size) {
                    return new ServiceResponse[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Written as user id, code, description; the private constructor reads the same three in
        // the same order, and null values come back as null.
        parcel.writeString(getAppUserID());
        parcel.writeString(getStatusCode());
        parcel.writeString(getStatusDescription());
    }

    private ServiceResponse(Parcel in) {
        setAppUserID(in.readString());
        setStatusCode(in.readString());
        setStatusDescription(in.readString());
    }

    public String getAppUserID() {
        return appUserID;
    }

    public void setAppUserID(String appUserID) {
        this.appUserID = appUserID;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    public static Parcelable.Creator getCREATOR() {
        return CREATOR;
    }
}
