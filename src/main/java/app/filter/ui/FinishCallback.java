/*
 * Single-method callback. ActivityInjectListener casts the generated component to it and calls
 * onFinish once.
 */
package app.filter.ui;

public interface FinishCallback {

    public void onFinish();
}
