/*
 * Stands in for HtmlHttpImageGetter of html-textview. The app is offline, so it fetches nothing:
 * every web image is an empty drawable that takes no space.
 */
package org.sufficientlysecure.htmltextview;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

public class HtmlHttpImageGetter implements Html.ImageGetter {
    public HtmlHttpImageGetter(TextView textView) {
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable empty = new ColorDrawable(Color.TRANSPARENT);
        empty.setBounds(0, 0, 0, 0);
        return empty;
    }
}
