/*
 * Message type with an int and a ModelSettingsMessage field; with no explicit constructor, these
 * start at 0 and null. A default instance is registered with ProtoMessageBase at class load, and
 * dispatchMethod maps methodId 1 to the constant 1, 3 to a RawMessageInfo, 4 to a new instance, 5
 * to a MessageBuilder, 6 to the default instance and any other id to null.
 */
package app.ocr.proto;

public final class RecognizerConfig extends ProtoMessageBase implements ProtoDynamicMethods {
    private int flags;
    private ModelSettingsMessage modelSettings;

    private static final RecognizerConfig DEFAULT_INSTANCE;

    static {
        RecognizerConfig recognizerConfig = new RecognizerConfig();
        DEFAULT_INSTANCE = recognizerConfig;
        ProtoMessageBase.registerDefaultInstance(RecognizerConfig.class, recognizerConfig);
    }

    public static RecognizerConfig getDefaultInstance() {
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
                return new MessageBuilder((converters.DateConverters) null);
            }
            return new RecognizerConfig();
        } else {
            return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", ""});
        }
    }
}
