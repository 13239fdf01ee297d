package util;

public final class TimeUtil {
    /** Time from millis to now, in units of unit milliseconds (1, 1000, 86400000 ...). */
    public static long getTimeSpanByNow(long millis, int unit) {
        return (System.currentTimeMillis() - millis) / unit;
    }
}
