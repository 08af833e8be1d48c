/*
 * Stands in for the showcase-tour library's TourView: one hint, an overlay over the activity's
 * content in the mask colour with a title, a message and a dismiss label, placed below its target
 * view (above it when the target is in the lower half). A tap anywhere dismisses it.
 */
package lib.showcase.tour.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TourView extends FrameLayout {
    private final LinearLayout textBlock;
    private final TextView titleView;
    private final TextView contentView;
    private final TextView dismissView;
    private View target;

    TourView(Context context) {
        super(context);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textBlock = new LinearLayout(context);
        textBlock.setOrientation(LinearLayout.VERTICAL);
        textBlock.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTextSize(20);
        contentView = new TextView(context);
        dismissView = new TextView(context);
        dismissView.setPadding(0, padding, 0, 0);
        textBlock.addView(titleView);
        textBlock.addView(contentView);
        textBlock.addView(dismissView);
        addView(textBlock);
    }

    /** Adds the hint over the activity's content; onDismiss runs after a tap removes it. */
    void show(Activity activity, final Runnable onDismiss) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP);
        if (target != null) {
            int[] targetAt = new int[2];
            int[] contentAt = new int[2];
            target.getLocationInWindow(targetAt);
            content.getLocationInWindow(contentAt);
            int top = targetAt[1] - contentAt[1];
            if (top + target.getHeight() / 2 < content.getHeight() / 2) {
                params.topMargin = top + target.getHeight();
            } else {
                params.gravity = Gravity.BOTTOM;
                params.bottomMargin = content.getHeight() - top;
            }
        }
        textBlock.setLayoutParams(params);
        setOnClickListener(v -> {
            content.removeView(this);
            onDismiss.run();
        });
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public static class Builder {
        private final TourView view;

        public Builder(Activity activity) {
            view = new TourView(activity);
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public Builder setTitleText(CharSequence text) {
            view.titleView.setText(text);
            return this;
        }

        public Builder setTitleTextColor(int color) {
            view.titleView.setTextColor(color);
            return this;
        }

        public Builder setTitleTypeface(Typeface typeface) {
            view.titleView.setTypeface(typeface);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            view.contentView.setText(text);
            return this;
        }

        public Builder setContentTextColor(int color) {
            view.contentView.setTextColor(color);
            return this;
        }

        public Builder setContentTypeface(Typeface typeface) {
            view.contentView.setTypeface(typeface);
            return this;
        }

        public Builder setDismissText(CharSequence text) {
            view.dismissView.setText(text);
            return this;
        }

        public Builder setDismissTextColor(int color) {
            view.dismissView.setTextColor(color);
            return this;
        }

        public Builder setDismissTypeface(Typeface typeface) {
            view.dismissView.setTypeface(typeface);
            return this;
        }

        public Builder setMaskColour(int color) {
            view.setBackgroundColor(color);
            return this;
        }

        public TourView build() {
            return view;
        }
    }
}
