/*
 * Represents one diary handbook entry with an id, title and creator name. Gson fills it from the
 * DiaryHandbookID, DiaryHandBookTitle and CreaterName keys, and it can be passed in a Parcel as
 * three strings.
 */
package com.pelronix.app.tui.members.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DiaryHBookItem implements Parcelable {

    @SerializedName("DiaryHandbookID")
    private String diaryHandbookID;

    @SerializedName("DiaryHandBookTitle")
    private String diaryHandBookTitle;

    @SerializedName("CreaterName")
    private String createrName;

    public DiaryHBookItem() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the three strings in id, title, creator order, matching the Parcel constructor.
        dest.writeString(diaryHandbookID);
        dest.writeString(diaryHandBookTitle);
        dest.writeString(createrName);
    }

    public static final Creator CREATOR = new Creator() {
        public DiaryHBookItem createFromParcel(Parcel in) {
            return new DiaryHBookItem(in);
        }
        public DiaryHBookItem[] newArray(int size) {
            return new DiaryHBookItem[size];
        }
    };

    private DiaryHBookItem(Parcel in) {
        diaryHandbookID = in.readString();
        diaryHandBookTitle = in.readString();
        createrName = in.readString();
    }

    public String getDiaryHandbookID() {
        return diaryHandbookID;
    }

    public void setDiaryHandbookID(String diaryHandbookID) {
        this.diaryHandbookID = diaryHandbookID;
    }

    public String getDiaryHandBookTitle() {
        return diaryHandBookTitle;
    }

    public void setDiaryHandBookTitle(String diaryHandBookTitle) {
        this.diaryHandBookTitle = diaryHandBookTitle;
    }

    public String getCreaterName() {
        return createrName;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
    }

    /**
     * Two items are equal when their ids match, whatever their titles; the id must be non-null
     * before an item is compared or hashed, since both equals and hashCode call methods on it.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof DiaryHBookItem){
            DiaryHBookItem diaryHBookItem = (DiaryHBookItem) obj;
            return this.getDiaryHandbookID().equals(diaryHBookItem.getDiaryHandbookID());
        }
        return false;
    }

    /**
     * Derived from the id alone so that it agrees with equals.
     */
    @Override
    public int hashCode() {
        return this.getDiaryHandbookID().hashCode();
    }
}
