/*
 * Runs one model test or practice session for the test given by primaryId. onCreate builds a
 * ModelTestDbHandler backed by a per-test JSON cache, the ModelTestScreen and the leave and submit
 * dialogs. onStart registers both listeners and loads the test each time, and onStop unregisters
 * them. The handler calls back here for the timer ticks, the time warning and time-up, load
 * results and update results. Submitting or leaving sends an update code to the handler;
 * onModelTestUpdated then finishes the activity and, for SUBMIT only, opens the result screen
 * first.
 */
package com.belrerix.mcq.view.activity.modeltest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belrerix.mcq.application.MyApplication;
import com.belrerix.mcq.model.ModelTestCacheHandler;
import com.belrerix.mcq.model.ModelTestDbHandler;
import com.belrerix.mcq.model.ModelTestHandler;
import com.belrerix.mcq.model.pojo.v_generalize.AnsQuestionEntity;
import com.belrerix.mcq.model.pojo.v_generalize.ModelTestEntity;
import com.belrerix.mcq.model.pojo.v_generalize.ResultSummaryEntity;
import com.belrerix.mcq.model.room_db.AppDatabase;
import com.belrerix.mcq.view.activity.modeltestresult.TestResultActivity;
import com.belrerix.mcq.view.customview.dialog.LeaveTestDialog;
import com.belrerix.mcq.view.customview.dialog.LeavePracticeDialog;
import com.belrerix.mcq.view.customview.dialog.SubmitTestDialog;
import com.astapp.ssc_science_mcq.R;
import com.libwork.libcommon.AdHelper;
import com.liilab.library.advert.view.PosterAdView;

import core.app.arch.ui.base.BaseActivity;
import app.core.base.ui.controller.DialogController;

import java.io.File;
import java.util.List;

/**
 * The activity is the listener for the handler, the screen and both dialogs. Their callbacks all
 * meet here.
 */
