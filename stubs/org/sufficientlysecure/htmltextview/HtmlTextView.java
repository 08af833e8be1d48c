/*
 * Stands in for HtmlTextView (org.sufficientlysecure:html-textview): a TextView that shows HTML
 * through Android's Html.fromHtml, with images from the given ImageGetter.
 */
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;

public class HtmlTextView extends AppCompatTextView {
    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHtml(String html, Html.ImageGetter imageGetter) {
        setText(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY, imageGetter, null));
    }
}
