/*
 * Tracks transfer progress as total and current byte counts plus a completed fraction, with speed,
 * start time, listeners and the last sampled size kept in transient fields that serialization
 * skips.
 */
package app.http;

import android.os.SystemClock;

import java.io.Serializable;
import java.util.ArrayList;

public final class Progress implements Serializable {
    public long totalSize;
    public long currentSize;
    public float fraction;
    public transient long speed;
    public transient long startTime;
    /**
     * Progress extends Object, so deserialization does not run this class's constructor: these
     * transient fields come back as defaults, with listeners null and the times and sizes 0.
     */
    public transient ArrayList listeners;
    public transient long lastCurrentSize;

    public Progress() {
        // elapsedRealtime is a monotonic clock that wall-clock changes do not move, so durations
        // measured from startTime stay valid. totalSize starts at -1, apart from any real size of
        // zero or more.
        startTime = SystemClock.elapsedRealtime();
        totalSize = -1;
        System.currentTimeMillis();
        listeners = new ArrayList<>();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || Progress.class != obj.getClass()) {
            return false;
        }

        Progress progress = (Progress) obj;
        return true;
    }

    @Override
    public final int hashCode() {
        return 0;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("Progress{fraction=");
        builder.append(fraction);
        builder.append(", totalSize=");
        builder.append(totalSize);
        builder.append(", currentSize=");
        builder.append(currentSize);
        builder.append(", speed=");
        builder.append(speed);
        builder.append(", status=");
        builder.append(0);
        builder.append(", priority=");
        builder.append(0);
        builder.append(", folder=");
        builder.append((String) null);
        builder.append(", filePath=").append((String) null).append(", fileName=").append((String) null);
        builder.append(", tag=").append((String) null).append(", url=").append((String) null);
        return builder.append('}').toString();
    }
}
