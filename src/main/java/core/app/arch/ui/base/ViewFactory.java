/*
 * Each method builds a new view from the one held inflater and the given parent, and returns it
 * typed by its contract interface, so callers never see the concrete class. Nothing is cached: a
 * second call gives a second view. The home, category list and model test list views are given the
 * factory itself, which lets them build their own row views through it.
 */
package core.app.arch.ui.base;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.belrerix.mcq.view.activity.categorylist.CategoryItemView;
import com.belrerix.mcq.view.activity.categorylist.CategoryItemViewImpl;
import com.belrerix.mcq.view.activity.categorylist.CategoryListView;
import com.belrerix.mcq.view.activity.categorylist.CategoryListViewImpl;
import com.belrerix.mcq.view.activity.favquestionlist.FavQListView;
import com.belrerix.mcq.view.activity.favquestionlist.FavQListViewContract;
import com.belrerix.mcq.view.activity.home.HomeScreenView;
import com.belrerix.mcq.view.activity.home.HomeView;
import com.belrerix.mcq.view.activity.modeltest.ModelTestScreen;
import com.belrerix.mcq.view.activity.modeltest.ModelTestView2;
import com.belrerix.mcq.view.activity.modeltestlist.categorywise.ModelTestListView;
import com.belrerix.mcq.view.activity.modeltestlist.categorywise.MoreTupleView;
import com.belrerix.mcq.view.activity.modeltestresult.TestResultContract;
import com.belrerix.mcq.view.activity.modeltestresult.TestResultView;
import com.belrerix.mcq.view.activity.questionlist.QuestionListContract;
import com.belrerix.mcq.view.activity.questionlist.QuestionListView;
import com.belrerix.mcq.view.activity.solutionlist.SolutionListMvcView;
import com.belrerix.mcq.view.activity.solutionlist.SolutionListViewMvc;

/**
 * Builds every screen and row view with the activity's inflater. Views that build rows of their
 * own get this factory as their item factory.
 */
public class ViewFactory {

    private final LayoutInflater inflater;

    public ViewFactory(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    /**
     * Lets callers inflate layouts with the same inflater the views use.
     */
    public LayoutInflater getInflater() {
        return inflater;
    }

    public HomeView createHomeView(ViewGroup parent) {
        return new HomeScreenView(inflater, parent, this);
    }

    public CategoryListView createCategoryListView(ViewGroup parent) {
        return new CategoryListViewImpl(inflater, parent, this);
    }

    /**
     * A single category row; unlike the list views it is given no factory.
     */
    public CategoryItemView newCategoryItemView(ViewGroup parent) {
        return new CategoryItemViewImpl(inflater, parent);
    }

    public FavQListViewContract createFavQListView(ViewGroup parent) {
        return new FavQListView(inflater, parent);
    }

    /**
     * The question list and favourites views get no factory.
     */
    public QuestionListContract createQuestionListView(ViewGroup parent) {
        return new QuestionListView(inflater, parent);
    }

    public ModelTestScreen createModelTestScreen(ViewGroup parent) {
        return new ModelTestView2(inflater, parent);
    }

    /**
     * The model test list contract is met by MoreTupleView, which also receives the factory.
     */
    public ModelTestListView newModelTestListView(ViewGroup parent) {
        return new MoreTupleView(inflater, parent, this);
    }

    public TestResultContract newTestResultView(ViewGroup parent) {
        return new TestResultView(inflater, parent);
    }

    /**
     * Keeps the get prefix in its name, yet builds a new view on each call, like the create
     * methods.
     */
    public SolutionListMvcView getSolutionListViewMvc(ViewGroup parent) {
        // The solution rows take no taps.
        return new SolutionListViewMvc(inflater, parent, null);
    }
}
