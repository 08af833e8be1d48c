package com.belrerix.mcq.model.firebasedb.pojo;

/**
 * One invitation, stored under the inviter's id: who started the app from the invite link, when,
 * and whether the inviter has been paid for it.
 */
public class Referral {
    private String invitedUserId;
    private long time;
    private boolean claimed;

    /**
     * Needed by the database to map a stored entry back to a Referral.
     */
    public Referral() {
    }

    public Referral(String invitedUserId, long time) {
        this.invitedUserId = invitedUserId;
        this.time = time;
    }

    public String getInvitedUserId() {
        return invitedUserId;
    }

    public long getTime() {
        return time;
    }

    public boolean isClaimed() {
        return claimed;
    }

    public void setClaimed(boolean claimed) {
        this.claimed = claimed;
    }
}
