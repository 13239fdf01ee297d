/*
 * Single-method callback: onDone takes no arguments and returns nothing.
 */
package app.draw.ui;

public interface SaveCallback {
    void onDone();
}
