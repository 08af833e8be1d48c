/*
 * Stands in for the showcase-tour library's settings for a TourSequence: the pause before each
 * hint is shown.
 */
package lib.showcase.tour.view;

public class TourConfig {
    long delay;

    public void setDelay(long delay) {
        this.delay = delay;
    }
}
