/*
 * EnumVerifier that accepts only 0, 1, 2 and 3; for example, 4 or -1 returns false.
 */
package app.ocr.proto;

public final class ValidStateChecker implements EnumVerifier {

    public static final ValidStateChecker INSTANCE = new ValidStateChecker();

    @Override
    public final boolean isValidState(int value) {
        return value == 0 || value == 1 || value == 2 || value == 3;
    }
}