public class ModelTestActivity2 extends BaseActivity implements ModelTestView,
		ModelTestHandler.Listener, ModelTestScreen.Listener, LeaveTestDialog.LeaveTestListener,
		SubmitTestDialog.SubmitTestListener {

	private DialogController leaveDialog;
	private ModelTestHandler modelTestHandler;
	private ModelTestScreen modelTestScreen;
	private boolean practiceMode;
	private SubmitTestDialog timeUpDialog;
	private long primaryId;


	@Override
	public void startTimer() {
		modelTestHandler.startTimer();
	}


	/**
	 * Reports the handler's own check of whether the exam time has finished.
	 */
	public boolean isExamTimeFinished() {
		return modelTestHandler.examTimeFinished();
	}

	public void submitTest() {
		modelTestScreen.showLoading();
		// onModelTestUpdated opens the result screen only for the submit code.
		modelTestHandler.updateModelTest(ModelTestDbHandler.SUBMIT);
	}

	@Override
	public void bindTimer(long leftTime) {
		modelTestScreen.updateTimer(leftTime);
	}

	@Override
	public void showTimeWarning() {
		// The warning uses the submit dialog in its not-finished form. testTimeFinished uses the
		// finished form.
		timeUpDialog.showSubmitDialog(false);
	}

	@Override
	public void testTimeFinished() {
		modelTestScreen.testTimeFinished();
		timeUpDialog.showSubmitDialog(true);
	}

	@Override
	public void onBackClicked() {
		onBackPressed();
	}

	@Override
	public void onStay() {
		// Choosing to stay after time is up shows the finished-form submit dialog again, so the
		// user is brought back to submitting.
		if (modelTestHandler.examTimeFinished())
			timeUpDialog.showSubmitDialog(modelTestHandler.examTimeFinished());
	}

	@Override
	public void onLeave() {
		// A real test is saved through the handler with code 2, and the activity finishes only
		// when onModelTestUpdated arrives. A practice session just stops the timer and closes
		// without an update.
		if (!practiceMode) {
			modelTestScreen.showLoading();
			modelTestHandler.updateModelTest(2);
		} else {
			modelTestHandler.stopTimer();
			finish();
		}
	}

	@Override
	public void onSubmit() {
		submitTest();
	}

	@Override
	public void onSubmitClicked() {
		timeUpDialog.show(null);
	}

	@Override
	public void onFinished() {
	}

	@Override
	public void onBackPressed() {
		// Back is always intercepted. The mode-specific leave dialog decides between onStay and
		// onLeave.
		leaveDialog.show(null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fresh start reads the extras, using -1 and false as defaults. A recreated activity
		// reads the values written in onSaveInstanceState.
		if(savedInstanceState == null) {
			primaryId = getIntent().getLongExtra("primaryId", -1);
			practiceMode = getIntent().getBooleanExtra("isPractice", false);
		} else {
			primaryId = savedInstanceState.getLong("primaryId");
			practiceMode = savedInstanceState.getBoolean("isPractice");
		}

		// The cache file name is derived from primaryId: id 42 gives "42_.json".
		modelTestHandler = new ModelTestDbHandler(primaryId, new ModelTestCacheHandler(
				this, primaryId + "_.json",
				MyApplication.getInstance().getCache()),
				AppDatabase.getInstance(this));

		modelTestScreen = getCompositionRoot().getViewFactory().createModelTestScreen(null);
		// The leave dialog type depends on the mode, but both report back through the same
		// LeaveTestListener methods.
		if (!practiceMode) leaveDialog = new LeaveTestDialog(this, this);
		else leaveDialog = new LeavePracticeDialog(this, this);
		timeUpDialog = new SubmitTestDialog(this, this);
		setContentView(modelTestScreen.getRootView());

		onLoadBannerAd(modelTestScreen.getAdView());
		PosterAdView posterAdView = findViewById(R.id.posterAdView);
		setupPosterAd(posterAdView);
	}

	public void onLoadBannerAd(View adView) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		modelTestScreen.onDestroy();
		leaveDialog.onDestroy();
		// Deletes the files under the ModelTest cache folder. If the folder is missing, list()
		// returns null; the loop then throws, and the empty catch lets destroy complete.
		File dir = new File(getContext().getFilesDir()
				+ "/ModelTest/cache");

		try {
			String[] children = dir.list();
			for (String aChildren : children) {
				new File(dir, aChildren).delete();
			}
		} catch (Exception e) { }
	}

	@Override
	public void onModelTestLoaded(ModelTestEntity modelTestEntity,
								  List<org.apache.commons.lang3.tuple.Pair<AnsQuestionEntity,
											  DrawerQItemViewMvc.TAG>> tagPairs, String name) {
		// The screen timer is set from the stored time left right away, before the first tick
		// arrives from the handler.
		modelTestScreen.showModelTest(modelTestEntity, tagPairs, name);
		modelTestScreen.updateTimer(modelTestEntity.getTimeLeft());
	}

	@Override
	public void onSavedState() {
		//Not used
	}

	@Override
	public void onModelTestUpdated(ResultSummaryEntity summaryEntity, int code) {
		// Any completed update ends the session: the loading state is cleared and the timer is
		// stopped before the activity finishes.
		modelTestScreen.hideLoading();
		modelTestHandler.stopTimer();

		if (code == ModelTestDbHandler.SUBMIT) {
			Intent intent = new Intent(this, TestResultActivity.class);
			intent.putExtra("primaryId", primaryId);
			intent.putExtra("summary", summaryEntity);
			startActivity(intent);
		}

		finish();
	}

	@Override
	public void onModelTestUpdateFailed(Exception e, int code) {
		// The test stays open, so the user can submit or leave again.
		modelTestScreen.hideLoading();
		Toast.makeText(this, R.string.error_try_again, Toast.LENGTH_LONG).show();
	}

	/**
	 * The handler saves the test state each time the activity pauses.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		modelTestScreen.onPause();
		modelTestHandler.saveState();
	}

	@Override
	protected void onResume() {
		super.onResume();
		modelTestScreen.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putLong("primaryId", primaryId);
		outState.putBoolean("isPractice", practiceMode);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		// Listeners are registered before loadModelTest, so the load callback reaches this
		// activity. Loading runs on every start, not only the first.
		super.onStart();
		modelTestHandler.onStart();
		modelTestScreen.onStart();
		modelTestScreen.registerListener(this);
		modelTestHandler.registerListener(this);
		modelTestHandler.loadModelTest();

		// With ads disabled, the banner holder is emptied on each start.
		if (!AdHelper.getInstance(this).isAdEnabled()) {
			LinearLayout holder = findViewById(R.id.adView);
			holder.removeAllViews();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		modelTestHandler.onStop();
		modelTestScreen.onStop();
		modelTestScreen.unregisterListener(this);
		modelTestHandler.unregisterListener(this);
		// Closes the leave dialog so it is not left open over a stopped activity.
		leaveDialog.dismiss();
	}
}
