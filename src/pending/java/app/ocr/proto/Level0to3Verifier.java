/*
 * Accepts only 0, 1, 2 and 3; any other int, such as 4 or -1, fails the check. INSTANCE is shared.
 */
package app.ocr.proto;

public final class Level0to3Verifier implements ValueChecker {
    public static final Level0to3Verifier INSTANCE = new Level0to3Verifier();

    public Level0to3Verifier() {
    }

    @Override
    public final boolean isInRange(int number) {
        if (number != 0 && number != 1 && number != 2 && number != 3) {
            return false;
        }
        return true;
    }
}
