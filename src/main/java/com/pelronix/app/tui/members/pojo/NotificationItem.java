/*
 * Describes one push notification record from the service as strings: id, title, text, type and
 * its description, custom message, owning user, record and folder ids, preview URL and creation
 * time. Gson fills the fields by the JSON keys in the annotations. The Parcelable methods let an
 * item travel inside NotificationListResponse, which writes a list of these with writeTypedList
 * and reads it back through CREATOR. equals and hashCode rest only on the push notification id, so
 * two items with the same id count as the same item in sets, maps and list lookups.
 */
package com.pelronix.app.tui.members.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NotificationItem implements Parcelable {

    public NotificationItem(){}

    @SerializedName("PushNotificationID")
    private String pushNotificationId;
    @SerializedName("NotificationTitle")
    private String notificationTitle;
    @SerializedName("NotificationText")
    private String notificationText;
    @SerializedName("NotificationType")
    private String notificationType;
    @SerializedName("NotificationTypeDescription")
    private String notificationTypeDesc;
    @SerializedName("CustomMessage")
    private String customMessage;
    @SerializedName("AppUserID")
    private String appUserId;
    /**
     * This key is spelled RecordId with a lowercase d, unlike the ID suffix on the other keys; the
     * string must match the JSON exactly.
     */
    @SerializedName("RecordId")
    private String recordId;
    @SerializedName("FolderID")
    private String folderId;
    @SerializedName("FilePreviewURL")
    private String filePreviewUrl;
    /**
     * The creation time stays as the service's raw string, so comparing by it is string comparison
     * unless the caller parses it.
     */
    @SerializedName("CreatedDateTime")
    private String createdDateTime;

    //---To support Parcelable Interface---
    //- defining one public static Parcelable.Creator field
    //called CREATOR, which generates instances of your Parcelable class from a Parcel
    public static final Parcelable.Creator CREATOR =
            new Parcelable.Creator() {
                // Used by Parcel.createTypedArrayList in NotificationListResponse to rebuild each
                // element of the list.
                public NotificationItem createFromParcel(Parcel in) {
                    return new NotificationItem(in);
                }

                public NotificationItem[] newArray(int size) {
                    return new NotificationItem[size];
                }
            };
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Eleven strings written in field order; the private constructor must read them in this
        // same order, or values shift into the wrong fields.
        out.writeString(getPushNotificationId());
        out.writeString(getNotificationTitle());
        out.writeString(getNotificationText());
        out.writeString(getNotificationType());
        out.writeString(getNotificationTypeDesc());
        out.writeString(getCustomMessage());
        out.writeString(getAppUserId());
        out.writeString(getRecordId());
        out.writeString(getFolderId());
        out.writeString(getFilePreviewUrl());
        out.writeString(getCreatedDateTime());
    }

    //- example constructor that takes a Parcel and gives you an object populated with it's values
    private NotificationItem(Parcel in) {
        setPushNotificationId(in.readString());
        setNotificationTitle(in.readString());
        setNotificationText(in.readString());
        setNotificationType(in.readString());
        setNotificationTypeDesc(in.readString());
        setCustomMessage(in.readString());
        setAppUserId(in.readString());
        setRecordId(in.readString());
        setFolderId(in.readString());
        setFilePreviewUrl(in.readString());
        setCreatedDateTime(in.readString());
    }

    public String getPushNotificationId() {
        return pushNotificationId;
    }

    public void setPushNotificationId(String pushNotificationId) {
        this.pushNotificationId = pushNotificationId;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public String getNotificationText() {
        return notificationText;
    }

    public void setNotificationText(String notificationText) {
        this.notificationText = notificationText;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public String getNotificationTypeDesc() {
        return notificationTypeDesc;
    }

    public void setNotificationTypeDesc(String notificationTypeDesc) {
        this.notificationTypeDesc = notificationTypeDesc;
    }

    public String getCustomMessage() {
        return customMessage;
    }

    public void setCustomMessage(String customMessage) {
        this.customMessage = customMessage;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public String getFilePreviewUrl() {
        return filePreviewUrl;
    }

    public void setFilePreviewUrl(String filePreviewUrl) {
        this.filePreviewUrl = filePreviewUrl;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public void setCreatedDateTime(String createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    /**
     * Equal when the other object is a NotificationItem with the same push notification id; every
     * other field is ignored, so two items from different fetches with id 42 are equal. The id on
     * this side is dereferenced, so it has to be set before equals is called.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof  NotificationItem) && getPushNotificationId().equals(((NotificationItem) obj).getPushNotificationId());
    }

    /**
     * The hash follows the id alone, matching equals so that equal items land in the same hash
     * bucket; like equals, it needs a non-null id.
     */
    @Override
    public int hashCode() {
        return getPushNotificationId().hashCode();
    }
}
