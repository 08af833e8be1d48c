package com.belrerix.mcq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belrerix.mcq.model.room_db.AppDatabase;
import com.belrerix.mcq.view.activity.home.HomeActivity;

import org.junit.Test;

public class AppStartTest extends AppTest {

    @Test
    public void launcherImportsTheBundledQuestionsAndOpensHome() throws Exception {
        Activity home = startApp();

        assertTrue(home instanceof HomeActivity);
        AppDatabase db = AppDatabase.getInstance(context());
        int[] count = new int[1];
        Thread worker = new Thread(() -> count[0] = db.questionEntityDAO().getTotalQuestionUnderCategory(11));
        worker.start();
        worker.join();
        assertEquals(22, count[0]);
    }
}
