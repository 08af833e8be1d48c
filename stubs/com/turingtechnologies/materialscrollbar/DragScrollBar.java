/*
 * Stands in for DragScrollBar of material-scrollbar: a thin strip placed in a layout beside a
 * RecyclerView (its sibling in the same FrameLayout or RelativeLayout). Dragging along the strip
 * scrolls the list to the matching row and shows the indicator at the finger. It draws no thumb.
 */
package com.turingtechnologies.materialscrollbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class DragScrollBar extends View {
    private CustomIndicator indicator;

    public DragScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Puts the indicator in this bar's parent, beside the bar. addSpaceForIndicator is false at
     * every caller: the list keeps its width.
     */
    public void setIndicator(CustomIndicator indicator, boolean addSpaceForIndicator) {
        this.indicator = indicator;
        ((ViewGroup) getParent()).addView(indicator, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        RecyclerView list = findList();
        if (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (indicator != null) indicator.setVisibility(View.GONE);
            return true;
        }
        float fraction = Math.max(0f, Math.min(1f, event.getY() / getHeight()));
        int position = Math.round(fraction * (list.getAdapter().getItemCount() - 1));
        list.scrollToPosition(position);
        if (indicator != null) {
            indicator.show(list.getAdapter(), position);
            indicator.setX(getX() - indicator.getWidth());
            indicator.setY(getY() + event.getY() - indicator.getHeight() / 2f);
        }
        return true;
    }

    private RecyclerView findList() {
        ViewGroup parent = (ViewGroup) getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) parent.getChildAt(i);
            }
        }
        return null;
    }
}
