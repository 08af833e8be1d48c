package app.support.sdk.core.internal.init;

/**
 * Start-up hook of the app's helper library. AppHelper constructs it once; the app has nothing to
 * set up in it.
 */
public class AppInitializer {
}
