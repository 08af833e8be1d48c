/*
 * Stands in for CustomIndicator of material-scrollbar: a small label shown beside the scrollbar
 * while it is dragged, with the text the list's ICustomAdapter gives for the row reached.
 */
package com.turingtechnologies.materialscrollbar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

public class CustomIndicator extends AppCompatTextView {
    public CustomIndicator(Context context) {
        super(context);
        setVisibility(View.GONE);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    /** Shows the adapter's text for position; stays hidden when the adapter names none. */
    void show(RecyclerView.Adapter<?> adapter, int position) {
        if (adapter instanceof ICustomAdapter) {
            setText(((ICustomAdapter) adapter).getCustomStringForElement(position));
            setVisibility(View.VISIBLE);
        }
    }
}
