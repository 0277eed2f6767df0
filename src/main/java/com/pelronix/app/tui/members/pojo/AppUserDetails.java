/*
 * Holds one member's registration record as Gson maps it to and from the service's JSON, with each
 * field bound to the key in its SerializedName. The record also travels between Android components
 * as a Parcelable. writeToParcel and the private Parcel constructor form a pair: both walk all
 * twenty-three fields in the same order, and CREATOR calls the constructor to rebuild the record.
 * AppUserId and IsApproved have getters but no setters, so they are filled only by Gson or a
 * parcel. The device, push and status fields have setters and no getters.
 */
package com.pelronix.app.tui.members.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A member's registration details, as the service sends and receives them. Every value is a
 * string; flags such as IsApproved and IsCareerBreak are "1" or "0".
 */
public class AppUserDetails implements Parcelable {
    @SerializedName("AppUserID")
    private String appUserId;
    /**
     * Kept as a String, not a boolean, so a key missing from the JSON leaves it null rather than
     * false.
     */
    @SerializedName("IsApproved")
    private String isApproved;
    @SerializedName("DeviceID")
    private String deviceId;
    @SerializedName("EmailID")
    private String emailId;
    @SerializedName("MembershipNumber")
    private String membershipNumber;
    @SerializedName("ContactNo")
    private String contactNo;
    @SerializedName("FirstName")
    private String firstName;
    @SerializedName("LastName")
    private String lastName;
    /**
     * Stored as whatever text is supplied; no date format is checked in this class.
     */
    @SerializedName("DateOfBirth")
    private String dateOfBirth;
    @SerializedName("NameOfSchool")
    private String nameOfSchool;
    @SerializedName("College")
    private String college;
    @SerializedName("Centre")
    private String centre;
    /**
     * Only the id is kept. The branch name can be found by looking up a Branch probe with this id
     * in the branch list, since Branch equality uses the id alone.
     */
    @SerializedName("BranchID")
    private String branchId;
    /**
     * Only the id is kept; Designation equality also uses the id alone, so a probe with this id
     * finds the stored entry.
     */
    @SerializedName("DesignationID")
    private String designationId;
    @SerializedName("PushTokenID")
    private String pushTokenId;
    @SerializedName("DeviceModel")
    private String deviceModel;
    @SerializedName("OSVersion")
    private String osVersion;
    @SerializedName("AppVersion")
    private String appVersion;
    @SerializedName("OSType")
    private String osType;
    @SerializedName("AppCurrentStatus")
    private String appCurrentStatus;
    @SerializedName("ContractFullHoursType")
    private String contractFullHoursType;
    /**
     * The hours stay text, so a value such as 37.5 is stored unparsed, exactly as the service or
     * the form gave it.
     */
    @SerializedName("NoOfContractedHours")
    private String noOfContractedHours;
    @SerializedName("IsCareerBreak")
    private String isCareerBreak;
    /**
     * Gson uses this no-argument constructor, then sets each field whose key is present in the
     * JSON; fields with absent keys stay null.
     */
    public AppUserDetails() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All fields in declaration order. The Parcel constructor must read them in this order.
        dest.writeString(appUserId);
        dest.writeString(isApproved);
        dest.writeString(deviceId);
        dest.writeString(emailId);
        dest.writeString(membershipNumber);
        dest.writeString(contactNo);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(dateOfBirth);
        dest.writeString(nameOfSchool);
        dest.writeString(college);
        dest.writeString(centre);
        dest.writeString(branchId);
        dest.writeString(designationId);
        dest.writeString(pushTokenId);
        dest.writeString(deviceModel);
        dest.writeString(osVersion);
        dest.writeString(appVersion);
        dest.writeString(osType);
        dest.writeString(appCurrentStatus);
        dest.writeString(contractFullHoursType);
        dest.writeString(noOfContractedHours);
        dest.writeString(isCareerBreak);
    }

    /**
     * Android looks this field up by name when it reads a parcel, so it must stay public, static
     * and named CREATOR.
     */
    public static final Creator CREATOR = new Creator() {
        public AppUserDetails createFromParcel(Parcel in) {
            return new AppUserDetails(in);
        }

        // Used when an array or list of records is rebuilt from a parcel.
        public AppUserDetails[] newArray(int size) {
            return new AppUserDetails[size];
        }
    };

    /**
     * Private, so that only CREATOR rebuilds a record from a parcel. Each readString matches a
     * writeString in writeToParcel. Adding a field to one list but not the other shifts every
     * later value into the wrong field, with no error, because all the values are strings.
     */
    private AppUserDetails(Parcel in) {
        appUserId = in.readString();
        isApproved = in.readString();
        deviceId = in.readString();
        emailId = in.readString();
        membershipNumber = in.readString();
        contactNo = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        dateOfBirth = in.readString();
        nameOfSchool = in.readString();
        college = in.readString();
        centre = in.readString();
        branchId = in.readString();
        designationId = in.readString();
        pushTokenId = in.readString();
        deviceModel = in.readString();
        osVersion = in.readString();
        appVersion = in.readString();
        osType = in.readString();
        appCurrentStatus = in.readString();
        contractFullHoursType = in.readString();
        noOfContractedHours = in.readString();
        isCareerBreak = in.readString();
    }

    public String getAppUserId() {
        return appUserId;
    }

    public String getIsApproved() {
        return isApproved;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getMembershipNumber() {
        return membershipNumber;
    }

    public void setMembershipNumber(String membershipNumber) {
        this.membershipNumber = membershipNumber;
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getNameOfSchool() {
        return nameOfSchool;
    }

    public void setNameOfSchool(String nameOfSchool) {
        this.nameOfSchool = nameOfSchool;
    }

    public String getCollege() {
        return college;
    }

    public void setCollege(String college) {
        this.college = college;
    }

    public String getCentre() {
        return centre;
    }

    public void setCentre(String centre) {
        this.centre = centre;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getDesignationId() {
        return designationId;
    }

    public void setDesignationId(String designationId) {
        this.designationId = designationId;
    }

    public void setPushTokenId(String pushTokenId) {
        this.pushTokenId = pushTokenId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setAppCurrentStatus(String appCurrentStatus) {
        this.appCurrentStatus = appCurrentStatus;
    }

    public String getContractFullHoursType() {
        return contractFullHoursType;
    }

    public void setContractFullHoursType(String contractFullHoursType) {
        this.contractFullHoursType = contractFullHoursType;
    }

    public String getNoOfContractedHours() {
        return noOfContractedHours;
    }

    public void setNoOfContractedHours(String noOfContractedHours) {
        this.noOfContractedHours = noOfContractedHours;
    }

    public String getIsCareerBreak() {
        return isCareerBreak;
    }

    public void setIsCareerBreak(String isCareerBreak) {
        this.isCareerBreak = isCareerBreak;
    }
}
