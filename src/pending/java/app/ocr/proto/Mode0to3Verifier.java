/*
 * Returns true for 0 to 3 inclusive and false otherwise, e.g. 4 or -1; the stateless INSTANCE can
 * be shared.
 */
package app.ocr.proto;

public final class Mode0to3Verifier implements ValueChecker {
    public static final Mode0to3Verifier INSTANCE = new Mode0to3Verifier();

    public Mode0to3Verifier() {
    }

    @Override
    public final boolean isInRange(int number) {
        if (number != 0 && number != 1 && number != 2 && number != 3) {
            return false;
        }
        return true;
    }
}
