/*
 * Stand-in for Flurry's analytics SDK (com.flurry.android), which is not served by Maven Central:
 * FlurryAgent.Builder as ScannerApplication calls it. build() records the session settings and the
 * key locally (log only); nothing is sent anywhere.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
    private static volatile boolean initialized;
    private static volatile String apiKey;

    private FlurryAgent() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static String getApiKey() {
        return apiKey;
    }

    public static final class Builder {
        private boolean dataSaleOptOut;
        private boolean captureUncaughtExceptions;
        private boolean includeBackgroundSessions;
        private int logLevel = Log.WARN;
        private int performanceMetrics = FlurryPerformance.NONE;

        public Builder withDataSaleOptOut(boolean optOut) {
            this.dataSaleOptOut = optOut;
            return this;
        }

        public Builder withCaptureUncaughtExceptions(boolean capture) {
            this.captureUncaughtExceptions = capture;
            return this;
        }

        public Builder withIncludeBackgroundSessionsInMetrics(boolean include) {
            this.includeBackgroundSessions = include;
            return this;
        }

        public Builder withLogLevel(int level) {
            this.logLevel = level;
            return this;
        }

        public Builder withPerformanceMetrics(int metrics) {
            this.performanceMetrics = metrics;
            return this;
        }

        public void build(Context context, String key) {
            if (context == null || key == null || key.isEmpty()) {
                throw new IllegalArgumentException("Flurry needs a context and an API key");
            }
            apiKey = key;
            initialized = true;
            // Only this one line is logged, at the chosen level, and only when Android allows that
            // level for the "FlurryAgent" tag (INFO and above by default). So under the default
            // WARN it is written, while VERBOSE or DEBUG usually drops it; the real SDK instead
            // uses the level to filter its own logging.
            if (Log.isLoggable("FlurryAgent", logLevel)) {
                Log.println(logLevel, "FlurryAgent", "session started (optOut=" + dataSaleOptOut
                        + ", crashes=" + captureUncaughtExceptions + ", background=" + includeBackgroundSessions
                        + ", metrics=" + performanceMetrics + ")");
            }
        }
    }
}
