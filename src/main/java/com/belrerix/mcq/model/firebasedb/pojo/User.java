package com.belrerix.mcq.model.firebasedb.pojo;

/**
 * A user of the app, stored under users/<uid>.
 */
public class User {
    private String uid;

    public User() {
    }

    public User(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
