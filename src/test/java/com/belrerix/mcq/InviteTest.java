/*
 * Walks an invitation from end to end and checks the splash screen's deep-link forwarding. The
 * inviter's home shares a short Dynamic Link built from a long link that carries the user's unique
 * id. Starting the app from that deep link records a referral in the Firebase referral tree under
 * the id, and the inviter's home claims the waiting referrals and pays for each claim round in one
 * dialog. A value listener mirrors the referrals so the test can wait until they are claimed. The
 * second test feeds the splash screen dl extras and checks which ones it forwards to the store.
 */
package com.belrerix.mcq;

import static com.belrerix.mcq.HomeTest.STORE;
import static com.belrerix.mcq.HomeTest.click;
import static com.belrerix.mcq.HomeTest.earned;
import static com.belrerix.mcq.HomeTest.next;
import static com.belrerix.mcq.HomeTest.total;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;

import androidx.test.platform.app.InstrumentationRegistry;

import com.astapp.ssc_science_mcq.R;
import com.belrerix.mcq.model.firebasedb.FirebaseDBHandler;
import com.belrerix.mcq.model.firebasedb.pojo.Referral;
import com.belrerix.mcq.view.activity.home.HomeActivity;
import com.belrerix.mcq.view.activity.splash.SplashActivity;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.libwork.libcommon.AppPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Invitations and referrals, and the deep link SplashActivity forwards. */
public class InviteTest extends AppTest {

