/*
 * Stands in for the Firebase Instance ID InstanceIdResult: this install's token.
 */
package com.google.firebase.iid;

public class InstanceIdResult {
    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
