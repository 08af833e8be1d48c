/*
 * Stands in for the rewarded-video ad manager. It shows no real ad: load() makes an ad "loaded",
 * and show() plays it at once through the listener (opened, rewarded, closed) and unloads it.
 */
package lib.ads.video.rewarded;

import android.content.Context;

public class VideoAdManager {
    private boolean loaded;
    private Listener listener;

    public VideoAdManager(Context context) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void load() {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Without a loaded ad the listener hears onAdFailed. */
    public void show() {
        if (listener == null) {
            return;
        }
        if (!loaded) {
            listener.onAdFailed();
            return;
        }
        loaded = false;
        listener.onAdOpened();
        listener.onRewarded();
        listener.onAdClosed();
    }

    public interface Listener {
        void onAdClosed();

        void onRewarded();

        void onAdFailed();

        void onAdOpened();
    }
}
