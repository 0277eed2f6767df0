package com.pelronix.app.tui.members.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Notification count for one app user, as sent by the service.
 */
public class NotifyCount implements Parcelable {

    public NotifyCount(){}

    @SerializedName("AppUserID")
    private String appUserID;
    /**
     * The count arrives and stays a string. Callers must parse it themselves and handle null or
     * non-numeric text.
     */
    @SerializedName("NotificationCount")
    private String notificationCount;

    //---To support Parcelable Interface---
    //- defining one public static Parcelable.Creator field
    //called CREATOR, which generates instances of your Parcelable class from a Parcel
    public static final Parcelable.Creator CREATOR =
            new Parcelable.Creator() {
                public NotifyCount createFromParcel(Parcel in) {
                    return new NotifyCount(in);
                }

                public NotifyCount[] newArray(int size) {
                    return new NotifyCount[size];
                }
            };
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Two strings are written, user id then count, and the Parcel constructor reads them in
        // this order.
        out.writeString(getAppUserID());
        out.writeString(getNotificationCount());
    }

    //- example constructor that takes a Parcel and gives you an object populated with it's values
    private NotifyCount(Parcel in) {
        setAppUserID(in.readString());
        setNotificationCount(in.readString());
    }

    public String getAppUserID() {
        return appUserID;
    }

    public void setAppUserID(String appUserID) {
        this.appUserID = appUserID;
    }

    public String getNotificationCount() {
        return notificationCount;
    }

    public void setNotificationCount(String notificationCount) {
        this.notificationCount = notificationCount;
    }

    public static Parcelable.Creator getCREATOR() {
        return CREATOR;
    }
}
