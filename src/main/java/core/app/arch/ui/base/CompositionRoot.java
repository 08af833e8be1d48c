/*
 * Builds one ViewFactory on first request, from the activity's LayoutInflater, and returns that
 * same factory on every later call.
 */
package core.app.arch.ui.base;

import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Per-activity object graph: hands the activity its view factory.
 */
public class CompositionRoot {

    /**
     * The activity whose inflater the factory uses.
     */
    private final AppCompatActivity activity;
    private ViewFactory viewFactory;

    public CompositionRoot(AppCompatActivity activity) {
        this.activity = activity;
    }

    public ViewFactory getViewFactory() {
        if (viewFactory == null)
            viewFactory = new ViewFactory(LayoutInflater.from(activity));
        return viewFactory;
    }
}
