/*
 * Opens the favourites list with three stored favourites, then checks the count subtitle, removal
 * of a favourite by tapping it, sharing a question as an image through the FileProvider, and the
 * clear-all menu item. The 4000dp screen height lets rows further down the list be laid out and
 * found by their text without scrolling.
 */
package com.belrerix.mcq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.astapp.ssc_science_mcq.R;
import com.belrerix.mcq.model.room_db.AppDatabase;
import com.belrerix.mcq.model.room_db.entity.FavQuestionEntity;
import com.belrerix.mcq.view.activity.favquestionlist.FavQListActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The favourites screen, from home's favourites card and the drawer. */
@Config(qualifiers = "h4000dp")
public class FavouritesTest extends AppTest {

    /**
     * String.valueOf turns a missing subtitle into the text null, so the comparisons never fail on
     * null.
     */
    static String subtitle(Activity screen) {
        return String.valueOf(((Toolbar) screen.findViewById(R.id.toolbar)).getSubtitle());
    }

    @Test
    public void favouritesCountRemoveOneShareAndClearAll() throws Exception {
        Activity home = startApp();
        // Favourites with ids 1, 2 and 23 are inserted after home has started.
        onWorker(() -> {
            for (int id : new int[]{1, 2, 23})
                AppDatabase.getInstance(context()).favQuestionDAO().insert(new FavQuestionEntity(id));
            return null;
        });
        // The drawer's favourites item and the home card lead to the same screen; only the second
        // is followed.
        home.findViewById(R.id.btnFavQList).performClick();
        assertEquals(FavQListActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.btnFav).performClick();
        Activity screen = follow(home);
        waitUntil(() -> subtitle(screen).equals("Total favourite questions: 3")
                && StudyTest.row(screen, R.id.listMcq, "The SI unit of work is") != null);

        // Tapping a favourite removes it from the list and the database; the row leaves the
        // adapter on the UI thread, with the notice of the change.
        RecyclerView.Adapter<?> rows = ((RecyclerView) screen.findViewById(R.id.listMcq)).getAdapter();
        StudyTest.row(screen, R.id.listMcq, "The SI unit of work is").performClick();
        // For up to 5 seconds, spins while the main looper has nothing queued and the adapter
        // still holds 3 rows; the loop ends once the removal has posted work to the main thread.
        long end = System.currentTimeMillis() + 5000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && rows.getItemCount() == 3 && System.currentTimeMillis() < end)
            Thread.sleep(1);
        // Still 3 rows here shows the row leaves the adapter only when the main looper runs the
        // posted work.
        assertEquals(3, rows.getItemCount());
        waitUntil(() -> subtitle(screen).equals("Total favourite questions: 2")
                && StudyTest.row(screen, R.id.listMcq, "The SI unit of work is") == null);
        assertEquals(2, StudyTest.favourites().size());

        // Sharing a question sends a chooser whose wrapped intent streams an image through the
        // app's FileProvider.
        StudyTest.row(screen, R.id.listMcq, "The SI unit of force is").findViewById(R.id.ivShare).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Uri image = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.astapp.ssc_science_mcq.fileprovider", image.getAuthority());

        // Clear all empties the database and shows the empty label in place of the list, with a
        // blank subtitle.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.clearAll));
        waitUntil(() -> screen.findViewById(R.id.labelEmpty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.holderMcq).getVisibility());
        assertEquals("", subtitle(screen));
        assertTrue(StudyTest.favourites().isEmpty());
    }
}
