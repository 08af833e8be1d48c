package com.belrerix.mcq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrerix.mcq.model.room_db.AppDatabase;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: starts screens as the app starts them and waits for the work the app
 * does on its own threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @After
    public void dropDatabase() throws Exception {
        AppDatabase.destroyInstance();
        // FileProvider keeps the first test's cache directory; each test has its own.
        java.lang.reflect.Field paths = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((java.util.Map<?, ?>) paths.get(null)).clear();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the manifest's launcher activity and follows the app to the screen it opens next. */
    public static Activity startApp() {
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return follow(start(launch));
    }

    /** Creates, starts and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T start(Class<T> type, Intent extras) {
        Intent intent = extras == null ? new Intent() : extras;
        intent.setComponent(new ComponentName(context(), type));
        return start(intent);
    }

    /** Waits until the activity starts another one, and starts that one. */
    public static <T extends Activity> T follow(Activity from) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return start(next[0]);
    }

    /** Runs the main looper until the condition holds (the app's own threads go on meanwhile). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the work on another thread (Room refuses the main one) and returns its result. */
    public static <T> T onWorker(Callable<T> work) {
        FutureTask<T> task = new FutureTask<>(work);
        new Thread(task).start();
        try {
            return task.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the shown text views below the view, in layout order. */
    public static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
    }
}
