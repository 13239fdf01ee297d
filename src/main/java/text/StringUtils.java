package text;

/**
 * String helper of the feedback mail: concat starts a builder with two parts, so more can be
 * appended.
 */
public final class StringUtils {
    public static StringBuilder concat(String first, String second) {
        return new StringBuilder(first).append(second);
    }
}
