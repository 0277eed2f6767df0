/*
 * Pairs a NotifyCount with the service status for one reply, mapped by Gson from the NotifyCount
 * and ResponseStatus keys. Both members are themselves Parcelable, so writeToParcel nests them
 * with writeParcelable. The private constructor unpacks them in the same order: count first, then
 * status.
 */
package com.pelronix.app.tui.members.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NotifyCountResponse implements Parcelable{

    public NotifyCountResponse(){}

    @SerializedName("NotifyCount")
    private NotifyCount notifyCount;
    @SerializedName("ResponseStatus")
    private ServiceResponse responseStatus;

    //---To support Parcelable Interface---
    //- defining one public static Parcelable.Creator field
    //called CREATOR, which generates instances of your Parcelable class from a Parcel
    public static final Parcelable.Creator CREATOR =
            new Parcelable.Creator() {
                public NotifyCountResponse createFromParcel(Parcel in) {
                    return new NotifyCountResponse(in);
                }

                public NotifyCountResponse[] newArray(int size) {
                    return new NotifyCountResponse[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // writeParcelable records the class name before the object's own fields; when a member is
        // unset it writes a null marker, and the reader then returns null.
        out.writeParcelable(getNotifyCount(), flags);
        out.writeParcelable(getResponseStatus(), flags);
    }

    //- example constructor that takes a Parcel and gives you an object populated with it's values
    private NotifyCountResponse(Parcel in) {
        // Each read passes the class loader of the expected type so the stored class name can be
        // found; swapping these two lines would try to read a ServiceResponse where a NotifyCount
        // was written.
        setNotifyCount((NotifyCount) in.readParcelable(NotifyCount.class.getClassLoader()));
        setResponseStatus((ServiceResponse) in.readParcelable(ServiceResponse.class.getClassLoader()));
    }

    public NotifyCount getNotifyCount() {
        return notifyCount;
    }

    public void setNotifyCount(NotifyCount notifyCount) {
        this.notifyCount = notifyCount;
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
