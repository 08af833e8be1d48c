/*
 * Stands in for the Firebase Authentication FirebaseUser: just the signed-in user's uid.
 */
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
