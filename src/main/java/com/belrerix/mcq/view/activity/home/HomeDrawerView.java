/*
 * Builds the navigation drawer and turns each of its six buttons into a HomeMenuItem sent to every
 * listener registered on the view. The constructor inflates the layout, looks up the views, fills
 * the contact footer and attaches the click handlers. Listeners come from BaseView and are read at
 * click time, so listeners added after construction still get events. setDrawerVisibility affects
 * only the previous-exam button.
 */
package com.belrerix.mcq.view.activity.home;

import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import core.app.arch.ui.base.BaseView;

import com.astapp.ssc_science_mcq.R;

public class HomeDrawerView extends BaseView<HomeMenu.Listener> implements HomeMenu {
    private TextView previousButton;
    private TextView favQButton;
    private TextView joinFbButton;
    private TextView moreAppsButton;
    private TextView contactText;
    private TextView shareAppButton;
    private TextView privacyButton;

    public HomeDrawerView(LayoutInflater inflater, ViewGroup viewGroup){
        // Passing false gives the parent's layout params to the inflated view without adding it to
        // the parent.
        setRootView(inflater.inflate(R.layout.layout_drawer_home, viewGroup, false));

        previousButton = findViewById(R.id.btnPrevious);
        favQButton = findViewById(R.id.btnFavQList);
        joinFbButton = findViewById(R.id.btnJoinFbGroup);
        moreAppsButton = findViewById(R.id.btnMoreApps);
        shareAppButton = findViewById(R.id.btnShareApp);
        privacyButton = findViewById(R.id.btnPrivacy);
        ImageView sliderImageView = findViewById(R.id.mSliderTopImageHolder);

        contactText = findViewById(R.id.mContactTextView);
        String storeName = getContext().getString(R.string.powered_by_);
        // Fills the powered_by format string with the powered_by_ text.
        String text = String.format(getContext().getString(R.string.powered_by), storeName);
        contactText.setText(text);
        contactText.setLinkTextColor(getContext().getResources().getColor(R.color.white));
        // Email addresses in the footer become clickable links, drawn in white so they match the
        // drawer.
        Linkify.addLinks(contactText, Linkify.EMAIL_ADDRESSES);

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the listener set when the click happens, so each currently registered
                // listener gets the item once.
                for(Listener listener : getListeners()){
                    listener.onMenuItemSelected(HomeMenuItem.PREVIOUS_EXAM_QUESTIONS);
                }
            }
        });

        favQButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for(Listener listener : getListeners()){
                    listener.onMenuItemSelected(HomeMenuItem.FAV_Q_LIST);
                }
            }
        });

        joinFbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for(Listener listener : getListeners()){
                    listener.onMenuItemSelected(HomeMenuItem.JOIN_FB_GROUP);
                }
            }
        });

        moreAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for(Listener listener : getListeners()){
                    listener.onMenuItemSelected(HomeMenuItem.MORE_APPS);
                }
            }
        });

        shareAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for(Listener listener : getListeners()){
                    listener.onMenuItemSelected(HomeMenuItem.SHARE_APP);
                }
            }
        });

        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for(Listener listener : getListeners()){
                    listener.onMenuItemSelected(HomeMenuItem.PRIVACY_POLICY);
                }
            }
        });
    }

    @Override
    public void setDrawerVisibility(int visibility) {
        // Only the previous-exam button is changed; the other drawer buttons stay visible.
        previousButton.setVisibility(visibility);
    }
}
