/*
 * Shows the questions for one exam id and lets the user favourite or share them. onCreate reads
 * the id, title and category flag from the launching intent, or from saved state on recreation. It
 * then builds the question use case, the database use case and the list view. Between onStart and
 * onStop this activity is the listener of all three. Each start asks the database use case for
 * rows, by tag or by category. Those rows become the view's tracked set and go to the question use
 * case, whose success callback fills the list. Item toggles return as insert or delete requests,
 * and the database callbacks update the tracked set and the adapter.
 */
package com.belrerix.mcq.view.activity.questionlist;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.share.ShareHelper;
import app.share.CacheFileHelper;
import app.share.ViewBitmapHelper;
import core.app.arch.ui.base.BaseActivity;

import com.belrerix.mcq.application.MyApplication;
import com.belrerix.mcq.model.QuestionEntityUseCase;
import com.belrerix.mcq.model.room_db.AppDatabase;
import com.belrerix.mcq.model.room_db.AppDatabaseUseCase;
import com.belrerix.mcq.model.room_db.entity.QuestionEntity;
import com.astapp.ssc_science_mcq.R;
import com.libwork.libcommon.AdHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;

public class QuestionListActivity extends BaseActivity implements QuestionListContract.Listener, QuestionEntityUseCase.Listener, AppDatabaseUseCase.Listener {


    private QuestionListContract listView;
    private QuestionEntityUseCase questionUseCase;
    private AppDatabaseUseCase databaseUseCase;
    /**
     * Set to -1 when the intent has no id. It is loaded as a tag id when previousExamCategory is
     * true and as a category id otherwise.
     */
    private int lastYearExamId;
    private String examTitle;
    /**
     * Chooses between loading by tag or by category, and also goes to the question use case.
     */
    private boolean previousExamCategory;



    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh launch reads the intent. On recreation the same three keys come from the bundle
        // written in onSaveInstanceState, so the key strings in both places must stay equal.
        if (savedInstanceState == null) {
            lastYearExamId = getIntent().getIntExtra("LAST_YEAR_EXAM_ID", -1);
            examTitle = getIntent().getStringExtra("_ie_title_");
            previousExamCategory = getIntent().getBooleanExtra("_IE_PREVIOUS_EXAM_CATEGORY_", false);
        } else {
            lastYearExamId = savedInstanceState.getInt("LAST_YEAR_EXAM_ID");
            examTitle = savedInstanceState.getString("_ie_title_");
            previousExamCategory = savedInstanceState.getBoolean("_IE_PREVIOUS_EXAM_CATEGORY_");
        }

        // Both use cases share the database instance. The question use case also gets the study
        // count from the integer resource number_of_picked_Q_for_study.
        questionUseCase = new QuestionEntityUseCase(previousExamCategory, AppDatabase.getInstance(this), getResources().getInteger(R.integer.number_of_picked_Q_for_study));
        databaseUseCase = new AppDatabaseUseCase(AppDatabase.getInstance(this));

        // The container is null because the root view becomes the whole content view.
        listView = getCompositionRoot().getViewFactory().createQuestionListView(null);
        setContentView(listView.getRootView());
        setSupportActionBar(listView.getToolbar());
        androidx.appcompat.app.ActionBar ab = getSupportActionBar();

