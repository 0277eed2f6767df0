// STAND-IN for the push service's client library (instance id), which no registry serves in a
// form that runs here. Written from the app's calls alone: getInstance().getToken() gives this
// installation's push token, made once at random and kept for the life of the process.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
