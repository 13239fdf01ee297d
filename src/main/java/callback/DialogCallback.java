package callback;

/**
 * Hears how a full-screen ad show goes.
 */
public interface DialogCallback {
    void onAdShowed();

    void onAdClosed();

    void onAdShowFailed();

    /** The names AdObject reports a show by. */
    default void onShown() {
        onAdShowed();
    }

    default void onClosed() {
        onAdClosed();
    }

    default void onShowFailed() {
        onAdShowFailed();
    }
}
