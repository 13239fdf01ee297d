/*
 * Accepts only the ints 0 through 3; for example, 4 or -1 is rejected.
 */
package app.ocr.proto;

public final class IntRangeVerifier implements ValueChecker {
    public static final IntRangeVerifier INSTANCE = new IntRangeVerifier();

    @Override
    public final boolean isValid(int value) {
        return value == 0 || value == 1 || value == 2 || value == 3;
    }
}
