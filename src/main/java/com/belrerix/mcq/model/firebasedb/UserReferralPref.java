package com.belrerix.mcq.model.firebasedb;

import com.belrerix.mcq.model.firebasedb.pojo.Referral;
import com.belrerix.mcq.model.firebasedb.pojo.User;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.database.FirebaseDatabase;

/**
 * Records this user in the database and, when the app was started from an invite link, records the
 * invitation under the inviter. The writes go through FirebaseDBHandler.
 */
public class UserReferralPref {
    private String referralId;

    public UserReferralPref(FirebaseDatabase firebaseDatabase) {
    }

    /**
     * The inviter's id, taken from the invite link; null when the link names none.
     */
    public void setReferaalId(String referralId) {
        this.referralId = referralId;
    }

    /**
     * Records an unclaimed Referral for userId under the inviter set by setReferaalId.
     */
    public void pushReferal(String userId) {
        if (referralId == null)
            return;

        FirebaseDBHandler.getInstance().writeReferral(referralId,
                new Referral(userId, System.currentTimeMillis()), null);
    }

    public void writeUserToFirebaseDB(String uid, OnCompleteListener<Void> onCompleteListener) {
        FirebaseDBHandler.getInstance().writeUser(new User(uid), onCompleteListener);
    }
}
