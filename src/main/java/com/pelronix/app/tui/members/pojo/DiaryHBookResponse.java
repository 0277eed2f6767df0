/*
 * Holds the diary handbook list reply: the item list under lstDiaryHBook and the service's
 * ResponseStatus. Parcelling writes the list with writeTypedList and then the status. The private
 * constructor reads them back in that order and rebuilds each item through DiaryHBookItem.CREATOR.
 */
package com.pelronix.app.tui.members.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DiaryHBookResponse implements Parcelable {

    @SerializedName("lstDiaryHBook")
    private ArrayList<DiaryHBookItem> lstDiaryHBook;

    @SerializedName("ResponseStatus")
    private ServiceResponse responseStatus;

    public DiaryHBookResponse() {}

    private DiaryHBookResponse(Parcel in) {
        // readTypedList needs an existing list to fill, so one is created first.
        lstDiaryHBook = new ArrayList<>();
        in.readTypedList(lstDiaryHBook, DiaryHBookItem.CREATOR);
        responseStatus = in.readParcelable(ServiceResponse.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(lstDiaryHBook);
        dest.writeParcelable(responseStatus, flags);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
    {
        public DiaryHBookResponse createFromParcel(Parcel in)
        {
            return new DiaryHBookResponse(in);
        }

        public DiaryHBookResponse[] newArray(int size)
        {
            return new DiaryHBookResponse[size];
        }
    };

    /**
     * Despite the singular name, this returns the whole item list.
     */
    public ArrayList<DiaryHBookItem> getDiaryHBookItem() {
        return lstDiaryHBook;
    }

    public void setDiaryHBookItem(ArrayList<DiaryHBookItem> lstDiaryHBook) {
        this.lstDiaryHBook = lstDiaryHBook;
    }

    public ServiceResponse getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(ServiceResponse responseStatus) {
        this.responseStatus = responseStatus;
    }

    public static Creator getCREATOR() {
        return CREATOR;
    }
}
