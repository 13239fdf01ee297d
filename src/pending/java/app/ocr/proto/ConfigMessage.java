/*
 * Answers numbered dynamicMethod requests with its schema, fresh instances, a builder or the
 * shared default instance, and keeps a memoized initialized byte that only the default branch
 * writes.
 */
package app.ocr.proto;

public final class ConfigMessage extends GeneratedMessageBase
        implements ProtoDynamicMethods {
    private int bitField0;
    private String name_ = "";
    private int limit_;
    private Payload entries_ = PayloadArrayList.EMPTY;
    private int flags_;
    private ConfigHeader header_;
    /**
     * Starts at 2, a value the default branch never writes, so request 1 returns 2 until a set
     * request runs.
     */
    private byte memoizedIsInitialized = 2;

    public ConfigMessage() {
    }

    @Override
    public final Object dynamicMethod(int method, Object arg) {
        byte initialized = (byte)1;
        // Requests count from 1; lacking a case 1, request 2 falls to default, like any number
        // outside 1 to 6.
        switch(method - 1) {
            case 0:
                return this.memoizedIsInitialized;
            case 2:
                Object[] objects = new Object[]{"",
                        "",
                        "",
                        "",
                        "",
                        "",
                        ConfigFieldVerifier.INSTANCE
                };
                String info = "";
                return new SchemaInfo(DEFAULT_INSTANCE, info, objects);
            case 3:
                return new ConfigMessage();
            case 4:
                return new ConfigMessageBuilder((app.core.NativeAdRenderer)null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                // Example: dynamicMethod(2, null) stores 0 and a later dynamicMethod(1, x) returns
                // 0; any non-null arg stores 1.
                if (arg == null) {
                    initialized = (byte)0;
                }

                this.memoizedIsInitialized = initialized;
                return null;
        }
    }

    private static final ConfigMessage DEFAULT_INSTANCE;

    static {
        ConfigMessage instance = new ConfigMessage();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageBase.registerDefaultInstance(ConfigMessage.class, instance);
    }

    public static ConfigMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
