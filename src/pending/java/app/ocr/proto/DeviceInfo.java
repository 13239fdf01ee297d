/*
 * Defines a device message with a count, an enabled flag, a label and a version. The static block
 * builds and registers the default instance, and dynamicMethod returns it, new messages, builders
 * or message info.
 */
package app.ocr.proto;

public final class DeviceInfo extends GeneratedMessageBase implements ProtoDynamicMethods {
    private static final DeviceInfo DEFAULT_INSTANCE;
    private int bitField0;
    private int count;
    private boolean enabled;
    private String label = "";
    /**
     * Every new DeviceInfo, the default included, starts at version 1, not 0.
     */
    private int version = 1;

    public static DeviceInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        DeviceInfo defaultInstance = new DeviceInfo();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageBase.registerDefaultInstance(DeviceInfo.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int op, Object arg1) {
        switch (op - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                // DeviceFieldVerifier.INSTANCE sits fourth among the six entries.
                Object[] objects = {"", "", "", DeviceFieldVerifier.INSTANCE, "", ""};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new DeviceInfo();
            case 4:
                return new DeviceInfoBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
