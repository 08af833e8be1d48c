/*
 * Builds the model-test screen, which has a header with subject, countdown, back and submit
 * buttons, a shimmer placeholder, and a question list fed by ModelTestQuestionAdapter. The screen
 * starts loading with the shimmer running. showModelTest swaps the shimmer for the questions,
 * shows the submit button and runs a two-hint tour. The timer starts through the listeners either
 * when the tour reports item 1 shown or at once if the tour has already fired. Taps from the
 * header and the list go to every registered ModelTestScreen.Listener, and updateTimer redraws the
 * countdown each time it is called.
 */
package com.belrerix.mcq.view.activity.modeltest;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import core.app.arch.ui.list.SpacingItemDecoration;

import com.belrerix.mcq.model.pojo.v_generalize.AnsQuestionEntity;
import com.belrerix.mcq.model.pojo.v_generalize.ModelTestEntity;
import com.astapp.ssc_science_mcq.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.turingtechnologies.materialscrollbar.CustomIndicator;
import com.turingtechnologies.materialscrollbar.DragScrollBar;

import core.app.arch.ui.base.BaseView;

import lib.showcase.tour.view.TourConfig;
import lib.showcase.tour.view.TourSequence;
import lib.showcase.tour.view.TourView;

import java.util.List;

import org.apache.commons.lang3.tuple.Pair;

