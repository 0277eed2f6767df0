/*
 * Carries the search text and app user id sent when requesting the diary handbook list, serialized
 * by Gson under the SearchText and AppUserID keys. As a Parcelable it writes and reads the two
 * strings in the same order.
 */
package com.pelronix.app.tui.members.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DiaryHBookListRequest implements Parcelable {

    @SerializedName("SearchText")
    private String searchText;

    @SerializedName("AppUserID")
    private String appUserID;

    /**
     * Creates an empty request; both fields stay null until set.
     */
    public DiaryHBookListRequest() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes searchText first, then appUserID; the Parcel constructor must read them in this
        // order.
        dest.writeString(searchText);
        dest.writeString(appUserID);
    }

    public static final Creator CREATOR = new Creator()
    {
        public DiaryHBookListRequest createFromParcel(Parcel in)
        {
            return new DiaryHBookListRequest(in);
        }

        public DiaryHBookListRequest[] newArray(int size)
        {
            return new DiaryHBookListRequest[size];
        }
    };

    private DiaryHBookListRequest(Parcel in) {
        searchText = in.readString();
        appUserID = in.readString();
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public String getAppUserID() {
        return appUserID;
    }

    public void setAppUserID(String appUserID) {
        this.appUserID = appUserID;
    }

    public static Creator getCREATOR() {
        return CREATOR;
    }
}
