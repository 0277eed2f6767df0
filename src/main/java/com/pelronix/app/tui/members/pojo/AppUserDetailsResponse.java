/*
 * Holds the user-details reply of a service call as Gson maps it by the SerializedName keys: the
 * user's details, branch and designation lists, a response status and the contract-hours dropdown
 * entries. As a Parcelable it can be written to a Parcel and rebuilt through CREATOR.
 * writeToParcel and the private Parcel constructor must handle the five fields in the same order,
 * because a Parcel is read back in sequence with no field names.
 */
package com.pelronix.app.tui.members.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AppUserDetailsResponse implements Parcelable {

    @SerializedName("AppUserDetails")
    private AppUserDetails appUserDetails;

    @SerializedName("BranchMasters")
    private ArrayList<Branch> lstBranchMasters;

    @SerializedName("DesignationMasters")
    private ArrayList<Designation> lstDesignationMasters;

    @SerializedName("ResponseStatus")
    private ServiceResponse responseStatus;

    @SerializedName("ContractFullHoursDropdown")
    private ArrayList<ContractFullHours> lstContractFullHours;

    /**
     * Leaves every field null; Gson or callers fill them afterwards.
     */
    public AppUserDetailsResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in this order: user details, branches, designations, status, contract hours. The
        // Parcel constructor reads them back in the same order.
        dest.writeParcelable(appUserDetails, flags);
        dest.writeTypedList(lstBranchMasters);
        dest.writeTypedList(lstDesignationMasters);
        dest.writeParcelable(responseStatus, flags);
        dest.writeTypedList(lstContractFullHours);
    }

    /**
     * Android finds this creator through the static field named CREATOR when unparcelling.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
    {
        public AppUserDetailsResponse createFromParcel(Parcel in)
        {
            return new AppUserDetailsResponse(in);
        }

        public AppUserDetailsResponse[] newArray(int size)
        {
            return new AppUserDetailsResponse[size];
        }
    };

    private AppUserDetailsResponse(Parcel in) {
        // Each nested parcelable is read with its own class's loader so that its creator can be
        // resolved.
        appUserDetails = in.readParcelable(AppUserDetails.class.getClassLoader());
        // readTypedList fills an existing list, so each list is allocated before it is read.
        lstBranchMasters = new ArrayList<>();
        in.readTypedList(lstBranchMasters, Branch.CREATOR);
        lstDesignationMasters = new ArrayList<>();
        in.readTypedList(lstDesignationMasters, Designation.CREATOR);
        responseStatus = in.readParcelable(ServiceResponse.class.getClassLoader());
        lstContractFullHours = new ArrayList<>();
        in.readTypedList(lstContractFullHours, ContractFullHours.CREATOR);
    }

    public ArrayList<Branch> getLstBranchMasters() {
        return lstBranchMasters;
    }

    public void setLstBranchMasters(ArrayList<Branch> lstBranchMasters) {
        this.lstBranchMasters = lstBranchMasters;
    }

    public ArrayList<Designation> getLstDesignationMasters() {
        return lstDesignationMasters;
    }

    public void setLstDesignationMasters(ArrayList<Designation> lstDesignationMasters) {
        this.lstDesignationMasters = lstDesignationMasters;
    }

    public AppUserDetails getAppUserDetails() {
        return appUserDetails;
    }

    public void setAppUserDetails(AppUserDetails appUserDetails) {
        this.appUserDetails = appUserDetails;
    }

    public ServiceResponse getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(ServiceResponse responseStatus) {
        this.responseStatus = responseStatus;
    }

    public ArrayList<ContractFullHours> getLstContractFullHours() {
        return lstContractFullHours;
    }

    public void setLstContractFullHours(ArrayList<ContractFullHours> lstContractFullHours) {
        this.lstContractFullHours = lstContractFullHours;
    }

    public static Creator getCREATOR() {
        return CREATOR;
    }
}
