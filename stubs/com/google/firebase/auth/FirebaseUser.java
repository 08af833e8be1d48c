/*
 * Stands in for the Firebase Authentication FirebaseUser: the signed-in user.
 */
package com.google.firebase.auth;

public class FirebaseUser {
    FirebaseUser() {
    }
}
