package lib.core.app.util;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Asks for one runtime permission; the answer comes back to the activity's
 * onRequestPermissionsResult with request code 101.
 */
public class PermissionHelper {

    public static final int REQUEST_CODE = 101;

    public static void requestPermission(Activity activity, String permission) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
    }
}
