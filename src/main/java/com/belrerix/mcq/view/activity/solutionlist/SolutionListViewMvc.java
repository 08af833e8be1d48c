/*
 * Builds the solution screen from activity_list_solution: a toolbar, a holder with a vertical list
 * fed by SolutionAdapter, a shimmer placeholder and a drag scroll bar. While the shimmer is
 * visible it animates, pausing in onPause and restarting in onResume. bindSolutions gives the list
 * to the adapter, hides the shimmer for good and reveals the holder, so later pause and resume
 * calls leave the shimmer alone. onResume also asks AdHelper to refresh ads.
 */
package com.belrerix.mcq.view.activity.solutionlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrerix.mcq.model.pojo.v_generalize.AnsQuestionEntity;
import com.astapp.ssc_science_mcq.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.libwork.libcommon.AdHelper;
import com.turingtechnologies.materialscrollbar.DragScrollBar;

import java.util.List;

import core.app.arch.ui.base.BaseViewMvc;
import core.app.arch.ui.base.ItemListener;
import core.app.arch.ui.list.SpacingItemDecoration;

public class SolutionListViewMvc extends BaseViewMvc implements SolutionListMvcView {

    private RelativeLayout solutionHolder;
    private RecyclerView recyclerView;
    private SolutionAdapter adapter;
    private Toolbar toolbar;
    private ShimmerFrameLayout shimmerView;

    public SolutionListViewMvc(LayoutInflater inflater, ViewGroup container, ItemListener callback) {
        setRootView(inflater.inflate(R.layout.activity_list_solution,container, false));
        toolbar = findViewById(R.id.toolbar);
        solutionHolder = findViewById(R.id.holderSolution);
        recyclerView = findViewById(R.id.listSolution);
        shimmerView = findViewById(R.id.shimmerListView);
        // The adapter starts empty and receives its rows later through bindSolutions.
        adapter = new SolutionAdapter(getContext(), true, callback);

        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Tells the RecyclerView that changes to its items do not change the list's own size.
        recyclerView.setHasFixedSize(true);

        recyclerView.addItemDecoration(new SpacingItemDecoration(13, 1));
        recyclerView.setAdapter(adapter);

        // The animation only starts when the layout leaves the placeholder visible.
        if (shimmerView.getVisibility() == View.VISIBLE) {
            shimmerView.startShimmer();
        }

        DragScrollBar dragScrollBar = findViewById(R.id.dragScrollBar);
        dragScrollBar.setIndicator(new com.turingtechnologies.materialscrollbar.CustomIndicator(getContext()), false);
    }

    @Override
    public void bindSolutions(List<AnsQuestionEntity> solutionList) {
        // Once data arrives the shimmer is stopped and set to GONE, so the visibility checks in
        // onPause and onResume are false from then on.
        adapter.setSolutions(solutionList);
        if (shimmerView.getVisibility() == View.VISIBLE) {
            shimmerView.stopShimmer();
            shimmerView.setVisibility(View.GONE);
        }

        // The holder is shown only after the solutions are bound, so the list never appears empty
        // before loading.
        solutionHolder.setVisibility(View.VISIBLE);
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void onPause() {
        // Stops the animation while the screen is paused; onResume starts it again only while the
        // placeholder is still visible.
        if (shimmerView.getVisibility() == View.VISIBLE) {
            shimmerView.stopShimmer();
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onResume() {
        if (shimmerView.getVisibility() == View.VISIBLE) {
            shimmerView.startShimmer();
        }

        // Ads are refreshed on every resume of the screen.
        AdHelper.getInstance(getContext()).refreshAds();
        AdHelper.getInstance(getContext()).isAdEnabled();
    }
}
