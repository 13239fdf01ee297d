/*
 * Declares a one-method callback whose perform takes no arguments and returns nothing.
 */
package app.camera;

public interface SimpleAction {
    void perform();
}
