/*
 * Message type with an int flag field, two ints, a float and a boolean, plus a default instance
 * registered with ProtoMessageBase at class load. dispatchMethod maps methodId 1 to the constant
 * 1, 3 to a RawMessageInfo, 4 to a new instance, 5 to a MessageBuilder, 6 to the default instance
 * and any other id to null.
 */
package app.ocr.proto;

public final class ThresholdConfig2 extends ProtoMessageBase implements ProtoDynamicMethods {
    private int flags;
    private int minHeight;
    private int minWidth;
    private float scoreRatio;
    private boolean enabled;

    private static final ThresholdConfig2 DEFAULT_INSTANCE;

    static {
        ThresholdConfig2 thresholdConfig2 = new ThresholdConfig2();
        DEFAULT_INSTANCE = thresholdConfig2;
        ProtoMessageBase.registerDefaultInstance(ThresholdConfig2.class, thresholdConfig2);
    }

    public ThresholdConfig2() {
        // Only scoreRatio gets a non-zero start, 0.8; the ints stay 0 and enabled stays false.
        this.scoreRatio = 0.8F;
    }

    public static ThresholdConfig2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dispatchMethod(int methodId, Object arg) {
        int methodIndex = methodId - 1;
        if (methodIndex == 0) {
            return (byte) 1;
        } else if (methodIndex != 2) {
            if (methodIndex != 3) {
                if (methodIndex != 4) {
                    return methodIndex != 5 ? null : DEFAULT_INSTANCE;
                }
                return new MessageBuilder((androidx.activity.i_2) null);
            }
            return new ThresholdConfig2();
        } else {
            return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", ""});
        }
    }
}
