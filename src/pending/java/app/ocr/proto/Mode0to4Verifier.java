/*
 * True only for 0 through 4; 5 or -1 return false. INSTANCE is a shared stateless checker.
 */
package app.ocr.proto;

public final class Mode0to4Verifier implements ValueChecker {
    public static final Mode0to4Verifier INSTANCE = new Mode0to4Verifier();

    public Mode0to4Verifier() {
    }

    @Override
    public final boolean isInRange(int number) {
        return number == 0 || number == 1 || number == 2 || number == 3 || number == 4;
    }
}
