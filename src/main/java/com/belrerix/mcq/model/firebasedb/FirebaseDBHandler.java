/*
 * Keeps one shared handle to a Firebase Realtime Database base reference and a FirebaseAuth
 * object, and writes Referral and User objects under a per-app node named
 * "com*astapp*ssc_science_mcq". Every write first checks mFirebaseAuth.getCurrentUser(). If that is
 * null, the write waits for the task returned by mFirebaseAuth.signInAnonymously() to succeed and
 * then calls itself again, so it only goes ahead once getCurrentUser() is non-null; a failed
 * sign-in reaches the caller's completion listener as a failed task. The constructor
 * also calls signInAnonymously() once, so that step is
 * usually started before the first write.
 */
package com.belrerix.mcq.model.firebasedb;

import com.belrerix.mcq.model.firebasedb.pojo.Referral;
import com.belrerix.mcq.model.firebasedb.pojo.User;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class FirebaseDBHandler {
    /**
     * Path segment passed to the database instance's getReference(...) in the constructor; every reference
     * built here hangs off the result.
     */
    private final String ROOT;
    private static FirebaseDBHandler sFirebaseDBHandler;
    private DatabaseReference mDatabaseReference;
    private FirebaseAuth mFirebaseAuth;

    /**
     * Private, so the only way to get an instance is through getInstance().
     */
    private FirebaseDBHandler() {
        ROOT = "android";
        // Every child path in this class is built on this base reference.
        mDatabaseReference = FirebaseDatabase.getInstance().getReference(ROOT);
        mFirebaseAuth = FirebaseAuth.getInstance();
        // The result is ignored here; the write methods below check getCurrentUser() and chain on
        // signInAnonymously() again if needed.
        mFirebaseAuth.signInAnonymously()
                .addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                    @Override
                    public void onSuccess(AuthResult authResult) {
                        // do nothing!
                    }
                });
    }

    /**
     * Built lazily on the first call; every later call returns the same object.
     */
    public static FirebaseDBHandler getInstance() {
        if (sFirebaseDBHandler == null) {
            sFirebaseDBHandler = new FirebaseDBHandler();
        }
        return sFirebaseDBHandler;
    }

    /**
     * Hands a failed sign-in to the caller's completion listener as a failed write.
     */
    private static OnFailureListener reportTo(final com.google.android.gms.tasks.OnCompleteListener<Void> listener) {
        return new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Tasks.<Void>forException(e).addOnCompleteListener(listener);
            }
        };
    }

    public FirebaseAuth getFirebaseAuth() {
        return mFirebaseAuth;
    }

    /**
     * Dots are replaced because Realtime Database keys may not contain '.', so the path becomes
     * com*astapp*ssc_science_mcq/referral.
     */
    public DatabaseReference getReferralDatabaseReference() {
        return mDatabaseReference
                .child("com.astapp.ssc_science_mcq".replace(".", "*"))
                .child("referral");
    }

    /**
     * Same per-app node as the referral path, but ending in "users".
     */
    public DatabaseReference getUserDatabaseReference() {
        return mDatabaseReference
                .child("com.astapp.ssc_science_mcq".replace(".", "*"))
                .child("users");
    }

    /**
     * Writes under referral/uid/key with a key the caller supplies, so the same uid and key always
     * point at the same entry. If signInAnonymously() fails, the write is not tried and the
     * listener gets the failure.
     */
    public void updateReferral(final String uid, final Referral referral, final String key, final com.google.android.gms.tasks.OnCompleteListener<Void> onSuccessListener) {
        if (mFirebaseAuth.getCurrentUser() != null)
            mDatabaseReference
                    .child("com.astapp.ssc_science_mcq".replace(".", "*"))
                    .child("referral")
                    .child(uid)
                    .child(key)
                    .setValue(referral)
                    .addOnCompleteListener(onSuccessListener);
        else mFirebaseAuth.signInAnonymously()
                .addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                    @Override
                    public void onSuccess(AuthResult authResult) {
                        // The retry goes through the getCurrentUser() check again instead of
                        // writing straight away.
                        updateReferral(uid, referral, key, onSuccessListener);
                    }
                })
                .addOnFailureListener(reportTo(onSuccessListener));
    }

    /**
     * Like updateReferral, but the key comes from mDatabaseReference.push().getKey(), evaluated on each
     * call inside the non-null branch.
     */
    public void writeReferral(final String uid, final Referral referral, final com.google.android.gms.tasks.OnCompleteListener<Void> onSuccessListener) {
        if (mFirebaseAuth.getCurrentUser() != null) {
            String key = mDatabaseReference.push().getKey();
            mDatabaseReference
                    .child("com.astapp.ssc_science_mcq".replace(".", "*"))
                    .child("referral")
                    .child(uid)
                    .child(key)
                    .setValue(referral)
                    .addOnCompleteListener(onSuccessListener);
        } else mFirebaseAuth.signInAnonymously()
                .addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                    @Override
                    public void onSuccess(AuthResult authResult) {
                        writeReferral(uid, referral, onSuccessListener);
                    }
                })
                .addOnFailureListener(reportTo(onSuccessListener));
    }

    /**
     * Stores the user under users/<user.getUid()>, so a user with the same uid replaces the
     * earlier entry; getUid() must not be null.
     */
    public void writeUser(final User user, final com.google.android.gms.tasks.OnCompleteListener<Void> onCompleteListener) {
        if (mFirebaseAuth.getCurrentUser() != null) {
            mDatabaseReference
                    .child("com.astapp.ssc_science_mcq".replace(".", "*"))
                    .child("users")
                    .child(user.getUid())
                    .setValue(user)
                    .addOnCompleteListener(onCompleteListener);
        } else {
            mFirebaseAuth
                    .signInAnonymously()
                    .addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                        @Override
                        public void onSuccess(AuthResult authResult) {
                            writeUser(user, onCompleteListener);
                        }
                    })
                    .addOnFailureListener(reportTo(onCompleteListener));
        }
    }

}
