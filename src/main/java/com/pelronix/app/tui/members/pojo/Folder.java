package com.pelronix.app.tui.members.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One entry of a directory listing. Folders and files share this type: IsFile is 1 for a file,
 * which carries its id, name, extension (with the dot) and download address; a folder carries its
 * id, name, parent, file count and its sub-folders.
 */
public class Folder implements Parcelable {

    @SerializedName("IsFile")
    private int isFile;

    @SerializedName("FolderID")
    private String folderId;

    @SerializedName("FolderName")
    private String foldername;

    @SerializedName("ParentFolderID")
    private String parentFolderId;

    @SerializedName("ParentFolderName")
    private String parentFolderName;

    @SerializedName("FileID")
    private String fileId;

    @SerializedName("FileName")
    private String filename;

    @SerializedName("FilePath")
    private String filePath;

    @SerializedName("Extension")
    private String extension;

    /**
     * Kept as the string the service sends, since it goes straight into a label.
     */
    @SerializedName("FilesCount")
    private String filesCount;

    @SerializedName("ListFolders")
    private ArrayList<Folder> listFolders;

    public Folder() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Declaration order, the sub-folders last. The Parcel constructor reads in this order.
        dest.writeInt(isFile);
        dest.writeString(folderId);
        dest.writeString(foldername);
        dest.writeString(parentFolderId);
        dest.writeString(parentFolderName);
        dest.writeString(fileId);
        dest.writeString(filename);
        dest.writeString(filePath);
        dest.writeString(extension);
        dest.writeString(filesCount);
        dest.writeTypedList(listFolders);
    }

    public static final Creator CREATOR = new Creator() {
        public Folder createFromParcel(Parcel in) {
            return new Folder(in);
        }

        public Folder[] newArray(int size) {
            return new Folder[size];
        }
    };

    private Folder(Parcel in) {
        isFile = in.readInt();
        folderId = in.readString();
        foldername = in.readString();
        parentFolderId = in.readString();
        parentFolderName = in.readString();
        fileId = in.readString();
        filename = in.readString();
        filePath = in.readString();
        extension = in.readString();
        filesCount = in.readString();
        listFolders = in.createTypedArrayList(Folder.CREATOR);
    }

    public int getIsFile() {
        return isFile;
    }

    public String getFolderId() {
        return folderId;
    }

    public String getFoldername() {
        return foldername;
    }

    public String getParentFolderId() {
        return parentFolderId;
    }

    public String getParentFolderName() {
        return parentFolderName;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFilename() {
        return filename;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getExtension() {
        return extension;
    }

    public String getFilesCount() {
        return filesCount;
    }

    public ArrayList<Folder> getListFolders() {
        return listFolders;
    }
}
