/*
 * Declares the server API as a Retrofit interface. Retrofit builds the implementation through
 * create(), and each relative path resolves against the base URL of the Retrofit instance in use.
 * Every method is a POST, including the lookups. Identifiers go in the query string, and four
 * methods also send a request object as the body. Each method only returns a Call, which nothing
 * sends until the caller runs execute() or enqueue(). All methods except postAppUserDetails take
 * the DevId and OSType pair, and most also take AppUserID.
 */
package com.pelronix.app.tui.members.retrofit;

import com.pelronix.app.tui.members.pojo.AppUserDetails;
import com.pelronix.app.tui.members.pojo.AppUserDetailsResponse;
import com.pelronix.app.tui.members.pojo.AppUserRegisterResponse;
import com.pelronix.app.tui.members.pojo.DiaryHBookListRequest;
import com.pelronix.app.tui.members.pojo.DiaryHBookResponse;
import com.pelronix.app.tui.members.pojo.DocumentListRequest;
import com.pelronix.app.tui.members.pojo.DocumentsListResponse;
import com.pelronix.app.tui.members.pojo.MembershipCardResponse;
import com.pelronix.app.tui.members.pojo.NotificationListResponse;
import com.pelronix.app.tui.members.pojo.NotifyCountResponse;
import com.pelronix.app.tui.members.pojo.RegistrationDropdowns;
import com.pelronix.app.tui.members.pojo.ServiceResponse;
import com.pelronix.app.tui.members.pojo.UpdatePushTokenRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RestInterface {
    //GetAppUserDetailsByDeviceID?DevId={DevId}&OSType={OSType}
    @POST("GetAppUserDetailsByDeviceID")
    Call<AppUserDetailsResponse> getAppUserDetailsByDeviceID(@Query("DevId") String DevId, @Query("OSType") String OSType);

    //PostAppUserDetails
    @POST("PostAppUserDetails")
    Call<AppUserRegisterResponse> postAppUserDetails(@Body AppUserDetails userDetails);

    //UpdateAppUserPushToken?AppUserID={AppUserID}&DevId={DevId}&OSType={OSType}
    @POST("UpdateAppUserPushToken")
    Call<ServiceResponse> updateAppUserPushToken(@Body UpdatePushTokenRequest tokenRequest,
                                     @Query("AppUserID") String AppUserID, @Query("DevId") String DevId, @Query("OSType") String OSType);

    //ListAllRegistrationDropdowns?DevId={DevId}&OSType={OSType}
    @POST("ListAllRegistrationDropdowns")
    Call<RegistrationDropdowns> listAllRegistrationDropdowns(@Query("DevId") String DevId, @Query("OSType") String OSType);

    //GetMembershipCardDetails?AppUserID={AppUserID}&DevId={DevId}&OSType={OSType}
    @POST("GetMembershipCardDetails")
    Call<MembershipCardResponse> getMembershipCardDetails(@Query("AppUserID") String AppUserID, @Query("DevId") String DevId, @Query("OSType") String OSType);

    //ListAllAppUserUnReadNotifications?AppUserID={AppUserID}&DevId={DevId}&OSType={OSType}
    @POST("ListAllAppUserUnReadNotifications")
    Call<NotificationListResponse> listAllAppUserUnReadNotifications(@Query("AppUserID") String AppUserID, @Query("DevId") String DevId, @Query("OSType") String OSType);

    //PostNotificationDelivery?NotificationID={NotificationID}&AppUserID={AppUserID}&DevId={DevId}&OSType={OSType}
    @POST("PostNotificationDelivery")
    Call<ServiceResponse> postNotificationDelivery(@Query("NotificationID") String NotificationID, @Query("AppUserID") String AppUserID, @Query("DevId") String DevId, @Query("OSType") String OSType);

    //PostFileReadHits?FileID={FileID}&AppUserID={AppUserID}&DevId={DevId}&OSType={OSType}
    @POST("PostFileReadHits")
    Call<ServiceResponse> postFileReadHits(@Query("FileID") String FileID, @Query("AppUserID") String AppUserID, @Query("DevId") String DevId, @Query("OSType") String OSType);

    //UpdateReadAllNotificationsByAppUser?AppUserID={AppUserID}&DevId={DevId}&OSType={OSType}
    @POST("UpdateReadAllNotificationsByAppUser")
    Call<ServiceResponse> updateReadAllNotificationsByAppUser(@Query("AppUserID") String AppUserID, @Query("DevId") String DevId, @Query("OSType") String OSType);

    //ListAllDiaryHBookWithSearch?DevId={DevId}&OSType={OSType}
    @POST("ListAllDiaryHBookWithSearch")
    Call<DiaryHBookResponse> listAllDiaryHBookWithSearch(@Body DiaryHBookListRequest hBookListRequest, @Query("DevId") String DevId, @Query("OSType") String OSType);

    //ListAllFileDirectoriesWithSearch?AppUserID={AppUserID}&DevId={DevId}&OSType={OSType}
    @POST("ListAllFileDirectoriesWithSearch")
    Call<DocumentsListResponse> listAllFileDirectoriesWithSearch(@Body DocumentListRequest fileListRequest, @Query("AppUserID") String AppUserID, @Query("DevId") String DevId, @Query("OSType") String OSType);

    //GetAppUserNotificationCount?AppUserID={AppUserID}&DevId={DevId}&OSType={OSType}
    @POST("GetAppUserNotificationCount")
    Call<NotifyCountResponse> getAppUserNotificationCount(@Query("AppUserID") String AppUserID, @Query("DevId") String DevId, @Query("OSType") String OSType);

}
