/*
 * Holds one folder's id and name, plus its parent folder's id and name, all as strings. Gson fills
 * them from the JSON keys given in the SerializedName annotations, or the object is rebuilt from
 * an Android Parcel. writeToParcel and the private Parcel constructor form a pair: the four
 * strings go out and come back in one fixed order, so a change to one method must be mirrored in
 * the other.
 */
package com.pelronix.app.tui.members.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * This class represents a single folder.
 */
public class FolderInfo implements Parcelable {

    /**
     * Public no-argument constructor, which Gson can use to create the object before setting
     * fields from JSON.
     */
    public FolderInfo(){}

    @SerializedName("FolderID")
    private String folderId;
    @SerializedName("FolderName")
    private String folderName;
    @SerializedName("ParentFolderID")
    private String parentFolderId;
    @SerializedName("ParentFolderName")
    private String parentFolderName;

    //---To support Parcelable Interface---
    //- defining one public static Parcelable.Creator field
    //called CREATOR, which generates instances of your Parcelable class from a Parcel
    public static final Parcelable.Creator CREATOR =
            new Parcelable.Creator() {
                // Called by the Parcel machinery to rebuild an instance; it hands off to the
                // private constructor, which reads the fields in write order.
                public FolderInfo createFromParcel(Parcel in) {
                    return new FolderInfo(in);
                }

                public FolderInfo[] newArray(int size) {
                    return new FolderInfo[size];
                }
            };
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order is id, name, parent id, parent name; if the reader's order differed, for
        // example reading name first, the folder id would land in folderName.
        out.writeString(getFolderId());
        out.writeString(getFolderName());
        out.writeString(getParentFolderId());
        out.writeString(getParentFolderName());
    }

    //- example constructor that takes a Parcel and gives you an object populated with it's values
    private FolderInfo(Parcel in) {
        setFolderId(in.readString());
        setFolderName(in.readString());
        setParentFolderId(in.readString());
        setParentFolderName(in.readString());
    }

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getParentFolderId() {
        return parentFolderId;
    }

    public void setParentFolderId(String parentFolderId) {
        this.parentFolderId = parentFolderId;
    }

    public String getParentFolderName() {
        return parentFolderName;
    }

    public void setParentFolderName(String parentFolderName) {
        this.parentFolderName = parentFolderName;
    }

    public static Parcelable.Creator getCREATOR() {
        return CREATOR;
    }
}
