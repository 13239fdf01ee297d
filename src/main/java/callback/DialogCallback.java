package callback;

/**
 * Hears how a full-screen ad show goes.
 */
public interface DialogCallback {
    void onAdShowed();

    void onAdClosed();

    void onAdShowFailed();
}