    @Test
    public void inviteSharesItsShortLinkAndEachReferralFromItPaysTheInviterOnce() {
        Activity home = startApp();
        // The stored unique id serves as the inviter id, both in the link and as the key its
        // referrals are filed under.
        String id = AppPreferences.getInstance(context()).getString("USER_UNIQUE_ID");
        home.findViewById(R.id.btnInvite).performClick(); // hidden, but its listener still invites

        // the long link the invite carries, as Dynamic Links hands it to the app started from it
        String pkg = context().getPackageName();
        // Rebuilds the long link: a deep link to this package with inviteby set to the id, the
        // store page as fallback, and the title and description from resources; the shared text
        // must equal the short link made from it.
        Uri invite = FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse("https://" + pkg + "/?inviteby=" + id))
                .setDomainUriPrefix(context().getString(R.string.dynamic_link_domain_uri))
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder(pkg).setFallbackUrl(Uri.parse(STORE)).build())
                .setSocialMetaTagParameters(new DynamicLink.SocialMetaTagParameters.Builder()
                        .setTitle(context().getString(R.string.dynamic_link_title))
                        .setDescription(context().getString(R.string.dynamic_link_desc)).build())
                .buildDynamicLink().getUri();
        Intent share = next(home);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(FirebaseDynamicLinks.getInstance().createDynamicLink().setLongLink(invite)
                .buildShortDynamicLink().getResult().getShortLink().toString(), share.getStringExtra(Intent.EXTRA_TEXT));

        // a friend's tap on the link opens the deep link it carries in whatever activity the package
        // manager resolves for it; that start records a referral; the inviter's home claims and pays it
        Intent tapped = new Intent(Intent.ACTION_VIEW, Uri.parse(invite.getQueryParameter("link")))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // The deep link is started in whatever activity resolves for it, then followed to the
        // screen that activity starts.
        ActivityInfo resolved = context().getPackageManager().resolveActivity(tapped, PackageManager.MATCH_DEFAULT_ONLY).activityInfo;
        follow(start(tapped.setClassName(resolved.packageName, resolved.name)));
        List<Referral> stored = new ArrayList<>();
        // Keeps stored equal to the referrals under the inviter id, rebuilt from scratch on each
        // change.
        ValueEventListener watch = FirebaseDBHandler.getInstance().getReferralDatabaseReference().child(id).addValueEventListener(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                stored.clear();
                for (DataSnapshot child : snapshot.getChildren()) stored.add(child.getValue(Referral.class));
            }

            public void onCancelled(DatabaseError error) {
            }
        });
        // One claimed referral naming the inviter, paid 10 points: 50 becomes 60.
        waitUntil(() -> stored.size() == 1 && stored.get(0).isClaimed());
        assertEquals(id, stored.get(0).getInvitedUserId());
        assertEquals(List.of("+10 points"), earned());
        assertEquals("60", total(home));

        // two referrals waiting at once: both claimed, paid together in one dialog
        FirebaseDBHandler.getInstance().writeReferral(id, new Referral("a", 1), null);
        FirebaseDBHandler.getInstance().writeReferral(id, new Referral("b", 2), null);
        waitUntil(() -> stored.size() == 3 && stored.get(1).isClaimed() && stored.get(2).isClaimed());
        waitUntil(() -> earned().size() > 1);
        assertEquals(List.of("+10 points", "+20 points"), earned());
        assertEquals(80, AppPreferences.getInstance(context()).readInt("_key_total_points_earned_"));

        // three waiting while home is away, the middle one unreadable: the two others are paid
        Instrumentation screens = InstrumentationRegistry.getInstrumentation();
        // Home is paused and stopped before the three new referrals are written, and it claims
        // them once it resumes.
        screens.callActivityOnPause(home);
        screens.callActivityOnStop(home);
        // The test's own listener is detached before the unreadable entry goes in, so it no longer
        // reads the children.
        FirebaseDBHandler.getInstance().getReferralDatabaseReference().child(id).removeEventListener(watch);
        FirebaseDBHandler.getInstance().writeReferral(id, new Referral("c", 3), null);
        // An entry whose time is text; it is skipped, and c and d are paid 20 together, so 80
        // becomes 100.
        FirebaseDBHandler.getInstance().getReferralDatabaseReference().child(id).push()
                .setValue(Map.of("claimed", false, "time", "yesterday"));
        FirebaseDBHandler.getInstance().writeReferral(id, new Referral("d", 4), null);
        screens.callActivityOnRestart(home);
        screens.callActivityOnStart(home);
        screens.callActivityOnResume(home);
        waitUntil(() -> earned().size() > 2);
        assertEquals(List.of("+10 points", "+20 points", "+20 points"), earned());
        assertEquals(100, AppPreferences.getInstance(context()).readInt("_key_total_points_earned_"));

        // an unusable dynamic-link domain builds no link and says so
        Resources real = home.getResources();
        // Swaps the activity's Resources, by reflection on mResources, for ones that return
        // no_dynamiclink as the dynamic-link domain; every other string still comes from the real
        // resources.
        ReflectionHelpers.setField(home, "mResources", new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
            @Override
            public String getString(int resId) {
                return resId == R.string.dynamic_link_domain_uri ? "no_dynamiclink" : super.getString(resId);
            }
        });
        home.findViewById(R.id.btnInvite).performClick();
        List<String> texts = new ArrayList<>();
        collectTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts);
        // The dialog reporting the bad domain must contain Invalid Link; the collected texts
        // become the failure message if it does not.
        assertTrue(texts.toString(), texts.contains("Invalid Link"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // After the main looper runs, no share intent has been started.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void splashForwardsADeepLinkedStoreLinkUnlessItNamesAnotherInstalledApp() {
        // A bare package name in dl is forwarded as a market link, and the splash screen finishes.
        Activity splash = start(SplashActivity.class, new Intent().putExtra("dl", "com.other.quiz"));
        Intent forward = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, forward.getAction());
        assertEquals("market://details?id=com.other.quiz", forward.getDataString());
        assertTrue(splash.isFinishing());

        // a link to this app itself is forwarded though it is installed
        splash = start(SplashActivity.class, new Intent().putExtra("dl", "market://details?id=" + context().getPackageName()));
        // This app's own market link is forwarded even though this app is installed.
        assertEquals("market://details?id=" + context().getPackageName(), shadowOf(splash).getNextStartedActivity().getDataString());
        assertTrue(splash.isFinishing());

        // another app that is installed: the normal start runs
        PackageInfo other = new PackageInfo();
        other.packageName = "com.other.quiz";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        shadowOf(context().getPackageManager()).installPackage(other);
        // The id is taken from a web store link with an extra hl parameter and matched against the
        // installed package, so this link is not forwarded.
        splash = start(SplashActivity.class, new Intent().putExtra("dl", "https://play.google.com/store/apps/details?id=com.other.quiz&hl=en"));
        assertTrue(follow(splash) instanceof HomeActivity);
    }
}
