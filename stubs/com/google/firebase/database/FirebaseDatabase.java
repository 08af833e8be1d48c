/*
 * Stands in for the Firebase Realtime Database entry point (com.google.firebase:firebase-database).
 * No server: one in-process JSON tree per process. Writes store into the tree and then call, on the
 * main looper, every value listener whose path lies on the written path (above or below it).
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseDatabase {
    private static FirebaseDatabase sInstance;

    final Gson gson = new Gson();
    private final JsonObject root = new JsonObject();
    private final List<Registration> registrations = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseDatabase();
        }
        return sInstance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    /** A copy of the node at path, or null when nothing is stored there. */
    synchronized JsonElement read(String path) {
        JsonElement node = root;
        for (String key : path.split("/")) {
            if (key.isEmpty()) continue;
            if (!node.isJsonObject() || (node = node.getAsJsonObject().get(key)) == null) {
                return null;
            }
        }
        return node.deepCopy();
    }

    /** Stores value (null removes) at path, creating the nodes on the way, and notifies. */
    void write(String path, JsonElement value) {
        synchronized (this) {
            JsonObject parent = root;
            String[] keys = path.split("/");
            for (int i = 0; i < keys.length - 1; i++) {
                if (keys[i].isEmpty()) continue;
                JsonElement child = parent.get(keys[i]);
                if (child == null || !child.isJsonObject()) {
                    child = new JsonObject();
                    parent.add(keys[i], child);
                }
                parent = child.getAsJsonObject();
            }
            if (value == null || value.isJsonNull()) {
                parent.remove(keys[keys.length - 1]);
            } else {
                parent.add(keys[keys.length - 1], value.deepCopy());
            }
        }
        for (Registration r : registrations) {
            if ((path + "/").startsWith(r.query.path + "/") || (r.query.path + "/").startsWith(path + "/")) {
                deliver(r);
            }
        }
    }

    void addListener(Query query, ValueEventListener listener) {
        Registration r = new Registration(query, listener);
        registrations.add(r);
        deliver(r);
    }

    void removeListener(Query query, ValueEventListener listener) {
        for (Registration r : registrations) {
            if (r.listener == listener && r.query.spec().equals(query.spec())) {
                registrations.remove(r);
            }
        }
    }

    /** The snapshot is taken when the call runs, so it shows every write made before it. */
    private void deliver(final Registration r) {
        mainHandler.post(() -> {
            if (registrations.contains(r)) {
                r.listener.onDataChange(r.query.snapshot());
            }
        });
    }

    private static class Registration {
        final Query query;
        final ValueEventListener listener;

        Registration(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }
    }
}
