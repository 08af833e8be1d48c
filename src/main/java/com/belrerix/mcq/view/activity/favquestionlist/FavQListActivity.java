/*
 * Shows the user's favourite questions from the database and lets them delete one, clear all, or
 * share one as an image. AppDatabaseUseCase performs the loads and deletes and reports through the
 * Db callbacks. The load callbacks set the view's stored list at once, then post the visual
 * refresh with runOnUiThread; a delete changes the adapter's rows on the UI thread too, so these
 * callbacks do not assume they run on the UI thread.
 * Listening and a full reload happen in onStart, and listening stops in onStop.
 */
package com.belrerix.mcq.view.activity.favquestionlist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import com.belrerix.mcq.application.MyApplication;
import com.belrerix.mcq.model.room_db.AppDatabase;
import com.belrerix.mcq.model.room_db.AppDatabaseUseCase;
import com.belrerix.mcq.model.room_db.entity.QuestionEntity;
import com.belrerix.mcq.view.activity.questionlist.QuestionListContract;
import com.astapp.ssc_science_mcq.R;
import com.libwork.libcommon.AdHelper;
import com.liilab.library.advert.view.PosterAdView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;

import core.app.arch.ui.base.BaseActivity;

public class FavQListActivity extends BaseActivity implements QuestionListContract.Listener, AppDatabaseUseCase.Listener {

    private AppDatabaseUseCase questionUseCase;
    private String title;
    private FavQListViewContract view;

    public static void start(Context context) {
        Intent intent = new Intent(context, FavQListActivity.class);
        String title = context.getResources().getString(R.string.label_fav_ques);
        intent.putExtra("_ie_title_", title);
        context.startActivity(intent);
    }

    @Override
    public void dataAllDeletedFromDb() {
        view.storeQuestions(null);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.showQuestions(null);
                view.clearItems();
                view.updateSubtitle();
            }
        });
    }

    @Override
    public void dataAllLoadedFromDb(final List<QuestionEntity> c) {
        view.storeQuestions(c);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.showQuestions(c);
                view.updateSubtitle();
            }
        });
    }

    @Override
    public void dataDeletedFromDb(final QuestionEntity da, int index) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.removeQuestion(da);
                view.clearItems();
                view.updateSubtitle();
            }
        });
    }

    @Override
    public void dataInsertedIntoDb(QuestionEntity da, int index) {

    }

    @Override
    public void dataLoadedFromDb(List<QuestionEntity> c) {
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = getCompositionRoot().getViewFactory().createFavQListView(null);
        questionUseCase = new AppDatabaseUseCase(AppDatabase.getInstance(this));

        setContentView(view.getRootView());
        if (savedInstanceState == null) {
            title = getIntent().getStringExtra("_ie_title_");
        } else {
            title = savedInstanceState.getString("_ie_title_");
        }
        setSupportActionBar(view.getToolbar());
        ActionBar ab = getSupportActionBar();
        ab.setTitle(title);
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);

        PosterAdView posterAdView = findViewById(R.id.posterAdView);
        setupPosterAd(posterAdView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_fav_screen, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Clears every favourite; the screen updates only when dataAllDeletedFromDb reports
            // back.
            case R.id.clearAll:
                questionUseCase.deleteAllData();
                break;
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void requestInsert(QuestionEntity entity, int index) {

    }

    @Override
    public void requestDelete(QuestionEntity da, int index) {
        questionUseCase.deleteData(da, index);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("_ie_title_", title);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        view.registerListener(this);
        questionUseCase.registerListener(this);
        // Everything is reloaded on every start, so the list reflects changes made while the
        // screen was stopped.
        questionUseCase.loadAllData();
        if (!AdHelper.getInstance(this).isAdEnabled()) {
            LinearLayout linearLayout = findViewById(R.id.adView);
            linearLayout.removeAllViews();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        view.unregisterListener(this);
        questionUseCase.unregisterListener(this);
    }

    @Override
    public void shareQuestionItemView(View view) {
        try {
            Bitmap bmp = ViewBitmapHelper.getBitmapFromView(view);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            final Bitmap shareImage = ViewBitmapHelper.mergeWithIcon(bmp, bitmap);
            final File imgFile = CacheFileHelper.createCacheFile(MyApplication.getAppContext(), "shareImage"
                    + Calendar.getInstance().getTimeInMillis() + ".jpg");
            FileOutputStream fileOutputStream = new FileOutputStream(imgFile);
            shareImage.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            shareImage.recycle();
            ShareHelper.shareImage(FavQListActivity.this, "all", new ShareHelper.UriProvider() {
                @Override
                public Uri getUri() {
                    // The authority string must match a FileProvider declared in the app manifest,
                    // or getUriForFile throws.
                    return FileProvider.getUriForFile(
                            FavQListActivity.this,
                            "com.astapp.ssc_science_mcq.fileprovider"
                            , imgFile);
                }
            });
        } catch (Exception e) {
            Toast.makeText(this, R.string.error_try_again, Toast.LENGTH_LONG).show();
        }
    }
}
