/*
 * Defines a message holding a repeated list of entries that starts as the shared EmptyList.EMPTY.
 * The default instance is built and registered in the static block, and dynamicMethod answers
 * numbered requests.
 */
package app.ocr.proto;

import helper.ServiceRegistryHelper;

public final class ServiceRegistry extends GeneratedMessageBase implements ProtoDynamicMethods {
    private static final ServiceRegistry DEFAULT_INSTANCE;
    private ProtoList entries = EmptyList.EMPTY;

    public static ServiceRegistry getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        ServiceRegistry defaultInstance = new ServiceRegistry();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageBase.registerDefaultInstance(ServiceRegistry.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int op, Object arg1) {
        switch (op - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                // Holds ServiceEntry.class as the second entry.
                Object[] objects = {"", ServiceEntry.class};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ServiceRegistry();
            case 4:
                // op 5 returns a plain ProtoMessageLite built from three nulls rather than a
                // dedicated builder class.
                return new ProtoMessageLite((ServiceRegistryHelper) null, (android.support.v4.media.a_2) null,
                        (android.support.v4.media.a_2) null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
