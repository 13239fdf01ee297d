/*
 * Defines a settings message with an address, three enum fields, a theme string and a cached
 * initialized flag. Its default instance is built and registered statically, and dynamicMethod
 * both answers numbered requests and records that flag.
 */
package app.ocr.proto;

import config.ConfigMarker;

public final class AppSettings extends GeneratedMessageBase implements ProtoDynamicMethods {
    private static final AppSettings DEFAULT_INSTANCE;
    private AddressInfo address;
    private int bitField0;
    private byte memoizedIsInitialized = 2;
    private ProtoEnum mode = ProtoEnum.DEFAULT;
    /**
     * Field initializers run in declaration order, so mode, plan and status all start as
     * ProtoEnum.DEFAULT.
     */
    private ProtoEnum plan = this.mode;
    private ProtoEnum status = this.plan;
    private String theme = "";

    public static AppSettings getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        AppSettings defaultInstance = new AppSettings();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageBase.registerDefaultInstance(AppSettings.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int op, Object arg1) {
        int i = 1;
        switch (op - 1) {
            case 0:
                return Byte.valueOf(this.memoizedIsInitialized);
            case 2:
                Object[] objects = {"", "", "", "", "", ""};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new AppSettings();
            case 4:
                return new AppSettingsBuilder((ConfigMarker) null);
            case 5:
                return DEFAULT_INSTANCE;
            // With no case 1, op 2 and any op outside 1 to 6 land here. A non-null arg1 stores 1
            // and a null one stores 0.
            default:
                if (arg1 == null) {
                    i = 0;
                }
                this.memoizedIsInitialized = (byte) i;
                return null;
        }
    }
}
