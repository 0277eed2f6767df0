/*
 * When Firebase issues a new registration token, onTokenRefresh fetches it and hands it to
 * sendRegistrationToServer. That method wraps the token in an UpdatePushTokenRequest body. It adds
 * the stored app user id and the Android id and posts them asynchronously through
 * RestInterface.updateAppUserPushToken. The outcome is only logged, and a failed send is never
 * retried.
 */
package com.pelronix.app.tui.members.service;

import android.content.SharedPreferences;
import android.util.Log;

import com.pelronix.app.tui.members.pojo.ServiceResponse;
import com.pelronix.app.tui.members.pojo.UpdatePushTokenRequest;
import com.pelronix.app.tui.members.retrofit.RestInterface;
import com.pelronix.app.tui.members.retrofit.RetrofitUtil;
import com.pelronix.app.tui.members.util.Util;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFirebaseIDService extends FirebaseInstanceIdService {
    private static String MODULE = "MyFirebaseIDService";
    /**
     * TAG is static and is overwritten at the start of each method. The asynchronous callback
     * reads it only when the response arrives, so it logs whichever value was last set.
     */
    private static String TAG = "";

    @Override
    public void onTokenRefresh() {
        //Get hold of the registration token
        TAG = "onTokenRefresh:\t";
        Log.d(MODULE, TAG);

        // The refreshed token is read from the Firebase singleton rather than passed in by the
        // callback.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        //Log the token refresh without the token value
        Log.d(TAG, "Refreshed token received");
        Log.d("FirebasePush-Token", "Token refreshed");
        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String token) {
        TAG = "sendRegistrationToServer:\t";
        Log.d(MODULE, TAG);
        try {
            RestInterface service = RetrofitUtil.getRetrofit().create(RestInterface.class);

            Log.d("FirebasePush-Token", "Sending token to server");

            UpdatePushTokenRequest request = new UpdatePushTokenRequest();
            request.setPushTokenId(token);

            SharedPreferences appPreference = Util.getAppPreference(getApplicationContext());
            // If no app user id has been stored yet, "" is used and the request goes out with an
            // empty AppUserID.
            String appUserId = appPreference.getString("PREF_APPUSERID", "");
            Log.d(TAG, "AppUserId [" + appUserId + "]");
            String deviceId = Util.getAndroidId(getApplicationContext());

            // The OSType is always the fixed literal "1" here.
            Call<ServiceResponse> call = service.updateAppUserPushToken(request, appUserId, deviceId, "1");
            // call.request() builds the HTTP request without sending it, so the URL with its query
            // string can be logged before enqueue.
            Log.d(MODULE, TAG + " URL - " + call.request().url().toString());
            // enqueue returns at once, and Retrofit on Android delivers onResponse or onFailure on
            // the main thread.
            call.enqueue(new Callback<ServiceResponse>() {
                @Override
                public void onResponse(Call<ServiceResponse> call, Response<ServiceResponse> response) {

                    // A non-2xx status or an empty body leaves response.body() null, which takes
                    // the else branch.
                    int statusCode = response.code();
                    Log.d(MODULE, TAG + " URL Response status code - " + statusCode);
                    ServiceResponse serviceResponse = response.body();
                    if (serviceResponse != null) {
                        Log.d("ServiceResponse", serviceResponse.toString());
                        Log.d("ServiceResponse", String.valueOf(serviceResponse.getStatusCode()));
                        Log.d("ServiceResponse", String.valueOf(serviceResponse.getStatusDescription()));
                    } else {
                        Log.e(TAG, "Server Error");
                    }
                }

                @Override
                public void onFailure(Call<ServiceResponse> call, Throwable t) {
                    Log.e(TAG, t.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
