package com.belrerix.mcq.model;

import android.os.Handler;

import com.belrerix.mcq.model.common.ObservableBaseModelHandler;
import com.belrerix.mcq.model.room_db.entity.CategoryEntity;

import java.util.List;
import java.util.NoSuchElementException;
import java.util.Stack;

/**
 * Walks the category tree one level at a time. Loading a category with children shows them as a
 * new level; loading one without children reports it as a leaf. The levels shown so far are kept
 * on a stack, so back can show the previous one again. The database is read on a worker thread and
 * the results are posted through the given Handler.
 */
public abstract class CategoryUseCase extends ObservableBaseModelHandler<CategoryUseCase.Listener> {

    private final Handler handler;
    private final Stack<Level> levels = new Stack<>();

    protected CategoryUseCase(Handler handler) {
        this.handler = handler;
    }

    /**
     * The categories whose parent is parentId (0 for the roots). Runs on the worker thread.
     */
    protected abstract List<CategoryEntity> loadCategories(int parentId);

    /**
     * Id 0 starts again from the roots. The file name is not needed: the categories come from the
     * database.
     */
    public void loadDataAndNotify(String jsonFileName, final int id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<CategoryEntity> categories = loadCategories(id);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onLoaded(id, categories);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyError(e);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * True at the top level, where back closes the screen.
     */
    public boolean onBackPressed() {
        return levels.size() <= 1;
    }

    /**
     * Drops the current level and shows the one before it again.
     */
    public void popDataAndNotify() {
        levels.pop();
        if (!levels.isEmpty()) {
            notifyLevel(levels.peek());
        }
    }

    private void onLoaded(int id, List<CategoryEntity> categories) {
        if (id == 0) {
            levels.clear();
        }
        if (!categories.isEmpty()) {
            // A sub level is titled with its category's name; the root level has no title.
            levels.push(new Level(categories, id == 0 ? null : findShown(id).getName()));
            notifyLevel(levels.peek());
        } else if (id == 0) {
            notifyError(new NoSuchElementException("no categories"));
        } else {
            CategoryEntity leaf = findShown(id);
            for (Listener listener : getListeners()) {
                listener.onReachedLeaf(leaf);
            }
        }
    }

    /**
     * The category with this id on the level shown now, where it was tapped.
     */
    private CategoryEntity findShown(int id) {
        for (CategoryEntity category : levels.peek().categories) {
            if (category.getId() == id) {
                return category;
            }
        }
        throw new NoSuchElementException("category " + id);
    }

    private void notifyLevel(Level level) {
        for (Listener listener : getListeners()) {
            listener.onLoadedLevel(level.categories, level.title);
        }
    }

    private void notifyError(Exception e) {
        for (Listener listener : getListeners()) {
            listener.onError(e);
        }
    }

    private static class Level {
        final List<CategoryEntity> categories;
        final String title;

        Level(List<CategoryEntity> categories, String title) {
            this.categories = categories;
            this.title = title;
        }
    }

    public interface Listener {
        void onLoadedLevel(List<CategoryEntity> categories, String title);

        void onReachedLeaf(CategoryEntity category);

        void onError(Exception e);
    }
}
