/*
 * Carries the search text and folder id for a document list request, serialized by Gson under
 * SearchText and FolderID and parcelled as two strings in that order.
 */
package com.pelronix.app.tui.members.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DocumentListRequest implements Parcelable{

    @SerializedName("SearchText")
    private String searchText;

    @SerializedName("FolderID")
    private String folderId;

    /**
     * Both fields start null until set.
     */
    public DocumentListRequest() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes searchText, then folderId; the Parcel constructor reads them back in the same
        // order.
        dest.writeString(searchText);
        dest.writeString(folderId);
    }

    public static final Creator CREATOR = new Creator()
    {
        public DocumentListRequest createFromParcel(Parcel in)
        {
            return new DocumentListRequest(in);
        }

        public DocumentListRequest[] newArray(int size)
        {
            return new DocumentListRequest[size];
        }
    };

    private DocumentListRequest(Parcel in) {
        searchText = in.readString();
        folderId = in.readString();
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public static Creator getCREATOR() {
        return CREATOR;
    }
}
