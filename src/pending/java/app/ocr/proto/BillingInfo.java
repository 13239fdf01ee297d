/*
 * Defines a billing message with a mode enum and a byte-string of nodes. The static block builds
 * and registers its default instance, which getDefaultInstance returns, and dynamicMethod maps
 * numbered requests onto it.
 */
package app.ocr.proto;

public final class BillingInfo extends GeneratedMessageBase implements ProtoDynamicMethods {
    private static final BillingInfo DEFAULT_INSTANCE;
    private int bitField0;
    private ProtoEnum mode = ProtoEnum.DEFAULT;
    private ByteString nodes = ByteStrings.EMPTY;

    public static BillingInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        BillingInfo defaultInstance = new BillingInfo();
        DEFAULT_INSTANCE = defaultInstance;

        // Called unqualified, this reaches the static registerDefaultInstance inherited from
        // GeneratedMessageBase.
        registerDefaultInstance(BillingInfo.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int op, Object arg1) {
        // op 5 builds a BillingInfoBuilder from three nulls. op 2 and unknown ops return null.
        switch (op - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objects = {"", "", ""};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new BillingInfo();
            case 4:
                return new BillingInfoBuilder(null, null, null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
