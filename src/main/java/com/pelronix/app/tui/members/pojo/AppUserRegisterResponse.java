/*
 * Gson fills the four fields from the JSON reply to the register call, matching them by their
 * SerializedName keys. The object can also be passed between components as a Parcelable. Its
 * values are read-only here: there are getters and no setters.
 */
package com.pelronix.app.tui.members.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to posting the user details: the service status, the user's id and its approval flag
 * ("1" when approved).
 */
public class AppUserRegisterResponse implements Parcelable {

    @SerializedName("StatusCode")
    private String statusCode;

    @SerializedName("StatusDescription")
    private String statusDesc;

    @SerializedName("AppUserID")
    private String appUserId;

    @SerializedName("IsApproved")
    private String isApproved;

    /**
     * Gson builds the empty object with this constructor, then sets the fields found in the reply.
     */
    public AppUserRegisterResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Four strings in declaration order; the Parcel constructor reads them in the same order.
        dest.writeString(statusCode);
        dest.writeString(statusDesc);
        dest.writeString(appUserId);
        dest.writeString(isApproved);
    }

    public static final Creator CREATOR = new Creator() {
        public AppUserRegisterResponse createFromParcel(Parcel in) {
            return new AppUserRegisterResponse(in);
        }

        public AppUserRegisterResponse[] newArray(int size) {
            return new AppUserRegisterResponse[size];
        }
    };

    /**
     * Mirrors writeToParcel read for read. Reordering a line would silently swap values such as
     * the status code and the user id, since both are strings.
     */
    private AppUserRegisterResponse(Parcel in) {
        statusCode = in.readString();
        statusDesc = in.readString();
        appUserId = in.readString();
        isApproved = in.readString();
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public String getIsApproved() {
        return isApproved;
    }
}
