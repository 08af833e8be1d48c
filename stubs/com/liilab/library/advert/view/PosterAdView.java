/*
 * Stands in for the poster (banner) ad view placed in layouts. It shows no ad: an empty frame.
 */
package com.liilab.library.advert.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PosterAdView extends FrameLayout {
    public PosterAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
