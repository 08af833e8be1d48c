/*
 * A two-column RecyclerView grid for the category's model tests, with ad rows and a load-more
 * footer built through the Paginate builder. Row taps and load-more requests go out to the registered
 * ModelTestListListeners. New tuples come back through onTuplesLoaded, which appends them,
 * recomputes pageCount and clears the loading flag. isLoading, hasLoadedAllItems and onLoadMore, from
 * Paginate.Callbacks, return the loading flag, test pageCount against pageLimit, and start a load.
 */
package com.belrerix.mcq.view.activity.modeltestlist.categorywise;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.app.arch.ui.list.SpacingItemDecoration;
import core.app.arch.ui.base.BaseView;
import core.app.arch.ui.base.ViewFactory;

import com.belrerix.mcq.model.pojo.v_generalize.ModelTestTuple;
import com.belrerix.mcq.model.room_db.entity.CategoryEntity;
import com.astapp.ssc_science_mcq.R;
import com.paginate.Paginate;
import com.paginate.recycler.LoadingListItemSpanLookup;
import com.paginate.recycler.RecyclerPaginate;

import java.util.List;

public class MoreTupleView
        extends BaseView<ModelTestListView.ModelTestListListener>
        implements ModelTestListView
        , Paginate.Callbacks
        , TupleAdapter.TupleClickListener {


    // properties
    private CategoryEntity category;
    private TupleAdapter adapter;
    private RecyclerView recyclerView;

    // load more properties
    private Paginate paginate;
    /**
     * True from the moment onLoadMore runs until onTuplesLoaded is called.
     */
    private boolean loading = false;
    /**
     * Not counted up: onTuplesLoaded sets it to the content count divided by 3.
     */
    private int pageCount = 0;
    /**
     * Because pageCount is count / 3, this limit is met at 48 tuples (48 / 3 = 16), while 47
     * tuples give 15.
     */
    private int pageLimit = 16;
    /**
     * The number of grid columns, which is also the width of the footer row.
     */
    private int spanCount = 2;


    public MoreTupleView(LayoutInflater inflater, ViewGroup parent, ViewFactory host) {
        super();

        setRootView(inflater.inflate(R.layout.activity_modeltest_list_more, parent, false));

        // Has to be found before setupRecycler, which attaches the layout manager and adapter to
        // it.
        recyclerView = findViewById(R.id.listModelTest);

        setupRecycler(host);
    }

    @Override
    public Toolbar getToolbar() {
        return findViewById(R.id.toolbar);
    }

    @Override
    public LinearLayout getAdContainer() {
        return findViewById(R.id.adView);
    }

    @Override
    public ModelTestTuple getItem(int position) {
        return adapter.getTuple(position);
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public boolean hasLoadedAllItems() {
        return pageCount >= pageLimit;
    }

    @Override
    public void onLoadMore() {
        loading = true;

        // Each listener is asked to create tests; MoreTupleActivity ignores the argument and uses
        // its own category.
        for (ModelTestListView.ModelTestListListener listener : getListeners())
            listener.createTests(category);
    }

    @Override
    public void setItem(int position, ModelTestTuple pojo) {
        adapter.setTuple(position, pojo);
    }

    @Override
    public void onTupleClick(ModelTestTuple pojo, int position) {
        // position is the adapter's row index, which the activity keeps as selectedPosition.
        for (ModelTestListView.ModelTestListListener listener : getListeners())
            listener.onTupleSelected(pojo, position);
    }

    @Override
    public void onTuplesLoaded(List<ModelTestTuple> tuples) {
        adapter.addTuples(tuples);

        // Integer division: 10 tuples give a pageCount of 3.
        pageCount = adapter.getContentCount() / 3;
        loading = false;

        // Once pageCount reaches the limit, the load-more object is unbound.
        if (hasLoadedAllItems()){
            if (paginate != null)
                paginate.unbind();
        }
    }


    private void setupRecycler(final ViewFactory host) {
        if (paginate != null)
            paginate.unbind();

        adapter = new TupleAdapter(getContext(), host, this);
        adapter.setAdInterval(6);
        adapter.setAdHeight(222);
        loading = false;
        pageCount = 0;
        // A vertical grid of spanCount columns; each tuple row takes one column, so two tuples
        // share a grid row.
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(12, 2));
        recyclerView.setAdapter(adapter);

        // span size: an ad row takes the full row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) == TupleAdapter.TYPE_AD ? layoutManager.getSpanCount() : 1;
            }
        });

        // load more
        RecyclerPaginate.Builder loadMoreBuilder = Paginate.with(recyclerView, MoreTupleView.this);
        loadMoreBuilder.setLoadingTriggerThreshold(2);
        loadMoreBuilder.addLoadingListItem(true);
        loadMoreBuilder.setLoadingListItemCreator(null);
        loadMoreBuilder.setLoadingListItemSpanSizeLookup(new LoadingListItemSpanLookup() {
            @Override
            public int getSpanSize() {
                // the loading row spans the whole grid width
                return spanCount;
            }
        });

        // Kept so onTuplesLoaded can unbind it once the page limit is reached.
        paginate = loadMoreBuilder.build();
    }
}
