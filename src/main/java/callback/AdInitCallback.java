package callback;

/**
 * Hears whether an app-open ad loaded.
 */
public interface AdInitCallback {
    void onLoaded();

    void onLoadFailed();
}
