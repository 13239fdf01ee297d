package callbacks;

/**
 * The screens' view of an ad load: a failure comes as onAdFailed.
 */
public interface AdLoadListener extends callback.AdLoadListener {
    void onAdFailed(int errorCode);

    void onAdClosed();

    @Override
    default void onAdLoadFailed(int errorCode) {
        onAdFailed(errorCode);
    }
}
