/*
 * Stands in for the Firebase Dynamic Links DynamicLink and its builders. No server: the long link
 * is https://<domain>/?link=<link>&apn=<package>&afl=<fallback>&st=<title>&sd=<description>, and
 * the short link is https://<domain of the long link>/<a code made from the long link's hash>.
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DynamicLink {
    private final Uri uri;

    DynamicLink(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public static class Builder {
        private Uri link;
        private String domainUriPrefix;
        private AndroidParameters androidParameters;
        private SocialMetaTagParameters socialParameters;
        private Uri longLink;

        Builder() {
        }

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        /** A domain such as "https://example.page.link"; "https://" is assumed when missing. */
        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix.contains("://") ? domainUriPrefix : "https://" + domainUriPrefix;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters androidParameters) {
            this.androidParameters = androidParameters;
            return this;
        }

        public Builder setSocialMetaTagParameters(SocialMetaTagParameters socialParameters) {
            this.socialParameters = socialParameters;
            return this;
        }

        public Builder setLongLink(Uri longLink) {
            this.longLink = longLink;
            return this;
        }

        public DynamicLink buildDynamicLink() {
            Uri.Builder uri = Uri.parse(domainUriPrefix + "/").buildUpon();
            append(uri, "link", link == null ? null : link.toString());
            if (androidParameters != null) {
                append(uri, "apn", androidParameters.packageName);
                append(uri, "afl", androidParameters.fallbackUrl == null ? null : androidParameters.fallbackUrl.toString());
            }
            if (socialParameters != null) {
                append(uri, "st", socialParameters.title);
                append(uri, "sd", socialParameters.description);
            }
            return new DynamicLink(uri.build());
        }

        /**
         * The task returned here has already succeeded, and the code is the long link's 32-bit
         * hash read as an unsigned number in base 36, so it is at most seven characters. Firebase
         * instead asks its server for the short link, so its task can fail and its code is not
         * taken from a hash.
         */
        public Task<ShortDynamicLink> buildShortDynamicLink() {
            Uri uri = longLink != null ? longLink : buildDynamicLink().getUri();
            String code = Long.toString(uri.toString().hashCode() & 0xffffffffL, 36);
            return Tasks.forResult(new ShortDynamicLink(
                    new Uri.Builder().scheme(uri.getScheme()).authority(uri.getAuthority()).appendPath(code).build()));
        }

        private static void append(Uri.Builder uri, String name, String value) {
            if (value != null) {
                uri.appendQueryParameter(name, value);
            }
        }
    }

    public static class AndroidParameters {
        final String packageName;
        final Uri fallbackUrl;

        AndroidParameters(String packageName, Uri fallbackUrl) {
            this.packageName = packageName;
            this.fallbackUrl = fallbackUrl;
        }

        public static class Builder {
            private final String packageName;
            private Uri fallbackUrl;

            public Builder(String packageName) {
                this.packageName = packageName;
            }

            public Builder setFallbackUrl(Uri fallbackUrl) {
                this.fallbackUrl = fallbackUrl;
                return this;
            }

            public AndroidParameters build() {
                return new AndroidParameters(packageName, fallbackUrl);
            }
        }
    }

    public static class SocialMetaTagParameters {
        final String title;
        final String description;

        SocialMetaTagParameters(String title, String description) {
            this.title = title;
            this.description = description;
        }

        public static class Builder {
            private String title;
            private String description;

            public Builder setTitle(String title) {
                this.title = title;
                return this;
            }

            public Builder setDescription(String description) {
                this.description = description;
                return this;
            }

            public SocialMetaTagParameters build() {
                return new SocialMetaTagParameters(title, description);
            }
        }
    }
}
