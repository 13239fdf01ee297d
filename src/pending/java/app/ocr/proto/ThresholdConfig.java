/*
 * Message holding one float threshold and a bit field; dynamicMethod returns two-entry schema
 * info, fresh instances, a ThresholdBuilder or the shared default.
 */
package app.ocr.proto;

public final class ThresholdConfig extends GeneratedMessageBase
        implements ProtoDynamicMethods {
    /**
     * Defaults to 0.3f, so every new instance and the default instance start there instead of 0.
     */
    private float threshold_ = 0.3f;
    private int bitField0;

    public ThresholdConfig() {
    }

    @Override
    public final Object dynamicMethod(int method, Object arg) {
        byte initialized = (byte)1;
        // Case index is request number minus one; unmatched numbers return null and leave the
        // object unchanged.
        switch(method - 1) {
            case 0:
                return initialized;
            case 1:
                return null;
            case 2:
                Object[] objects = new Object[]{"",
                        ""
                };
                String info = "";
                return new SchemaInfo(DEFAULT_INSTANCE, info, objects);
            case 3:
                return new ThresholdConfig();
            case 4:
                // Typed nulls of GeometryToken and c_2 choose the ThresholdBuilder constructor.
                return new ThresholdBuilder((geometry.GeometryToken)null, (android.support.v4.media.c_2)null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    private static final ThresholdConfig DEFAULT_INSTANCE;

    static {
        ThresholdConfig instance = new ThresholdConfig();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageBase.registerDefaultInstance(ThresholdConfig.class, instance);
    }

    public static ThresholdConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
