/*
 * Adds an empty-state label and a favourites-count subtitle to QuestionListView, both driven by
 * whether the adapter holds items.
 */
package com.belrerix.mcq.view.activity.favquestionlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrerix.mcq.model.room_db.entity.QuestionEntity;
import com.belrerix.mcq.view.activity.questionlist.QuestionListView;
import com.astapp.ssc_science_mcq.R;

public class FavQListView extends QuestionListView implements FavQListViewContract {

    private TextView emptyLabel;

    public FavQListView(LayoutInflater inflater, ViewGroup container) {
        super(inflater, container);
        emptyLabel = findViewById(R.id.labelEmpty);
    }


    /**
     * updateSubtitle calls this when the adapter has items.
     */
    public void hideEmptyLabel() {
        emptyLabel.setVisibility(View.GONE);
    }

    public void showEmptyLabel() {
        emptyLabel.setVisibility(View.VISIBLE);
    }

    @Override
    public void removeQuestion(QuestionEntity da) {
        // Removes the entity from the parent's data and from the adapter without notifying;
        // clearItems does the notify.
        super.removeQuestion(da);
        adapter.removeItem(da);
    }

    @Override
    public void updateSubtitle() {
        // With 3 items, the subtitle is the fav_ques_total string, a space, and 3. With none, the
        // subtitle is cleared, the label is shown and the content is hidden.
        boolean isEmpty = adapter.isEmpty();
        if (isEmpty) {
            getToolbar().setSubtitle("");
            showEmptyLabel();
            hideContent();
        } else {
            final Context context = getContext();
            StringBuilder sb = new StringBuilder();
            sb.append(context.getResources().getString(R.string.fav_ques_total));
            sb.append(" ");
            sb.append(adapter.getItemCount());
            getToolbar().setSubtitle(sb.toString());
            showContent();
            hideEmptyLabel();
        }
    }

    @Override
    public void clearItems() {
        adapter.notifyDataSetChanged();
    }
}
