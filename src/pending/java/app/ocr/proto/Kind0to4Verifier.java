/*
 * Accepts exactly the integers 0 to 4 and rejects everything else, negatives included; INSTANCE is
 * a stateless shared checker.
 */
package app.ocr.proto;

public final class Kind0to4Verifier implements ValueChecker {
    public static final Kind0to4Verifier INSTANCE = new Kind0to4Verifier();

    public Kind0to4Verifier() {
    }

    @Override
    public final boolean isInRange(int number) {
        return number == 0 || number == 1 || number == 2 || number == 3 || number == 4;
    }
}
