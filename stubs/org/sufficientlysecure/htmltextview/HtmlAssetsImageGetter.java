/*
 * Stands in for HtmlAssetsImageGetter of html-textview: loads each <img src> from the app's
 * assets (src is a path inside assets) as a drawable of its own size.
 */
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class HtmlAssetsImageGetter implements Html.ImageGetter {
    private final Context context;

    public HtmlAssetsImageGetter(TextView textView) {
        this.context = textView.getContext();
    }

    /** Null (Html's own placeholder) when the asset cannot be read. */
    @Override
    public Drawable getDrawable(String source) {
        try (InputStream in = context.getAssets().open(source)) {
            Drawable drawable = Drawable.createFromStream(in, source);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            return drawable;
        } catch (IOException e) {
            return null;
        }
    }
}
