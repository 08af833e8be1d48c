/*
 * Stands in for the showcase-tour library's TourSequence: shows its TourViews one after another,
 * each after the config's delay and the next once the previous is dismissed. A sequence runs once
 * only: starting it stores hasFired for its id in SharedPreferences.
 */
package lib.showcase.tour.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TourSequence {
    private final Activity activity;
    private final SharedPreferences preferences;
    private final String firedKey;
    private final List<TourView> items = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TourConfig config = new TourConfig();
    private OnItemShownListener onItemShownListener;

    public TourSequence(Activity activity, String sequenceId) {
        this.activity = activity;
        this.preferences = activity.getSharedPreferences("tour_sequence", Context.MODE_PRIVATE);
        this.firedKey = "hasFired_" + sequenceId;
    }

    public void setConfig(TourConfig config) {
        this.config = config;
    }

    public void addSequenceItem(TourView view) {
        items.add(view);
    }

    public void setOnItemShownListener(OnItemShownListener listener) {
        this.onItemShownListener = listener;
    }

    public boolean hasFired() {
        return preferences.getBoolean(firedKey, false);
    }

    public void start() {
        if (hasFired()) {
            return;
        }
        preferences.edit().putBoolean(firedKey, true).apply();
        showItem(0);
    }

    private void showItem(final int index) {
        if (index >= items.size()) {
            return;
        }
        handler.postDelayed(() -> {
            TourView view = items.get(index);
            view.show(activity, () -> showItem(index + 1));
            if (onItemShownListener != null) {
                onItemShownListener.onShow(view, index);
            }
        }, config.delay);
    }

    public interface OnItemShownListener {
        void onShow(TourView view, int position);
    }
}
