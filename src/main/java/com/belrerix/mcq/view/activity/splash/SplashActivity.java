/*
 * Entry screen that either forwards a link or starts the app. If the launching intent has a "dl"
 * extra, resolveDeepLink turns it into a store or web link and drops it when it names another app
 * that is already installed, and onCreate opens it in a separate task and finishes. Otherwise it
 * shows the splash layout and waits for Firebase Dynamic Links to resolve the pending link. It
 * then records the user through UserReferralPref, with the "inviteby" referrer when a link exists,
 * and runs JsonParserHandler. Either parser callback, success or error, moves on to HomeActivity.
 */
package com.belrerix.mcq.view.activity.splash;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belrerix.mcq.application.MyApplication;
import com.belrerix.mcq.model.JsonParserHandler;
import com.belrerix.mcq.model.firebasedb.UserReferralPref;
import com.belrerix.mcq.model.room_db.AppDatabase;
import com.belrerix.mcq.view.activity.home.HomeActivity;
import com.astapp.ssc_science_mcq.R;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.libwork.libcommon.PackageUtils;

import core.app.arch.ui.base.BaseActivity;

public class SplashActivity extends BaseActivity
        implements JsonParserHandler.Listener {
    private Intent deepLinkIntent;
    private TextView poweredByLabel;
    private String deepLink = "";
    private UserReferralPref referralPref;
    private JsonParserHandler jsonParser;

    /**
     * Finishing the splash keeps back presses on the home screen from returning here.
     */
    private void navigateToHome() {
        Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    public String resolveDeepLink() {
        String dLink = "";
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle.containsKey("dl")) {
                deepLink = bundle.getString("dl");
                dLink = deepLink.toLowerCase();
                String scheme = Uri.parse(dLink).getScheme();
                if ("market".equals(scheme) || "http".equals(scheme) ||
                        "https".equals(scheme))
                    dLink = validateMarketLink(dLink);
                else
                    dLink = validateMarketLink("market://details?id=" + dLink);
            }
        }
        return dLink;
    }

    // Returns an empty string when the link points to another app that is already installed
    private String validateMarketLink(final String link) {
        if (link.contains("market:")) {
            String packageId = link.substring(link.indexOf("?id=") + 4, link.length());
            if (packageId.contains("&")) {
                packageId = packageId.replace(link.substring(link.indexOf("&"), link.length()), "");
            }
            // A link naming this app itself is always kept, as is one whose package is not in the
            // installed list.
            if (!packageId.equalsIgnoreCase(getApplicationContext().getPackageName())) {
                if (PackageUtils.getInstalledPackages(getApplicationContext(), true).contains(packageId))
                    return "";
                else
                    return link;
            } else
                return link;
        } else if (link.contains("https:") && link.contains("play.google.com")) {
            String packageId = link.substring(link.indexOf("?id=") + 4, link.length());
            if (packageId.contains("&")) {
                packageId = packageId.replace(link.substring(link.indexOf("&"), link.length()), "");
            }
            if (!packageId.equalsIgnoreCase(getApplicationContext().getPackageName())) {
                if (PackageUtils.getInstalledPackages(getApplicationContext(), true).contains(packageId))
                    return "";
                else
                    return link;
            } else
                return link;
        } else
            return link;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String link = resolveDeepLink();
        // A non-empty result means the link is opened instead of starting the app.
        if (link.length() > 0) {
            Uri uri = Uri.parse(link);
            deepLinkIntent = new Intent(Intent.ACTION_VIEW, uri);
            // The link opens as a separate document in its own task and leaves no history entry.
            deepLinkIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            startActivity(deepLinkIntent);
            // The intent's extras, action, data and flags are cleared so a later read of
            // getIntent() finds no "dl" extra and does not forward the link again.
            getIntent().replaceExtras(new Bundle());
            getIntent().setAction("");
            getIntent().setData(null);
            getIntent().setFlags(0);
            finish();
        } else {
            // The referral helper and parser are only created on this path, so they stay null when
            // a link was forwarded; onDestroy checks for that.
            referralPref = new UserReferralPref(MyApplication.getInstance().getFirebaseDatabase());
            jsonParser = new JsonParserHandler(this,
                    AppDatabase.getInstance(this),
                    MyApplication.getInstance().getGson());
            // Registered before parsing starts so onJsonParsed or onError reaches this activity.
            jsonParser.registerListener(this);

            setContentView(R.layout.activity_splash);
            poweredByLabel = findViewById(R.id.pwdBy);
            poweredByLabel.setTextColor(Color.BLACK);
            String contactEmail = getAppResources().getString(R.string.contact_email);
            String labelText = getAppResources().getString(R.string.powered_by);
            // The contact email is formatted into the powered_by string.
            String label = String.format(labelText, contactEmail);
            poweredByLabel.setText(label);
            ProgressBar progressBar;
            progressBar = findViewById(R.id.progress_bar);
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(SplashActivity.this, R.color.green400),
                    android.graphics.PorterDuff.Mode.SRC_IN);
            // JSON parsing starts only after the dynamic link lookup finishes, in either its
            // success or its failure listener.
            handleDynamicLink(getIntent());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (jsonParser != null) {
            jsonParser.unregisterListener(this);
        }
    }

    private void handleDynamicLink(Intent intent) {
        Task<PendingDynamicLinkData> pendingDynamicLinkData
                = FirebaseDynamicLinks.getInstance().getDynamicLink(intent);
        pendingDynamicLinkData.addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
            @Override
            public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                Uri deepLink = null;
                if (pendingDynamicLinkData != null) {
                    deepLink = pendingDynamicLinkData.getLink();
                }

                if (deepLink != null) {
                    // The referrer is null when the link has no "inviteby" parameter, and is
                    // passed on as is.
                    String referrer = deepLink.getQueryParameter("inviteby");
                    String userId = getUserUniqueId();
                    if (referralPref != null) {
                        referralPref.setReferaalId(referrer);
                        referralPref.pushReferal(userId);
                    }
                } else {
                    // No pending link means the user is written without a referrer.
                    if (referralPref != null) {
                        referralPref.writeUserToFirebaseDB(getUserUniqueId(), null);
                    }
                }

                // jsonParser is non-null here because handleDynamicLink is only called on the path
                // that creates it.
                jsonParser.parseJson();
            }
        });

        pendingDynamicLinkData.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // A failed lookup is handled like having no link: the user is written without a
                // referrer and parsing continues.
                if (referralPref != null) {
                    referralPref.writeUserToFirebaseDB(getUserUniqueId(), null);
                }
                jsonParser.parseJson();
            }
        });
    }

    @Override
    public void onJsonParsed(boolean isJsonParsed) {
        // Home opens whatever the parse result, the same as after an error.
        navigateToHome();
    }

    @Override
    public void onError(Exception e) {
        navigateToHome();
    }
}
