/*
 * Stands in for the Firebase Realtime Database DataSnapshot: a copy of one node of the
 * in-process tree, read back into objects with Gson.
 */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final JsonElement value;
    private final Gson gson;

    DataSnapshot(String key, JsonElement value, Gson gson) {
        this.key = key;
        this.value = value;
        this.gson = gson;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value != null && value.isJsonObject()) {
            for (Map.Entry<String, JsonElement> child : value.getAsJsonObject().entrySet()) {
                children.add(new DataSnapshot(child.getKey(), child.getValue(), gson));
            }
        }
        return children;
    }

    public String getKey() {
        return key;
    }

    public <T> T getValue(Class<T> valueType) {
        return value == null ? null : gson.fromJson(value, valueType);
    }
}
