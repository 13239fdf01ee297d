package app.rate;

/**
 * String helper of the feedback mail: concat starts a builder with two parts, so more can be
 * appended.
 */
final class StringUtils {
    static StringBuilder concat(String first, String second) {
        return new StringBuilder(first).append(second);
    }
}
