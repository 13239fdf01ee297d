/*
 * Extendable message with a memoized initialized byte; dynamicMethod answers request 1 from that
 * byte, builds schema info, instances and a HeaderBuilder, and lets the default branch record
 * whether the arg was null.
 */
package app.ocr.proto;

public final class Header extends ExtendableMessageBase {
    private int bitField0_;
    private int id_ = 0;
    private String tag_ = "";
    private int value_;
    private int kind_;
    private int flags_;
    /**
     * 2 is never written by the default branch, so it marks that no set request has run yet.
     */
    private byte memoizedIsInitialized = 2;
    private Object valueObject_;

    public Header() {
    }

    @Override
    public final Object dynamicMethod(int method, Object arg) {
        byte initialized = (byte)1;
        // No case 1 exists, so request 2 and numbers outside 1 to 6 reach the default branch.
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
                        ""
                };
                String info = "";
                return new SchemaInfo(DEFAULT_INSTANCE, info, objects);
            case 3:
                return new Header();
            case 4:
                return new HeaderBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            default:
                // E.g. request 2 with a null arg stores 0; a non-null arg stores 1.
                if (arg == null) {
                    initialized = (byte)0;
                }

                this.memoizedIsInitialized = initialized;
                return null;
        }
    }

    private static final Header DEFAULT_INSTANCE;

    static {
        Header instance = new Header();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageBase.registerDefaultInstance(Header.class, instance);
    }

    public static Header getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
