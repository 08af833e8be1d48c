/*
 * Owns the question list layout: a toolbar, a RecyclerView with a QuestionListAdapter, a shimmer
 * placeholder and an empty label. It keeps two lists apart. showQuestions sets the adapter's
 * displayed list. storeQuestions sets a tracked list, which addQuestion and removeQuestion then
 * change. Item taps reach toggleQuestion through the adapter; it checks the tracked list and sends
 * every listener a delete request if the item is there, or an insert request otherwise. Share taps
 * are passed on to listeners unchanged.
 */
package com.belrerix.mcq.view.activity.questionlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.app.arch.ui.base.BaseView;
import core.app.arch.ui.list.SpacingItemDecoration;

import com.belrerix.mcq.model.room_db.entity.QuestionEntity;
import com.astapp.ssc_science_mcq.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.libwork.libcommon.AdHelper;
import com.turingtechnologies.materialscrollbar.DragScrollBar;

import java.util.ArrayList;
import java.util.List;

public class QuestionListView extends BaseView<QuestionListContract.Listener> implements QuestionListContract, QuestionListAdapter.QuestionAdapterListener {


    /* Adapter & Views*/
    protected QuestionListAdapter adapter;
    private RecyclerView recyclerView;
    private Toolbar toolbar;
    private RelativeLayout mainHolder;
    private ShimmerFrameLayout shimmerLayout;
    private TextView emptyLabel;
    /**
     * The tracked list is null until storeQuestions or addQuestion runs. contains and remove match
     * entries with QuestionEntity.equals.
     */
    private List<QuestionEntity> questions;



    public QuestionListView(LayoutInflater inflater, ViewGroup container) {
        setRootView(inflater.inflate(R.layout.activity_mcq_test, container, false));

        mainHolder = findViewById(R.id.holderMcq);
        toolbar =  findViewById(R.id.toolbar);
        recyclerView =  findViewById(R.id.listMcq);
        shimmerLayout = findViewById(R.id.shimmerListView);
        emptyLabel = findViewById(R.id.labelEmpty);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new SpacingItemDecoration(11, 1));
        recyclerView.setHasFixedSize(true);
        // This view is the adapter's listener, so item taps arrive in toggleQuestion and
        // shareQuestionItemView.
        adapter = new QuestionListAdapter(getContext(), inflater, this, true);
        recyclerView.setAdapter(adapter);


        DragScrollBar dragScrollBar =  findViewById(R.id.dragScrollBar);
        dragScrollBar.setIndicator(new com.turingtechnologies.materialscrollbar.CustomIndicator(getContext()), false);

        shimmerLayout.startShimmer();
    }

    private void showEmptyLabel() {
        emptyLabel.setVisibility(View.VISIBLE);
    }

    public void showContent() {
        mainHolder.setVisibility(View.VISIBLE);
    }


    @Override
    public void showQuestions(List<QuestionEntity> questions) {
        // The placeholder is stopped and set GONE on the first result. Later calls skip this
        // because it is then no longer visible.
        if (shimmerLayout.getVisibility() == View.VISIBLE) {
            shimmerLayout.stopShimmer();
            shimmerLayout.setVisibility(View.GONE);
        }
        adapter.setQuestions(questions);

        // Content is made visible first and hidden again for a null or empty list, so the empty
        // label takes its place; a list with questions hides the label again.
        showContent();
        emptyLabel.setVisibility(View.GONE);
        if (questions == null || questions.size() == 0) {
            hideContent();
            showEmptyLabel();
        }
    }

    @Override
    public void storeQuestions(List<QuestionEntity> questionItems) {
        this.questions = questionItems;
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }


    @Override
    public void onPause() {
        // The shimmer is only touched while still visible, that is before the first result.
        // onResume uses the same check.
        if (shimmerLayout.getVisibility() == View.VISIBLE) {
            shimmerLayout.stopShimmer();
        }
    }

    @Override
    public void onResume() {

        if (shimmerLayout.getVisibility() == View.VISIBLE) {
            shimmerLayout.startShimmer();
        }

        // The ad manager is refreshed on every resume of the host.
        AdHelper.getInstance(getContext()).refreshAds();
        AdHelper.getInstance(getContext()).isAdEnabled();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void shareQuestionItemView(View sharedItemView) {
        for (QuestionListContract.Listener listener : getListeners()) {
            listener.shareQuestionItemView(sharedItemView);
        }
    }


    public void hideContent() {
        mainHolder.setVisibility(View.GONE);
    }

    @Override
    public void addQuestion(QuestionEntity question) {
        // Created lazily so an insert callback that arrives before storeQuestions still has a list
        // to add to.
        if (questions == null) {
            questions = new ArrayList<>();
        }
        questions.add(question);
    }

    @Override
    public boolean containsQuestion(QuestionEntity question) {
        // A null or empty list gives false without calling contains.
        if (questions == null || questions.size() == 0) {
            return false;
        }
        return questions.contains(question);
    }

    @Override
    public void removeQuestion(QuestionEntity question) {
        // Removes the first equal element. It does nothing when the item is absent or the list is
        // null or empty.
        if (questions != null && questions.size() != 0) {
            questions.remove(question);
        }
    }

    @Override
    public void removeItemAt(int position) {
        // The caller's item position is converted with toAdapterPosition before it is passed on.
        adapter.notifyItemChanged(adapter.toAdapterPosition(position));
    }

    @Override
    public void toggleQuestion(QuestionEntity item, int itemPosition) {
        // Example: an item already in the tracked list gives requestDelete with the same position;
        // any other item gives requestInsert. Every registered listener gets the request.
        if (containsQuestion(item)) {
            for (QuestionListContract.Listener listener : getListeners()) {
                listener.requestDelete(item, itemPosition);
            }
        } else {
            for (QuestionListContract.Listener listener : getListeners()) {
                listener.requestInsert(item, itemPosition);
            }
        }
    }

}
