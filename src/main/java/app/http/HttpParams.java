/*
 * Collects request parameters as insertion-ordered multimaps, string values and file entries, with
 * each key mapping to a list. putParam appends or replaces string values, and toString renders
 * both maps as key=list pairs joined by &.
 */
package app.http;

import okhttp3.MediaType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HttpParams implements Serializable {
    public static final MediaType octetStreamType;

    static {
        MediaType.Companion mediaType = MediaType.Companion;
        mediaType.get("text/plain;charset=utf-8");
        mediaType.get("application/json;charset=utf-8");
        octetStreamType = mediaType.get("application/octet-stream");
    }

    public LinkedHashMap<String, List<String>> stringParams;
    public LinkedHashMap<String, List<FileWrapper>> fileParams;

    public HttpParams() {
        stringParams = new LinkedHashMap<>();
        fileParams = new LinkedHashMap<>();
    }

    /**
     * A null value is ignored and creates no key. A key's list is made on first use, and with
     * replace true it is cleared before the add, so only the newest value stays: put(a,1,false)
     * then put(a,2,false) gives [1, 2], and put(a,3,true) then gives [3].
     */
    public final void putParam(String key, String value, boolean replace) {
        if (value == null) {
            return;
        }
        List<String> arrayList = stringParams.get(key);
        if (arrayList == null) {
            arrayList = new ArrayList<>();
            stringParams.put(key, arrayList);
        }
        if (replace) {
            arrayList.clear();
        }
        arrayList.add(value);
    }

    @Override
    public final String toString() {
        // Values print through List.toString, so two values show as a=[1, 2]; the & goes before
        // every pair except the very first, across both maps.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, List<String>> entry : stringParams.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
        }
        for (Map.Entry<String, List<FileWrapper>> entry : fileParams.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
        }
        return sb.toString();
    }

    public static final class FileWrapper implements Serializable {
        @Override
        public final String toString() {
            return "FileWrapper{file=null, fileName=null, contentType=null, fileSize=0}";
        }
    }
}
