/*
 * Message type whose dynamicMethod answers requests 1 to 6 with an initialized flag, null, schema
 * info over four entries, a fresh instance, an OptionsBuilder and the shared default instance. It
 * holds no memoized flag, so request 1 always yields 1.
 */
package app.ocr.proto;

public final class Descriptor extends GeneratedMessageBase
        implements ProtoDynamicMethods {
    private DescriptorSchema schema_;
    private int bitField0;
    private String prefix_ = "";
    private UserProfile info_;

    public Descriptor() {
    }

    @Override
    public final Object dynamicMethod(int method, Object arg) {
        byte initialized = (byte)1;
        // Request number minus one picks the case; any other number returns null and changes
        // nothing.
        switch(method - 1) {
            case 0:
                return initialized;
            case 1:
                return null;
            case 2:
                Object[] objects = new Object[]{"",
                        "",
                        "",
                        ""
                };
                String info = "";
                return new SchemaInfo(DEFAULT_INSTANCE, info, objects);
            case 3:
                return new Descriptor();
            case 4:
                // The typed null ResultKt selects the OptionsBuilder constructor that wraps
                // Descriptor's default instance.
                return new OptionsBuilder((geometry.ResultKt)null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    private static final Descriptor DEFAULT_INSTANCE;

    static {
        Descriptor instance = new Descriptor();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageBase.registerDefaultInstance(Descriptor.class, instance);
    }

    public static Descriptor getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
