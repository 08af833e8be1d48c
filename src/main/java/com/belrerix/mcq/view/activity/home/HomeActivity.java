/*
 * Runs the home screen: it builds a HomeView, turns its menu actions into screens, dialogs and
 * share intents, and awards points for rewarded video ads and for claimed referrals. onCreate sets
 * up the reusable dialogs, the view, a local broadcast receiver and the ad listener. onStart
 * registers this activity with the view and with TodayModelTestTupleHandler, then starts loading
 * today's test, practice history and the survey, and attaches the referral query listener. onStop
 * detaches these again. Loaded data comes back through the handler callbacks, which update the
 * view or start the result screen. Points are stored in UserPointPref, and the view is refreshed
 * after each award.
 */
package com.belrerix.mcq.view.activity.home;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.core.content.pm.PackageInfoCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import lib.ads.video.rewarded.VideoAdManager;
import app.share.AppHelper;
import app.share.CacheFileHelper;
import lib.core.app.util.PermissionHelper;
import core.app.arch.ui.base.BaseActivity;
import app.core.base.ui.controller.DialogController;

import com.belrerix.mcq.application.MyApplication;
import com.belrerix.mcq.model.DefaultModelTestTupleHandler;
import com.belrerix.mcq.model.TodayModelTestTupleHandler;
import com.belrerix.mcq.model.UserPointPref;
import com.belrerix.mcq.model.firebasedb.FirebaseDBHandler;
import com.belrerix.mcq.model.firebasedb.pojo.Referral;
import com.belrerix.mcq.model.pojo.v_generalize.ModelTestTuple;
import com.belrerix.mcq.model.pojo.v_generalize.ResultSummaryEntity;
import com.belrerix.mcq.model.room_db.AppDatabase;
import com.belrerix.mcq.view.activity.categorylist.CategoryListActivity;
import com.belrerix.mcq.view.activity.exam.ExamCategoryListActivity;
import com.belrerix.mcq.view.activity.favquestionlist.FavQListActivity;
import com.belrerix.mcq.view.activity.modeltest.ModelTestActivity2;
import com.belrerix.mcq.view.activity.modeltestlist.ModelTestListActivity;
import com.belrerix.mcq.view.activity.modeltestresult.TestResultActivity;
import com.belrerix.mcq.view.customview.dialog.ClearHistoryDialog;
import com.belrerix.mcq.view.customview.dialog.EarnedPointsDialog;
import com.belrerix.mcq.view.customview.dialog.ExitDialog;
import com.belrerix.mcq.view.customview.dialog.FeedbackDialog;
import com.belrerix.mcq.view.customview.dialog.ShareAppDialog;
import com.astapp.ssc_science_mcq.R;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.libwork.libcommon.AdHelper;
import com.libwork.libcommon.LibUtils;
import com.libwork.libcommon.AppPreferences;
import com.libwork.libcommon.PrivacyPolicy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HomeActivity extends BaseActivity implements HomeView.Listener
        , TodayModelTestTupleHandler.Listener
        , ExitDialog.ExitListener
        , ClearHistoryDialog.ClearHistoryListener {
    /**
     * Shown from onBackPressed, so Back never closes the screen directly; the activity finishes
     * only through onConfirmExit.
     */
    private DialogController exitDialog;
    private HomeView homeView;

    /**
     * Reassigned on each call: listenForReferrals stores the base referral reference here, while
     * stopListeningReferrals stores the user's child of it.
     */
    private com.google.firebase.database.DatabaseReference referralRef;
    /**
     * The same instance is attached in listenForReferrals and detached in stopListeningReferrals,
     * so it must stay one field for removal to match. The query delivers only entries with claimed
     * == false. Each claimed update moves an entry out of that query, which can fire onDataChange
     * again with just the remaining unclaimed entries.
     */
    private ValueEventListener referralListener = new ValueEventListener() {
        @Override
        public void onDataChange(com.google.firebase.database.DataSnapshot dataSnapshot) {
            // Each completion of updateReferral adds one credit to this list. The updates complete
            // after this loop has marked every entry in claimedList, so the total is paid once,
            // with one dialog, when the last sent update completes.
            final List<Integer> pointList = new ArrayList<>();

            // Holds one mark for each entry whose update is still being waited for. Only its size
            // is read, never its contents.
            final List<Character> claimedList = new ArrayList<>();
            for(com.google.firebase.database.DataSnapshot snapshot : dataSnapshot.getChildren()){
                try {
                    // The entry is counted before it is read and its update sent. If either
                    // throws, the catch block removes this mark again, so only sent updates are
                    // waited for.
                    claimedList.add('c');
                    Referral referral = snapshot.getValue(Referral.class);
                    referral.setClaimed(true);

                    //update point
                    FirebaseDBHandler.getInstance().updateReferral(getUserUniqueId(),
                            referral, snapshot.getKey(),
                            new com.google.android.gms.tasks.OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            // A stored claim adds credit; a failed one is no longer waited for,
                            // and its referral stays unclaimed for a later payout. With 3
                            // referrals and 10 points each, the third completion pays 30.
                            if (task.isSuccessful())
                                pointList.add(getContext().getResources().getInteger(R.integer.points_for_invitation));
                            else
                                claimedList.remove(0);

                            // Checked on every completion. The sizes match only once every awaited
                            // update has either added a credit or dropped its mark.
                            if(pointList.size() == claimedList.size()){
                                int points = 0;
                                for(Integer point : pointList){
                                    points += point;
                                }

                                // If every update failed, both lists end up empty, the sum is 0,
                                // and no points or dialog are given.
                                if(points != 0) {
                                    new UserPointPref(AppPreferences.getInstance(getContext())).addPoint(points);
                                    homeView.updatePoints();
                                    new EarnedPointsDialog(getContext(), points, "by inviting friends").show(null);
                                }
                            }
                        }
                    });
                }
                catch (Exception e){
                    e.printStackTrace();

                    if(claimedList.size() != 0){
                        // This undoes the mark added for the failed entry.
                        claimedList.remove(claimedList.size()-1);
                    }
                }
            }
        }

        @Override
        public void onCancelled(com.google.firebase.database.DatabaseError databaseError) {

        }
    };
    /**
     * Created in onCreate, before the ad listener that adds rewarded points through it.
     */
    UserPointPref userPointPref;

    private DialogController clearHistoryDialog;
    private DialogController shareAppDialog;
    private DialogController joinFbDialog;

    /**
     * Set by onRewarded and read by onAdClosed, so the earned-points dialog appears only for an ad
     * that actually paid out. It is cleared again on close and on failure.
     */
    private boolean watchingAd = false;
    /**
     * Collections answer from size() directly; any other iterable is walked once and counted. A
     * list of 3 returns 3 without iterating, while a plain Iterable of 3 items takes three loop
     * passes.
     */
    public static int sizeOf(Iterable<?> it) {
        if (it instanceof Collection<?>) return ((Collection<?>)it).size();
        int c = 0;
        for(Object o : it) c++;
        return c;
    }

    private TodayModelTestTupleHandler todayTupleHandler;
    /**
     * Registered in onCreate and unregistered in onDestroy. The null check there, with the reset
     * after it, keeps it from being unregistered twice.
     */
    StatusReceiver statusReceiver = null;
    private class StatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int status = intent.getIntExtra("com.libwork.libcommon.STATUS", 4);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Default model test handler
        DefaultModelTestTupleHandler defaultModelTestTupleHandler = new DefaultModelTestTupleHandler(this, null);
        defaultModelTestTupleHandler.loadDefaultTests();

        watchingAd = false;
        userPointPref = new UserPointPref(AppPreferences.getInstance(getContext()));
        userPointPref.init(getResources().getInteger(R.integer.default_points));

        // Each dialog is built once here and reused for every show(null) call below.
        exitDialog = new ExitDialog(this, this);
        clearHistoryDialog = new ClearHistoryDialog(this, this);
        joinFbDialog = new FeedbackDialog(this, new FeedbackDialog.FeedbackListener() {
            @Override
            public void onLikePage() {
                openFacebookPage(getContext().getResources().getString(R.string.fb_page_id));
            }

            @Override
            public void onJoinGroup() {
                openFacebookGroup(getContext().getResources().getString(R.string.fb_group_id));
            }
        });
        shareAppDialog = new ShareAppDialog(this, new ShareAppDialog.ShareListener() {
            @Override
            public void onShareLink() {
                shareAppLink();
            }

            @Override
            public void onShareApk() {
                try {

                    // Finds this app's installed package so its APK path can be read below.
                    PackageManager pm = getContext().getApplicationContext().getPackageManager();
                    PackageInfo packageInfo = null;
                    try {
                        packageInfo = pm.getPackageInfo(getContext().getApplicationContext()
                                .getPackageName(),
                                PackageManager.GET_META_DATA);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    // If the package lookup above failed, packageInfo is still null here. The
                    // outer catch then says so and nothing is shared. The APK is copied into the
                    // cache, which the FileProvider serves: a plain file Uri is refused.
                    File file = CacheFileHelper.createCacheFile(getContext(), getContext().getString(R.string.app_name) + ".apk");
                    // The try-with-resources closes both streams even when the copy throws; that
                    // exception reaches the outer catch and shows the error toast.
                    try (InputStream in = new FileInputStream(packageInfo.applicationInfo.sourceDir);
                         OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        // Copies in 8192-byte chunks until read returns -1 at end of file. A
                        // 20000-byte APK is written as 8192, 8192 and 3616 bytes.
                        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                    }
                    // The authority must match a FileProvider declared for the app. Otherwise
                    // getUriForFile throws, and the user sees only the error toast.
                    Uri uri = FileProvider.getUriForFile(getContext(), "com.astapp.ssc_science_mcq.fileprovider", file);

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    // Without this grant, the app chosen in the chooser cannot open the content
                    // Uri.
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT,"" + getContext().getString(R.string.app_name));
                    sendIntent.setType("*/*");
                    startActivity(Intent.createChooser(sendIntent, "Share Apk To"));
                }
                catch (Exception e){
                    Toast.makeText(getContext(), R.string.error_try_again, Toast.LENGTH_LONG).show();
                }
            }
        });
        // The handler reports to this activity only after onStart registers it as a listener.
        todayTupleHandler = new TodayModelTestTupleHandler(AppDatabase.getInstance(this));

        // The view must exist before setContentView and before any callback that touches homeView.
        homeView = getCompositionRoot().getViewFactory().createHomeView(null);

        // The previous-year menu shows only when the preference has been set to true; if it is
        // missing, the default of false hides it.
        int visibility = AppPreferences.getInstance(this).getBoolean("previous_year_q_menu", false) ? View.VISIBLE
                : View.GONE;
        homeView.setPreviousYearQVisibility(visibility);

        setContentView(homeView.getRootView());
        // Passes the banner container to the overridable hook, which does nothing in this class.
        onLoadBannerAd(homeView.getAdView());

        statusReceiver = new StatusReceiver();
        IntentFilter statusReceiverFilter = new IntentFilter("com.libwork.libcommon.BROADCAST");
        statusReceiverFilter.addCategory(Intent.CATEGORY_DEFAULT);
        // LocalBroadcastManager delivers only broadcasts sent inside this app's process, and only
        // while the receiver stays registered until onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver, statusReceiverFilter);

        fetchInstanceId();

        // The listener lives on the application-wide ad manager and points back into this
        // activity; onDestroy clears it.
        MyApplication.getInstance().getVideoAdManager().setListener(new VideoAdManager.Listener() {
            @Override
            public void onAdClosed() {
                // Points were already added in onRewarded; this only shows the dialog, and only
                // when a reward came before the close.
                if(watchingAd){
                    new EarnedPointsDialog(getContext(), getContext().getResources().getInteger(R.integer.points_for_watching_ad), "by watching ad").show(null);
                }
                watchingAd = false;
                try{
                    // Starts loading the next ad after each close so a later showRewardedAd can
                    // find one ready. Load errors are ignored.
                    MyApplication.getInstance().getVideoAdManager().load();
                }
                catch (Exception ignore){}
            }

            @Override
            public void onRewarded() {
                // Points are credited as soon as the reward fires, before the ad is closed.
                userPointPref.addPoint(getContext().getResources().getInteger(R.integer.points_for_watching_ad));
                homeView.updatePoints();
                watchingAd = true;
            }

            @Override
            public void onAdFailed() {
                // A failed ad gives no reward and triggers a fresh load attempt.
                watchingAd = false;
                try{
                    MyApplication.getInstance().getVideoAdManager().load();
                }
                catch (Exception ignore){}
            }

            @Override
            public void onAdOpened() {

            }
        });


        setupPosterAd(findViewById(R.id.posterAdView));
    }

    public void onLoadBannerAd(View adView) {
    }

    /**
     * Asks for the instance ID asynchronously. The early return keeps getResult from being called
     * on a failed task, where it would throw.
     */
    private void fetchInstanceId(){
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.iid.InstanceIdResult>() {
            @Override
            public void onComplete(Task<com.google.firebase.iid.InstanceIdResult> task) {
                if (!task.isSuccessful()) {
                    return;
                }

                com.google.firebase.iid.InstanceIdResult result = task.getResult();

                String token = result.getToken();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // onStart and onStop handle the other registrations; this releases the pieces set up in
        // onCreate.
        if(statusReceiver != null) LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);
        statusReceiver = null;
        // The ad manager lives with the application; it must not keep this activity.
        MyApplication.getInstance().getVideoAdManager().setListener(null);

        homeView.onDestroy();
        // Comes after homeView.onDestroy, so the view is torn down before the shared database
        // instance is released.
        AppDatabase.destroyInstance();
    }

    /**
     * Maps each HomeView action to a screen, dialog, share intent or store link; unlisted actions
     * do nothing.
     */
    @Override
    public void onHomeAction(HomeView.HomeAction action) {
        switch (action){
            case LAST_YEAR_Q:
                // The three category entries differ only in these two flags: LAST_YEAR_Q passes
                // false, true; QUES_BANK passes false, false; PRACTICE passes true, false.
                CategoryListActivity.start(this
                        , false
                        , true);
                break;
            case FAV_Q_LIST:
                FavQListActivity.start(this);
                break;
            case QUES_BANK:
                CategoryListActivity.start(this
                        , false
                        , false);
                break;
            case PRACTICE:
                CategoryListActivity.start(this
                        , true
                        , false);
                break;
            case DAILY_EXAM:
                ModelTestListActivity.start(this);
                break;
            case EXAM:
                ExamCategoryListActivity.start(getContext());
                break;
            case OTHER_APPS:{
                String storeName = getResources().getString(R.string.store_name);

                try {
                    // Tries the store app's market scheme first; if no app handles it,
                    // ActivityNotFoundException falls through to the web search URL.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + storeName)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:" + storeName)));
                }
            }
            break;
            case JOIN_FB:
                joinFbDialog.show(null);
                break;
            case SHAREAPP:
                shareAppDialog.show(null);
                break;
            case PRIVACY:
                PrivacyPolicy.show(this);
                break;
            case SHARE_APP_LINK:
                shareAppLink();
                break;
            case JOIN_NOW_TEST:
                // Sent only once onLoaded has shown the holder, so today's tuple is loaded.
                ModelTestTuple tuple = todayTupleHandler.getTuple();

                Intent intent = new Intent(this, ModelTestActivity2.class);
                // Starts the model test with today's tuple id and isPractice set to false.
                intent.putExtra("primaryId", tuple.getPrimaryId());
                intent.putExtra("isPractice", false);

                startActivity(intent);
                break;
            case RATE_US: //Rate the app
                rateApp();
                break;
            case MOREAPPS:
                // Any failure to build or open the store link ends the method silently.
                try {
                    LibUtils.openLink(getContext(), LibUtils.getStoreLink(this, getContext().getString(R.string.store_name)));
                }
                catch (Exception e){
                    return;
                }
                break;
            default:
                //Nothing to do here
        }
    }

    /**
     * Request code 12345 ties the store visit to onActivityResult. That code path sets the rated
     * flag whatever the result, including when the user backs out.
     */
    private void rateApp(){
        try {
            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName()))
                    , 12345);
        } catch (ActivityNotFoundException e) {
            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName()))
                    , 12345);
        }
    }

    /**
     * Runs only for a signed-in user. It listens under that user's id for entries whose claimed
     * field is false, and logs any exception instead of failing onStart.
     */
    private void listenForReferrals(){
        if(FirebaseDBHandler.getInstance().getFirebaseAuth().getCurrentUser() != null) {
            referralRef = FirebaseDBHandler.getInstance().getReferralDatabaseReference();

            try {
                referralRef.child(getUserUniqueId())
                        .orderByChild("claimed").equalTo(false).addValueEventListener(referralListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shares a plain-text store link; the subject is the app name followed by the share message
     * string.
     */
    private void shareAppLink(){
        String shareBody = "https://play.google.com/store/apps/details?id=" + getContext().getApplicationContext().getPackageName();

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name)
                + getResources().getString(R.string.share_app_link_message));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_app_link_via)));
    }


    /**
     * Builds the same user-and-claimed query path as listenForReferrals, so the listener is
     * removed from the query it was added to.
     */
    private void stopListeningReferrals(){
        if(FirebaseDBHandler.getInstance().getFirebaseAuth().getCurrentUser() != null) {
            referralRef = FirebaseDBHandler.getInstance().getReferralDatabaseReference().child(getUserUniqueId());

            try {
                referralRef.orderByChild("claimed")
                        .equalTo(false).removeEventListener(referralListener);
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the request code is checked, so any result code marks the app as rated.
        if(requestCode == 12345){
            AppPreferences.getInstance(this).putBoolean("_key_rated_", true);
        }
    }

    /**
     * Replaces the default Back behaviour with the exit confirmation.
     */
    @Override
    public void onBackPressed() {
        exitDialog.show(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        homeView.onPause();
    }

    /**
     * The progress dialog shown here is hidden in onResultTestSummary when the handler returns the
     * summary.
     */
    @Override
    public void onPracticeTupleClicked(ModelTestTuple tuple) {
        homeView.showProgressDialog();
        todayTupleHandler.loadResultSummaryEntity(tuple.getPrimaryId());
    }

    @Override
    public void onResultTestSummary(long primaryId, ResultSummaryEntity entity) {

        homeView.hideProgressDialog();

        Intent intent = new Intent(HomeActivity.this
                , TestResultActivity.class);
        intent.putExtra("primaryId", primaryId);
        intent.putExtra("summary", entity);

        startActivity(intent);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onResume() {
        super.onResume();
        homeView.onResume();
    }

    /**
     * Only the first grant result is examined. A denial for the storage request asks again, and an
     * empty result array does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if(requestCode == PermissionHelper.REQUEST_CODE) {
                homeView.onStoragePermissionGranted();
            }

        } else if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            if(requestCode == PermissionHelper.REQUEST_CODE) {
                PermissionHelper.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    @Override
    public void onQASurvey(int packageId, int selection) {
        homeView.showSurvey(packageId, selection);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The listeners are registered before the loads below start, so their callbacks can reach
        // this activity.
        homeView.registerListener(this);

        homeView.updatePoints();

        homeView.onStart();

        todayTupleHandler.registerListener(this);
        todayTupleHandler.loadTodayModelTestTuple();
        todayTupleHandler.loadPracticeHistory();
        todayTupleHandler.loadSurvey(this);

        // Attaching here and detaching in onStop means referral payouts are handled only while the
        // screen is started.
        listenForReferrals();

        // When ads are disabled, the banner container is emptied on every start.
        if(!AdHelper.getInstance(this).isAdEnabled()){
            LinearLayout linearLayout = findViewById(R.id.adView);
            linearLayout.removeAllViews();
        }
    }
    /**
     * Hides the loading indicator; Join Now is shown only when a tuple for today exists, so a null
     * tuple hides it.
     */
    @Override
    public void onLoaded(ModelTestTuple modelTestTuple) {
        homeView.setLoadingVisibility(View.GONE);
        homeView.setJoinNowVisibility(modelTestTuple != null ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onStop() {
        // Mirrors onStart in reverse. super.onStop runs last, after every listener is removed.
        homeView.unregisterListener(this);
        homeView.onStop();
        todayTupleHandler.unregisterListener(this);
        stopListeningReferrals();
        super.onStop();
    }

    @Override
    public void onPracticeHistoryCleared() {
        // Passing null makes the view show an empty history.
        homeView.bindPracticeHistory(null);
    }

    @Override
    public void onPracticeHistoryLoaded(List<ModelTestTuple> tuples) {
        homeView.bindPracticeHistory(tuples);
    }

    /**
     * If no ad is ready, the user gets a toast and a load starts, so a later tap can succeed.
     * Errors from the ad manager are only logged.
     */
    @Override
    public void showRewardedAd() {
        try {
            if(MyApplication.getInstance().getVideoAdManager().isLoaded()){
                MyApplication.getInstance().getVideoAdManager().show();
            }
            else {
                Toast.makeText(getContext(), getResources().getString(R.string.video_ad_nor_loaded), Toast.LENGTH_LONG).show();
                MyApplication.getInstance().getVideoAdManager().load();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onConfirm() {
        //Clear all practice test history except today's test
        todayTupleHandler.clearPracticeHistory();
    }

    @Override
    public void onClearHistoryClicked() {
        // The actual clearing happens in onConfirm, after the user accepts the dialog.
        clearHistoryDialog.show(null);
    }

    @Override
    public void onConfirmExit() {
        finish();
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onInviteClicked() {
        String deepLinkDomain = getContext().getResources().getString(R.string.dynamic_link_domain_uri);
        // The domain is accepted only if it has at least 10 characters and is neither the
        // placeholder domain nor the no_dynamiclink marker. For example, "abc.page.link" (13
        // characters) passes, while "no_dynamiclink" (14 characters) gets past the length test and
        // is rejected only by its own check.
        if (deepLinkDomain.length() >= 10 && !deepLinkDomain.contains("example.page.link") && !deepLinkDomain.equalsIgnoreCase("no_dynamiclink")) {

            createInviteLink(deepLinkDomain);
        }
        else {
            AppHelper.showDialog(this, "Invalid Link", "Invalid dynamic link. Please try again or contact with the developer.");
        }
    }

    /**
     * Picks the page route by the installed app's version code. If the package is missing or any
     * call throws, the catch falls back to the helper's page intent.
     */
    private void openFacebookPage(String id) {
        String FACEBOOK_URL = "https://www.facebook.com/" + id;

        PackageInfo packageInfo;
        try {
            packageInfo = getContext().getPackageManager().getPackageInfo("com.facebook.katana", 0);

            // Newer Facebook app versions open the page through facewebmodal
            if (PackageInfoCompat.getLongVersionCode(packageInfo) >= 3002850){
                Uri uri = Uri.parse("fb://facewebmodal/f?href=" + FACEBOOK_URL);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } else {
                startActivity(AppHelper.getFacebookPageIntent(getContext()));
            }
        } catch (Exception e) {
            startActivity(AppHelper.getFacebookPageIntent(getContext()));
        }
    }

    private void openFacebookGroup(String id){
        String FACEBOOK_URL = "https://www.facebook.com/groups/" + id;

        PackageInfo packageInfo = null;
        try {
            packageInfo = getContext().getPackageManager().getPackageInfo("com.facebook.katana", 0);

            // Newer Facebook app versions open the group through facewebmodal
            if (PackageInfoCompat.getLongVersionCode(packageInfo) >= 3002850){
                Uri uri = Uri.parse("fb://facewebmodal/f?href=" + FACEBOOK_URL);
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) {
                }
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://groups/" + id)));
                } catch (Exception e) {
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(FACEBOOK_URL)));
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }

    private void createInviteLink(final String deepLinkDomain){
        // The ID is generated only once, so every invite link from this install carries the same
        // inviteby value.
        String uniqueID = getUserUniqueId();
        String packageName = getContext().getApplicationContext().getPackageName();
        String invitationLink = String.format("https://%s/", packageName) + "?inviteby=" + uniqueID;

        com.google.firebase.dynamiclinks.DynamicLink.Builder builder =
                com.google.firebase.dynamiclinks.FirebaseDynamicLinks.getInstance()
                        .createDynamicLink();
        builder.setLink(Uri.parse(invitationLink));
        builder.setDomainUriPrefix(deepLinkDomain);

        //------Android params
        com.google.firebase.dynamiclinks.DynamicLink.AndroidParameters.Builder androidParameters = new com.google.firebase.dynamiclinks.DynamicLink.AndroidParameters.Builder(packageName);
        // Recipients without the app installed are sent to the store listing instead.
        androidParameters.setFallbackUrl(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        builder.setAndroidParameters(androidParameters.build());

        //-----Social Params--------
        com.google.firebase.dynamiclinks.DynamicLink.SocialMetaTagParameters.Builder socialParams = new com.google.firebase.dynamiclinks.DynamicLink.SocialMetaTagParameters.Builder();
        socialParams.setTitle(getResources().getString(R.string.dynamic_link_title));
        socialParams.setDescription(getResources().getString(R.string.dynamic_link_desc));
        builder.setSocialMetaTagParameters(socialParams.build());

        // The long link is built locally; builder2 then asks the service to shorten it.
        Uri uri = builder.buildDynamicLink().getUri();
        com.google.firebase.dynamiclinks.DynamicLink.Builder
                builder2 =
                com.google.firebase.dynamiclinks.FirebaseDynamicLinks.getInstance().createDynamicLink();
        builder2.setLongLink(uri);
        // Registering with this activity removes the listener once the activity stops, so a late
        // result does not start the share.
        builder2.buildShortDynamicLink().addOnCompleteListener(this, new com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.dynamiclinks.ShortDynamicLink>() {
            @Override
            public void onComplete(Task<com.google.firebase.dynamiclinks.ShortDynamicLink> task) {
                // When shortening fails, nothing is shared and the user sees no message.
                if (task.isSuccessful()) {
                    // Short link created
                    Uri shortLink = task.getResult().getShortLink();
                    Uri previewLink = task.getResult().getPreviewLink();

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT,
                                    shortLink.toString());
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);
                }
            }
        });
    }
}
