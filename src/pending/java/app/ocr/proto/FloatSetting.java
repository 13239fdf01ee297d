/*
 * Message with a float, a FloatRange and a list; dynamicMethod serves its schema, fresh instances,
 * a FloatSettingBuilder and the shared default, and always answers request 1 with 1.
 */
package app.ocr.proto;

public final class FloatSetting extends GeneratedMessageBase
        implements ProtoDynamicMethods {
    private float value_;
    private int bitField0;
    private FloatRange range_;
    /**
     * Starts as the shared EmptyList.EMPTY, so new instances and the default instance all begin
     * with the same empty list.
     */
    private ProtoList unknownFields =
            EmptyList.EMPTY;

    public FloatSetting() {
    }

    @Override
    public final Object dynamicMethod(int method, Object arg) {
        byte initialized = (byte)1;
        switch(method - 1) {
            case 0:
                return initialized;
            case 1:
                return null;
            case 2:
                Object[] objects = new Object[]{"",
                        "",
                        "",
                        FloatSettingEntry.class,
                        ""
                };
                String info = "";
                return new SchemaInfo(DEFAULT_INSTANCE, info, objects);
            case 3:
                return new FloatSetting();
            case 4:
                // The null DocumentHelper chooses the builder overload.
                return new FloatSettingBuilder((document.DocumentHelper)null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    private static final FloatSetting DEFAULT_INSTANCE;

    static {
        FloatSetting instance = new FloatSetting();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageBase.registerDefaultInstance(FloatSetting.class, instance);
    }

    public static FloatSetting getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
