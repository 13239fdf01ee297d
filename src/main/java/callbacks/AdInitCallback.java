package callbacks;

/**
 * Hears how the ads-config request ends.
 */
public interface AdInitCallback {
    void onInitStarted();

    void onInitSuccess();

    void onInitFailed();
}
