/*
 * Stands in for the Firebase Dynamic Links ShortDynamicLink: a short link and its preview page.
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class ShortDynamicLink {
    private final Uri shortLink;

    ShortDynamicLink(Uri shortLink) {
        this.shortLink = shortLink;
    }

    public Uri getShortLink() {
        return shortLink;
    }

    public Uri getPreviewLink() {
        return Uri.parse(shortLink + "?d=1");
    }
}
