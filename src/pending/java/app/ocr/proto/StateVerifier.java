/*
 * Accepts only 0 and 1; 2 or -1 fails.
 */
package app.ocr.proto;

public final class StateVerifier implements ValueChecker {
    public static final StateVerifier INSTANCE = new StateVerifier();

    @Override
    public final boolean isValid(int value) {
        return value == 0 || value == 1;
    }
}
