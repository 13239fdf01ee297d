/*
 * Defines a retry policy message with a backoff, a retry count and a timeout. The static block
 * creates and registers its default instance, which dynamicMethod returns for op 6.
 */
package app.ocr.proto;

public final class RetryPolicy extends GeneratedMessageBase implements ProtoDynamicMethods {
    private static final RetryPolicy DEFAULT_INSTANCE;
    /**
     * Each new RetryPolicy, the default included, starts with backoffMs at 100.
     */
    private int backoffMs = 100;
    private int bitField0;
    private int maxRetries;
    private int timeoutMs;

    public static RetryPolicy getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        RetryPolicy defaultInstance = new RetryPolicy();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageBase.registerDefaultInstance(RetryPolicy.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int op, Object arg1) {
        // op 2 and unknown ops give null.
        switch (op - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                // RetryModeVerifier.INSTANCE is the third of the five entries.
                Object[] objects = {"", "", RetryModeVerifier.INSTANCE, "", ""};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new RetryPolicy();
            case 4:
                return new RetryPolicyBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
