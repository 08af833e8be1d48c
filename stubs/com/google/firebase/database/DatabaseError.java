/*
 * Stands in for the Firebase Realtime Database DatabaseError. The in-process database never
 * cancels a listener, so none is ever made.
 */
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }
}