public class ModelTestView2 extends BaseView<ModelTestScreen.Listener>
        implements ModelTestScreen, ModelTestQuestionAdapter.AdapterListener {

  /**
   * Replaced by a new dialog whenever showLoading finds none showing.
   */
  private ProgressDialog progressDialog;
  private RelativeLayout holderQuestions;
  private TextView subjectLabel;
  private TextView timeLabel;
  private ImageButton backButton;
  private TextView submitButton;
  private RecyclerView questionList;
  private ModelTestQuestionAdapter questionAdapter;
  private ShimmerFrameLayout shimmerLayout;

  public ModelTestView2(final LayoutInflater inflater, final ViewGroup container) {
    setRootView(inflater.inflate(R.layout.activity_model_test_v2, container, false));

    holderQuestions = findViewById(R.id.holderQuestions);

    subjectLabel = findViewById(R.id.labelSubject);

    timeLabel = findViewById(R.id.labelTimeRemaining);

    backButton = findViewById(R.id.btnBack);

    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        for (ModelTestScreen.Listener listener : getListeners()) {
          listener.onBackClicked();
        }
      }
    });

    submitButton = findViewById(R.id.btnSubmit);


    submitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Taps count only while the header button is visible, which showModelTest sets.
        if (submitButton.getVisibility() != View.VISIBLE) {
          return;
        }

        for (ModelTestScreen.Listener listener : getListeners()) {
          listener.onSubmitClicked();
        }
      }
    });

    questionList = findViewById(R.id.listQuestions);

    questionList.addItemDecoration(new SpacingItemDecoration(
        12,
        1
    ));
    // Tells the RecyclerView that adapter changes do not change its own size.
    questionList.setHasFixedSize(true);

    // Custom manager so that openQuestion's smooth scroll centres the target row instead of
    // stopping it at an edge.
    questionList.setLayoutManager(new SmoothScrollLayoutManager(getContext()));

    // This view acts as the adapter's listener for submitting, opening questions and the enabled
    // state of rows.
    questionAdapter = new ModelTestQuestionAdapter(getContext(), true, this);

    questionList.setAdapter(questionAdapter);

    DragScrollBar dragScrollBar = findViewById(R.id.dragScrollBar);

    dragScrollBar.setIndicator(
        new CustomIndicator(
            getContext()
        ),
        false
    );

    shimmerLayout = findViewById(R.id.shimmerListView);
    // The placeholder animates until showModelTest stops and hides it.
    shimmerLayout.startShimmer();
  }

  /**
   * Builds a tour of two hints, first on the time label and then on the submit button, both in the
   * same font and white text.
   */
  private void showTimeAndSubmitDialogs() {
    TourConfig config = new TourConfig();

    config.setDelay(400);

    // getContext must be an Activity here, or the cast throws.
    TourSequence sequence = new TourSequence((Activity) getContext(),
        "12321");

    sequence.setConfig(config);

    TourView.Builder timeHint = new TourView.Builder((Activity) getContext());

    timeHint.setTarget(timeLabel);
    timeHint.setTitleText(getContext().getResources().getString(R.string.label_time_limit));
    timeHint.setTitleTextColor(Color.WHITE);
    timeHint.setTitleTypeface(ResourcesCompat.getFont(getContext(), R.font.opensansregular));
    timeHint.setContentText(getContext().getResources().getString(R.string.label_time_limit_message));
    timeHint.setContentTextColor(Color.WHITE);
    timeHint.setContentTypeface(ResourcesCompat.getFont(getContext(), R.font.opensansregular));
    timeHint.setDismissText(getContext().getResources().getString(R.string.label_dismmis_text));
    timeHint.setDismissTextColor(Color.WHITE);
    timeHint.setDismissTypeface(ResourcesCompat.getFont(getContext(), R.font.opensansregular));
    timeHint.setMaskColour(Color.parseColor("#E6212121"));

    sequence.addSequenceItem(timeHint.build());

    TourView.Builder submitHint = new TourView.Builder((Activity) getContext());

    submitHint.setTarget(submitButton);
    submitHint.setTitleText(getContext().getResources().getString(R.string.label_submit_exam));
    submitHint.setTitleTextColor(Color.WHITE);
    submitHint.setTitleTypeface(ResourcesCompat.getFont(getContext(), R.font.opensansregular));
    submitHint.setContentText(getContext().getResources().getString(R.string.label_submit_exam_message));
    submitHint.setContentTextColor(Color.WHITE);
    submitHint.setContentTypeface(ResourcesCompat.getFont(getContext(), R.font.opensansregular));
    submitHint.setDismissText(getContext().getResources().getString(R.string.label_dismmis_text));
    submitHint.setDismissTextColor(Color.WHITE);
    submitHint.setDismissTypeface(ResourcesCompat.getFont(getContext(), R.font.opensansregular));
    submitHint.setMaskColour(Color.parseColor("#E6212121"));

    sequence.addSequenceItem(submitHint.build());

    sequence.setOnItemShownListener(new TourSequence.OnItemShownListener() {
      @Override
      public void onShow(TourView dialog, int which) {
        // Only item 1 starts the timer; the other item's callback does nothing.
        if (which == 1) {
          for (ModelTestScreen.Listener listener : getListeners()) {
            listener.startTimer();
          }
        }
      }
    });

    // The hints were already shown once, so the timer starts right away
    if (sequence.hasFired()) {
      for (ModelTestScreen.Listener listener : getListeners()) {
        listener.startTimer();
      }
    } else {
      sequence.start();
    }
  }

  @Override
  public void showLoading() {
    // Returns early so repeated calls do not open a second dialog over one that is showing.
    if (progressDialog != null && progressDialog.isShowing()) {
      return;
    }

    progressDialog = new ProgressDialog(getContext());
    progressDialog.setIndeterminate(true);
    progressDialog.setMessage(getContext().getResources().getString(R.string.label_please_wait));
    // The dialog cannot be dismissed by the user; only hideLoading closes it.
    progressDialog.setCancelable(false);
    progressDialog.show();
  }

  @Override
  public void onStart() {

  }

  @Override
  public void onResume() {
    // Restarts the animation only while the placeholder is on screen; once showModelTest hides it,
    // resuming does nothing.
    if (shimmerLayout.getVisibility() == View.VISIBLE) {
      shimmerLayout.startShimmer();
    }
  }

  @Override
  public void onPause() {
    // Pauses the animation while the screen is paused; onResume restarts it.
    if (shimmerLayout.getVisibility() == View.VISIBLE) {
      shimmerLayout.stopShimmer();
    }
  }

  @Override
  public void onStop() {

  }

  @Override
  public void onDestroy() {
  }

  @Override
  public void hideLoading() {
    // Does nothing when no dialog was created or it is already closed.
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  @Override
  public void testTimeFinished() {
    // Rebinds every row, so each question view gets its enabled flag again from isTestActive.
    questionAdapter.notifyDataSetChanged();
  }

  @Override
  public boolean isTestActive() {
    // Reads the state from ModelTestActivity2, so the view must be inflated with that activity as
    // its context; the adapter disables rows while this returns true.
    return ((ModelTestActivity2) getContext()).isExamTimeFinished();
  }

  @Override
  public LinearLayout getAdView() {
    return findViewById(R.id.adView);
  }

  @Override
  public void openQuestion(int index) {
    // index is an adapter position that already counts ad rows, and the layout manager centres
    // that row.
    questionList.smoothScrollToPosition(index);
  }

  @Override
  public void showModelTest(
      ModelTestEntity test,
      List<Pair<AnsQuestionEntity, DrawerQItemViewMvc.TAG>> completedQuestions,
      String title) {
    subjectLabel.setText(title);
    // The adapter keeps this same list object and reads items from it on each bind.
    questionAdapter.setQuestions(test.getAnsQuestionEntities());

    // Stops and hides the placeholder on the first call; later calls find it gone and skip this.
    if (shimmerLayout.getVisibility() == View.VISIBLE) {
      shimmerLayout.stopShimmer();
      shimmerLayout.setVisibility(View.GONE);
    }

    holderQuestions.setVisibility(View.VISIBLE);
    submitButton.setVisibility(View.VISIBLE);
    // Runs the hint tour, which in turn starts the timer.
    showTimeAndSubmitDialogs();
  }

  @Override
  public void submitTest() {
    // The submit row in the list and the header button both reach listeners through
    // onSubmitClicked; this path has no visibility check.
    for (ModelTestScreen.Listener listener : getListeners()) {
      listener.onSubmitClicked();
    }
  }

  @Override
  public void updateTimer(long millis) {
    // Splits milliseconds into clock fields, e.g. 3,725,000 ms gives 1 h, 2 min and 5 s, shown as
    // 01:02:05; hours wrap at 24.
    long seconds = (millis / 1000) % 60;
    long minutes = (millis / (1000 * 60)) % 60;
    long hours = (millis / (1000 * 60 * 60)) % 24;

    String formattedTime = String.format("%02d:%02d:%02d", hours, minutes, seconds);

    timeLabel.setText(formattedTime);
  }

  static class SmoothScrollLayoutManager extends LinearLayoutManager {
    public SmoothScrollLayoutManager(Context context) {
      super(context);
    }

    @Override
    public void smoothScrollToPosition(final RecyclerView recyclerView, final RecyclerView.State state, final int position) {
      // Builds a new scroller on each call; startSmoothScroll stops any smooth scroll already
      // running.
      final RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
      smoothScroller.setTargetPosition(position);
      startSmoothScroll(smoothScroller);
    }

    private static class CenterSmoothScroller extends LinearSmoothScroller {
      CenterSmoothScroller(final Context context) {
        super(context);
      }

      // Scrolls so that the target item ends up in the middle of the list
      @Override
      public int calculateDtToFit(final int viewStart, final int viewEnd, final int boxStart, final int boxEnd, final int snapPreference) {
        // Offset that moves the row's centre onto the list's centre, e.g. a list from 0 to 1000
        // and a row from 1200 to 1400 give 500 - 1300 = -800.
        return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
      }
    }
  }
}
