/*
 * Base for home-style drawer screens. The constructor builds a HomeDrawerView, subscribes this
 * view to its menu picks and puts it into the drawer, so subclasses get the menu without wiring
 * it. It also shows an earned-points toast and has empty onStart and onStop hooks for subclasses
 * to override.
 */
package com.belrerix.mcq.view.activity.home;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import app.ui.drawer.DrawerBaseView;

import com.astapp.ssc_science_mcq.R;

/**
 * A drawer screen with the home menu (HomeDrawerView) in its drawer. Menu picks arrive at
 * onMenuItemSelected, which subclasses implement.
 */
public abstract class BaseHomeView<ListenerType> extends DrawerBaseView<ListenerType, HomeMenu>
        implements HomeMenu.Listener {

    private HomeDrawerView homeDrawerView;

    public BaseHomeView(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent);
        homeDrawerView = new HomeDrawerView(inflater, parent);
        // Routes each drawer pick to onMenuItemSelected, which the subclass implements.
        homeDrawerView.registerListener(this);
        addNavView(homeDrawerView.getRootView());
    }

    public void setPreviousYearQVisibility(int visibility) {
        homeDrawerView.setDrawerVisibility(visibility);
    }

    protected void showPoints(int points) {
        // The resource string is used as a format pattern, and points fills its placeholder.
        Toast.makeText(getContext(), String.format(getContext().getResources()
                .getString(R.string.dialog_earned_points_labelc), points), Toast.LENGTH_LONG).show();
    }

    public void onStart() {
    }

    public void onStop() {
    }
}
