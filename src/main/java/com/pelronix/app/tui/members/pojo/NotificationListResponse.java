/*
 * Wraps the notification list and the service status that come back together. Gson fills them from
 * the lstNotifications and ResponseStatus keys, and the pair can also travel as a Parcel. The list
 * is written first and the status second, and the private constructor reads them in that same
 * order.
 */
package com.pelronix.app.tui.members.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NotificationListResponse implements Parcelable {

    public NotificationListResponse(){}

    @SerializedName("lstNotifications")
    private ArrayList<NotificationItem> lstNotifications;
    @SerializedName("ResponseStatus")
    private ServiceResponse responseStatus;

    //---To support Parcelable Interface---
    //- defining one public static Parcelable.Creator field
    //called CREATOR, which generates instances of your Parcelable class from a Parcel
    public static final Parcelable.Creator CREATOR =
            new Parcelable.Creator() {
                public NotificationListResponse createFromParcel(Parcel in) {
                    return new NotificationListResponse(in);
                }

                public NotificationListResponse[] newArray(int size) {
                    return new NotificationListResponse[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // writeTypedList stores the element count and then each item through
        // NotificationItem.writeToParcel; a null list is written as a -1 count, which
        // createTypedArrayList turns back into null rather than an empty list.
        out.writeTypedList(getLstNotifications());
        out.writeParcelable(getResponseStatus(), flags);
    }

    //- example constructor that takes a Parcel and gives you an object populated with it's values
    private NotificationListResponse(Parcel in) {
        // Reads the list with NotificationItem.CREATOR, then reads the status using
        // ServiceResponse's class loader so readParcelable can resolve the class name it stored.
        setLstNotifications(in.createTypedArrayList(NotificationItem.CREATOR));
        setResponseStatus((ServiceResponse) in.readParcelable(ServiceResponse.class.getClassLoader()));
    }

    public ArrayList<NotificationItem> getLstNotifications() {
        return lstNotifications;
    }

    public void setLstNotifications(ArrayList<NotificationItem> lstNotifications) {
        this.lstNotifications = lstNotifications;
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
