// STAND-IN for the push service's client library: the Android Service that is told when this
// installation's push token changes. Whoever plays the push service calls onTokenRefresh().
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
