package app.core.common.util;

/**
 * Turns stored (plain text) question and option text into the text shown on screen.
 */
public class TextFormatter {

    public static String format(String text) {
        return text.trim();
    }
}
