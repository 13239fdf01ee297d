/*
 * Defines a telemetry message with a device id, counts, duration, position, speed, timestamp and
 * session id. The static block builds and registers its default instance, and dynamicMethod serves
 * numbered requests.
 */
package app.ocr.proto;

import document.DocumentHelper;

public final class TelemetryRecord extends GeneratedMessageBase implements ProtoDynamicMethods {
    private static final TelemetryRecord DEFAULT_INSTANCE;
    private int bitField0;
    private String deviceId = "";
    private int sampleCount;
    private long durationMs;
    private boolean isValid;
    private float latitude;
    private float longitude;
    private float speed;
    private long timestampMs;
    private int pointCount;
    private long sessionId;

    public static TelemetryRecord getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        TelemetryRecord defaultInstance = new TelemetryRecord();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageBase.registerDefaultInstance(TelemetryRecord.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int op, Object arg1) {
        // op 1 always gives byte 1 and op 5 a builder built from two nulls. op 2, and any op below
        // 1 or above 6, returns null.
        switch (op - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objects = {"", "", "", "", "", "", "", "", "", "", ""};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new TelemetryRecord();
            case 4:
                return new TelemetryRecordBuilder((DocumentHelper) null, (android.support.v4.media.a_2) null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
