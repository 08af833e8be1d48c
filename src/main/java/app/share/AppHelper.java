/*
 * Static helpers shared across screens: a message dialog with a single button, and an intent that
 * opens the app's Facebook page. The intent uses the installed Facebook app if there is one and a
 * web link otherwise.
 */
package app.share;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import app.support.sdk.core.internal.init.AppInitializer;

import com.astapp.ssc_science_mcq.R;
import com.libwork.libcommon.AppPreferences;

import java.security.SecureRandom;
import java.util.ArrayList;

public class AppHelper {

    static {
        new AppInitializer();
        new ArrayList<>();
        new SecureRandom();
    }

    public static void showDialog(Context context, String title, String message) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setTitle(title);
        dialog.setMessage(message);
        // The single neutral OK button only dismisses the dialog, so the dialog returns no choice.
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }


    public static boolean isEnabled = false;

    public static Intent getFacebookPageIntent(Context context) {
        try {
            // Throws when the Facebook app package is not installed, which sends control to the
            // web-link fallback in the catch block.
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            // The page id comes from preferences under FB_PAGEID, falls back to the fb_page_id
            // string resource, and is appended to the app-link prefix.
            return new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.fbapp_pagelink) + AppPreferences.getInstance(context).getString("FB_PAGEID", context.getString(R.string.fb_page_id))));
        } catch (Exception e) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.fbweb_pagelink) + AppPreferences.getInstance(context).getString("FB_PAGEID", context.getString(R.string.fb_page_id))));
        }
    }


}
