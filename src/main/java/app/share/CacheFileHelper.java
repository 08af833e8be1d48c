package app.share;

import android.content.Context;

import java.io.File;

/**
 * Files for sharing live in the app's cache directory, which the FileProvider serves.
 */
public class CacheFileHelper {

    public static File createCacheFile(Context context, String fileName) {
        return new File(context.getCacheDir(), fileName);
    }
}
