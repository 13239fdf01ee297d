/*
 * Message type holding an int, a language tag string, a double and a list, with a default instance
 * registered at class load. dispatchMethod maps methodId 1, 3, 4, 5 and 6 to the constant 1, a
 * RawMessageInfo, a new instance, an OptionsMessageBuilder and the default instance; any other id
 * gives null.
 */
package app.ocr.proto;

public final class TextOptions extends ProtoMessageBase implements ProtoDynamicMethods {
    private int flags;
    private String languageTag;
    private double confidence;
    private ProtoList extras;

    private static final TextOptions DEFAULT_INSTANCE;

    static {
        TextOptions textOptions = new TextOptions();
        DEFAULT_INSTANCE = textOptions;
        ProtoMessageBase.registerDefaultInstance(TextOptions.class, textOptions);
    }

    /**
     * These are non-zero starting values (an empty tag, 1.0 and the shared empty list), so a fresh
     * instance begins with no null in these fields.
     */
    public TextOptions() {
        this.languageTag = "";
        this.confidence = 1.0;
        this.extras = EmptyList.EMPTY;
    }

    public static TextOptions getDefaultInstance() {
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
                return new OptionsMessageBuilder(null, null, null);
            }
            return new TextOptions();
        } else {
            return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
        }
    }

}
