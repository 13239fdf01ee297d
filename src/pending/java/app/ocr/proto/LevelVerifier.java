/*
 * Accepts only 0, 1 and 2; any other int, such as 3, fails.
 */
package app.ocr.proto;

public final class LevelVerifier implements ValueChecker {
    public static final LevelVerifier INSTANCE = new LevelVerifier();

    @Override
    public final boolean isValid(int value) {
        return value == 0 || value == 1 || value == 2;
    }
}
