/*
 * Robolectric tests of studying from home: the category levels of the study and previous-year
 * menus, the dialog before a large leaf opens, and the question list with its lettered options,
 * favourites and sharing. The tall-screen qualifier lets each RecyclerView lay out all its rows,
 * so the helpers only search the rows that are shown and never scroll. The helpers return null or
 * -1 while a screen is still loading, and `waitUntil` polls them until data that was read on
 * another thread has arrived. Favourites are read from Room through `onWorker` and compared with
 * the heart drawable of each row.
 */
package com.belrerix.mcq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.astapp.ssc_science_mcq.R;
import com.belrerix.mcq.model.room_db.AppDatabase;
import com.belrerix.mcq.model.room_db.entity.FavQuestionEntity;
import com.belrerix.mcq.model.room_db.entity.QuestionEntity;
import com.belrerix.mcq.view.activity.categorylist.CategoryListActivity;
import com.libwork.libcommon.AppPreferences;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Study by category, the question list and previous-year questions, started from home. */
@Config(qualifiers = "h4000dp")
public class StudyTest extends AppTest {

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    /** The shown row of the list whose texts include one starting or ending with the text. */
    static View row(Activity screen, int listId, String text) {
        // Searches only the children that are laid out, so a row counts as present once it is
        // shown; null tells a waiting caller to keep polling.
        RecyclerView list = screen.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++)
            for (String t : texts(list.getChildAt(i)))
                if (t.startsWith(text) || t.endsWith(text)) return list.getChildAt(i);
        return null;
    }

    static int rowCount(Activity screen, int listId) {
        RecyclerView list = screen.findViewById(listId);
        // −1 while the list is hidden, so a wait for a count does not pass on a list that has not
        // loaded yet.
        return list.getVisibility() == View.VISIBLE ? list.getAdapter().getItemCount() : -1;
    }

    static CategoryListActivity openCategories(Activity home, int buttonId) {
        home.findViewById(buttonId).performClick();
        CategoryListActivity screen = follow(home);
        // Returns only once the top level, which holds Physics, is shown.
        waitUntil(() -> row(screen, R.id.listCategory, "Physics") != null);
        return screen;
    }

    /** Taps a category of the shown level and waits for the next level, a dialog or a start. */
    static void tap(CategoryListActivity screen, String name, String next) {
        row(screen, R.id.listCategory, name).performClick();
        // Pass null when the tap opens a dialog or another screen rather than a deeper level.
        if (next != null) waitUntil(() -> row(screen, R.id.listCategory, next) != null);
    }

    static String title(Activity screen) {
        return String.valueOf(((AppCompatActivity) screen).getSupportActionBar().getTitle());
    }

    static Dialog gotItDialog() {
        // Waits for any dialog that is showing; callers use it right after the tap that opens one.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    static List<QuestionEntity> favourites() {
        return onWorker(() -> AppDatabase.getInstance(context()).favQuestionDAO().getAllFavQuestions());
    }

    /**
     * The previous-year button stays hidden unless the "previous_year_q_menu" preference is set.
     */
    @Test
    public void studyWalksTheCategoryLevelsWithLeafCountsAndBackCloses() {
        Activity home = startApp();
        assertEquals(View.GONE, home.findViewById(R.id.btnPrevious).getVisibility());
        CategoryListActivity screen = openCategories(home, R.id.btnStudy);

        // A level with children shows no count (-1); a leaf shows the count stored for it.
        assertEquals(Arrays.asList("Physics", "Chemistry", "Biology"), texts(screen.findViewById(R.id.listCategory)));
        assertEquals("Study", title(screen));
        tap(screen, "Physics", "Mechanics");
        assertEquals(Arrays.asList("Mechanics", "22 Questions", "Heat, Light and Sound", "10 Questions"),
                texts(screen.findViewById(R.id.listCategory)));
        assertEquals("Physics", title(screen));

        // Back from a deeper level returns to the level above and keeps the screen open; back from
        // the top level finishes it.
        screen.onBackPressed();
        waitUntil(() -> row(screen, R.id.listCategory, "Biology") != null);
        assertEquals("Study", title(screen));
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aLevelWithoutCategoriesShowsComingSoon() {
        Activity home = startApp();
        // With no categories left, the top level has nothing to show.
        onWorker(() -> {
            AppDatabase.getInstance(context()).categoryEntityDAO().deleteAll();
            return null;
        });
        home.findViewById(R.id.btnStudy).performClick();
        Activity screen = follow(home);
        waitUntil(() -> screen.findViewById(R.id.labelComingSoon).getVisibility() == View.VISIBLE);
        // The progress bar is hidden once the empty state shows.
        assertEquals(View.GONE, screen.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void aLeafOverTheStudyCountAsksFirstAndOpensThatManyASmallLeafOpensAll() {
        CategoryListActivity screen = openCategories(startApp(), R.id.btnStudy);
        tap(screen, "Physics", "Mechanics");

        // Mechanics has 22 questions, more than the study count of 20, so a dialog asks first and
        // nothing starts until it is confirmed.
        tap(screen, "Mechanics", null);
        Dialog dialog = gotItDialog();
        assertEquals("You will study 20 questions picked from this topic.",
                ((TextView) dialog.findViewById(R.id.labelMessage)).getText().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());
        dialog.findViewById(R.id.btnGotIt).performClick();
        Activity mechanics = follow(screen);
        // The list opens with exactly 20 of the 22 questions.
        waitUntil(() -> rowCount(mechanics, R.id.listMcq) == 20);
        assertEquals("Mechanics", title(mechanics));

        // Heat, Light and Sound has 10 questions, under the study count, so it opens at once with
        // all of them.
        tap(screen, "Heat, Light and Sound", null);
        Activity heat = follow(screen);
        waitUntil(() -> rowCount(heat, R.id.listMcq) == 10);

        // back from the questions, the level the user left is still shown
        DailyTestTest.comeBack(screen);
        // The wait gives any reload time to finish, so the checks see the final level.
        settle();
        assertEquals("Physics", title(screen));
        assertEquals(2, rowCount(screen, R.id.listCategory));
    }

    /** Runs the main looper for a while, so that work the app may have started has come back. */
    static void settle() {
        // The deadline is wall-clock time, and `waitUntil` keeps the main looper running until it
        // passes.
        long end = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void questionListLettersOptionsMarksAnswersTogglesFavouritesAndShares() {
        CategoryListActivity categories = openCategories(startApp(), R.id.btnStudy);
        tap(categories, "Physics", "Mechanics");
        tap(categories, "Heat, Light and Sound", null);
        Activity screen = follow(categories);
        // The question is looked up by the start of its text, since plain questions get no leading
        // number.
        waitUntil(() -> row(screen, R.id.listMcq, "The SI unit of temperature is") != null);

        // Options lettered A..D, the correct ones selected (one here, two in another question).
        ViewGroup options = row(screen, R.id.listMcq, "The SI unit of temperature is").findViewById(R.id.rgOptions);
        assertEquals(4, options.getChildCount());
        List<String> marked = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            RelativeLayout option = (RelativeLayout) options.getChildAt(i);
            TextView letter = option.findViewById(R.id.icon);
            // Each option's icon shows its letter, A to D.
            assertEquals(String.valueOf((char) ('A' + i)), letter.getText().toString());
            // Selected icons mark the right options, which are collected by their text.
            if (letter.isSelected()) marked.add(((TextView) option.findViewById(R.id.rbOption)).getText().toString());
        }
        assertEquals(Arrays.asList("Kelvin"), marked);
        ViewGroup two = row(screen, R.id.listMcq, "good conductors of heat?").findViewById(R.id.rgOptions);
        int selected = 0;
        for (int i = 0; i < two.getChildCount(); i++)
            if (two.getChildAt(i).findViewById(R.id.icon).isSelected()) selected++;
        assertEquals(2, selected);
        // HTML questions are rendered (no tags, no number); plain ones are numbered.
        String html = ((TextView) row(screen, R.id.listMcq, "The power of a lens").findViewById(R.id.labelQuestion)).getText().toString();
        // HTML markup is rendered, so the text contains the words but no tags.
        assertTrue(html.contains("dioptres") && !html.contains("<b>"));

        // Tapping stores the favourite and fills the heart; tapping again removes it.
        row(screen, R.id.listMcq, "The SI unit of temperature is").performClick();
        waitUntil(() -> favourites().size() == 1 && heart(screen, "The SI unit of temperature is") == R.drawable.ic_favorite);
        // 23 is the id of the tapped question.
        assertEquals(23, favourites().get(0).getId());
        row(screen, R.id.listMcq, "The SI unit of temperature is").performClick();
        waitUntil(() -> favourites().isEmpty() && heart(screen, "The SI unit of temperature is") == R.drawable.ic_favorite_border);

        // Sharing a question sends an image through the app's FileProvider, inside a chooser.
        row(screen, R.id.listMcq, "The SI unit of temperature is").findViewById(R.id.ivShare).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri image = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.astapp.ssc_science_mcq.fileprovider", image.getAuthority());
    }

    static int heart(Activity screen, String question) {
        View row = row(screen, R.id.listMcq, question);
        // 0 when the row is not shown; otherwise the resource id that the heart drawable was
        // created from.
        return row == null ? 0 : shadowOf(((ImageView) row.findViewById(R.id.ivFav)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void previousYearLeafOpensAllQuestionsOfItsTagWithTheirFavourites() {
        // The preference is set before the app starts, so home shows the previous-year button.
        AppPreferences.getInstance(context()).put("previous_year_q_menu", true);
        Activity home = startApp();
        onWorker(() -> {
            // Question 23 is made a favourite before the list opens, so its heart must be filled
            // when it loads.
            AppDatabase.getInstance(context()).favQuestionDAO().insert(new FavQuestionEntity(23));
            return null;
        });
        assertEquals(View.VISIBLE, home.findViewById(R.id.btnPrevious).getVisibility());
        CategoryListActivity screen = openCategories(home, R.id.btnPrevious);
        assertEquals("Previous Year Questions", title(screen));
        tap(screen, "Physics", "Mechanics");
        tap(screen, "Mechanics", null);
        // In previous-year mode the leaf's dialog says that all questions will be studied, not a
        // capped number.
        Dialog dialog = gotItDialog();
        assertEquals("You will study all the questions of this topic.",
                ((TextView) dialog.findViewById(R.id.labelMessage)).getText().toString());
        dialog.findViewById(R.id.btnGotIt).performClick();
        Activity questions = follow(screen);

        // Tag 11 holds six questions of several categories (question 23 is of "Heat, Light and Sound").
        waitUntil(() -> rowCount(questions, R.id.listMcq) == 6 && heart(questions, "The SI unit of temperature is") != 0);
        assertNotNull(row(questions, R.id.listMcq, "The SI unit of force is"));
        assertEquals(R.drawable.ic_favorite, heart(questions, "The SI unit of temperature is"));
        assertEquals(R.drawable.ic_favorite_border, heart(questions, "The SI unit of force is"));
    }
}
