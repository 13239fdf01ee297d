/*
 * Defines a client config message holding a ratio, nested AppSettings options, a byte-string
 * router and a cached initialized flag. The static block creates and registers the default
 * instance, and dynamicMethod answers numbered requests.
 */
package app.ocr.proto;

import config.ConfigMarker;

public final class ClientConfig extends GeneratedMessageBase implements ProtoDynamicMethods {
    private static final ClientConfig DEFAULT_INSTANCE;
    private int bitField0;
    private float ratio;
    /**
     * Starts at 2. Case 0 returns it, and a default-branch call replaces it with 0 or 1.
     */
    private byte memoizedIsInitialized = 2;
    private AppSettings options;
    private ByteString router = ByteStrings.EMPTY;

    public static ClientConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        ClientConfig defaultInstance = new ClientConfig();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageBase.registerDefaultInstance(ClientConfig.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int op, Object arg1) {
        int i = 1;
        switch (op - 1) {
            case 0:
                return Byte.valueOf(this.memoizedIsInitialized);
            case 2:
                Object[] objects = {"", "", "", ""};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ClientConfig();
            case 4:
                return new ClientConfigBuilder((ConfigMarker) null);
            case 5:
                return DEFAULT_INSTANCE;
            // Reached by op 2 and by any op outside 1 to 6. i stays 1 for a non-null arg1 and
            // becomes 0 otherwise.
            default:
                if (arg1 == null) {
                    i = 0;
                }
                this.memoizedIsInitialized = (byte) i;
                return null;
        }
    }
}
