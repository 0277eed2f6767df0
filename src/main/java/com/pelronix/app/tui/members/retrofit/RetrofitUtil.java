package com.pelronix.app.tui.members.retrofit;

import com.pelronix.app.tui.members.MyApplication;
import com.pelronix.app.tui.members.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit for RestInterface. The service's base address is the base_url setting in
 * res/values/settings.xml.
 */
public class RetrofitUtil {

    public static Retrofit getRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(MyApplication.getAppContext().getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
