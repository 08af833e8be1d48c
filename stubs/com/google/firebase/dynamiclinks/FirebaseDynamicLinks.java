/*
 * Stands in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links). No server:
 * an incoming link is read from the intent's data, and links are built from the builder's values.
 */
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {
    private static FirebaseDynamicLinks sInstance;

    private FirebaseDynamicLinks() {
    }

    public static synchronized FirebaseDynamicLinks getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseDynamicLinks();
        }
        return sInstance;
    }

    /** The intent's data (or its "link" parameter when it has one); a null result without data. */
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null) {
            return Tasks.forResult(null);
        }
        String link = data.getQueryParameter("link");
        return Tasks.forResult(new PendingDynamicLinkData(link != null ? Uri.parse(link) : data));
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }
}
