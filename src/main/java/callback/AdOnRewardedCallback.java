/*
 * Callbacks for a rewarded video ad: opening, start, reward and closing.
 */
package callback;

public interface AdOnRewardedCallback {
    void onVideoOpened();

    void onVideoStarted();

    void onRewarded();

    void onVideoClosed();
}