        ab.setTitle(examTitle);
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);


        setupPosterAd(findViewById(R.id.posterAdView));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the view and the database use case are torn down; questionUseCase gets no teardown
        // call here.
        listView.onDestroy();
        databaseUseCase.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home button goes through onBackPressed, which only finishes the activity.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {
        super.onPause();
        listView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        listView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These are the keys onCreate reads back when savedInstanceState is not null.
        outState.putInt("LAST_YEAR_EXAM_ID", lastYearExamId);
        outState.putString("_ie_title_", examTitle);
        outState.putBoolean("_IE_PREVIOUS_EXAM_CATEGORY_", previousExamCategory);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listeners are registered before the load starts so its callbacks reach this activity.
        // The load runs on every start, so coming back from a stopped state reloads the list.
        listView.registerListener(this);
        questionUseCase.registerListener(this);
        databaseUseCase.registerListener(this);

        if (previousExamCategory) {
            databaseUseCase.loadDataByTag(lastYearExamId);
        } else {
            databaseUseCase.loadDataByCategory(lastYearExamId);
        }

        AdHelper adHelper = AdHelper.getInstance(QuestionListActivity.this);
        // When ads are disabled the ad container is emptied on every start.
        if (!adHelper.isAdEnabled()) {
            LinearLayout adcontainer = findViewById(R.id.adView);
            adcontainer.removeAllViews();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Mirrors onStart, so this activity is a listener of the view and both use cases only
        // between start and stop.
        listView.unregisterListener(this);
        questionUseCase.unregisterListener(this);
        databaseUseCase.unregisterListener(this);
    }


    @Override
    public void onSuccess(List<QuestionEntity> questions) {
        // runOnUiThread runs the update at once when already on the UI thread and posts it
        // otherwise, so the adapter is always touched on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listView.showQuestions(questions);
            }
        });
    }

    @Override
    public void onFailed(Exception e) {
    }

    @Override
    public void shareQuestionItemView(View view) {
        try {
            // The item view is drawn to a bitmap and merged with the launcher icon. It is written
            // as a JPEG at quality 100 to a cache file whose name carries the current time in
            // milliseconds, so each share gets its own file.
            Bitmap share = ViewBitmapHelper.mergeWithIcon(ViewBitmapHelper.getBitmapFromView(view), BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            // Save bitmap to a file
            final File file = CacheFileHelper.createCacheFile(MyApplication.getAppContext(), "shareImage" + Calendar.getInstance().getTimeInMillis() + ".jpg");
            FileOutputStream outputStream;
            outputStream = new FileOutputStream(file);
            share.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            // The bitmap is recycled once written to the file, so it must not be used after this
            // line.
            share.recycle();

            // Share the image
            ShareHelper.shareImage(QuestionListActivity.this, "all", new ShareHelper.UriProvider() {
                @Override
                public Uri getUri() {
                    return FileProvider.getUriForFile(QuestionListActivity.this, "com.astapp.ssc_science_mcq.fileprovider", file);
                }
            });

        } catch (Exception e) {
            Toast.makeText(this, R.string.error_try_again, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void requestInsert(QuestionEntity toggleItem, int itemPosition) {
        // The list position travels with the request and comes back in dataInsertedIntoDb.
        databaseUseCase.insertData(toggleItem, itemPosition);
    }

    @Override
    public void requestDelete(QuestionEntity toggleItem, int itemPosition) {
        databaseUseCase.deleteData(toggleItem, itemPosition);
    }

    @Override
    public void dataLoadedFromDb(List<QuestionEntity> mList) {
        // The rows are stored first because containsQuestion checks the tracked set to choose
        // insert or delete. They then go to the question use case with the exam id to build the
        // displayed list.
        listView.storeQuestions(mList);
        questionUseCase.loadDataAndNotify(getApplicationContext(), lastYearExamId, mList);
    }

    @Override
    public void dataAllLoadedFromDb(List<QuestionEntity> mList) {

    }

    @Override
    public void dataInsertedIntoDb(QuestionEntity questionItem, int itemPosition) {
        // The tracked set is changed on the calling thread. Only the adapter removal, at the
        // position sent with the request, is moved to the UI thread.
        listView.addQuestion(questionItem);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listView.removeItemAt(itemPosition);
            }
        });
    }

    @Override
    public void dataDeletedFromDb(QuestionEntity questionItem, int itemPosition) {
        // Same order as the insert callback: the tracked set first, then the adapter row at the
        // requested position on the UI thread.
        listView.removeQuestion(questionItem);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listView.removeItemAt(itemPosition);
            }
        });
    }

    @Override
    public void dataAllDeletedFromDb() {

    }
}
