/*
 * Base for views that show their content inside a navigation drawer. The constructor inflates a
 * drawer layout as the root view. Subclass content is then placed in the main pane, and navigation
 * views go into the drawer's holder.
 */
package app.ui.drawer;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import core.app.arch.ui.base.BaseView;

import com.astapp.ssc_science_mcq.R;
import com.google.android.material.navigation.NavigationView;

public abstract class DrawerBaseView<ListenerType, BindViewType> extends BaseView<ListenerType> {

    private DrawerLayout drawerLayout;
    private FrameLayout mainContent;
    private LinearLayout navHolder;
    public DrawerBaseView(LayoutInflater inflater, ViewGroup parent) {
        // Calls the superclass addContent directly, because the override below writes into
        // mainContent, which is still null at this point.
        super.addContent(inflater.inflate(R.layout.activity_model_test_drawer, parent, false));

        drawerLayout = findViewById(R.id.drawerLayout);
        mainContent = findViewById(R.id.mainContent);
        NavigationView navigationView = findViewById(R.id.navigationView);
        navHolder = findViewById(R.id.holderNavView);
    }

    protected void openDrawer() {
        drawerLayout.openDrawer(Gravity.START);
    }

    protected void closeDrawer() {
        drawerLayout.closeDrawer(Gravity.START);
    }

    @Override
    protected void addContent(View view) {
        // Subclass content goes into the main pane rather than the root view.
        mainContent.addView(view);
    }

    protected void addNavView(View navView) {
        navHolder.addView(navView);
    }
}
