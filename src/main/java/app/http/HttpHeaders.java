/*
 * Holds HTTP headers per instance in an insertion-ordered map, while the default user agent and
 * cookie are static fields shared by all instances.
 */
package app.http;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.TimeZone;

public final class HttpHeaders implements Serializable {
    public static final TimeZone gmtZone = TimeZone.getTimeZone("GMT");
    public static String defaultUserAgent;
    public static String defaultCookie;
    public LinkedHashMap<String, String> headersMap;

    public HttpHeaders() {
        headersMap = new LinkedHashMap<>();
    }

    /**
     * Null or empty input gives 0; other text is parsed in US locale and GMT, e.g. "Sun, 06 Nov
     * 1994 08:49:37 GMT" gives 784111777000, and a parse failure is rethrown unchecked via
     * sneakyThrow. A new formatter per call keeps the non-thread-safe SimpleDateFormat unshared.
     */
    public static long parseDate(String str) {
        try {
            if (TextUtils.isEmpty(str)) {
                return 0L;
            }
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd MMM y HH:mm:ss 'GMT'", Locale.US);
            simpleDateFormat.setTimeZone(gmtZone);
            return simpleDateFormat.parse(str).getTime();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public final String toString() {
        return new StringBuilder("HttpHeaders{headersMap=").append(headersMap).append('}').toString();
    }
}
