package converter;

import java.util.Date;

/**
 * Room type converters for the documents table: dates are stored as epoch milliseconds, and a
 * null column stands for a null date.
 */
public final class DateConverters {
    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    /** The same conversion as fromTimestamp, under the name the page-group queries call. */
    public static Date toDate(Long value) {
        return fromTimestamp(value);
    }

    public static Long toTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
}
