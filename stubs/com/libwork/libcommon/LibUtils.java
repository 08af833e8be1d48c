/*
 * Stands in for the link and id helpers of the libcommon helper library.
 */
package com.libwork.libcommon;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.UUID;

public class LibUtils {

    public static void openLink(Context context, String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The store page that lists every app of the developer account named storeName.
     */
    public static String getStoreLink(Context context, String storeName) {
        return "https://play.google.com/store/apps/developer?id=" + Uri.encode(storeName);
    }

    public static String generateUniqueId() {
        return UUID.randomUUID().toString();
    }
}
