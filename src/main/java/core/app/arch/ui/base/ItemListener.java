package core.app.arch.ui.base;

/**
 * Hears a tap on a list row, by its position.
 */
public interface ItemListener {
    void onItemClicked(int position);
}
