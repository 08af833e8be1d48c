/*
 * Builds the home screen: inflates the layout, wires each button to a listener event and fills the
 * practice-history strip and the points display. Most buttons just forward a HomeAction or another
 * callback to every registered Listener. The daily-coin button is the exception; it handles the
 * reward itself through AppPreferences and then refreshes the points label. The presenter side
 * drives the rest through the HomeView methods: bindPracticeHistory, setProgress,
 * setJoinNowVisibility and the progress-dialog calls. onStart and onStop start and stop the
 * shimmer and the shake animation only while their views are visible.
 */
package com.belrerix.mcq.view.activity.home;

import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.app.arch.ui.list.SpacingItemDecoration;

import core.app.arch.ui.base.ViewFactory;

import com.belrerix.mcq.model.UserPointPref;
import com.belrerix.mcq.model.pojo.v_generalize.ModelTestTuple;
import com.belrerix.mcq.view.activity.modeltestlist.TupleAdapter;
import com.belrerix.mcq.view.customview.dialog.EarnedPointsDialog;
import com.astapp.ssc_science_mcq.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.libwork.libcommon.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HomeScreenView extends BaseHomeView<HomeView.Listener>
		implements HomeView, TupleAdapter.TupleClickListener {

	private TextView practiceHistoryLabel;
	private ShimmerFrameLayout historyShimmerLayout;
	private TupleAdapter practiceHistoryAdapter;
	private RecyclerView practiceHistoryList;
	private CardView modelTestListButton;
	private CardView studyButton;
	private CardView practiceButton;
	private CardView rateUsButton;
	private ImageButton drawerMenuButton;
	private ImageButton shareAppButton;
	private TextView joinLabel;
	private LinearLayout joinNowHolder;
	private ProgressDialog progressDialog;
	private TextView clearHistoryButton;
	private ArcProgress progressArc;
	private TextView totalPointsLabel;
	private LinearLayout watchAdButton;
	private LinearLayout dailyCoinButton;
	private LinearLayout inviteButton;
	private CardView favButton;
	private CardView examButton;


	/**
	 * Inflates the content into the base view, then looks up every child view. Listener loops read
	 * getListeners() at click time, so listeners registered after construction still receive the
	 * events.
	 */
	public HomeScreenView(LayoutInflater inflater, ViewGroup parent, ViewFactory viewFactory) {
		super(inflater, parent);
		addContent(inflater.inflate(R.layout.activity_home_v3, parent, false));
		practiceHistoryAdapter = new TupleAdapter(this, viewFactory, R.layout.item_practice_history);

		Toolbar toolbar = findViewById(R.id.toolbar);

		drawerMenuButton = findViewById(R.id.btnDrawerMenu);
		shareAppButton = findViewById(R.id.btnShareAppLink);

		practiceButton = findViewById(R.id.btnPractice);
		modelTestListButton = findViewById(R.id.btnModelTestList);
		studyButton = findViewById(R.id.btnStudy);
		rateUsButton = findViewById(R.id.btnRateUs);
		joinNowHolder = findViewById(R.id.holderJoinNow);

		((TextView)findViewById(R.id.btnInviteAmountText)).setText(String.format(getContext().getResources().getString(
				R.string.label_point_for_invitation), getContext().getResources().getInteger(R.integer.points_for_invitation)));

		((TextView)findViewById(R.id.btnWatchAdAmountText)).setText(String.format(
				getContext().getResources().getString(R.string.label_point_for_watching_ad), getContext().getResources()
						.getInteger(R.integer.points_for_watching_ad)));

		((TextView)findViewById(R.id.btnDailyCoinAmountText)).setText(String.format(
				getContext().getResources().getString(R.string.label_point_for_today), getContext().getResources()
						.getInteger(R.integer.points_for_daily_click)));


		drawerMenuButton.setOnClickListener(v -> {
			openDrawer();
		});

		shareAppButton.setOnClickListener(v -> {
			for (Listener listener : getListeners())
				listener.onHomeAction(HomeAction.SHARE_APP_LINK);
		});

		practiceButton.setOnClickListener(v -> {
			for (Listener listener : getListeners())
				listener.onHomeAction(HomeAction.PRACTICE);
		});

		modelTestListButton.setOnClickListener(v -> {
			for (Listener listener : getListeners())
				listener.onHomeAction(HomeAction.DAILY_EXAM);
		});

		studyButton.setOnClickListener(v -> {
			for (Listener listener : getListeners())
				listener.onHomeAction(HomeAction.QUES_BANK);
		});

		rateUsButton.setOnClickListener(v -> {
			for (Listener listener : getListeners())
				listener.onHomeAction(HomeAction.RATE_US);
		});

		joinLabel = findViewById(R.id.labelJoin);
		// The visibility guard means a tap sends JOIN_NOW_TEST only while setJoinNowVisibility has
		// made the holder visible.
		joinNowHolder.setOnClickListener(v -> {
			if (joinNowHolder.getVisibility() != View.VISIBLE) return;
			for (Listener listener : getListeners())
				listener.onHomeAction(HomeAction.JOIN_NOW_TEST);
		});

		clearHistoryButton = findViewById(R.id.btnClear);
		// The clear button is visible only when bindPracticeHistory received a non-empty list.
		// Because of the guard, onClearHistoryClicked is sent only when there is history to clear.
		clearHistoryButton.setOnClickListener(v -> {
			if (clearHistoryButton.getVisibility() != View.VISIBLE) return;
			for (Listener listener : getListeners())
				listener.onClearHistoryClicked();
		});

		LinearLayout practiceHistoryHolder = findViewById(R.id.holderPracticeHistory);
		practiceHistoryList = findViewById(R.id.listPracticeHistory);
		// The history strip scrolls horizontally inside the home layout. Nested scrolling is off,
		// so the strip does not take part in the outer view's scrolling.
		practiceHistoryList.setLayoutManager(new LinearLayoutManager(getContext(),
				RecyclerView.HORIZONTAL, false));
		practiceHistoryList.setHasFixedSize(true);
		practiceHistoryList.setNestedScrollingEnabled(false);
		practiceHistoryList.addItemDecoration(new SpacingItemDecoration(12, 0));
		practiceHistoryList.setAdapter(practiceHistoryAdapter);
		historyShimmerLayout = findViewById(R.id.shimmer);
		practiceHistoryLabel = findViewById(R.id.labelPracticeHistory);


		progressArc = findViewById(R.id.arcProgress);
		totalPointsLabel = findViewById(R.id.labelTotalPointCount);

		watchAdButton = findViewById(R.id.btnWatchAd);
		watchAdButton.setOnClickListener(v -> {
			for (Listener listener : getListeners())
				listener.showRewardedAd();
		});

		dailyCoinButton = findViewById(R.id.btnDailyCoin);
		dailyCoinButton.setOnClickListener(v -> {
			// Reads the same integer resource that the label above displays, so the toast-free
			// path awards exactly the advertised amount.
			int points = getContext().getResources().getInteger(R.integer.points_for_daily_click);
			Date date = new Date();
			String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(date);

			// the daily reward is stored under today's date, so it can be claimed once per day
			AppPreferences pref = AppPreferences.getInstance(getContext());
			int total = pref.getInt(dateStr, -1);

			// The default of -1 means no entry exists for today. Example: the first tap stores the
			// points under today's key, adds them to the total and shows the dialog. A second tap
			// on the same day finds the stored value and only shows the toast.
			if (total == -1) {
				pref.putInt(dateStr, points);

				UserPointPref userPointPref = new UserPointPref(pref);
				userPointPref.addPoint(points);

				new EarnedPointsDialog(getContext(), points,  getContext().getResources().
						getString(R.string.point_earning_free)).show(null);

				// Re-reads the stored total so the label reflects the points just added.
				updatePoints();
			} else
				Toast.makeText(getContext(), getContext().getResources().
						getString(R.string.point_earned_already), Toast.LENGTH_LONG).show();
		});

		inviteButton = findViewById(R.id.btnInvite);
		inviteButton.setOnClickListener(v -> {
			for (Listener listener : getListeners())
				listener.onInviteClicked();
		});
		// The invite view is hidden right after its listener is attached, together with its right
		// border, so the listener fires only if the view is made visible again.
		inviteButton.setVisibility(View.GONE);
		findViewById(R.id.btnInvite).setVisibility(View.GONE);
		findViewById(R.id.btnInviteRightBorderView).setVisibility(View.GONE);

		examButton = findViewById(R.id.btnExam);
		examButton.setOnClickListener(v -> {
			for (Listener listener : getListeners())
				listener.onHomeAction(HomeAction.EXAM);
		});

		favButton = findViewById(R.id.btnFav);
		favButton.setOnClickListener(v -> {
			for (Listener listener : getListeners())
				listener.onHomeAction(HomeAction.FAV_Q_LIST);
		});
	}

	@Override
	public void updatePoints() {
		AppPreferences pref = AppPreferences.getInstance(getContext());
		int progress = pref.readInt("_key_total_points_earned_");
		totalPointsLabel.setText(String.valueOf(progress));
	}


	@Override
	public void onStart() {
		// While history is still loading, the shimmer placeholder is visible and animates. After
		// bindPracticeHistory hides it, later starts skip it.
		super.onStart();
		if (historyShimmerLayout.getVisibility() == View.VISIBLE)
			historyShimmerLayout.startShimmer();

		if (joinNowHolder.getVisibility() == View.VISIBLE)
			joinLabel.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_animation));
	}

	@Override
	public void onStop() {
		// Mirrors onStart: animations are stopped only for views that onStart could have started.
		// The base class is stopped last.
		if (historyShimmerLayout.getVisibility() == View.VISIBLE)
			historyShimmerLayout.stopShimmer();
		if (joinNowHolder.getVisibility() == View.VISIBLE)
			joinLabel.clearAnimation();
		super.onStop();
	}

	@Override
	public void setProgress(int solvedQ, int totalQ) {
		progressArc.setMax(100);
		int progress = 100;

		// Examples: 150 of 200 gives 75. 1 of 300 gives 100/300 = 0, which is bumped to 1 so that
		// any progress is visible. Equal counts give 100, except 0 of 0, which gives 0.
		if (solvedQ != totalQ) {
			progress = (solvedQ * 100)/totalQ;

			if (progress == 0 && solvedQ != 0)
				progress = 1;
		} else
			if (totalQ == 0)
				progress = 0;

		progressArc.setProgress(progress);
	}

	@Override
	public void onPointsEarned(int point) {
		showPoints(point);
	}

	@Override
	public void setJoinNowVisibility(int visibility) {
		joinNowHolder.setVisibility(visibility);
	}

	@Override
	public void hideProgressDialog() {
		// Dismisses only a dialog that is currently showing, so calling this with no dialog, or
		// twice, does nothing.
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();

	}

	@Override
	public void showProgressDialog() {
		// Returns early while a dialog is already on screen, so repeated calls do not stack
		// dialogs. The dialog is not cancelable, so it stays up until hideProgressDialog.
		if (progressDialog != null && progressDialog.isShowing())
			return;

		progressDialog = new ProgressDialog(getContext());
		progressDialog.setMessage(getContext().getResources().getString(R.string.label_please_wait));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void setLoadingVisibility(int visibility) {
		findViewById(R.id.progressJoinNow).setVisibility(visibility);
	}

	@Override
	public void showSurvey(int packageId, int selection) {
	}

	@Override
	public void onStoragePermissionGranted() {
	}

	@Override
	public void bindPracticeHistory(List<ModelTestTuple> tuples) {
		historyShimmerLayout.stopShimmer();
		historyShimmerLayout.setVisibility(View.GONE);

		// The list is handed over as received, including null. The empty check below only decides
		// what is visible.
		practiceHistoryAdapter.setTuples(null, tuples);

		// A null or empty list shows the no-practice label and hides both the strip and the clear
		// button. This also disables clearing through the visibility guard on that button.
		if (tuples == null || tuples.size() == 0) {
			practiceHistoryLabel.setText(
					getContext().getResources().getString(R.string.label_no_practice));
			practiceHistoryList.setVisibility(View.GONE);
			clearHistoryButton.setVisibility(View.GONE);
		} else {
			practiceHistoryLabel.setText(
					getContext().getResources().getString(R.string.label_practice_history));
			practiceHistoryList.setVisibility(View.VISIBLE);
			clearHistoryButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public LinearLayout getAdView() {
		return findViewById(R.id.adView);
	}

	@Override
	public void onTupleClicked(ModelTestTuple tuple) {
		for (Listener listener : getListeners())
			listener.onPracticeTupleClicked(tuple);
	}

	@Override
	public void onMenuItemSelected(HomeMenu.HomeMenuItem homeMenuItem) {
		closeDrawer();

		switch (homeMenuItem) {
			case PREVIOUS_EXAM_QUESTIONS:
				for (Listener listener : getListeners())
					listener.onHomeAction(HomeAction.LAST_YEAR_Q);
				break;
			case FAV_Q_LIST:
				for (Listener listener : getListeners())
					listener.onHomeAction(HomeAction.FAV_Q_LIST);
				break;
			case JOIN_FB_GROUP:
				for (Listener listener : getListeners())
					listener.onHomeAction(HomeAction.JOIN_FB);
				break;
			case SHARE_APP:
				for (Listener listener : getListeners())
					listener.onHomeAction(HomeAction.SHAREAPP);
				break;
			case MORE_APPS:
				for (Listener listener : getListeners())
					listener.onHomeAction(HomeAction.MOREAPPS);
				break;
			case PRIVACY_POLICY:
				for (Listener listener : getListeners())
					listener.onHomeAction(HomeAction.PRIVACY);
				break;
		}
	}

	@Override
	public void refresh() {

	}
}
