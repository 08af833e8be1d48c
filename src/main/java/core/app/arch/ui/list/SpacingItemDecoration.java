package core.app.arch.ui.list;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing (in pixels) around list rows. The second value is the number of columns of a
 * vertical list or grid (1 for a plain list); 0 means a horizontal strip.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final int spanCount;

    public SpacingItemDecoration(int space, int spanOrOrientation) {
        this.space = space;
        this.spanCount = spanOrOrientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (spanCount == 0) {
            // horizontal strip: space before the first item and after every item
            outRect.set(position == 0 ? space : 0, 0, space, 0);
            return;
        }
        int column = position % spanCount;
        if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams)
            column = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        // columns share the gaps so every column gets the same width
        outRect.left = space - column * space / spanCount;
        outRect.right = (column + 1) * space / spanCount;
        outRect.top = position < spanCount ? space : 0;
        outRect.bottom = space;
    }
}
