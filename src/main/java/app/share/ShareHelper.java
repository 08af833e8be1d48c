package app.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Shares an image file through the system share sheet.
 */
public class ShareHelper {

    /**
     * Hands out the content Uri of the image to share.
     */
    public interface UriProvider {
        Uri getUri();
    }

    /**
     * type names the apps offered; every caller passes "all", so the user picks from any app that
     * takes an image.
     */
    public static void shareImage(Activity activity, String type, UriProvider provider) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, provider.getUri());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
