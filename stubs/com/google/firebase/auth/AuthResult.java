/*
 * Stands in for the Firebase Authentication AuthResult: the result of a sign-in. The callers
 * only wait for it, so it carries nothing.
 */
package com.google.firebase.auth;

public class AuthResult {
    AuthResult() {
    }
}
