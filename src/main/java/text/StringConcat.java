/*
 * Appends every part in order to one builder; a null part adds the text "null".
 */
package text;

public final class StringConcat {
    public static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
