package com.belrerix.mcq.view.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astapp.ssc_science_mcq.R;

/**
 * A simple dialog content view with a native ad container, an optional
 * title icon, a title, a message and positive, neutral and negative buttons.
 * Every part stays hidden until it is set.
 */
public class SimpleDialogView extends LinearLayout {

    LinearLayout nativeAdContainer;
    ImageView iconView;
    TextView titleView;
    TextView messageView;

    FrameLayout positiveHolder, neutralHolder, negativeHolder;
    TextView positiveButton, neutralButton, negativeButton;

    /**
     * Only the code constructor exists, so this view cannot be inflated from XML.
     */
    public SimpleDialogView(Context context) {
        super(context);
        inflateLayout(context);
    }

    /**
     * Initializes the view components.
     */
    private void inflateLayout(Context context) {
        setOrientation(VERTICAL);
        // Inflating into this view, with this as root, attaches the layout's children directly to
        // it.
        inflate(context, R.layout.view_simple_dialog, this);
        getReferences();
    }

    /**
     * Looks up the child views and hides them until
     * they are set.
     */
    void getReferences() {
        // The field types require the layout to declare these ids with these exact widget types,
        // or a ClassCastException is thrown here.
        nativeAdContainer = findViewById(R.id.adFrameLayoutHolder);
        iconView = findViewById(R.id.ivApp);
        titleView = findViewById(R.id.labelTitle);
        messageView = findViewById(R.id.labelMessage);

        // Every part starts GONE, so a dialog shows only what its owner sets; the negative button
        // has no setter and so always stays hidden.
        nativeAdContainer.setVisibility(GONE);
        iconView.setVisibility(GONE);
        titleView.setVisibility(GONE);
        messageView.setVisibility(GONE);

        // Buttons view reference
        negativeButton = findViewById(R.id.btnNegative);
        neutralButton = findViewById(R.id.btnNeutral);
        positiveButton = findViewById(R.id.btnPositive);

        negativeHolder = findViewById(R.id.btnNegativeHolder);
        neutralHolder = findViewById(R.id.btnNeutralHolder);
        positiveHolder = findViewById(R.id.btnPositiveHolder);

        // initially hide all the button views
        negativeHolder.setVisibility(GONE);
        neutralHolder.setVisibility(GONE);
        positiveHolder.setVisibility(GONE);
    }

    // ---------------------------------------------
    // Base view getters
    // ---------------------------------------------

    public TextView getMessage() {
        return messageView;
    }

    public View getNativeAdContainer() {
        return nativeAdContainer;
    }

    public TextView getNegativeButton() {
        return negativeButton;
    }

    public TextView getNeutralButton() {
        return neutralButton;
    }

    public TextView getPositiveButton() {
        return positiveButton;
    }

    public TextView getTitle() {
        return titleView;
    }

    // ---------------------------------------------
    // Base view setters
    // ---------------------------------------------

    public void setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(VISIBLE);
    }

    /**
     * Takes one of the View visibility constants: VISIBLE, INVISIBLE or GONE.
     */
    public void setNativeContainerVisibility(int visibility) {
        nativeAdContainer.setVisibility(visibility);
    }
    public void setNeutralButton(String buttonText, OnClickListener l) {
        neutralButton.setText(buttonText);
        neutralButton.setOnClickListener(l);
        neutralHolder.setVisibility(VISIBLE);
    }

    public void setPositiveButton(String buttonText, OnClickListener l) {
        positiveButton.setText(buttonText);
        positiveButton.setOnClickListener(l);
        positiveHolder.setVisibility(VISIBLE);
    }

    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(VISIBLE);
    }

    public void setTitleIcon(Drawable d) {
        iconView.setImageDrawable(d);
        iconView.setVisibility(VISIBLE);
        ((ViewGroup.MarginLayoutParams) iconView.getLayoutParams()).rightMargin = 16;
    }

    public void setTitleIcon(int resId) {
        iconView.setImageResource(resId);
        iconView.setVisibility(VISIBLE);
        ((ViewGroup.MarginLayoutParams) iconView.getLayoutParams()).rightMargin = 16;
    }
}
