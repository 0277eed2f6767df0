package com.pelronix.app.tui.members.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Request object holding one push token. Gson serializes the field under the PushTokenID key. With
 * Gson's default settings, a null token is left out of the JSON.
 */
public class UpdatePushTokenRequest implements Parcelable{

    public UpdatePushTokenRequest(){}

    @SerializedName("PushTokenID")
    private String pushTokenId;

    //---To support Parcelable Interface---
    //- defining one public static Parcelable.Creator field
    //called CREATOR, which generates instances of your Parcelable class from a Parcel
    public static final Parcelable.Creator CREATOR =
            new Parcelable.Creator() {
                public UpdatePushTokenRequest createFromParcel(Parcel in) {
                    return new UpdatePushTokenRequest(in);
                }

                public UpdatePushTokenRequest[] newArray(int size) {
                    return new UpdatePushTokenRequest[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Only one string is written, and the Parcel constructor reads exactly one back.
        out.writeString(getPushTokenId());
    }

    //- example constructor that takes a Parcel and gives you an object populated with it's values
    private UpdatePushTokenRequest(Parcel in) {
        setPushTokenId(in.readString());
    }

    public String getPushTokenId() {
        return pushTokenId;
    }

    public void setPushTokenId(String pushTokenId) {
        this.pushTokenId = pushTokenId;
    }

    public static Parcelable.Creator getCREATOR() {
        return CREATOR;
    }

}
