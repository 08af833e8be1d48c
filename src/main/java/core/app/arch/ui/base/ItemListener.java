package core.app.arch.ui.base;

/**
 * The solution list's row listener. Its rows are read-only, so nothing is reported to it.
 */
public interface ItemListener {
}
