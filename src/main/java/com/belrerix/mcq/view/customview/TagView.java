/*
 * Builds a small horizontal tag: a coloured oval dot next to a text label, both drawn in the same
 * colour. Every constructor calls setUp, which first fills the text, colour and size fields from
 * XML attributes or defaults. It then inflates the layout and applies those fields to the dot and
 * the label. After that, only the label text can change, through setTagText.
 */
package com.belrerix.mcq.view.customview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astapp.ssc_science_mcq.R;

public class TagView extends LinearLayout {

    private int color;
    private String text;
    private float textSize;
    private View colorView;
    private TextView labelView;

    public TagView(Context context) {
        super(context);
        setUp(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp(context, attrs);
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TagView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setUp(context, attrs);
    }

    /**
     * Defaults are assigned before the null check, so a tag built in code without attributes still
     * gets a text, a colour and a size.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        text = "";
        color = Color.parseColor("#757575");
        textSize = 13f;

        if (attrs == null) {
            return;
        }

        TypedArray a = context.getTheme()
            .obtainStyledAttributes(attrs, R.styleable.TagView, 0, 0);
        // The finally block recycles the TypedArray even if a getter throws.
        try {
            text = a.getString(R.styleable.TagView_tagText);
            color = a.getColor(R.styleable.TagView_tagColor, Color.parseColor("#757575"));
            // The result is in pixels: tagTextSize="10sp" with a scaled density of 2 gives 20. The
            // fallback 13 is taken as raw pixels.
            textSize = a.getDimensionPixelSize(R.styleable.TagView_tagTextSize, 13);
        } finally {
            a.recycle();
        }
    }

    private void setUp(Context context, AttributeSet attrs) {
        // Read attribute values from xml
        readAttributes(context, attrs);

        setOrientation(HORIZONTAL);
        inflate(context, R.layout.layout_tag, this);

        this.colorView = findViewById(R.id.view);
        this.colorView.setBackground(createBackground(color));
        this.labelView = findViewById(R.id.labelTag);
        this.labelView.setText(text);
        // The pixel unit matches the pixel value from readAttributes; the default sp unit would
        // scale it a second time.
        this.labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
        this.labelView.setTextColor(this.color);
        invalidate();
    }

    public void setTagText(String text) {
        this.text = text;
        this.labelView.setText(this.text);
    }

    private GradientDrawable createBackground(int tagColor) {
        GradientDrawable bgShape = new GradientDrawable();
        bgShape.setShape(GradientDrawable.OVAL);
        bgShape.setColor(tagColor);
        return bgShape;
    }
}
