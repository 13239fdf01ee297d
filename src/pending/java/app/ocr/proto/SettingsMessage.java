/*
 * Message mixing ints, booleans, a list and an ExtraConfig; dynamicMethod returns schema info with
 * SettingsItem.class, fresh instances, a SettingsBuilder or the shared default.
 */
package app.ocr.proto;

public final class SettingsMessage extends GeneratedMessageBase
        implements ProtoDynamicMethods {
    private int bitField0;
    /**
     * version_ defaults to 1, not 0, so new instances and the default instance carry 1.
     */
    private int version_ = 1;
    /**
     * All instances begin sharing EmptyList.EMPTY.
     */
    private ProtoList items_ =
            EmptyList.EMPTY;
    private int mode_;
    private boolean enabled_;
    private int count_;
    private int size_;
    private boolean active_;
    private ExtraConfig config_;

    public SettingsMessage() {
    }

    @Override
    public final Object dynamicMethod(int method, Object arg) {
        switch(method - 1) {
            case 0:
                // No local flag is kept; request 1 returns the constant 1 directly.
                return (byte)1;
            case 1:
                return null;
            case 2:
                Object[] objects = new Object[]{
                        "",
                        "",
                        "",
                        SettingsItem.class,
                        "",
                        "",
                        "",
                        "",
                        "",
                        ""
                };
                String info = "";
                return new SchemaInfo(DEFAULT_INSTANCE, info, objects);
            case 3:
                return new SettingsMessage();
            case 4:
                // A typed null ModelToken selects the SettingsBuilder constructor.
                return new SettingsBuilder((model.ModelToken)null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    private static final SettingsMessage DEFAULT_INSTANCE;

    static {
        SettingsMessage instance = new SettingsMessage();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageBase.registerDefaultInstance(SettingsMessage.class, instance);
    }

    public static SettingsMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
