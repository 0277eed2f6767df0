/*
 * Holds a document listing reply: a directory's folders and its files, both as Folder entries,
 * plus a response status and a FolderInfo about the viewed directory. Gson fills the fields from
 * the SerializedName keys. writeToParcel and the private Parcel constructor move them in the order
 * folders, files, status, directory info.
 */
package com.pelronix.app.tui.members.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DocumentsListResponse implements Parcelable
{

    @SerializedName("ListFolders")
    private ArrayList<Folder> listFolders;

    @SerializedName("ListFiles")
    private ArrayList<Folder> listFiles;

    @SerializedName("ResponseStatus")
    private ServiceResponse responseStatus;

    @SerializedName("ViewDirectoryInformation")
    private FolderInfo viewDirInfo;

    public DocumentsListResponse() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both lists hold Folder, so exchanging their order here or in the constructor would raise
        // no error and would simply swap folders and files.
        dest.writeTypedList(listFolders);
        dest.writeTypedList(listFiles);
        dest.writeParcelable(responseStatus, flags);
        dest.writeParcelable(viewDirInfo, flags);
    }

    public static final Creator CREATOR = new Creator()
    {
        public DocumentsListResponse createFromParcel(Parcel in)
        {
            return new DocumentsListResponse(in);
        }

        public DocumentsListResponse[] newArray(int size)
        {
            return new DocumentsListResponse[size];
        }
    };

    private DocumentsListResponse(Parcel in) {
        // Each list is allocated before readTypedList fills it, and both are rebuilt with
        // Folder.CREATOR.
        listFolders = new ArrayList<>();
        in.readTypedList(listFolders, Folder.CREATOR);
        listFiles = new ArrayList<>();
        in.readTypedList(listFiles, Folder.CREATOR);
        // Nested objects are read with their own classes' loaders so that their creators can be
        // found.
        responseStatus = in.readParcelable(ServiceResponse.class.getClassLoader());
        viewDirInfo = in.readParcelable(FolderInfo.class.getClassLoader());
    }

    public ArrayList<Folder> getListFolders() {
        return listFolders;
    }

    public void setListFolders(ArrayList<Folder> listFolders) {
        this.listFolders = listFolders;
    }

    public ArrayList<Folder> getListFiles() {
        return listFiles;
    }

    public void setListFiles(ArrayList<Folder> listFiles) {
        this.listFiles = listFiles;
    }

    public ServiceResponse getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(ServiceResponse responseStatus) {
        this.responseStatus = responseStatus;
    }

    public FolderInfo getViewDirInfo() {
        return viewDirInfo;
    }

    public void setViewDirInfo(FolderInfo viewDirInfo) {
        this.viewDirInfo = viewDirInfo;
    }

    public static Creator getCREATOR() {
        return CREATOR;
    }
}
