package util;

public final class TimeUtil {
    /** Time from millis to now, in units of unit milliseconds (1, 1000, 86400000 ...). */
    public static long getTimeSpanByNow(long millis, int unit) {
        return (System.currentTimeMillis() - millis) / unit;
    }

    /** The names the ad loader and the ad config refresh call getTimeSpanByNow by. */
    public static long elapsed(long millis, int unit) {
        return getTimeSpanByNow(millis, unit);
    }

    public static long toDays(long millis, int unit) {
        return getTimeSpanByNow(millis, unit);
    }
}
