/*
 * Stands in for the Firebase Realtime Database Query: a path in the in-process tree of
 * FirebaseDatabase, optionally narrowed to the children whose field orderBy equals equalTo.
 */
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;
import java.util.TreeMap;

public class Query {
    final FirebaseDatabase database;
    final String path;
    private final String orderBy;
    private final JsonPrimitive equalTo;

    Query(FirebaseDatabase database, String path, String orderBy, JsonPrimitive equalTo) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
        this.equalTo = equalTo;
    }

    public Query orderByChild(String path) {
        return new Query(database, this.path, path, null);
    }

    public Query equalTo(boolean value) {
        return new Query(database, path, orderBy, new JsonPrimitive(value));
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(this, listener);
    }

    String spec() {
        return path + "?" + orderBy + "=" + equalTo;
    }

    /** The node at this path; with a filter, only its matching children, ordered by key. */
    DataSnapshot snapshot() {
        JsonElement node = database.read(path);
        if (equalTo != null && node != null && node.isJsonObject()) {
            JsonObject matching = new JsonObject();
            for (Map.Entry<String, JsonElement> child : new TreeMap<>(node.getAsJsonObject().asMap()).entrySet()) {
                JsonElement value = child.getValue().isJsonObject()
                        ? child.getValue().getAsJsonObject().get(orderBy) : null;
                if (equalTo.equals(value)) {
                    matching.add(child.getKey(), child.getValue());
                }
            }
            node = matching;
        }
        return new DataSnapshot(path.substring(path.lastIndexOf('/') + 1), node, database.gson);
    }
}
