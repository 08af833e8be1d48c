/*
 * Stands in for the Firebase Realtime Database DatabaseReference: a path in the in-process tree
 * of FirebaseDatabase that can be written to.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;

public class DatabaseReference extends Query {
    /** Key characters in ascending ASCII order, so later push keys sort after earlier ones. */
    private static final String KEY_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static long lastPushTime;
    private static int pushCounter;

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path, null, null);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path + "/" + pathString);
    }

    /** A child with a new unique key: 8 characters of time, 4 of a same-millisecond counter, 8 random. */
    public DatabaseReference push() {
        StringBuilder key = new StringBuilder();
        synchronized (DatabaseReference.class) {
            long now = System.currentTimeMillis();
            pushCounter = now == lastPushTime ? pushCounter + 1 : 0;
            lastPushTime = now;
            for (int shift = 42; shift >= 0; shift -= 6) key.append(KEY_CHARS.charAt((int) (now >>> shift) & 63));
            for (int shift = 18; shift >= 0; shift -= 6) key.append(KEY_CHARS.charAt((pushCounter >>> shift) & 63));
        }
        for (int i = 0; i < 8; i++) key.append(KEY_CHARS.charAt(RANDOM.nextInt(64)));
        return child(key.toString());
    }

    public String getKey() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Stores value (mapped to a tree by its fields; null removes the node). */
    public Task<Void> setValue(Object value) {
        database.write(path, database.gson.toJsonTree(value));
        return Tasks.forResult(null);
    }
}
