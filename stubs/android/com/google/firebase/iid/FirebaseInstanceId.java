/*
 * Stands in for Firebase Instance ID (com.google.firebase:firebase-iid), the push-messaging
 * registration: without a Firebase project and Google's servers there is no push token to be had,
 * so getToken() answers null and nothing is registered.
 */
package com.google.firebase.iid;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return null;
    }
}
