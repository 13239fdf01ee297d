/*
 * Defines an account status message whose default instance is built and registered in the static
 * block. dynamicMethod answers numbered requests with that instance, a new message, a builder or
 * message info.
 */
package app.ocr.proto;

public final class AccountStatus extends GeneratedMessageBase implements ProtoDynamicMethods {
    private static final AccountStatus DEFAULT_INSTANCE;
    private int accountId;
    private int bitField0;
    private ByteString codes = ByteStrings.EMPTY;
    private int flags;
    private int lastUpdated;

    public static AccountStatus getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        AccountStatus defaultInstance = new AccountStatus();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageBase.registerDefaultInstance(AccountStatus.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int op, Object arg1) {
        // op is shifted down by one: op 1 yields byte 1, op 5 a builder and op 6 the default
        // instance. op 2, and any op outside 1 to 6, gives null.
        switch (op - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objects = {"", "", "", "", "", AccountCodeVerifier.INSTANCE};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new AccountStatus();
            case 4:
                return new AccountStatusBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
