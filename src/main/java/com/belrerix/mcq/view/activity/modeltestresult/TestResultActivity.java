/*
 * Shows one test's result summary, taken from the launching intent or, after recreation, from
 * saved state. onCreate builds the result view and the toolbar and may show an ad. onStart binds
 * the summary and registers this activity, so the view's share and solutions buttons reach
 * shareResult and openSolutions. shareResult saves a snapshot of the result area as a JPEG in the
 * cache and shares it through a FileProvider URI. The menu can also jump home in a fresh task.
 */
package com.belrerix.mcq.view.activity.modeltestresult;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.FileProvider;

import app.share.CacheFileHelper;
import app.share.ShareHelper;
import app.share.ViewBitmapHelper;

import core.app.arch.ui.base.BaseActivity;

import com.belrerix.mcq.application.MyApplication;
import com.belrerix.mcq.model.pojo.v_generalize.ResultSummaryEntity;
import com.belrerix.mcq.view.activity.home.HomeActivity;
import com.belrerix.mcq.view.activity.solutionlist.SolutionListActivity;
import com.astapp.ssc_science_mcq.R;
import com.libwork.libcommon.AdHelper;
import com.liilab.library.advert.view.PosterAdView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

public class TestResultActivity
        extends BaseActivity
        implements TestResultContract.TestResultListener {


    private ResultSummaryEntity summary;
    private TestResultContract resultView;


    @Override
    protected void onCreate(Bundle bundle) {

        super.onCreate(bundle);

        // A null bundle means a fresh launch, so the summary comes from the extras
        // MoreTupleActivity sets; otherwise it comes from onSaveInstanceState.
        if (bundle == null) {
            summary = getIntent().getParcelableExtra("summary");
        } else {
            summary = bundle.getParcelable("summary");
        }

        resultView = getCompositionRoot().getViewFactory().newTestResultView(null);
        setContentView(resultView.getRootView());

        setSupportActionBar(resultView.getToolbar());
        // Returns the toolbar only because setSupportActionBar ran just above.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle(getResources().getString(R.string.label_exam_result));
        // An ad is shown only when AdHelper reports ads as enabled. Any exception from showing
        // it is swallowed, so the screen still finishes setting up.
        if (AdHelper.getInstance(this).isAdEnabled()) {
            try {
                MyApplication.getInstance().getAdHelper().showAd();
            } catch (Exception e) {
            }
        }


        PosterAdView posterAdView = findViewById(R.id.posterAdView);
        setupPosterAd(posterAdView);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_result_screen, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes destroy, pause and resume on to the view; TestResultView refreshes AdHelper on
        // resume.
        resultView.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.menuHome:
                Intent startIntent = new Intent(this, HomeActivity.class);
                // NEW_TASK together with CLEAR_TASK clears every activity in the task and makes
                // HomeActivity its root, so back does not return here. EXIT is passed along for
                // HomeActivity to read.
                startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startIntent.putExtra("EXIT", true);
                startActivity(startIntent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resultView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resultView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // onCreate restores this value when the activity is recreated.
        outState.putParcelable("summary", summary);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The summary is rebound on every start, using the view that onCreate created.
        resultView.bindSummary(summary);
        resultView.registerListener(this);
        // When ads are off, the banner container is emptied on every start.
        if (!AdHelper.getInstance(this).isAdEnabled()) {
            LinearLayout adContainer = findViewById(R.id.adView);
            adContainer.removeAllViews();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        resultView.unregisterListener(this);
    }

    @Override
    public void openSolutions() {
        Intent startIntent = new Intent(this, SolutionListActivity.class);
        // SolutionListActivity receives the summary's test id as primaryId.
        startIntent.putExtra("primaryId", summary.getTestId());
        startActivity(startIntent);
    }

    @Override
    public void shareResult(final View parentView) {
        // Renders the given view to a bitmap; TestResultView passes its result area here.
        Bitmap image = ViewBitmapHelper.getBitmapFromView(parentView);

        // Any failure while writing or sharing shares nothing and shows a short message.
        try {

            // The millisecond timestamp gives each share its own file name in the cache.
            final File file = CacheFileHelper.createCacheFile(MyApplication.getAppContext(), "shareImage" + Calendar.getInstance().getTimeInMillis() + ".jpg");

            // Written as JPEG at quality 100, and the stream is flushed and closed before the
            // share call hands out a URI.
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                image.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
            }

            ShareHelper.shareImage(this, "all", new ShareHelper.UriProvider() {
                @Override
                public Uri getUri() {
                    // The authority has to match the FileProvider declared for the app, or
                    // getUriForFile throws.
                    return FileProvider.getUriForFile(TestResultActivity.this,
                            "com.astapp.ssc_science_mcq.fileprovider",
                            file);
                }
            });


        } catch (Exception e) {
            Toast.makeText(this, R.string.error_try_again, Toast.LENGTH_LONG).show();
        }


    }
}
