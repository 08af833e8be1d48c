/*
 * Covers the home screen: the point total and its two sources, the daily coin and the rewarded
 * video; the cards and drawer items that open other screens or links; and sharing and rating the
 * app. Small helpers read started intents, dialog texts and the total label. next waits for a new
 * intent, and earned lists the text of every points dialog shown so far, so its size counts the
 * rewards paid. InviteTest reuses several of these helpers.
 */
package com.belrerix.mcq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.astapp.ssc_science_mcq.R;
import com.belrerix.mcq.application.MyApplication;
import com.belrerix.mcq.view.activity.categorylist.CategoryListActivity;
import com.belrerix.mcq.view.activity.exam.ExamCategoryListActivity;
import com.belrerix.mcq.view.activity.favquestionlist.FavQListActivity;
import com.belrerix.mcq.view.activity.modeltest.ModelTestActivity2;
import com.belrerix.mcq.view.activity.modeltestlist.ModelTestListActivity;
import com.libwork.libcommon.AppPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import lib.ads.video.rewarded.VideoAdManager;

/** Home: points, navigation, the drawer, sharing and rating. */
public class HomeTest extends AppTest {
    /**
     * The store page link that sharing sends and that rating opens when no store app takes the
     * market link.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=com.astapp.ssc_science_mcq";

    /**
     * getNextStartedActivity takes each intent off the queue, so successive calls return
     * successive starts; the array lets the lambda hand back the one it saw.
     */
    static Intent next(Activity activity) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Clicks the button of the latest dialog. */
    static void clickDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** The texts of the earned-points dialogs shown so far. */
    static List<String> earned() {
        // Scans every dialog shown so far, in order, and keeps those with a count label; two
        // entries mean two rewards were shown.
        List<String> counts = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.findViewById(R.id.labelCount) != null)
                counts.add(((TextView) d.findViewById(R.id.labelCount)).getText().toString());
        return counts;
    }

    /** Plays the drawer's slide (Robolectric draws no frames) until the condition holds. */
    static void slide(DrawerLayout drawer, BooleanSupplier done) {
        // Each round advances the main looper 50ms and calls computeScroll, which moves the drawer
        // one step along its slide.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
            return done.getAsBoolean();
        });
    }

    static String total(Activity home) {
        return ((TextView) home.findViewById(R.id.labelTotalPointCount)).getText().toString();
    }

    /**
     * Fails unless the intent is a chooser, then returns the text of the intent it wraps.
     */
    static String shared(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void pointsShowAndGrowByDailyCoinOnceADayAndByRewardedVideo() {
        // a coin taken on an earlier day does not count for today
        AppPreferences.getInstance(context()).putInt("2000-01-01", 5);
        Activity home = startApp();
        // The total starts at the default_points resource; the later totals 55 and 65 are that
        // default of 50 plus 5, then plus 10.
        assertEquals("" + context().getResources().getInteger(R.integer.default_points), total(home));

        // A coin taken today adds 5 and shows one earned dialog; a second tap on the same day
        // shows a toast and pays nothing.
        click(home, R.id.btnDailyCoin);
        assertEquals("55", total(home));
        assertEquals(List.of("+5 points"), earned());
        click(home, R.id.btnDailyCoin);
        assertEquals("55", total(home));
        assertEquals(context().getString(R.string.point_earned_already), ShadowToast.getTextOfLatestToast());
        assertEquals(1, earned().size());

        // The video's reward arrives later, so the test waits for the second dialog: +10 takes 55
        // to 65.
        click(home, R.id.btnWatchAd);
        waitUntil(() -> earned().size() == 2);
        assertEquals("+10 points", earned().get(1));
        assertEquals("65", total(home));

        // an ad closed or failed without its reward pays nothing
        VideoAdManager ads = MyApplication.getInstance().getVideoAdManager();
        // The ad manager's listener, read by reflection, is driven through open then close, and
        // through failure then close, none of them with a reward.
        VideoAdManager.Listener listener = ReflectionHelpers.getField(ads, "listener");
        listener.onAdOpened();
        listener.onAdClosed();
        listener.onAdFailed();
        listener.onAdClosed();
        // Runs anything the callbacks posted before checking that no dialog or points were added.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, earned().size());
        assertEquals(65, AppPreferences.getInstance(context()).readInt("_key_total_points_earned_"));

        // no video loaded: says so and loads one
        ReflectionHelpers.setField(ads, "loaded", false);
        click(home, R.id.btnWatchAd);
        assertEquals(context().getString(R.string.video_ad_nor_loaded), ShadowToast.getTextOfLatestToast());
        assertTrue(ads.isLoaded());
        assertEquals("65", total(home));
    }

    @Test
    public void cardsOpenTheirScreensAndBackAsksToExit() {
        Activity home = startApp();
        click(home, R.id.btnStudy);
        Intent study = next(home);
        assertEquals(CategoryListActivity.class.getName(), study.getComponent().getClassName());
        // Study and practice open the same category list and are told apart by the _ie_eam_ extra.
        assertFalse(study.getBooleanExtra("_ie_eam_", true));
        click(home, R.id.btnPractice);
        assertTrue(next(home).getBooleanExtra("_ie_eam_", false));
        click(home, R.id.btnModelTestList);
        assertEquals(ModelTestListActivity.class.getName(), next(home).getComponent().getClassName());
        click(home, R.id.btnExam);
        assertEquals(ExamCategoryListActivity.class.getName(), next(home).getComponent().getClassName());
        click(home, R.id.btnFav);
        assertEquals(FavQListActivity.class.getName(), next(home).getComponent().getClassName());

        // The test waits until the join-now progress bar is gone; the tap then opens a
        // non-practice test with a stored id above 0.
        waitUntil(() -> home.findViewById(R.id.progressJoinNow).getVisibility() != android.view.View.VISIBLE);
        click(home, R.id.holderJoinNow);
        Intent test = next(home);
        assertEquals(ModelTestActivity2.class.getName(), test.getComponent().getClassName());
        assertTrue(test.getLongExtra("primaryId", 0) > 0);
        assertFalse(test.getBooleanExtra("isPractice", true));

        // Back only asks; the screen finishes once the dialog's positive button is pressed.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        clickDialog(R.id.btnPositive);
        assertTrue(home.isFinishing());
    }

    @Test
    public void drawerItemsActAndCloseTheDrawer() throws Exception {
        Activity home = startApp();
        DrawerLayout drawer = home.findViewById(R.id.drawerLayout);
        // each item with the dialog button it needs (0: none)
        int[][] steps = {{R.id.btnPrevious, 0}, {R.id.btnFavQList, 0}, {R.id.btnJoinFbGroup, R.id.btnPositive},
                {R.id.btnJoinFbGroup, R.id.btnNeutral}, {R.id.btnMoreApps, 0}, {R.id.btnShareApp, R.id.btnPositive},
                {R.id.btnShareApp, R.id.btnNeutral}, {R.id.btnPrivacy, 0}};
        // Privacy adds no intent, so started holds seven, and indexes 0 to 6 follow the other
        // steps in order.
        List<Intent> started = new ArrayList<>();
        for (int[] step : steps) {
            // Each step opens the drawer from the menu button, taps the item, and lets the drawer
            // close before any dialog button is pressed.
            click(home, R.id.btnDrawerMenu);
            slide(drawer, () -> drawer.isDrawerOpen(Gravity.START));
            click(home, step[0]);
            slide(drawer, () -> !drawer.isDrawerVisible(Gravity.START));
            if (step[1] != 0) clickDialog(step[1]);
            if (step[0] != R.id.btnPrivacy) started.add(next(home));
        }
        assertTrue(started.get(0).getBooleanExtra("_IE_PREVIOUS_EXAM_CATEGORY_", false));
        assertEquals(FavQListActivity.class.getName(), started.get(1).getComponent().getClassName());
        // The two buttons of the same Facebook dialog lead to two different pages.
        assertEquals("https://www.facebook.com/astapps", started.get(2).getDataString());
        assertEquals("https://www.facebook.com/groups/astapps.science", started.get(3).getDataString());
        assertEquals("https://play.google.com/store/apps/developer?id=AST%20Apps", started.get(4).getDataString());
        // Step six shares the store link as text; step seven shares the APK file.
        assertEquals(STORE, shared(started.get(5)));
        Intent apk = started.get(6).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, apk.getAction());
        // the APK goes as a copy the FileProvider serves: a plain file Uri is refused
        Uri stream = apk.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.astapp.ssc_science_mcq.fileprovider", stream.getAuthority());
        // The streamed content matches, byte for byte, the installed APK at sourceDir.
        assertArrayEquals(Files.readAllBytes(Paths.get(home.getApplicationInfo().sourceDir)),
                home.getContentResolver().openInputStream(stream).readAllBytes());
        // The privacy step, last in the table, leaves a dialog showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void toolbarSharesTheStoreLinkAndRateOpensTheStoreAndIsRecorded() {
        Activity home = startApp();
        // The toolbar share button sends the same store link as the drawer.
        click(home, R.id.btnShareAppLink);
        assertEquals(STORE, shared(next(home)));

        click(home, R.id.btnRateUs);
        Intent store = next(home);
        assertEquals("market://details?id=com.astapp.ssc_science_mcq", store.getDataString());
        // Rated is recorded only when the store screen returns a result, a cancelled one included.
        assertFalse(AppPreferences.getInstance(context()).getBoolean("_key_rated_", false));
        shadowOf(home).receiveResult(store, Activity.RESULT_CANCELED, null);
        assertTrue(AppPreferences.getInstance(context()).getBoolean("_key_rated_", false));

        // without a store app the web page opens
        shadowOf(MyApplication.getInstance()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = browser.activityInfo.name = "browser";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(web, browser);
        click(home, R.id.btnRateUs);
        assertEquals(STORE, next(home).getDataString());
    }
}
