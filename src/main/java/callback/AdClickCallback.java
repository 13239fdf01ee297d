/*
 * Callback with one method, for reporting a click on an ad.
 */
package callback;

public interface AdClickCallback {
    void onAdClicked();
}
