package com.pelronix.app.tui.members;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context so that classes without a context of their own (adapters,
 * Util.getAppPreference()) can reach assets, resources and preferences.
 */
public class MyApplication extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
