/*
 * Message type holding an int, a float, a result count and a one-byte mode, with a shared default
 * instance registered with ProtoMessageBase when the class loads. dispatchMethod answers numbered
 * requests with that instance, a new instance, a builder, a RawMessageInfo or the mode byte.
 */
package app.ocr.proto;

import app.core.NativeAdRenderer;

public final class DetectionParams extends ProtoMessageBase implements ProtoDynamicMethods {
    private int flags;
    private float scale;
    private int maxResults;
    private byte mode;

    private static final DetectionParams DEFAULT_INSTANCE;

    static {
        DetectionParams detectionParams = new DetectionParams();
        DEFAULT_INSTANCE = detectionParams;
        ProtoMessageBase.registerDefaultInstance(DetectionParams.class, detectionParams);
    }

    public DetectionParams() {
        // Starts at 2, so methodId 1 returns 2 until another id writes the mode as 0 or 1.
        this.mode = (byte) 2;
    }

    public static DetectionParams getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dispatchMethod(int methodId, Object arg) {
        int methodIndex = methodId - 1;
        if (methodIndex == 0) {
            return this.mode;
        } else if (methodIndex != 2) {
            byte newModeValue = 1;
            if (methodIndex != 3) {
                if (methodIndex != 4) {
                    if (methodIndex != 5) {
                        // Reached for any methodId other than 1, 3, 4, 5 and 6: a null arg stores
                        // 0 and any other arg stores 1.
                        this.mode = arg == null ? (byte) 0 : newModeValue;
                        return null;
                    }
                    return DEFAULT_INSTANCE;
                }
                return new ParamsMessageBuilder((NativeAdRenderer) null);
            }
            return new DetectionParams();
        } else {
            return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
        }
    }

}
