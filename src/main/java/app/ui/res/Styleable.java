package app.ui.res;

import com.astapp.ssc_science_mcq.R;

/**
 * Attribute sets read with obtainStyledAttributes. The order of each array is the index the
 * reader uses.
 */
public class Styleable {

    /**
     * TagView: 0 = tag colour, 1 = tag text, 2 = tag text size.
     */
    public static final int[] TagView = {R.attr.tagColor, R.attr.tagText, R.attr.tagTextSize};
}
