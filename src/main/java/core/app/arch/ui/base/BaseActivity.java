package core.app.arch.ui.base;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.libwork.libcommon.AdHelper;
import com.libwork.libcommon.AppPreferences;
import com.libwork.libcommon.LibUtils;
import com.liilab.library.advert.view.PosterAdView;

/**
 * Base of every screen: gives it its composition root, the install's user id and the poster ad
 * slot.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private CompositionRoot compositionRoot;

    public CompositionRoot getCompositionRoot() {
        if (compositionRoot == null)
            compositionRoot = new CompositionRoot(this);
        return compositionRoot;
    }

    public Context getContext() {
        return this;
    }

    public Context getActivityContext() {
        return this;
    }

    public Resources getAppResources() {
        return getApplicationContext().getResources();
    }

    /**
     * The install's id (the inviter id of invite links), made once and kept under
     * "USER_UNIQUE_ID". Not named getUserId: Context has a hidden getUserId() returning int.
     */
    public String getUserUniqueId() {
        AppPreferences preferences = AppPreferences.getInstance(this);
        String uniqueID = preferences.getString("USER_UNIQUE_ID");
        if (uniqueID.length() <= 0) {
            uniqueID = LibUtils.generateUniqueId();
            preferences.putString("USER_UNIQUE_ID", uniqueID);
        }
        return uniqueID;
    }

    /**
     * The poster ad slot is hidden while ads are off.
     */
    public void setupPosterAd(PosterAdView posterAdView) {
        if (!AdHelper.getInstance(this).isAdEnabled())
            posterAdView.setVisibility(View.GONE);
    }
}
