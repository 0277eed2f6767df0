package com.pelronix.app.tui.members;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher. It hands its extras (a push's nFlag and nClass) on to RegisterActivity, which checks this
 * device with the server and passes them on to MainActivity.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, RegisterActivity.class).putExtras(getIntent()));
        finish();
    }
}
