/*
 * Stands in for Firebase Authentication (com.google.firebase:firebase-auth). No sign-in service:
 * signing in anonymously makes a current user for this process.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static FirebaseAuth sInstance;
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseAuth();
        }
        return sInstance;
    }

    /** Null until signInAnonymously has been called. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> signInAnonymously() {
        if (currentUser == null) {
            currentUser = new FirebaseUser();
        }
        return Tasks.forResult(new AuthResult());
    }
}
