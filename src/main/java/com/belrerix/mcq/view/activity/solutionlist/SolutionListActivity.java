/*
 * Shows the stored solutions of one model test. The test id comes from the launching intent's
 * "primaryId" extra, or from the saved state on recreation, and keys a database-backed handler
 * with its own JSON cache file. In onStart the activity registers as the handler's listener and
 * asks for the test; onModelTestLoaded then sets the toolbar title and hands the answered
 * questions to the view, and onStop unregisters again. Of the handler callbacks only the load
 * callback does work, while pause, resume and destroy are passed on to the view.
 */
package com.belrerix.mcq.view.activity.solutionlist;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;

import com.belrerix.mcq.application.MyApplication;
import com.belrerix.mcq.model.ModelTestCacheHandler;
import com.belrerix.mcq.model.ModelTestDbHandler;
import com.belrerix.mcq.model.ModelTestHandler;
import com.belrerix.mcq.model.pojo.v_generalize.AnsQuestionEntity;
import com.belrerix.mcq.model.pojo.v_generalize.ModelTestEntity;
import com.belrerix.mcq.model.pojo.v_generalize.ResultSummaryEntity;
import com.belrerix.mcq.model.room_db.AppDatabase;
import com.belrerix.mcq.view.activity.modeltest.DrawerQItemViewMvc;
import com.astapp.ssc_science_mcq.R;
import com.libwork.libcommon.AdHelper;

import java.text.SimpleDateFormat;
import java.util.List;

import core.app.arch.ui.base.BaseActivity;

public class SolutionListActivity extends BaseActivity implements ModelTestHandler.Listener {
    private long testId;
    private ModelTestHandler modelTestHandler;
    private SolutionListMvcView viewMvc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // A missing extra gives -1, which is still used as the id; for an id of 42 the cache
            // file is named "42_.json".
            testId = getIntent().getLongExtra("primaryId", -1);
        } else {
            testId = savedInstanceState.getLong("primaryId");
        }
        modelTestHandler = new ModelTestDbHandler(testId,
                new ModelTestCacheHandler(this, testId + "_.json", MyApplication.getInstance().getGson()),
                AppDatabase.getInstance(this));
        // The view is built through the composition root's factory rather than inflated here, and
        // its root becomes the content view.
        viewMvc = getCompositionRoot().getViewFactory().getSolutionListViewMvc(null);
        setContentView(viewMvc.getRootView());
        // getSupportActionBar on the next line returns the toolbar installed here, which is why
        // the result is used without a check.
        setSupportActionBar(viewMvc.getToolbar());
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        setupPosterAd(findViewById(R.id.posterAdView));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewMvc.onDestroy();
    }

    @Override
    public void bindTimer(long time) {

    }

    @Override
    public void testTimeFinished() {

    }

    @Override
    public void onModelTestUpdated(ResultSummaryEntity resultSummaryEntity, int code) {

    }

    @Override
    public void onModelTestUpdateFailed(Exception e, int code) {

    }

    @Override
    public void onModelTestLoaded(ModelTestEntity modelTestEntity, List<org.apache.commons.lang3.tuple.Pair<AnsQuestionEntity,
            DrawerQItemViewMvc.TAG>> list, String name) {
        // The title becomes the test's name, " || " and the creation date in day.month.year form,
        // for example "Physics || 05.03.2021".
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(name + " || " + new SimpleDateFormat("dd.MM.yyyy")
                    .format(modelTestEntity.getCreatedTime()));
        // The list comes from the loaded entity itself, not from the paired list passed to this
        // callback.
        viewMvc.bindSolutions(modelTestEntity.getAnsQuestionEntities());
    }

    @Override
    public void onSavedState() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate arrives as android.R.id.home and behaves like the
            // back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        viewMvc.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewMvc.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        modelTestHandler.onStart();
        // The listener is registered before loadModelTest so the load result reaches
        // onModelTestLoaded.
        modelTestHandler.registerListener(this);
        modelTestHandler.loadModelTest();

        // With ads turned off, the ad container is emptied each time the screen starts.
        if (!AdHelper.getInstance(this).isAdEnabled()) {
            LinearLayout linLay = this.findViewById(R.id.adView);
            linLay.removeAllViews();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Undoes onStart, so a stopped activity gets no further handler callbacks.
        modelTestHandler.onStop();
        modelTestHandler.unregisterListener(this);
    }
}
